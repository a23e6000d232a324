/*
 * Submap updates, type code 19: a count, then each entry's submap info, modified flags and error,
 * without per-entry type codes.
 */
package hp.ov.libovw;

public class OVwSubmapUpdateList extends OVParameter{
	public int count;
	public OVwSubmapUpdateInfo[] submaps;

	int getTypeCode(){ return 19;}

	public OVwSubmapUpdateList() {

	}

	OVwSubmapUpdateList(MsgChannel channel) {
		count = channel.receive();
		submaps = new OVwSubmapUpdateInfo[count];
		for(int i=0; i<count; i++){
			submaps[i]=new OVwSubmapUpdateInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			submaps[i].send(channel);
		}
	}
}
