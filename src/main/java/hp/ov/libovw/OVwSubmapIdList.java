/*
 * List of submap ids sent as a count followed by that many integers; count, not the array length,
 * decides how many are read or written.
 */
package hp.ov.libovw;

public class OVwSubmapIdList extends OVParameter{
	public int count;
	public int[] submap_ids;
	int getTypeCode(){ return 55;}

	public  OVwSubmapIdList() {

	}

	OVwSubmapIdList(MsgChannel channel) {
	count = channel.receive();
	submap_ids = new int[count];
		for(int i=0; i<count; i++){
			submap_ids[i]=channel.receive();
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			channel.send(submap_ids[i]);
		}
	}
}
