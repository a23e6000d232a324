/*
 * Drives a Dispatcher directly over a loopback socket: connect() listens on a free port, points an
 * AsyncMsgChannel at it, wraps the accepted end as the peer's channel, and starts a Dispatcher
 * that hands every event to the recorder. Tests write events through OVwStandIn.send on the peer
 * and read what the dispatcher delivered from calls. The table test pairs each event id with its
 * callback name and argument values; the second test checks that the event mask and the registered
 * action and drop names filter delivery. The static recorder and with helpers are also used by the
 * other test classes.
 */
package hp.ov.libovw;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Events sent over a socket to an AsyncMsgChannel and delivered by its Dispatcher.
 */
public class DispatchTest {
	ServerSocket server;
	AsyncMsgChannel ch;
	/**
	 * Its ch is set in connect() once the server side of the socket is accepted.
	 */
	OVwStandIn.Client peer = new OVwStandIn.Client();
	Dispatcher dispatcher;
	/**
	 * Each callback as its name followed by its arguments.
	 */
	LinkedBlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();

	/**
	 * A dynamic proxy that records every ICallback method without implementing any: each call
	 * becomes name plus arguments, and null is returned to the dispatcher.
	 */
	static ICallback recorder(LinkedBlockingQueue<Object[]> calls) {
		return (ICallback) Proxy.newProxyInstance(ICallback.class.getClassLoader(), new Class<?>[] { ICallback.class },
				(proxy, method, args) -> {
					// For example a map-close call with map, 1 and 2 becomes {"OVwMapCloseCB",
					// map, 1, 2}, the same shape as a table row without its id.
					Object[] call = new Object[args.length + 1];
					call[0] = method.getName();
					System.arraycopy(args, 0, call, 1, args.length);
					calls.add(call);
					return null;
				});
	}

	@Before
	public void connect() throws Exception {
		// Port 0 lets the system pick a free port, read back with getLocalPort.
		server = new ServerSocket(0);
		ch = new AsyncMsgChannel();
		// The client must connect before accept() is called, because accept blocks this single
		// thread until a connection arrives.
		ch.call("localhost", server.getLocalPort());
		peer.ch = OVwStandIn.channel(server.accept());
		// as after the session handshake
		peer.ch.setPeerVersion(Msg.myMajorVersion(), Msg.myMinorVersion());
		dispatcher = new Dispatcher(ch);
		// A mask of -1 has every bit set, so every event is enabled until a test removes some.
		dispatcher.setEventHandler(-1L, recorder(calls));
		dispatcher.addToActionList("act");
		dispatcher.addToDropList("drp");
		// Started last so the handler and both names are in place before the first event can be
		// read.
		dispatcher.start();
	}

	@After
	public void close() throws Exception {
		// Stops the dispatcher, shuts the channel and closes the listener, in that order.
		dispatcher.setStopFlag();
		ch.shutdown();
		server.close();
	}

	/**
	 * Sends event id with the given values (a Boolean goes as 1 or 0) and returns the next callback.
	 */
	Object[] roundTrip(int id, Object... values) throws Exception {
		// Cloned so the caller's row keeps its Boolean values for comparison while the copy sends
		// them as ints, e.g. true goes as 1.
		Object[] sent = values.clone();
		for (int i = 0; i < sent.length; i++)
			if (sent[i] instanceof Boolean)
				sent[i] = ((Boolean) sent[i]) ? 1 : 0;
		OVwStandIn.send(peer, id, sent);
		// Gives null if no callback arrives within five seconds.
		return calls.poll(5, TimeUnit.SECONDS);
	}

	/**
	 * Sets a public field by name through reflection and returns the same object, so a value can
	 * be built and filled in one expression; an absent or non-public field throws
	 * NoSuchFieldException.
	 */
	static <T> T with(T parm, String field, Object value) throws Exception {
		parm.getClass().getField(field).set(parm, value);
		return parm;
	}

	@Test(timeout = 60000)
	public void everyEventReachesItsCallbackIntact() throws Exception {
		OVwMapInfo map = with(new OVwMapInfo(), "map_name", "default");
		StringVectorParm strs = new StringVectorParm();
		OVwFieldBinding bind = with(new OVwFieldBinding(), "field_id", 3);
		bind.field_val = OVwDbStandIn.stringValue("acme");
		bind.field_val.list_val = null;	// as a single value reads back
		OVwFieldBindList fbl = with(new OVwFieldBindList(), "count", 1);
		fbl.fields = new OVwFieldBinding[] { bind };
		OVwObjectInfo obj = with(new OVwObjectInfo(), "object_id", 12);
		obj.field_values = fbl;
		strs.strings.add("a b");
		OVwSubmapInfo sub = with(new OVwSubmapInfo(), "submap_name", "Internet");
		sub.submap_context = strs;
		OVwSymbolInfo sym = with(new OVwSymbolInfo(), "symbol_label", "gw1");
		sym.symbol_variety = OVwSymbolInfo.ovwIconSymbol;
		sym.object = obj;
		OVwSymbolList syms = with(new OVwSymbolList(), "count", 1);
		syms.symbols = new OVwSymbolInfo[] { sym };
		OVwObjectList objs = with(new OVwObjectList(), "count", 1);
		objs.objects = new OVwObjectInfo[] { obj };
		OVwSubmapList subs = with(new OVwSubmapList(), "count", 1);
		subs.submaps = new OVwSubmapInfo[] { sub };
		OVwSubmapUpdateList subUpd = with(new OVwSubmapUpdateList(), "count", 1);
		subUpd.submaps = new OVwSubmapUpdateInfo[] { with(new OVwSubmapUpdateInfo(), "submap_info", sub) };
		OVwSymbolUpdateList symUpd = with(new OVwSymbolUpdateList(), "count", 1);
		symUpd.symbols = new OVwSymbolUpdateInfo[] { with(new OVwSymbolUpdateInfo(), "symbol_info", sym) };
		OVwSymbolVerifyList verify = with(new OVwSymbolVerifyList(), "count", 1);
		verify.symbol_ids = new int[] { 4 };
		OVwObjectIdList ids = with(new OVwObjectIdList(), "count", 2);
		ids.object_ids = new int[] { 12, 13 };
		OVwSymbolIdList symIds = with(new OVwSymbolIdList(), "count", 1);
		symIds.symbol_ids = new int[] { 4 };

		// Each row is the event id, the callback name expected, then the values sent, which are
		// also the arguments expected; the two action and drop rows begin with the names
		// registered in connect().
		Object[][] table = {
			{ 1, "OVwEndSessionCB", true },
			{ 2, "OVwSelectListChangeCB", map },
			{ 3, "OVwMapOpenCB", map, fbl, 2 },
			{ 4, "OVwMapCloseCB", map, 1, 2 },
			{ 5, "OVwQueryAppConfigCB", map, fbl },
			{ 6, "OVwConfirmAppConfigCB", map, fbl },
			{ 7, "OVwQueryDescribeCB", map, obj, fbl },
			{ 8, "OVwConfirmDescribeCB", map, obj, fbl },
			{ 9, "OVwQueryAddSymbolCB", map, sub, fbl, fbl },
			{ 10, "OVwConfirmAddSymbolCB", map, sym, fbl, fbl },
			{ 11, "OVwQueryConnectSymbolsCB", map, sub, obj, obj, fbl, fbl },
			{ 12, "OVwConfirmConnectSymbolsCB", map, sym, obj, obj, fbl, fbl },
			{ 13, "OVwQueryDeleteSymbolsCB", map, verify },
			{ 14, "OVwConfirmDeleteSymbolsCB", map, syms, 1 },
			{ 15, "OVwConfirmDeleteObjectsCB", map, objs },
			{ 16, "OVwConfirmDeleteSubmapsCB", map, subs, 1 },
			{ 17, "OVwConfirmCreateSymbolsCB", map, syms, 0 },
			{ 18, "OVwConfirmCreateObjectsCB", map, objs },
			{ 19, "OVwConfirmCreateSubmapsCB", map, subs, 0 },
			{ 20, "OVwConfirmMoveSymbolCB", map, sym, 1 },
			{ 21, "OVwConfirmManageObjectsCB", map, objs },
			{ 22, "OVwConfirmUnmanageObjectsCB", map, objs },
			{ 23, "OVwConfirmHideSymbolsCB", map, syms },
			{ 24, "OVwConfirmUnhideSymbolsCB", map, syms },
			{ 25, "OVwConfirmSymbolStatusChangeCB", map, syms },
			{ 26, "OVwConfirmObjectStatusChangeCB", map, objs },
			{ 27, "OVwConfirmCompoundStatusChangeCB", map, objs },
			{ 28, "OVwConfirmCapabilityChangeCB", map, objs },
			{ 29, "OVwUserSubmapCreateCB", map, sym, sub },
			{ 30, "OVwSubmapOpenCB", map, sub },
			{ 31, "OVwSubmapCloseCB", map, sub },
			{ 32, "OVwSubmapChangeCB", map, subUpd, 0 },
			{ 33, "OVwSymbolChangeCB", map, symUpd, 0 },
			{ 34, "OVwAttributeLocateCB", map, 7, ids },
			{ 35, "OVwSymbolStatusLocateCB", map, 7, 4 },
			{ 36, "OVwSymbolTypeLocateCB", map, 7, "Connector:Router" },
			{ 37, "OVwSymbolLabelLocateCB", map, 7, "gw*" },
			{ 38, "OVwConfirmDeleteSymbolAlertCB", map, sym },
			{ 39, "OVwBusyCancelCB", map },
			{ 10001, "OVwAddActionCB", "act", "Act", ids, 3, strs, map, 9 },
			{ 10004, "OVwDropCB", "drp", symIds, 1, 2, 5, map, 9 },
		};
		for (Object[] row : table) {
			// Sends everything after the callback name and waits for the matching delivery.
			Object[] call = roundTrip((Integer) row[0], Arrays.copyOfRange(row, 2, row.length));
			assertNotNull("event " + row[0], call);
			Object[] expected = Arrays.copyOfRange(row, 1, row.length);
			// Both arrays are rendered with OVwStandIn.describe, so received objects are compared
			// by content rather than by identity.
			assertEquals("event " + row[0], OVwStandIn.describe(expected), OVwStandIn.describe(call));
		}
	}

	@Test(timeout = 20000)
	public void maskAndNamesDecideDelivery() throws Exception {
		OVwMapInfo map = new OVwMapInfo();
		// Only these two bits are cleared; map close stays enabled.
		dispatcher.removeFromEventHandler(OVwEvents.ovwMapOpenMask | OVwEvents.ovwSymbolLabelLocateMask);
		OVwStandIn.send(peer, OVwEvents.ovwMapOpen, map, new OVwFieldBindList(), 1);
		OVwStandIn.send(peer, OVwEvents.ovwSymbolLabelLocate, map, 1, "gw");
		// The action is named "Act", not the registered "act", and the drop "drp " has a trailing
		// space, so neither name matches.
		OVwStandIn.send(peer, OVwEvents.ovwActionNotification, "Act", "", new OVwObjectIdList(), 0, new StringVectorParm(), map, 1);
		OVwStandIn.send(peer, OVwEvents.ovwDropActionNotification, "drp ", new OVwSymbolIdList(), 0, 0, 0, map, 1);
		// The close callback arrives, and the check that follows expects nothing else queued from
		// the four events sent before it.
		assertEquals("OVwMapCloseCB", roundTrip(OVwEvents.ovwMapClose, map, 0, 1)[0]);
		assertTrue(calls.isEmpty());
	}
}
