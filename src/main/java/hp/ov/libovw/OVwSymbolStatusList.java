/*
 * Symbol statuses, type code 27: a count, then each OVwSymbolStatus as an id, status and error
 * triple.
 */
package hp.ov.libovw;

public class OVwSymbolStatusList extends OVParameter{
	public int count;
	public OVwSymbolStatus[] symbols;

	int getTypeCode(){ return 27;}

	public OVwSymbolStatusList() {

	}

	OVwSymbolStatusList(MsgChannel channel) {
		count = channel.receive();
		symbols = new OVwSymbolStatus[count];
		for(int i=0; i<count; i++){
			symbols[i]=new OVwSymbolStatus(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			symbols[i].send(channel);
		}
	}
}
