/*
 * A single int parameter, type code 2, written and read as one channel value.
 */
package hp.ov.libovw;

class IntegerParm extends OVParameter {
	int value;

	int getTypeCode(){ return 2;}

	IntegerParm(int value) {
		this.value = value;
	}

	IntegerParm(MsgChannel channel) {
		value = channel.receive();
	}

	void send(MsgChannel channel) {
		channel.send(value);
	}
}
