package hp.ov.libovw;

import java.io.IOException;
import java.net.Socket;

/**
 * The channel to OVwDB: the caller reads each reply itself, right after its request.
 */
class SyncMsgChannel extends MsgChannel {

	void call(String host, int port) throws IOException {
		open(new Socket(host, port));
	}

	public synchronized void readReply() {
		// End of stream or a read error leaves the request's status negative.
		if (peek() < 0)
			return;
		replyMsg.receive(this);
		// Any read that failed during receive marks the whole reply as failed, even if it parsed
		// to the end.
		replyMsg.status = readFailed ? -1 : 0;
	}

	public synchronized void setReplyMsgAndWaitForReply(APiMsg msg) {
		setReplyMsg(msg);
		readReply();
	}
}
