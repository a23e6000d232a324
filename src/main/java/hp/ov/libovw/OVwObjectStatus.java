/*
 * One object's id, status and error, written and read in that order; not an OVParameter itself.
 */
package hp.ov.libovw;

public class OVwObjectStatus {
	public int object_id;
	public int status;
	public int error;

	public OVwObjectStatus() {

	}

	OVwObjectStatus(MsgChannel channel) {
		object_id = channel.receive();
		status = channel.receive();
		error = channel.receive();
	}

	void send(MsgChannel channel){
		channel.send(object_id);
		channel.send(status);
		channel.send(error);
	}
}
