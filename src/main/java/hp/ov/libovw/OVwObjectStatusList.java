/*
 * Object statuses, type code 28: a count, then each OVwObjectStatus as an id, status and error
 * triple.
 */
package hp.ov.libovw;

public class OVwObjectStatusList extends OVParameter{
	public int count;
	public OVwObjectStatus[] objects;

	int getTypeCode(){ return 28;}

	public OVwObjectStatusList() {

	}

	OVwObjectStatusList(MsgChannel channel) {
		count = channel.receive();
		objects = new OVwObjectStatus[count];
		for(int i=0; i<count; i++){
			objects[i]=new OVwObjectStatus(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			objects[i].send(channel);
		}
	}
}
