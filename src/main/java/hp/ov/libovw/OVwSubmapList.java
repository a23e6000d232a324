/*
 * Submap descriptions, type code 16: a count followed by each OVwSubmapInfo's own fields.
 */
package hp.ov.libovw;

public class OVwSubmapList extends OVParameter{
	public int count;
	public OVwSubmapInfo[] submaps;

	int getTypeCode(){ return 16;}

	public OVwSubmapList() {

	}

	OVwSubmapList(MsgChannel channel) {
		count = channel.receive();
		submaps = new OVwSubmapInfo[count];
		for(int i=0; i<count; i++){
			submaps[i]=new OVwSubmapInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			submaps[i].send(channel);
		}
	}
}
