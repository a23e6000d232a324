/*
 * One submap id and its acknowledgement value, written and read in that order; not an OVParameter.
 */
package hp.ov.libovw;

public class OVwSubmapLoadAck {
	public int submap;
	public int acknowledgement;

	public OVwSubmapLoadAck() {

	}

	OVwSubmapLoadAck(MsgChannel channel) {
		submap = channel.receive();
		acknowledgement = channel.receive();
	}

	void send(MsgChannel channel){
		channel.send(submap);
		channel.send(acknowledgement);
	}
}
