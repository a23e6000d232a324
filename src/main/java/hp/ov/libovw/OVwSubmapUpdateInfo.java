/*
 * A submap's info, then modified_flags and an error value. The no-arg constructor fills
 * submap_info so send does not hit a null.
 */
package hp.ov.libovw;

public class OVwSubmapUpdateInfo {
	public OVwSubmapInfo submap_info;
	public int modified_flags;
	public int error;

	public OVwSubmapUpdateInfo() {
		submap_info = new OVwSubmapInfo();
	}

	OVwSubmapUpdateInfo(MsgChannel channel) {
		submap_info = new OVwSubmapInfo(channel);
		modified_flags = channel.receive();
		error = channel.receive();
	}

	void send(MsgChannel channel){
		submap_info.send(channel);
		channel.send(modified_flags);
		channel.send(error);
	}
}
