package hp.ov.libovw;

/**
 * Base of every parameter a BaseMsg carries: on the wire its type code, then what send writes.
 */
abstract class OVParameter {

	/**
	 * Must equal the case in BaseMsg.receiveParameter that builds this class.
	 */
	abstract int getTypeCode();

	abstract void send(MsgChannel channel);
}
