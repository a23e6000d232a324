/*
 * Object field values, type code 15: a count, then each OVwObjectField written by its own send,
 * without per-entry type codes.
 */
package hp.ov.libovw;

public class OVwObjectFieldList extends OVParameter{
	public int count;
	public OVwObjectField[] object_fields;

	int getTypeCode(){ return 15;}

	public OVwObjectFieldList() {

	}

	OVwObjectFieldList(MsgChannel channel) {
		count = channel.receive();
		object_fields = new OVwObjectField[count];
		for(int i=0; i<count; i++){
			object_fields[i]=new OVwObjectField(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			object_fields[i].send(channel);
		}
	}
}
