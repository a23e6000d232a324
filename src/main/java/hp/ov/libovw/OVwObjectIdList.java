/*
 * Object ids, type code 12: a count followed by that many ints. send relies on object_ids holding
 * at least count entries.
 */
package hp.ov.libovw;

public class OVwObjectIdList extends OVParameter{
	public int count;
	public int[] object_ids;

	int getTypeCode(){ return 12;}

	public OVwObjectIdList() {

	}

	OVwObjectIdList(MsgChannel channel) {
		count = channel.receive();
		object_ids = new int[count];
		for(int i=0; i<count; i++){
			object_ids[i]=channel.receive();
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			channel.send(object_ids[i]);
		}
	}
}
