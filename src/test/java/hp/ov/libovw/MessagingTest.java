/*
 * Checks the message layer: an APiMsg round trip between a SyncMsgChannel and a peer channel over
 * a loopback socket, a message that exactly fills one output packet followed by another, an empty
 * packet before a message, and a reply cut short mid-packet. writingTo gives a channel whose
 * output goes to a byte buffer, so a message's size and bytes can be measured without a socket.
 * The last test checks LinkedList.main's printed output.
 */
package hp.ov.libovw;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class MessagingTest {

	@Test(timeout = 10000)
	public void apiMsgRoundTripThroughSocket() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			SyncMsgChannel client = new SyncMsgChannel();
			client.call("localhost", server.getLocalPort());
			// as after the session handshake, which tells each side the other's version
			client.setPeerVersion(Msg.myMajorVersion(), Msg.myMinorVersion());
			MsgChannel peer = OVwStandIn.channel(server.accept());

			OVwSymbolInfo info = new OVwSymbolInfo();
			info.symbol_id = 42;
			info.symbol_label = "router";
			info.symbol_variety = OVwSymbolInfo.ovwIconSymbol;
			// The message carries an int, a string, a null pointer and a pointer, read back in
			// that order below.
			APiMsg msg = new APiMsg(2000);
			msg.setIntParameter(7);
			msg.setParameter("abc");
			msg.setNullPointerParameter(new OVwObjectIdList());
			msg.setPointerParameter(info);
			assertTrue(msg.send(client) >= 0);

			APiMsg request = new APiMsg();
			request.receive(peer);
			assertEquals(2000, request.id());
			// The peer sends the request back unchanged as its reply, so the client reads the
			// values it sent.
			request.send(peer);

			assertEquals(0, msg.getResponse(client));
			assertEquals(7, msg.getFirstIntParameter());
			assertEquals("abc", msg.getNextParameter());
			// The null-pointer parameter reads back as null, not as an empty list.
			assertNull(msg.getNextParameter());
			OVwSymbolInfo back = (OVwSymbolInfo) msg.getNextParameter();
			assertEquals(42, back.symbol_id);
			assertEquals("router", back.symbol_label);
			client.shutdown();
			peer.shutdown();
		}
	}

	/**
	 * A channel whose messages are written, unframed, to bytes.
	 */
	static MsgChannel writingTo(ByteArrayOutputStream bytes) {
		MsgChannel ch = new SyncMsgChannel();
		// Only os is set, so the channel can send but has nothing to read from.
		ch.os = new DataOutputStream(bytes);
		return ch;
	}

	@Test(timeout = 10000)
	public void aMessageThatFillsAPacketLeavesTheNextIntact() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			SyncMsgChannel client = new SyncMsgChannel();
			client.call("localhost", server.getLocalPort());
			MsgChannel peer = OVwStandIn.channel(server.accept());
			// sized with an empty string, then filled to one whole packet
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			APiMsg full = new APiMsg(1);
			full.setParameter("");
			full.send(writingTo(bytes));
			// Cleared so the filled message holds only the new string, not the empty one as well.
			full.clearParameters();
			// Each x adds one byte, so if MaxOutput were 100 and the message with the empty string
			// took 30 bytes, 70 x's would bring it to exactly 100.
			full.setParameter("x".repeat(OVBufferedOutputStream.MaxOutput - bytes.size()));
			APiMsg next = new APiMsg(2);
			next.setParameter("next");
			full.send(client);
			next.send(client);
			for (APiMsg sent : new APiMsg[] { full, next }) {
				// as the servers and the Listener read: peek at the type, then the message
				assertEquals(APiMsg._MSG_APIMSG, peer.peek());
				APiMsg got = new APiMsg();
				got.receive(peer);
				assertEquals(sent.id(), got.id());
				assertEquals(sent.getFirstParameter(), got.getFirstParameter());
			}
			client.shutdown();
			peer.shutdown();
		}
	}

	static byte[] bytesOf(APiMsg msg) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		msg.send(writingTo(bytes));
		return bytes.toByteArray();
	}

	@Test(timeout = 10000)
	public void anEmptyPacketIsPassedOver() throws Exception {
		try (ServerSocket server = new ServerSocket(0); Socket sender = new Socket("localhost", server.getLocalPort())) {
			MsgChannel peer = OVwStandIn.channel(server.accept());
			APiMsg msg = new APiMsg(7);
			msg.setParameter("after");
			byte[] b = bytesOf(msg);
			DataOutputStream out = new DataOutputStream(sender.getOutputStream());
			// Each packet is written as its length then its bytes; a packet of length 0 comes
			// first and must be passed over by peek.
			out.writeInt(0);
			out.writeInt(b.length);
			out.write(b);
			out.flush();
			assertEquals(APiMsg._MSG_APIMSG, peer.peek());
			APiMsg got = new APiMsg();
			got.receive(peer);
			assertEquals(7, got.id());
			assertEquals("after", got.getFirstParameter());
		}
	}

	@Test(timeout = 10000)
	public void aReplyCutShortEndsTheWait() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			SyncMsgChannel client = new SyncMsgChannel();
			client.call("localhost", server.getLocalPort());
			Socket sender = server.accept();
			APiMsg reply = new APiMsg(7);
			reply.setParameter("cut short");
			byte[] b = bytesOf(reply);
			// the packet ends inside the string's bytes, and the peer closes
			int cut = b.length - 12;
			DataOutputStream out = new DataOutputStream(sender.getOutputStream());
			// The header states the shortened length, so the packet itself is well formed but ends
			// mid-message.
			out.writeInt(cut);
			out.write(b, 0, cut);
			out.flush();
			sender.close();
			// Nothing is asserted: the test passes when getResponse returns before the timeout
			// instead of waiting for the missing bytes.
			new APiMsg(7).getResponse(client);
			client.shutdown();
		}
	}

	@Test
	public void linkedListMainPrintsBothLists() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Output is captured and restored in finally, so later tests print normally even if main
		// throws.
		System.setOut(new PrintStream(buf));
		try {
			LinkedList.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Whitespace is collapsed, so only the numbers and their order are compared: one to ten,
		// then the even numbers.
		assertEquals("1 2 3 4 5 6 7 8 9 10 2 4 6 8 10", buf.toString().trim().replaceAll("\\s+", " "));
	}
}
