/*
 * Field ids, type code 9: a count followed by that many ints. send uses count, so field_ids must
 * hold at least that many.
 */
package hp.ov.libovw;

public class OVwFieldIdList extends OVParameter{
	public int count;
	public int[] field_ids;

	int getTypeCode(){ return 9;}

	public OVwFieldIdList() {

	}

	OVwFieldIdList(MsgChannel channel) {
		count = channel.receive();
		field_ids = new int[count];
		for(int i=0; i<count; i++){
			field_ids[i]=channel.receive();
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			channel.send(field_ids[i]);
		}
	}
}
