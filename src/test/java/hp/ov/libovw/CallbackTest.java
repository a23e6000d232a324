/*
 * Checks that events raised on the ovw side reach an ICallback registered through lib, and that
 * the library's answers (acks, verifies, locate results) travel back and change state. Each test
 * registers the recorder from DispatchTest, which queues every callback as its method name
 * followed by its arguments, and reads those entries back in order with next(). Events are
 * triggered either by lib's own calls or by text commands sent through standIn.command. The tests
 * use `lib`, `standIn` and `error(...)` from StandInCase; error(...) is compared against the code
 * a failing call reports.
 */
package hp.ov.libovw;

import static org.junit.Assert.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CallbackTest extends StandInCase {
	/**
	 * Filled only by the recorder behind cb and read only through next(), so each entry is one
	 * delivered callback.
	 */
	LinkedBlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
	ICallback cb = DispatchTest.recorder(calls);

	/**
	 * poll gives null after five seconds, so a missing callback makes the following index into the
	 * array throw instead of blocking until the test's own timeout.
	 */
	Object[] next() throws InterruptedException {
		return calls.poll(5, TimeUnit.SECONDS);
	}

	@Test(timeout = 30000)
	public void eventsReachTheCallbackAndItsAnswersReachOvw() throws Exception {
		// a second call adds its events to those of the first
		lib.OVwAddCallback(OVwEvents.ovwMapCloseMask | OVwEvents.ovwConfirmCreateSymbolsMask, cb);
		lib.OVwAddCallback(OVwEvents.ovwEndSessionMask, cb);
		// Creating a symbol on the root submap is what raises the create-symbols confirm that the
		// first next() receives.
		OVwMapInfo map = lib.OVwGetMapInfo();
		int object = lib.OVwDbCreateObjectBySelectionName("host1");
		int symbol = lib.OVwCreateSymbol(map, map.root_submap_id, object, "Computer:Server", "host1", 2, 3, MapTest.at(1, 1), 0);
		// Entries are laid out as the name, then the map, then the event's own arguments, so
		// created[2] is the symbol list.
		Object[] created = next();
		assertEquals("OVwConfirmCreateSymbolsCB", created[0]);
		assertEquals(symbol, ((OVwSymbolList) created[2]).symbols[0].symbol_id);
		// The close command makes ovw send a map-close event, which arrives here because its mask
		// was registered first.
		standIn.command(new String[] { "close" });
		Object[] close = next();
		assertEquals("OVwMapCloseCB", close[0]);
		assertEquals("default", ((OVwMapInfo) close[1]).map_name);
		assertEquals(0, lib.OVwAckMapClose(map, 1));

		// removing one event leaves the others
		lib.OVwRemoveCallback(OVwEvents.ovwMapCloseMask);
		// With the close mask removed, this close produces no callback; only the end command that
		// follows is delivered.
		standIn.command(new String[] { "close" });
		standIn.command(new String[] { "end" });
		assertArrayEquals(new Object[] { "OVwEndSessionCB", true }, next());
		assertTrue(calls.isEmpty());
	}

	/**
	 * Builds a one-entry bind list holding a string value for a field, used as the answer to a
	 * describe query.
	 */
	static OVwFieldBindList bindings(int fieldId, String value) {
		OVwFieldBindList list = new OVwFieldBindList();
		list.count = 1;
		list.fields = new OVwFieldBinding[] { OVwDbTest.binding(fieldId, OVwDbTest.string(value)) };
		return list;
	}

	@Test(timeout = 30000)
	public void aQueryAnsweredIsConfirmedAndDone() throws Exception {
		lib.OVwAddCallback(OVwEvents.ovwQueryDescribeChangeMask | OVwEvents.ovwConfirmDescribeChangeMask, cb);
		OVwMapInfo map = lib.OVwGetMapInfo();
		int object = lib.OVwDbCreateObjectBySelectionName("host1");
		int vendor = lib.OVwDbCreateField("vendor", OVwFieldValue.ovwStringField, LibOvw.ovwGeneralField);
		// The describe command for the object raises the query; query[3] holds the object's
		// current values, whose first entry is its selection name.
		standIn.command(new String[] { "describe", "" + object });
		Object[] query = next();
		assertEquals("OVwQueryDescribeCB", query[0]);
		OVwObjectInfo info = (OVwObjectInfo) query[2];
		assertEquals("host1", ((OVwFieldBindList) query[3]).fields[0].field_val.string_val);
		// Answering the query with new bindings returns 0, raises the describe confirm and stores
		// the value that the final check reads back.
		assertEquals(0, lib.OVwVerifyDescribeChange(map, info, bindings(vendor, "acme"), 0, "describe"));
		Object[] confirm = next();
		assertEquals("OVwConfirmDescribeCB", confirm[0]);
		assertEquals(object, ((OVwObjectInfo) confirm[2]).object_id);
		assertEquals("acme", lib.OVwDbGetFieldStringValue(object, vendor));
	}

	@Test(timeout = 30000)
	public void aLocateRequestIsAnsweredWithItsResults() throws Exception {
		lib.OVwAddCallback(OVwEvents.ovwSymbolLabelLocateMask, cb);
		OVwMapInfo map = lib.OVwGetMapInfo();
		// The locate words after the kind are joined with a space, so "gw" and "*" reach the
		// callback as "gw *" and request[2] is the request id to answer with.
		standIn.command(new String[] { "locate", "label", "gw", "*" });
		Object[] request = next();
		assertEquals("OVwSymbolLabelLocateCB", request[0]);
		assertEquals("gw *", request[3]);
		OVwLocateResultList results = new OVwLocateResultList();
		results.count = 1;
		results.object_ids = new int[] { lib.OVwDbCreateObjectBySelectionName("gw1") };
		assertEquals(1, lib.OVwReturnLocateResults(map, (Integer) request[2], "done", results));
	}

	@Test(timeout = 30000)
	public void refusedAndUnaskedAnswersChangeNothing() throws Exception {
		lib.OVwAddCallback(OVwEvents.ovwQueryAddSymbolMask | OVwEvents.ovwConfirmAddSymbolMask | OVwEvents.ovwConfirmCreateSymbolsMask
				| OVwEvents.ovwSymbolStatusLocateMask | OVwEvents.ovwEndSessionMask, cb);
		OVwMapInfo map = lib.OVwGetMapInfo();
		// The add command asks this client, through the add-symbol query, to verify a symbol of
		// that type on the root submap.
		standIn.command(new String[] { "add", "" + map.root_submap_id, "Computer:Server" });
		assertEquals("OVwQueryAddSymbolCB", next()[0]);
		// Answered with 1 and a reason, the add leaves the map with no symbols, which the listing
		// checks.
		assertEquals(0, lib.OVwVerifyAdd(map, new OVwFieldBindList(), map.root_submap_id, 1, "refused"));
		assertEquals(0, lib.OVwListSymbols(map, 0, 0, null).count);
		// the query was answered, so a second answer was not asked for
		assertEquals(OVwMapStandIn.NOT_ASKED, error(() -> lib.OVwVerifyAdd(map, new OVwFieldBindList(), map.root_submap_id, 0, "again")));
		// No user-submap-create event was ever sent, so this ack is refused with the same
		// not-asked code.
		assertEquals(OVwMapStandIn.NOT_ASKED, error(() -> lib.OVwAckUserSubmapCreate(map, map.root_submap_id, 1)));
		standIn.command(new String[] { "locate", "status", "2" });
		int request = (Integer) next()[2];
		// The first answer to the locate request is taken; a second answer to the same id is
		// refused.
		lib.OVwReturnLocateResults(map, request, "done", null);
		assertEquals(OVwMapStandIn.NOT_ASKED, error(() -> lib.OVwReturnLocateResults(map, request, "done", null)));
		// no confirm came before the end of the session
		standIn.command(new String[] { "end" });
		assertEquals("OVwEndSessionCB", next()[0]);
	}

	@Test(timeout = 30000)
	public void ownObjectDatabaseChangesAreConfirmed() throws Exception {
		lib.OVwAddCallback(OVwEvents.ovwConfirmCreateObjectsMask | OVwEvents.ovwConfirmDeleteObjectsMask | OVwEvents.ovwConfirmCapabilityChangeMask, cb);
		lib.OVwGetMapInfo();	// ovw has taken the registrations before OVwDB is called
		int object = lib.OVwDbCreateObjectBySelectionName("host1");
		Object[] created = next();
		assertEquals("OVwConfirmCreateObjectsCB", created[0]);
		assertEquals(object, ((OVwObjectList) created[2]).objects[0].object_id);
		// Setting the boolean isServer field on the object is what raises the capability-change
		// confirm.
		lib.OVwDbSetFieldBooleanValue(object, lib.OVwDbFieldNameToFieldId("isServer"), 1);
		assertEquals("OVwConfirmCapabilityChangeCB", next()[0]);
		lib.OVwDbDeleteObject(object);
		Object[] deleted = next();
		assertEquals("OVwConfirmDeleteObjectsCB", deleted[0]);
		// The deleted object's list still carries its field values, with the selection name first.
		assertEquals("host1", ((OVwObjectList) deleted[2]).objects[0].field_values.fields[0].field_val.string_val);
	}

	@Test(timeout = 30000)
	public void actionsAndDropsReachTheirCallback() throws Exception {
		OVwMapInfo map = lib.OVwGetMapInfo();
		int object = lib.OVwDbCreateObjectBySelectionName("host1");
		// The object is selected first so the action event carries it in its object id list at
		// action[3].
		lib.OVwSelectObject(map, object, 1);
		lib.OVwAddActionCallback("Ping", cb);
		lib.OVwAddDropCallback("Node", cb);
		assertEquals("action Ping sent to 1 client(s)", standIn.command(new String[] { "action", "Ping" }));
		Object[] action = next();
		assertEquals("OVwAddActionCB", action[0]);
		assertEquals("Ping", action[1]);
		assertArrayEquals(new int[] { object }, ((OVwObjectIdList) action[3]).object_ids);
		int symbol = lib.OVwCreateSymbol(map, map.root_submap_id, object, "Computer:Server", "host1", 2, 3, MapTest.at(1, 1), 0);
		// An unknown symbol id is refused by the command itself and queues no drop event.
		assertEquals("unknown symbol 99", standIn.command(new String[] { "drop", "Node", "99" }));
		standIn.command(new String[] { "drop", "Node", "" + symbol });
		Object[] drop = next();
		assertEquals("OVwDropCB", drop[0]);
		assertArrayEquals(new int[] { symbol }, ((OVwSymbolIdList) drop[2]).symbol_ids);
		assertEquals(0, lib.OVwVerifyDrop(0, false, "copy"));

		lib.OVwRemoveActionCallback("Ping");
		assertEquals("no client registered action Ping", standIn.command(new String[] { "action", "Ping" }));
		// Removing a drop callback that was never added fails with OVwStandIn's not-registered
		// code.
		assertEquals(OVwStandIn.NOT_REGISTERED, error(() -> lib.OVwRemoveDropCallback("Other")));
		// A LibOvw with no session refuses both kinds of registration with code 5.
		LibOvw none = new LibOvw();
		assertEquals(5, error(() -> none.OVwAddCallback(OVwEvents.ovwMapCloseMask, cb)));
		assertEquals(5, error(() -> none.OVwAddActionCallback("Ping", cb)));
	}
}
