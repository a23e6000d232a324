/*
 * Field descriptions, type code 8: a count followed by each OVwFieldInfo's fields in turn, without
 * per-entry type codes.
 */
package hp.ov.libovw;

public class OVwFieldList extends OVParameter{
	public int count;
	public OVwFieldInfo[] fields;

	int getTypeCode(){ return 8;}

	public OVwFieldList() {

	}

	OVwFieldList(MsgChannel channel) {
		count = channel.receive();
		fields = new OVwFieldInfo[count];
		for(int i=0; i<count; i++){
			fields[i]=new OVwFieldInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			fields[i].send(channel);
		}
	}
}
