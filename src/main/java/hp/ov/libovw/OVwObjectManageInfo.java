/*
 * One object's id and an error value, written and read in that order; not an OVParameter.
 */
package hp.ov.libovw;

public class OVwObjectManageInfo {
	public int object_id;
	public int error;

	public OVwObjectManageInfo() {

	}

	OVwObjectManageInfo(MsgChannel channel) {
		object_id = channel.receive();
		error = channel.receive();
	}

	void send(MsgChannel channel){
		channel.send(object_id);
		channel.send(error);
	}
}
