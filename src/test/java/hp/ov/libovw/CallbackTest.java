package hp.ov.libovw;

import static org.junit.Assert.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CallbackTest extends StandInCase {
	LinkedBlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
	ICallback cb = DispatchTest.recorder(calls);

	Object[] next() throws InterruptedException {
		return calls.poll(5, TimeUnit.SECONDS);
	}

	@Test(timeout = 30000)
	public void eventsReachTheCallbackAndItsAnswersReachOvw() throws Exception {
		// a second call adds its events to those of the first
		lib.OVwAddCallback(OVwEvents.ovwMapCloseMask | OVwEvents.ovwConfirmCreateSymbolsMask, cb);
		lib.OVwAddCallback(OVwEvents.ovwEndSessionMask, cb);
		OVwMapInfo map = lib.OVwGetMapInfo();
		int object = lib.OVwDbCreateObjectBySelectionName("host1");
		int symbol = lib.OVwCreateSymbol(map, map.root_submap_id, object, "Computer:Server", "host1", 2, 3, MapTest.at(1, 1), 0);
		Object[] created = next();
		assertEquals("OVwConfirmCreateSymbolsCB", created[0]);
		assertEquals(symbol, ((OVwSymbolList) created[2]).symbols[0].symbol_id);
		standIn.command(new String[] { "close" });
		Object[] close = next();
		assertEquals("OVwMapCloseCB", close[0]);
		assertEquals("default", ((OVwMapInfo) close[1]).map_name);
		assertEquals(0, lib.OVwAckMapClose(map, 1));
		assertEquals(0, lib.OVwVerifyAppConfigChange(map, new OVwFieldBindList(), 0, "change"));
		assertEquals(0, lib.OVwVerifyDescribeChange(map, new OVwObjectInfo(), new OVwFieldBindList(), 0, "describe"));
		assertEquals(0, lib.OVwVerifyAdd(map, new OVwFieldBindList(), map.root_submap_id, 0, "add"));
		assertEquals(0, lib.OVwVerifyConnect(map, new OVwObjectInfo(), new OVwObjectInfo(), new OVwFieldBindList(), map.root_submap_id, 0, "connect"));
		OVwSymbolVerifyList verify = new OVwSymbolVerifyList();
		verify.count = 1;
		verify.symbol_ids = new int[] { symbol };
		assertEquals(0, lib.OVwVerifyDeleteSymbol(map, verify));
		assertEquals(0, lib.OVwAckUserSubmapCreate(map, map.root_submap_id, 1));

		// removing one event leaves the others
		lib.OVwRemoveCallback(OVwEvents.ovwMapCloseMask);
		standIn.command(new String[] { "close" });
		standIn.command(new String[] { "end" });
		assertArrayEquals(new Object[] { "OVwEndSessionCB", true }, next());
		assertTrue(calls.isEmpty());
	}

	@Test(timeout = 30000)
	public void actionsAndDropsReachTheirCallback() throws Exception {
		OVwMapInfo map = lib.OVwGetMapInfo();
		int object = lib.OVwDbCreateObjectBySelectionName("host1");
		lib.OVwSelectObject(map, object, 1);
		lib.OVwAddActionCallback("Ping", cb);
		lib.OVwAddDropCallback("Node", cb);
		assertEquals("action Ping sent to 1 client(s)", standIn.command(new String[] { "action", "Ping" }));
		Object[] action = next();
		assertEquals("OVwAddActionCB", action[0]);
		assertEquals("Ping", action[1]);
		assertArrayEquals(new int[] { object }, ((OVwObjectIdList) action[3]).object_ids);
		standIn.command(new String[] { "drop", "Node", "7" });
		Object[] drop = next();
		assertEquals("OVwDropCB", drop[0]);
		assertArrayEquals(new int[] { 7 }, ((OVwSymbolIdList) drop[2]).symbol_ids);
		assertEquals(0, lib.OVwVerifyDrop(0, false, "copy"));

		lib.OVwRemoveActionCallback("Ping");
		assertEquals("no client registered action Ping", standIn.command(new String[] { "action", "Ping" }));
		assertEquals(OVwStandIn.NOT_REGISTERED, error(() -> lib.OVwRemoveDropCallback("Other")));
		LibOvw none = new LibOvw();
		assertEquals(5, error(() -> none.OVwAddCallback(OVwEvents.ovwMapCloseMask, cb)));
		assertEquals(5, error(() -> none.OVwAddActionCallback("Ping", cb)));
	}
}
