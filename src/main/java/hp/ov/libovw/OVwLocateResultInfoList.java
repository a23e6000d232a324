/*
 * Locate results, type code 33: a count, then each OVwLocateResultInfo written by its own send.
 * Entries carry no separate type code, though that class has code 51 on its own.
 */
package hp.ov.libovw;

public class OVwLocateResultInfoList extends OVParameter{
	public int count;
	public OVwLocateResultInfo[] results;

	int getTypeCode(){ return 33;}

	public OVwLocateResultInfoList() {

	}

	OVwLocateResultInfoList(MsgChannel channel) {
		count = channel.receive();
		results = new OVwLocateResultInfo[count];
		for(int i=0; i<count; i++){
			results[i]=new OVwLocateResultInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			results[i].send(channel);
		}
	}
}
