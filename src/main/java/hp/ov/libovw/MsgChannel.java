/*
 * Base for a socket message channel: open wraps the socket streams in the packet-framing buffered
 * streams. send and receive then move ints and byte blocks, and peek reads ahead and rewinds with
 * mark and reset. Failures are printed; send and peek report them as -1, and receive reports them
 * as short or zero results with readFailed set. Once disconnect or shutdown sets disconnecting,
 * receive and peek return 0 without reading.
 */
package hp.ov.libovw;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

abstract class MsgChannel{
	int _peer_major_version, _peer_minor_version;
	Socket sock;
	DataInputStream is;
	DataOutputStream os;
	APiMsg replyMsg;
	/**
	 * Filled in by the first constructor; if the lookup fails it stays null, and the next
	 * constructor tries again.
	 */
	static InetAddress localHost;

    public synchronized void setReplyMsg(APiMsg msg) {
	replyMsg = msg;
    }

    abstract void call(String host, int port) throws IOException;

	/**
	 * Frames the channel's streams over the connected socket s.
	 */
	void open(Socket s) throws IOException {
		sock = s;
		is = new DataInputStream(new OVBufferedInputStream(s.getInputStream()));
		os = new DataOutputStream(new OVBufferedOutputStream(s.getOutputStream()));
	}


	void disconnect() {
		disconnecting = true;
    }

	public abstract void setReplyMsgAndWaitForReply(APiMsg msg);

	public abstract void readReply();

	MsgChannel() {
		if (localHost == null) {
			try {
				localHost = InetAddress.getLocalHost();
			}
			catch (Exception e) {
				System.out.println("in MsgChannel.constructor "+e.toString());
			}
		}
	}

	protected boolean disconnecting = false;

	/**
	 * Set when a read fails: the message being read is not whole, so no reply is taken from it.
	 */
	boolean readFailed = false;

	int peerMajorVersion() {
		return _peer_major_version; }

	int peerMinorVersion() {
		return _peer_minor_version; }

	void setPeerVersion(int peerMajor , int peerMinor) {
		_peer_major_version = peerMajor;
		_peer_minor_version = peerMinor;
	}

	String peerHost() {
		InetAddress addr = sock.getInetAddress();
		return addr.getHostName();
	}

	/**
	 * Writes out the partly filled packet with its length header and then flushes the socket
	 * stream.
	 */
	void flushQueue() {
		try
		{
			os.flush();
		}
		catch (Exception e) {
			System.out.println("in MsgChannel.flushQueue "+e.toString());
		}

	}

	int send(int len, byte buf[]){
		try {
			os.write(buf, 0, len);
		}
		catch (Exception e) {
			System.out.println("in MsgChannel.send "+e.toString());
			return -1;
		}

		return len;
	}

	/**
	 * Writes four big-endian bytes into the output buffer; they reach the socket only when a
	 * packet fills or flushQueue runs. Returns 0 on success, not a byte count.
	 */
	int send(int datum){
		try {
			os.writeInt(datum);
		}
		catch (Exception e) {
			System.out.println("in MsgChannel.send "+e.toString());
			return -1;
		}
		return 0;
	}

	int receive(int len, byte buffer[]) {

		int bytesRead = 0;
		int t = 0;

		if (disconnecting == true)
			return bytesRead;
		// Loops until len bytes arrive; the end of the stream or a read error stops it short.
		while (bytesRead != len) {
			try {

				// A read stops at the end of the current packet, so a block that spans packets
				// takes several passes. Asking for 10 bytes with 6 left in the packet gives at
				// most 6; the next pass reads the following packet's header before taking the
				// rest.
				t = is.read(buffer, bytesRead, (len - bytesRead));
				if (t < 0)
					break;
				bytesRead += t;
			}
			catch (EOFException eof) {
				break;
			}
			catch (Exception e) {
				System.out.println("in MsgChannel.receive("+len+") "+e.toString());
				break;
			}
		}
		if (bytesRead != len)
			readFailed = true;
		return bytesRead;
	}

	int receive(){
		int datum = 0;
			
		if (disconnecting == true)
			return datum;
		try {
			// On failure the 0 returned looks like a real value, so callers must check readFailed.
			datum = is.readInt();
		}
		catch (Exception e) {
			System.out.println("in MsgChannel.receive() "+e.toString());
			readFailed = true;
		}
		return datum;
	}


	int peek(int len, byte buffer[]) {
		int bytesRead = 0;
		
		if (disconnecting == true)
			return bytesRead;
		// The framing stream reads the next packet header before it marks, so reset rewinds to
		// data and not to a header. The single read gives at most the bytes left in that packet.
		is.mark(len + 1);
		try {
			bytesRead = is.read(buffer, 0, len);
		}
		catch (EOFException eof) {
			bytesRead = -1;
		}
		catch (Exception e) {
			if (disconnecting == false)
				System.out.println("in MsgChannel.peek("+len+") -- read "+e.toString());
			bytesRead = -1;
		}
		try {
			is.reset();
		}
		catch (Exception e) {
			System.out.println("in MsgChannel.peek("+len+") -- reset "+e.toString());
			bytesRead = -1;
		}
		return bytesRead;
	}

	int peek(){
		int datum = 0;
		
		if (disconnecting == true)
			return datum;
		// Leaves room for the four bytes of an int; when the read fails, the stream is not
		// rewound.
		is.mark(5);
		try {
			datum = is.readInt();
		}
		catch (EOFException eof) {
			datum = -1;
		}
		catch (Exception e) {
			if (disconnecting == false)
				System.out.println("in MsgChannel.peek() -- read "+e.toString());
			datum = -1;
		}
		if (datum == -1)
			return datum;

		try {
			is.reset();
		}
		catch (Exception e) {
			System.out.println("in MsgChannel.peek() -- reset "+e.toString());
			datum = -1;
		}
		return datum;
	}


	void shutdown() {

		// Set first, so a peek that fails as the socket closes returns -1 without printing.
		disconnecting = true;
		try
		{
			flushQueue();
			sock.close();
		}
		catch (Exception e) {
			System.out.println("in MsgChannel.shutdown "+e.toString());
		}

		return;
	}

}
