/*
 * Symbol updates, type code 26: a count, then each entry's symbol info, modified flags and error,
 * without per-entry type codes.
 */
package hp.ov.libovw;

public class OVwSymbolUpdateList extends OVParameter{
	public int count;
	public OVwSymbolUpdateInfo[] symbols;

	int getTypeCode(){ return 26;}

	public OVwSymbolUpdateList() {

	}

	OVwSymbolUpdateList(MsgChannel channel) {
		count = channel.receive();
		symbols = new OVwSymbolUpdateInfo[count];
		for(int i=0; i<count; i++){
			symbols[i]=new OVwSymbolUpdateInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			symbols[i].send(channel);
		}
	}
}
