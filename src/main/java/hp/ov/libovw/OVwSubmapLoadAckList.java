/*
 * Submap load acknowledgements, type code 20: a count, then each entry as a submap and
 * acknowledgement pair.
 */
package hp.ov.libovw;

public class OVwSubmapLoadAckList extends OVParameter{
	public int count;
	public OVwSubmapLoadAck[] submaps;

	int getTypeCode(){ return 20;}

	public OVwSubmapLoadAckList() {

	}

	OVwSubmapLoadAckList(MsgChannel channel) {
		count = channel.receive();
		submaps = new OVwSubmapLoadAck[count];
		for(int i=0; i<count; i++){
			submaps[i]=new OVwSubmapLoadAck(channel);
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			submaps[i].send(channel);
		}
	}
}
