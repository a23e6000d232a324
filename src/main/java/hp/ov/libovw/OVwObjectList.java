/*
 * Object details, type code 13: a count followed by each OVwObjectInfo's own fields, without
 * per-entry type codes.
 */
package hp.ov.libovw;

public class OVwObjectList extends OVParameter{
	public int count;
	public OVwObjectInfo[] objects;

	int getTypeCode(){ return 13;}

	public OVwObjectList() {

	}

	OVwObjectList(MsgChannel channel) {
		count = channel.receive();
		objects = new OVwObjectInfo[count];
		for(int i=0; i<count; i++){
			objects[i]=new OVwObjectInfo(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			objects[i].send(channel);
		}
	}
}
