/*
 * Carries a field id with an optional value, sent as the id, then a flag of 1 or 0, then the value
 * only when present.
 */
package hp.ov.libovw;

public class OVwFieldBinding extends OVParameter {

	public int field_id;
	public OVwFieldValue field_val;

	int getTypeCode(){ return 7;
	}

	public OVwFieldBinding() {
		field_val = new OVwFieldValue();
	}

	OVwFieldBinding(MsgChannel ch) {
		field_id = ch.receive();
		// Any positive flag counts as a value being present.
		if (ch.receive() > 0)
			field_val = new OVwFieldValue(ch);
		else
			field_val = null;
	}

	void send(MsgChannel ch) {
		ch.send(field_id);
		if (field_val == null)
			ch.send(0);
		else {
			ch.send(1);
			field_val.send(ch);
		}
	}

}
