/*
 * Pairs an object id with an optional field value; on the channel, a flag after the id says
 * whether the value follows, 1 when it does and 0 when it is null.
 */
package hp.ov.libovw;

public class OVwObjectField extends OVParameter{
	public int object_id;
	public OVwFieldValue field_val;

	int getTypeCode(){ return 7;}

	public OVwObjectField () {
		field_val = new OVwFieldValue();
	}

	OVwObjectField(MsgChannel channel) {
		object_id = channel.receive();
		if (channel.receive()>0) {
			field_val = new OVwFieldValue(channel);
		} else {
			field_val = null;
		}
	}

	void send(MsgChannel channel) {
		channel.send(object_id);
		if (field_val == null) {
			channel.send(0);
		} else {
			channel.send(1);
			field_val.send(channel);
		}
	}

}
