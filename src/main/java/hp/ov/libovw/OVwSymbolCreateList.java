/*
 * Symbols to create, type code 24: a count, then each OVwSymbolCreateInfo's fields, without
 * per-entry type codes.
 */
package hp.ov.libovw;

public class OVwSymbolCreateList extends OVParameter{
	public int count;
	public OVwSymbolCreateInfo[] symbols;

	int getTypeCode(){ return 24;}

	public OVwSymbolCreateList() {

	}

	OVwSymbolCreateList(MsgChannel channel) {
		count = channel.receive();
		symbols = new OVwSymbolCreateInfo[count];
		for(int i=0; i<count; i++){
			symbols[i]=new OVwSymbolCreateInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			symbols[i].send(channel);
		}
	}
}
