/*
 * A symbol's info, then modified_flags and an error value. The no-arg constructor fills
 * symbol_info so send does not hit a null.
 */
package hp.ov.libovw;

public class OVwSymbolUpdateInfo {
	public OVwSymbolInfo symbol_info;
	public int modified_flags;
	public int error;

	public OVwSymbolUpdateInfo() {
		symbol_info = new OVwSymbolInfo();
	}

	OVwSymbolUpdateInfo(MsgChannel channel) {
		symbol_info = new OVwSymbolInfo(channel);
		modified_flags = channel.receive();
		error = channel.receive();
	}

	void send(MsgChannel channel){
		symbol_info.send(channel);
		channel.send(modified_flags);
		channel.send(error);
	}
}
