package hp.ov.libovw;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/**
 * The channel to ovw. A Listener thread reads everything that arrives: a reply goes to the request
 * waiting for it, an event is queued for the Dispatcher.
 */
class AsyncMsgChannel extends MsgChannel {
	private Listener listener;
	private Vector<OVwMsg> events = new Vector<OVwMsg>();
	private boolean errorState = false;
	/**
	 * How long getEvent waits for an event before it returns null.
	 */
	static final int EVENT_WAIT = 200;

	void call(String host, int port) throws IOException {
		open(new Socket(host, port));
		listener = new Listener(this);
		listener.start();
	}

	/**
	 * Called by the Listener when a reply arrives: waits for the request that expects it, fills
	 * that request with it and wakes its caller.
	 */
	public synchronized void readReply() {
		// Waits until a request registers for the reply, or the connection is lost.
		while (replyMsg == null && !errorState) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
		// With no request waiting, the reply is still read into a scratch message so the stream
		// stays in step.
		APiMsg msg = (replyMsg != null) ? replyMsg : new APiMsg();
		msg.receive(this);
		msg.status = readFailed ? -1 : 0;
		replyMsg = null;
		// replyMsg is now null, so the waiting caller's loop ends.
		notifyAll();
	}

	public synchronized void setReplyMsgAndWaitForReply(APiMsg msg) {
		replyMsg = msg;
		// Wakes the Listener if it is already parked in readReply.
		notifyAll();
		while (replyMsg == msg && !errorState) {
			try {
				wait();
			} catch (InterruptedException e) {
				break;
			}
		}
		// Still ours after an error or interrupt: unregister, so a later reply goes to a scratch
		// message.
		if (replyMsg == msg)
			replyMsg = null;
	}

	void readEvent() {
		OVwMsg event = new OVwMsg();
		event.receive(this);
		// The event is read before the lock is taken, so getEvent is not held up by the read.
		synchronized (events) {
			events.addElement(event);
			events.notifyAll();
		}
	}

	/**
	 * The next event, or null when none came within a short wait.
	 */
	OVwMsg getEvent() {
		synchronized (events) {
			if (events.isEmpty()) {
				try {
					// Waits once, at most 200 ms; a wake-up with nothing queued returns null.
					events.wait(EVENT_WAIT);
				} catch (InterruptedException e) {
					return null;
				}
			}
			if (events.isEmpty())
				return null;
			OVwMsg event = events.elementAt(0);
			events.removeElementAt(0);
			return event;
		}
	}

	/**
	 * The connection is lost: any call waiting for a reply fails.
	 */
	synchronized void setErrorState() {
		errorState = true;
		notifyAll();
	}

	void disconnect() {
		if (listener != null)
			listener.setStopFlag();
		super.disconnect();
	}

	/**
	 * Ends the Listener quietly before the close: shutting the input gives its blocked read an end
	 * of stream, and it is given a moment to stop.
	 */
	void shutdown() {
		if (listener != null) {
			listener.setStopFlag();
			disconnecting = true;
			try {
				sock.shutdownInput();
				listener.join(EVENT_WAIT);
			} catch (Exception e) {
				// already closed, or interrupted: close anyway
			}
		}
		super.shutdown();
	}
}
