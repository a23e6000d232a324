/*
 * A list of enum names, type code 11: a count, then that many strings, each sent and read as a
 * bare StringParm body without its own type code.
 */
package hp.ov.libovw;

public class OVwEnumConstants extends OVParameter{
	public int count;
	public String[] names;

	int getTypeCode(){ return 11;}

	public OVwEnumConstants() {

	}

	OVwEnumConstants(MsgChannel channel) {
		count = channel.receive();
		names = new String[count];
		for(int i=0; i<count; i++){
			names[i]=(new StringParm(channel)).getValue();
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			(new StringParm(names[i])).send(channel);
		}
	}
}
