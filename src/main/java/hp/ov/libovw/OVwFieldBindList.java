/*
 * Bindings for several fields, type code 5: a count, then each OVwFieldBinding's own fields back
 * to back, with no type code per entry.
 */
package hp.ov.libovw;

public class OVwFieldBindList extends OVParameter{
	public int count;
	public OVwFieldBinding[] fields;

	int getTypeCode(){ return 5;}

	public OVwFieldBindList() {

	}

	OVwFieldBindList(MsgChannel channel) {
		count = channel.receive();
		fields = new OVwFieldBinding[count];
		for(int i=0; i<count; i++){
			fields[i]=new OVwFieldBinding(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			fields[i].send(channel);
		}
	}
}
