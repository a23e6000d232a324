/*
 * Daemon thread that peeks each message type on its channel and sends API replies to readReply and
 * all other types to readEvent; a negative peek marks the channel in error and ends the loop.
 */
package hp.ov.libovw;

class Listener extends Thread {
	private AsyncMsgChannel ch;
	private volatile boolean closeThread;
	private static String ctorPrefix="ovListener-";
	private static int sequence;

	Listener (AsyncMsgChannel ch_in) {
		super (ctorPrefix + (sequence++));
		ch = ch_in;
		setDaemon(true);
		closeThread = false;
	}

	public void setStopFlag() {
			closeThread = true;
	}

	public void run() {

		while (!closeThread) {
			int type = ch.peek();
			if (type < 0) {
				closeThread = true;
				ch.setErrorState();
				continue;
			}
			else if (type == APiMsg._MSG_APIMSG) {
				ch.readReply();
			}
			else  ch.readEvent();
		}

	}

}
