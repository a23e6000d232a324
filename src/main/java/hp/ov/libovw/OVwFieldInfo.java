/*
 * One field's description, type code 6: id, name as a bare StringParm body, type and flags. The
 * constructor and send keep this same order, so changing one side breaks the other.
 */
package hp.ov.libovw;

public class OVwFieldInfo extends OVParameter{
	public int field_id;
	public String field_name;
	public int field_type;
	public int field_flags;

	int getTypeCode(){ return 6;}

	public OVwFieldInfo() {

	}

	OVwFieldInfo(MsgChannel channel) {
		field_id = channel.receive();
		field_name = (new StringParm(channel)).getValue();
		field_type = channel.receive();
		field_flags = channel.receive();
	}

	void send(MsgChannel channel){
		channel.send(field_id);
		(new StringParm(field_name)).send(channel);
		channel.send(field_type);
		channel.send(field_flags);
	}
}
