/*
 * Manage results, type code 29: a count, then each OVwObjectManageInfo as an id and error pair.
 */
package hp.ov.libovw;

public class OVwObjectManageList extends OVParameter{
	public int count;
	public OVwObjectManageInfo[] objects;

	int getTypeCode(){ return 29;}

	public OVwObjectManageList() {

	}

	OVwObjectManageList(MsgChannel channel) {
		count = channel.receive();
		objects = new OVwObjectManageInfo[count];
		for(int i=0; i<count; i++){
			objects[i]=new OVwObjectManageInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			objects[i].send(channel);
		}
	}
}
