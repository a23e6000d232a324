/*
 * Locations, type code 35: a count, that many submap ids, then a flag saying whether symbol_ids of
 * the same length follows.
 */
package hp.ov.libovw;

public class OVwLocationList extends OVParameter{
	public int count;
	public int[] submap_ids;
	// the symbol of each match; may be null
	public int[] symbol_ids;

	int getTypeCode(){ return 35;}

	public OVwLocationList() {

	}

	OVwLocationList(MsgChannel channel) {
		count = channel.receive();
		submap_ids = new int[count];
		for(int i=0; i<count; i++){
			submap_ids[i]=channel.receive();
		}
		// A nonzero flag means count symbol ids follow; zero leaves symbol_ids null.
		if (channel.receive()!=0) {
			symbol_ids = new int[count];
			for(int i=0; i<count; i++){
				symbol_ids[i]=channel.receive();
			}
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			channel.send(submap_ids[i]);
		}
		// send writes the flag from whether symbol_ids is null, so the receiving constructor gets
		// back the same shape.
		if (symbol_ids!=null) {
			channel.send(1);
			for(int i=0; i<count; i++) {
				channel.send(symbol_ids[i]);
			}
		} else {
			channel.send(0);
		}
	}
}
