/*
 * Submaps to create, type code 17: a count, then each entry's submap info and error, without
 * per-entry type codes.
 */
package hp.ov.libovw;

public class OVwSubmapCreateList extends OVParameter{
	public int count;
	public OVwSubmapCreateInfo[] submaps;

	int getTypeCode(){ return 17;}

	public OVwSubmapCreateList() {

	}

	OVwSubmapCreateList(MsgChannel channel) {
		count = channel.receive();
		submaps = new OVwSubmapCreateInfo[count];
		for(int i=0; i<count; i++){
			submaps[i]=new OVwSubmapCreateInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			submaps[i].send(channel);
		}
	}
}
