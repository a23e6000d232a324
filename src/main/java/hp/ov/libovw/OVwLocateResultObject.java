/*
 * One located object's id, sent as a single value; it is not an OVParameter itself.
 */
package hp.ov.libovw;

public class OVwLocateResultObject {
	public int object_id;

	public OVwLocateResultObject() {

	}

	OVwLocateResultObject(MsgChannel channel) {
		object_id = channel.receive();
	}

	void send(MsgChannel channel){
		channel.send(object_id);
	}
}
