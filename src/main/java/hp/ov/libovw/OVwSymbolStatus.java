/*
 * One symbol's id, status and error, written and read in that order; not an OVParameter itself.
 */
package hp.ov.libovw;

public class OVwSymbolStatus {
	public int symbol_id;
	public int status;
	public int error;

	public OVwSymbolStatus() {

	}

	OVwSymbolStatus(MsgChannel channel) {
		symbol_id = channel.receive();
		status = channel.receive();
		error = channel.receive();
	}

	void send(MsgChannel channel){
		channel.send(symbol_id);
		channel.send(status);
		channel.send(error);
	}
}
