/*
 * Stand-in for the map server (ovw) and its object database server (OVwDB), which cannot be had
 * here: one process, in-memory state only, serving each connection on a thread of its own. It
 * reads requests and writes replies and events with the library's own message classes.
 *
 *   java -cp target/classes hp.ov.libovw.OVwStandIn [instance] [ovwdb-port]
 *
 * ovw listens on port 3700 + instance, OVwDB on 2447 unless another port is given.
 */
package hp.ov.libovw;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class OVwStandIn {

	/**
	 * One application connected to ovw.
	 */
	static class Client {
		MsgChannel ch;
		int pid;
		String name;
		String user;
		Vector<Integer> events = new Vector<Integer>();
	}

	final OVwDbStandIn db = new OVwDbStandIn();
	final OVwMapStandIn map = new OVwMapStandIn(this);
	final Vector<Client> clients = new Vector<Client>();
	private ServerSocket ovwServer, ovwdbServer;
	private int nextPid = 1000;
	/**
	 * The first OVwDB name ovw announces; the second is always "localhost".
	 */
	String ovwdbName = "localhost";

	/**
	 * Listens for ovw on ovwPort and for OVwDB on ovwdbPort; port 0 takes a free one.
	 */
	public OVwStandIn(int ovwPort, int ovwdbPort) throws IOException {
		ovwServer = new ServerSocket(ovwPort);
		ovwdbServer = new ServerSocket(ovwdbPort);
		serve(ovwServer, true);
		serve(ovwdbServer, false);
	}

	public int ovwPort() {
		return ovwServer.getLocalPort();
	}

	public int ovwdbPort() {
		return ovwdbServer.getLocalPort();
	}

	public void close() throws IOException {
		ovwServer.close();
		ovwdbServer.close();
		for (Client c : new Vector<Client>(clients))
			c.ch.shutdown();
	}

	static MsgChannel channel(Socket s) throws IOException {
		SyncMsgChannel ch = new SyncMsgChannel();
		ch.sock = s;
		ch.is = new DataInputStream(new OVBufferedInputStream(s.getInputStream()));
		ch.os = new DataOutputStream(new OVBufferedOutputStream(s.getOutputStream()));
		return ch;
	}

	private void serve(ServerSocket server, boolean ovw) {
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					Thread conn = new Thread(() -> connection(s, ovw));
					conn.setDaemon(true);
					conn.start();
				} catch (IOException e) {
					// closed
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private void connection(Socket s, boolean ovw) {
		Client c = new Client();
		try {
			c.ch = channel(s);
		} catch (IOException e) {
			return;
		}
		while (c.ch.peek() >= 0) {
			APiMsg msg = new APiMsg();
			msg.receive(c.ch);
			Object[] answer;
			try {
				answer = ovw ? ovw(c, msg) : db.answer(msg);
			} catch (RuntimeException e) {
				System.out.println("stand-in: request " + msg.id() + " failed: " + e);
				answer = new Object[] { OVwDbStandIn.BAD_REQUEST, -1 };
			}
			if (answer != null)
				reply(c, msg, answer);
		}
		clients.removeElement(c);
		c.ch.shutdown();
	}

	/**
	 * Sends the reply to msg: an Integer as an IntegerParm, a String as a StringParm, anything
	 * else (null too) as a pointer.
	 */
	static void reply(Client c, APiMsg msg, Object... values) {
		msg.clearParameters();
		for (Object v : values) {
			if (v instanceof Integer)
				msg.setIntParameter((Integer) v);
			else if (v instanceof String)
				msg.setParameter((String) v);
			else
				msg.setPointerParameter((OVParameter) v);
		}
		synchronized (c) {
			msg.send(c.ch);
		}
	}

	/**
	 * Sends event id, with the given parameters as reply does, to every client that registered id.
	 */
	void event(int id, Object... values) {
		for (Client c : new Vector<Client>(clients)) {
			if (!c.events.contains(id))
				continue;
			OVwMsg msg = new OVwMsg(id);
			for (Object v : values) {
				if (v instanceof Integer)
					msg.addParameter(new IntegerParm((Integer) v));
				else if (v instanceof String)
					msg.addParameter(new StringParm((String) v));
				else
					msg.addParameter(new PointerParm((OVParameter) v));
			}
			synchronized (c) {
				msg.send(c.ch);
				c.ch.send(id);
				c.ch.flushQueue();
			}
		}
	}

	/**
	 * The answer to an ovw request, or null for one that gets none.
	 */
	Object[] ovw(Client c, APiMsg msg) {
		switch (msg.id()) {
		case 2:		// OVwInitSession
			c.name = (String) msg.getFirstParameter();
			c.user = (String) msg.getNextParameter();
			synchronized (this) {
				c.pid = nextPid++;
			}
			clients.addElement(c);
			return new Object[] { 0, 0, ovwdbName, c.pid, "localhost" };
		case 6:		// OVwAddCallback
			c.events.addElement(msg.getFirstIntParameter());
			return null;
		case 8:		// OVwRemoveCallback
			c.events.removeElement(msg.getFirstIntParameter());
			return null;
		default:
			return map.answer(c, msg);
		}
	}

	public static void main(String[] args) throws Exception {
		int instance = (args.length > 0) ? Integer.parseInt(args[0]) : 0;
		int ovwdbPort = (args.length > 1) ? Integer.parseInt(args[1]) : LibOvw.OVWDB_PORT;
		OVwStandIn standIn = new OVwStandIn(LibOvw.OVW_SESSION_PORT + instance, ovwdbPort);
		System.out.println("stand-in: ovw on port " + standIn.ovwPort() + ", OVwDB on port " + standIn.ovwdbPort());
		Thread.currentThread().join();
	}
}
