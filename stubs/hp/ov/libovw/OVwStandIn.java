/*
 * Stand-in for the map server (ovw) and its object database server (OVwDB), which cannot be had
 * here: one process, in-memory state only, serving each connection on a thread of its own. It
 * reads requests and writes replies and events with the library's own message classes.
 *
 *   java -cp target/classes hp.ov.libovw.OVwStandIn [instance] [ovwdb-port] [ovwdb-name]
 *
 * ovw listens on port 3700 + instance, OVwDB on 2447 unless another port is given; ovwdb-name is
 * the first OVwDB name that ovw announces.
 */
package hp.ov.libovw;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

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
		Vector<String> actions = new Vector<String>();
		Vector<String> drops = new Vector<String>();
		/**
		 * What each query (by its event id) that awaits this client's answer asked.
		 */
		Map<Integer, Object[]> asked = new HashMap<Integer, Object[]>();
	}

	static final int NOT_REGISTERED = 39;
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
		ch.open(s);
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
		// a channel that close() shut down peeks 0: the loop ends there too
		while (c.ch.peek() >= 0 && !c.ch.disconnecting) {
			APiMsg msg = new APiMsg();
			msg.receive(c.ch);
			Object[] answer;
			try {
				answer = ovw ? ovw(c, msg) : map.dbAnswer(msg);
			} catch (RuntimeException e) {
				System.out.println("stand-in: request " + msg.id() + " failed: " + e);
				answer = OVwDbStandIn.ok(OVwDbStandIn.BAD_REQUEST);
			}
			if (answer != null)
				reply(c, msg, answer);
		}
		clients.removeElement(c);
		c.ch.shutdown();
	}

	/**
	 * Adds values to msg: an Integer as an IntegerParm, a String as a StringParm, anything else
	 * (null too) as a pointer.
	 */
	static void add(BaseMsg msg, Object... values) {
		for (Object v : values) {
			if (v instanceof Integer)
				msg.addParameter(new IntegerParm((Integer) v));
			else if (v instanceof String)
				msg.addParameter(new StringParm((String) v));
			else
				msg.addParameter(new PointerParm((OVParameter) v));
		}
	}

	/**
	 * Sends the reply to msg, made of values as add makes them.
	 */
	static void reply(Client c, APiMsg msg, Object... values) {
		msg.clearParameters();
		add(msg, values);
		synchronized (c) {
			msg.send(c.ch);
		}
	}

	/**
	 * Sends event id to c, with the given parameters as add makes them.
	 */
	static void send(Client c, int id, Object... values) {
		OVwMsg msg = new OVwMsg(id);
		add(msg, values);
		synchronized (c) {
			msg.send(c.ch);
			c.ch.send(id);
			c.ch.flushQueue();
		}
	}

	/**
	 * Sends event id to every client that registered it; the number of clients.
	 */
	int event(int id, Object... values) {
		return event(id, c -> values);
	}

	/**
	 * Sends event id to every client that registered it, with the values made for that client (null:
	 * none to that client); the number of clients it went to.
	 */
	int event(int id, Function<Client, Object[]> values) {
		int sent = 0;
		for (Client c : new Vector<Client>(clients)) {
			Object[] v = c.events.contains(id) ? values.apply(c) : null;
			if (v != null) {
				send(c, id, v);
				sent++;
			}
		}
		return sent;
	}

	/**
	 * What a request carried, for the stand-in's output.
	 */
	static String describe(APiMsg msg) {
		StringBuilder b = new StringBuilder();
		for (OVParameter p : msg.parameters)
			b.append(' ').append(describe((p instanceof PointerParm) ? ((PointerParm) p).getValue()
					: (p instanceof StringParm) ? ((StringParm) p).getValue() : p));
		return b.toString();
	}

	static String describe(Object o) {
		if (o == null || o instanceof Number || o instanceof Boolean)
			return String.valueOf(o);
		if (o instanceof String)
			return "\"" + o + "\"";
		if (o instanceof IntegerParm)
			return String.valueOf(((IntegerParm) o).value);
		if (o instanceof java.util.Collection)
			return describe(((java.util.Collection<?>) o).toArray());
		if (o instanceof int[])
			return Arrays.toString((int[]) o);
		if (o instanceof Object[]) {
			StringBuilder b = new StringBuilder("[");
			for (Object e : (Object[]) o)
				b.append((b.length() > 1) ? ", " : "").append(describe(e));
			return b.append("]").toString();
		}
		StringBuilder b = new StringBuilder(o.getClass().getSimpleName()).append("{");
		for (Field f : o.getClass().getFields()) {
			try {
				if (!Modifier.isStatic(f.getModifiers()))
					b.append((b.charAt(b.length() - 1) == '{') ? "" : " ").append(f.getName()).append("=").append(describe(f.get(o)));
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		return b.append("}").toString();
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
		case 10:	// OVwAddActionCallback
		case 1420:	// OVwAddDropCallback
			(msg.id() == 10 ? c.actions : c.drops).addElement((String) msg.getFirstParameter());
			return OVwDbStandIn.ok(0);
		case 360:	// OVwRemoveActionCallback
		case 1430:	// OVwRemoveDropCallback
			if (!(msg.id() == 360 ? c.actions : c.drops).removeElement(msg.getFirstParameter()))
				return OVwDbStandIn.ok(NOT_REGISTERED);
			return OVwDbStandIn.ok(0);
		case 560: case 565: case 570: case 575: case 585:	// the Verify answers
		case 590:	// OVwAckMapClose
		case 625:	// OVwAckUserSubmapCreate
		case 1440:	// OVwVerifyDrop
		case 3050:	// OVwReturnLocateResults
			System.out.println("stand-in: " + c.name + " answered with request " + msg.id() + ":" + describe(msg));
			return (msg.id() == 590 || msg.id() == 1440) ? OVwDbStandIn.ok(0) : map.answer(c, msg);
		default:
			return map.answer(c, msg);
		}
	}

	public static void main(String[] args) throws Exception {
		int instance = (args.length > 0) ? Integer.parseInt(args[0]) : 0;
		int ovwdbPort = (args.length > 1) ? Integer.parseInt(args[1]) : LibOvw.OVWDB_PORT;
		OVwStandIn standIn = new OVwStandIn(LibOvw.OVW_SESSION_PORT + instance, ovwdbPort);
		if (args.length > 2)
			standIn.ovwdbName = args[2];
		System.out.println("stand-in: ovw on port " + standIn.ovwPort() + ", OVwDB on port " + standIn.ovwdbPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; )
			System.out.println("stand-in: " + standIn.command(line.trim().split("\\s+")));
		Thread.currentThread().join();
	}

	private int callId = 1;

	/**
	 * What a person at the map does: open, close, end, action NAME, drop TYPE SYMBOL-ID, and the
	 * map part's queries and requests.
	 */
	String command(String[] words) {
		OVwMapInfo mapInfo = map.mapInfo();
		String done = map.command(words);
		if (done != null)
			return done;
		if (words.length == 1 && words[0].equals("open")) {
			event(OVwEvents.ovwMapOpen, c -> new Object[] { mapInfo, map.config(c), 1 });
			return "map opened";
		}
		if (words.length == 1 && words[0].equals("close")) {
			event(OVwEvents.ovwMapClose, mapInfo, 0, 1);
			return "map closed";
		}
		if (words.length == 1 && words[0].equals("end")) {
			event(OVwEvents.ovwEndSession, 1);
			return "session ended";
		}
		boolean action = words.length == 2 && words[0].equals("action");
		if (!action && !(words.length == 3 && words[0].equals("drop") && words[2].matches("\\d{1,9}")))
			return "unknown command: " + String.join(" ", words);
		if (!action && !map.hasSymbol(Integer.parseInt(words[2])))
			return "unknown symbol " + words[2];
		int sent = 0;
		for (Client c : new Vector<Client>(clients)) {
			if (action && c.actions.contains(words[1])) {
				send(c, OVwEvents.ovwActionNotification, words[1], words[1], map.selections(), 0, new StringVectorParm(), mapInfo, callId++);
				sent++;
			} else if (!action && c.drops.contains(words[1])) {
				OVwSymbolIdList symbols = new OVwSymbolIdList();
				symbols.count = 1;
				symbols.symbol_ids = new int[] { Integer.parseInt(words[2]) };
				send(c, OVwEvents.ovwDropActionNotification, words[1], symbols, 0, 0, 0, mapInfo, callId++);
				sent++;
			}
		}
		return (sent == 0) ? "no client registered " + words[0] + " " + words[1] : words[0] + " " + words[1] + " sent to " + sent + " client(s)";
	}
}
