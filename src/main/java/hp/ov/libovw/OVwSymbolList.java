/*
 * Symbol descriptions, type code 21: a count followed by each OVwSymbolInfo's own fields, without
 * per-entry type codes.
 */
package hp.ov.libovw;

public class OVwSymbolList extends OVParameter{
	public int count;
	public OVwSymbolInfo[] symbols;

	int getTypeCode(){ return 21;}

	public OVwSymbolList() {

	}

	OVwSymbolList(MsgChannel channel) {
		count = channel.receive();
		symbols = new OVwSymbolInfo[count];
		for(int i=0; i<count; i++){
			symbols[i]=new OVwSymbolInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			symbols[i].send(channel);
		}
	}
}
