/*
 * Symbol ids, type code 22: a count followed by that many ints. send relies on symbol_ids holding
 * at least count entries.
 */
package hp.ov.libovw;

public class OVwSymbolIdList extends OVParameter{
	public int count;
	public int[] symbol_ids;

	int getTypeCode(){ return 22;}

	public OVwSymbolIdList() {

	}

	OVwSymbolIdList(MsgChannel channel) {
		count = channel.receive();
		symbol_ids = new int[count];
		for(int i=0; i<count; i++){
			symbol_ids[i]=channel.receive();
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			channel.send(symbol_ids[i]);
		}
	}
}
