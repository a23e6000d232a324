/*
 * Symbol type names, type code 31: a count followed by that many bare StringParm bodies. send uses
 * count, so symbol_types must be at least that long.
 */
package hp.ov.libovw;

public class OVwSymbolTypeList extends OVParameter{
	public int count;
	public String[] symbol_types;

	int getTypeCode(){ return 31;}

	public OVwSymbolTypeList() {

	}

	OVwSymbolTypeList(MsgChannel channel) {
		count = channel.receive();
		symbol_types = new String[count];
		for(int i=0; i<count; i++){
			symbol_types[i]=(new StringParm(channel)).getValue();
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			(new StringParm(symbol_types[i])).send(channel);
		}
	}
}
