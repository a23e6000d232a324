package hp.ov.libovw;

import java.util.Vector;

/**
 * A list of strings: on the wire a count, then each string.
 */
public class StringVectorParm extends OVParameter {
	public Vector<String> strings = new Vector<String>();

	int getTypeCode(){ return 3;}

	public StringVectorParm() {

	}

	/**
	 * Reads the count first, then that many strings; a count of zero or less leaves the list
	 * empty.
	 */
	StringVectorParm(MsgChannel channel) {
		int count = channel.receive();
		for (int i = 0; i < count; i++) {
			strings.addElement((new StringParm(channel)).getValue());
		}
	}

	void send(MsgChannel channel) {
		channel.send(strings.size());
		for (int i = 0; i < strings.size(); i++) {
			(new StringParm(strings.elementAt(i))).send(channel);
		}
	}
}
