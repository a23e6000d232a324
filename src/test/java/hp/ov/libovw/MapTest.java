/*
 * Exercises the map calls of LibOvw against standIn's map: the map and application, submaps,
 * symbols created in every form, objects on the map, locate queries, partial updates and lists
 * whose entries fail one by one. Before each test, objects() reads the map info and creates two
 * objects by selection name, so every test starts with the root submap and those two objects. The
 * helpers at, icon and ids build positions, standard icon symbols and object id lists; at is also
 * used by CallbackTest. Failures are checked either through error(...) from StandInCase or through
 * a code returned or stored in a list entry.
 */
package hp.ov.libovw;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class MapTest extends StandInCase {
	OVwMapInfo map;
	int root, host1, host2;

	/**
	 * The selection names "host1" and "host2" are what later calls use to find these objects by
	 * name.
	 */
	@Before
	public void objects() throws Exception {
		map = lib.OVwGetMapInfo();
		root = map.root_submap_id;
		host1 = lib.OVwDbCreateObjectBySelectionName("host1");
		host2 = lib.OVwDbCreateObjectBySelectionName("host2");
	}

	/**
	 * A coordinate placement, so x and y give the symbol's position.
	 */
	static OVwSymbolPosition at(int x, int y) {
		OVwSymbolPosition p = new OVwSymbolPosition();
		p.placement = OVwSymbolPosition.ovwCoordPosition;
		p.x = x;
		p.y = y;
		return p;
	}

	/**
	 * Every symbol made this way has type Computer:Server, normal status and the symbol itself as
	 * status source, at (1, 2).
	 */
	int icon(int submap, int object, String label) throws LibOvwException {
		return lib.OVwCreateSymbol(map, submap, object, "Computer:Server", label, OVwSymbolInfo.ovwNormalStatus, OVwSymbolInfo.ovwSymbolStatusSource, at(1, 2), 0);
	}

	/**
	 * The count is taken from the varargs length and the same array is stored in the list.
	 */
	static OVwObjectIdList ids(int... ids) {
		OVwObjectIdList list = new OVwObjectIdList();
		list.count = ids.length;
		list.object_ids = ids;
		return list;
	}

	@Test(timeout = 20000)
	public void mapAndApplication() throws Exception {
		assertEquals("default", map.map_name);
		assertEquals(root, lib.OVwCopyMapInfo(map).root_submap_id);
		// The session's application name is "test", which is also the name the config values are
		// read back under.
		assertEquals("test", lib.OVwGetAppName());
		OVwFieldBindList config = new OVwFieldBindList();
		config.count = 1;
		// The selection-name field id of standIn's database serves as the config field.
		config.fields = new OVwFieldBinding[] { OVwDbTest.binding(standIn.db.selectionName, OVwDbTest.string("cfg")) };
		lib.OVwSetAppConfigValues(map, config);
		assertEquals("cfg", lib.OVwGetAppConfigValues(map, "test").fields[0].field_val.string_val);
		assertEquals(0, lib.OVwBeginMapSync(map));
		assertEquals(0, lib.OVwEndMapSync(map));
		// A second end without a matching begin is refused with the not-in-sync code.
		assertEquals(OVwMapStandIn.NOT_IN_SYNC, error(() -> lib.OVwEndMapSync(map)));
		assertEquals(0, lib.OVwBusy(map, "test", 1));
	}

	@Test(timeout = 20000)
	public void submaps() throws Exception {
		int net = lib.OVwCreateSubmap(map, host1, OVwSubmapInfo.ovwSharedSubmap, 0, "Net One", 10, 20);
		OVwSubmapCreateList list = new OVwSubmapCreateList();
		list.count = 2;
		// The second entry names parent object 999, which does not exist, so only the first entry
		// can succeed.
		list.submaps = new OVwSubmapCreateInfo[] { new OVwSubmapCreateInfo(), new OVwSubmapCreateInfo() };
		list.submaps[0].submap_info.submap_name = "Lab";
		list.submaps[1].submap_info.parent_object_id = 999;
		// The call returns 1 here, where one of the two entries succeeded; the failed entry keeps
		// its own error code.
		assertEquals(1, lib.OVwCreateSubmaps(map, list));
		int lab = list.submaps[0].submap_info.submap_id;
		assertEquals(OVwMapStandIn.NO_SUCH_OBJECT, list.submaps[1].error);

		assertEquals(host1, lib.OVwGetSubmapInfo(map, net).parent_object_id);
		// Three submaps exist: the root, "Net One" and "Lab"; null and "*" both list them all.
		assertEquals(3, lib.OVwListSubmaps(map, null, 0, null).count);
		assertEquals(3, lib.OVwListSubmaps(map, "*", 0, null).count);
		// "Net" lists nothing, so a pattern must match the whole name; "N*" finds "Net One".
		assertEquals(0, lib.OVwListSubmaps(map, "Net", 0, null).count);
		assertEquals(net, lib.OVwListSubmaps(map, "N*", 0, null).submaps[0].submap_id);
		lib.OVwDisplaySubmap(map, net);
		lib.OVwDisplaySubmap(map, lab);
		// After both are displayed and Lab is closed, only Net One is listed as open.
		lib.OVwCloseSubmap(map, lab);
		assertEquals(net, lib.OVwListOpenSubmaps(map, null).submaps[0].submap_id);
		assertEquals(net, lib.OVwLoadSubmap(map, net, 0, 0));
		assertEquals(0, lib.OVwUnloadSubmap(map, net));
		// Here the unknown-submap code is returned by the call rather than reported through
		// error(...).
		assertEquals(OVwMapStandIn.NO_SUCH_SUBMAP, lib.OVwUnloadSubmap(map, 999));

		StringVectorParm prefixes = new StringVectorParm();
		prefixes.strings.add("isNet");
		prefixes.strings.add("isLab");
		// Both prefixes are added, then the same vector, now holding only "isNet", is removed,
		// leaving ["isLab"].
		lib.OVwAddSubmapContext(map, lab, prefixes);
		prefixes.strings.remove("isLab");
		lib.OVwRemoveSubmapContext(map, lab, prefixes);
		lib.OVwSetSubmapName(map, lab, "Lab 2");
		lib.OVwSetBackgroundGraphic(map, lab, "world.gif");
		OVwSubmapInfo info = lib.OVwGetSubmapInfo(map, lab);
		assertEquals("[isLab]", info.submap_context.strings.toString());
		assertEquals("Lab 2", info.submap_name);
		assertEquals("world.gif", info.bg_graphics);
		lib.OVwClearBackgroundGraphic(map, lab);
		assertNull(lib.OVwGetSubmapInfo(map, lab).bg_graphics);
		lib.OVwDeleteSubmap(map, lab);
		assertEquals(OVwMapStandIn.NO_SUCH_SUBMAP, error(() -> lib.OVwGetSubmapInfo(map, lab)));
	}

	@Test(timeout = 20000)
	public void symbolsOfEveryForm() throws Exception {
		// A name field lets the next symbol's object be created and found by the name "rack".
		int label = lib.OVwDbCreateField("label", OVwFieldValue.ovwStringField, LibOvw.ovwNameField);
		int byId = icon(root, host1, "one");
		int byName = lib.OVwCreateSymbolByName(map, root, OVwDbTest.binding(label, OVwDbTest.string("rack")), "Connector:Hub", "rack", 2, 3, at(3, 4), 0);
		int bySel = lib.OVwCreateSymbolBySelectionName(map, root, "host2", "Computer:Server", "two", 2, 3, at(5, 6), 0);
		int byHost = lib.OVwCreateSymbolByHostname(map, root, "h3.example", "Computer:Workstation", "three", 2, 3, at(7, 8), 0);
		// A component symbol of byId, whose object is host2.
		int part = lib.OVwCreateComponentSymbol(map, byId, host2, "Computer:Server", "part", 2, 3, at(1, 1), 0);
		// A connection between byId and bySel with a fresh object; its endpoints' objects are
		// host1 and host2.
		int conn = lib.OVwCreateConnSymbol(map, lib.OVwDbCreateObject(null), byId, bySel, "Connection:Ethernet", "link", 2, 3, 0);
		assertEquals(lib.OVwDbNameToObjectId(label, "rack"), lib.OVwGetSymbolInfo(map, byName).object.object_id);
		assertEquals(host2, lib.OVwGetSymbolInfo(map, bySel).object.object_id);
		assertEquals(lib.OVwDbHostnameToObjectId("h3.example"), lib.OVwGetSymbolInfo(map, byHost).object.object_id);
		// The connection is found with the endpoint objects given in either order.
		assertEquals(conn, lib.OVwGetConnSymbol(map, host2, host1).symbol_id);
		assertEquals(bySel, lib.OVwGetSymbolInfo(map, lib.OVwGetConnSymbol(map, host1, host2).symbol_id).endpoint2_id);

		// Six symbols in all: byId, byName, bySel, byHost, part and conn.
		assertEquals(6, lib.OVwListSymbols(map, 0, 0, null).count);
		assertEquals(2, lib.OVwListSymbols(map, byName, 2, null).count);
		assertEquals(part, lib.OVwListSymbols(map, 0, 0, "p*").symbols[0].symbol_id);
		// host2 carries two symbols, bySel and the component part.
		assertEquals(2, lib.OVwGetSymbolsByObject(map, host2).count);
		// These counts depend on the symbol types standIn knows.
		assertEquals(5, lib.OVwListSymbolTypes().count);
		assertEquals(3, lib.OVwListSymbolTypeCaps("Connector:Router").count);

		lib.OVwSetStatusOnSymbol(map, byId, OVwSymbolInfo.ovwCriticalStatus);
		lib.OVwSetSymbolStatusSource(map, byId, OVwSymbolInfo.ovwObjectStatusSource);
		lib.OVwSetSymbolLabel(map, byId, "ONE");
		lib.OVwSetSymbolApp(map, byId);
		lib.OVwSetSymbolType(map, byId, "Connector:Router", 0);
		lib.OVwSetSymbolPosition(map, byId, at(50, 60));
		lib.OVwSetSymbolBehavior(map, byId, OVwSymbolInfo.ovwSymbolExecutable, "ping", "Ping", ids(host1));
		lib.OVwCreateSymbolAlert(map, byId, "Down", "host is down", "monitor", "restart?", 2);
		OVwSymbolInfo s = lib.OVwGetSymbolInfo(map, byId);
		assertEquals(OVwSymbolInfo.ovwCriticalStatus, s.symbol_status);
		assertEquals(OVwSymbolInfo.ovwObjectStatusSource, s.status_source);
		assertEquals("ONE", s.symbol_label);
		assertEquals("[test]", s.apps.strings.toString());
		assertEquals("Connector:Router", s.symbol_type);
		assertEquals(50, s.position.x);
		assertEquals("Ping", s.exec_action);
		assertEquals("host is down", s.symbol_alert_text);
		lib.OVwSetSymbolAlertText(map, byId, "Up", 1);
		assertEquals("Up", lib.OVwGetSymbolInfo(map, byId).symbol_alert_type);
		// Deleting the alert clears its type to null, and clearing the app leaves the apps list
		// empty.
		lib.OVwDeleteSymbolAlert(map, byId);
		lib.OVwClearSymbolApp(map, byId);
		s = lib.OVwGetSymbolInfo(map, byId);
		assertNull(s.symbol_alert_type);
		assertEquals(0, s.apps.strings.size());

		OVwSymbolUpdateInfo update = new OVwSymbolUpdateInfo();
		// s and update.symbol_info are the same object, so setting hidden on it is what the modify
		// call sends.
		update.symbol_info = s;
		update.symbol_info.hidden = true;
		update.modified_flags = OVwSymbolInfo.ovwUpdateSymbolHidden;
		lib.OVwModifySymbol(map, update);
		assertTrue(lib.OVwGetSymbolInfo(map, byId).hidden);
		lib.OVwDeleteSymbol(map, conn);
		assertEquals(OVwMapStandIn.NO_SUCH_SYMBOL, error(() -> lib.OVwGetSymbolInfo(map, conn)));
		// The null symbol id tests as null (1), and two different symbol ids are not equal (0).
		assertEquals(1, lib.OVwIsIdNull(LibOvw.ovwNullSymbolId));
		assertEquals(0, lib.OVwIsIdEqual(byId, byName));
	}

	@Test(timeout = 20000)
	public void objectsOnTheMap() throws Exception {
		int sym = icon(root, host1, "one");
		icon(root, host2, "two");
		OVwObjectInfo info = lib.OVwGetObjectInfo(map, host1);
		// host1 has one symbol on this map, and its first field value is its selection name.
		assertEquals(1, info.num_symbols);
		assertEquals("host1", info.field_values.fields[0].field_val.string_val);
		assertEquals(2, lib.OVwListObjectsOnMap(map, null).count);
		// a symbol's type gives its object the type's capability values
		lib.OVwSetSymbolType(map, sym, "Connector:Hub", 0);
		// Only host1's symbol has the hub type; host2's stays Computer:Server, so the hub
		// capabilities filter the list to one object.
		OVwObjectList hubs = lib.OVwListObjectsOnMap(map, lib.OVwListSymbolTypeCaps("Connector:Hub"));
		assertEquals(1, hubs.count);
		assertEquals(host1, hubs.objects[0].object_id);
		lib.OVwSetStatusOnObject(map, host1, OVwSymbolInfo.ovwMajorStatus);
		assertEquals(OVwSymbolInfo.ovwMajorStatus, lib.OVwGetObjectInfo(map, host1).object_status);
		lib.OVwUnmanageObject(map, host2);
		// Unmanaging sets the unmanaged status; managing again restores the object for the
		// selection checks.
		assertEquals(OVwSymbolInfo.ovwUnmanagedStatus, lib.OVwGetObjectInfo(map, host2).object_status);
		lib.OVwManageObject(map, host2);
		assertEquals(0, lib.OVwHighlightObject(map, host1, 1));
		lib.OVwSelectObject(map, host1, 1);
		lib.OVwSelectObjects(map, ids(host2), 0);
		// With flag 0 host2 is added to the selection made with flag 1, giving both objects.
		assertArrayEquals(new int[] { host1, host2 }, lib.OVwGetSelections(map, null).object_ids);
		lib.OVwSelectObject(map, host2, 1);
		// Selecting with flag 1 replaces the selection, leaving only host2.
		assertArrayEquals(new int[] { host2 }, lib.OVwGetSelections(map, null).object_ids);
	}

	@Test(timeout = 20000)
	public void locate() throws Exception {
		// The first symbol is made with major status and a label starting "gw", so the status and
		// label queries find only it.
		int one = lib.OVwCreateSymbolBySelectionName(map, root, "host1", "Computer:Server", "gw one", OVwSymbolInfo.ovwMajorStatus, 3, at(1, 1), 0);
		int two = icon(root, host2, "two");
		assertEquals(one, lib.OVwLocateBySelectionName(map, "host1", false).results[0].symbol_result.symbol_id);
		assertEquals(one, lib.OVwLocateBySymbolStatus(map, OVwSymbolInfo.ovwMajorStatus).results[0].symbol_result.symbol_id);
		assertEquals(2, lib.OVwLocateBySymbolType(map, "Computer:Server").count);
		assertEquals(one, lib.OVwLocateBySymbolLabel(map, "gw*").results[0].symbol_result.symbol_id);
		// No symbol has a comment, so even "*" locates nothing.
		assertEquals(0, lib.OVwLocateByComment(map, "*").count);
		OVwFieldBindList attrs = new OVwFieldBindList();
		attrs.count = 1;
		// The attribute binding selects host2 by its selection name, whose only symbol is two on
		// the root submap.
		attrs.fields = new OVwFieldBinding[] { OVwDbTest.binding(standIn.db.selectionName, OVwDbTest.string("host2")) };
		assertEquals(two, lib.OVwLocateByAttribute(map, attrs, 1).results[0].symbol_result.symbol_id);
		OVwLocationList where = lib.OVwGetLocationsByAttribute(map, attrs, true);
		assertEquals(root, where.submap_ids[0]);
		assertEquals(two, where.symbol_ids[0]);
		assertEquals(one, lib.OVwGetLocationsBySelectionName(map, "host*", true).symbol_ids[0]);
		assertEquals(two, lib.OVwGetLocationsBySymbolStatus(map, OVwSymbolInfo.ovwNormalStatus).symbol_ids[0]);
		assertEquals(2, lib.OVwGetLocationsBySymbolType(map, "Computer:Server").count);
		assertEquals(two, lib.OVwGetLocationsBySymbolLabel(map, "two").symbol_ids[0]);
		assertEquals(0, lib.OVwGetLocationsByComment(map, "none").count);
	}

	@Test(timeout = 20000)
	public void nameStylesUpdateBitsAndPerEntryErrors() throws Exception {
		// style 2: a component goes into the child submap of its parent symbol's object
		int parent = icon(root, host1, "one");
		int part = lib.OVwCreateComponentSymbol(map, parent, host2, "Computer:Server", "part", 2, 3, at(1, 1), 0);
		assertEquals(lib.OVwGetObjectInfo(map, host1).child_submap_id, lib.OVwGetSymbolInfo(map, part).submap_id);

		// only the fields that the bits name change
		OVwSymbolUpdateInfo update = new OVwSymbolUpdateInfo();
		update.symbol_info = lib.OVwGetSymbolInfo(map, parent);
		update.symbol_info.symbol_label = "renamed";
		update.symbol_info.symbol_status = OVwSymbolInfo.ovwCriticalStatus;
		// Only the label bit is set, so the status set above is not applied and stays normal.
		update.modified_flags = OVwSymbolInfo.ovwUpdateSymbolLabel;
		lib.OVwModifySymbol(map, update);
		OVwSymbolInfo s = lib.OVwGetSymbolInfo(map, parent);
		assertEquals("renamed", s.symbol_label);
		assertEquals(OVwSymbolInfo.ovwNormalStatus, s.symbol_status);

		// each entry's error and id land in the caller's list
		OVwSymbolCreateList create = new OVwSymbolCreateList();
		create.count = 2;
		create.symbols = new OVwSymbolCreateInfo[] { new OVwSymbolCreateInfo(), new OVwSymbolCreateInfo() };
		for (OVwSymbolCreateInfo e : create.symbols) {
			e.submap_name_style = 1;
			// With style 1 each entry gives the root submap's id directly.
			e.id = root;
			e.object_id = host2;
			e.symbol_type = "Computer:Server";
			e.symbol_variety = OVwSymbolInfo.ovwIconSymbol;
		}
		create.symbols[1].symbol_type = "No:Such";
		// The call returns 1 with one of two entries failing; the good entry gets a positive id.
		assertEquals(1, lib.OVwCreateSymbols(map, create));
		assertTrue(create.symbols[0].symbol_id > 0);
		assertEquals(OVwMapStandIn.NO_SUCH_TYPE, create.symbols[1].error);
		OVwObjectManageList manage = new OVwObjectManageList();
		manage.count = 2;
		manage.objects = new OVwObjectManageInfo[] { new OVwObjectManageInfo(), new OVwObjectManageInfo() };
		manage.objects[0].object_id = host1;
		// Object 999 does not exist, so only the second entry records an error and the first
		// records 0.
		manage.objects[1].object_id = 999;
		lib.OVwUnmanageObjects(map, manage);
		assertEquals(0, manage.objects[0].error);
		assertEquals(OVwMapStandIn.NO_SUCH_OBJECT, manage.objects[1].error);
		OVwSymbolStatusList status = new OVwSymbolStatusList();
		status.count = 2;
		status.symbols = new OVwSymbolStatus[] { new OVwSymbolStatus(), new OVwSymbolStatus() };
		status.symbols[0].symbol_id = part;
		status.symbols[1].symbol_id = 999;
		lib.OVwSetStatusOnSymbols(map, status);
		assertEquals(OVwMapStandIn.NO_SUCH_SYMBOL, status.symbols[1].error);
		OVwSubmapUpdateInfo rename = new OVwSubmapUpdateInfo();
		rename.submap_info.submap_id = 999;
		rename.modified_flags = OVwSubmapInfo.ovwUpdateSubmapName;
		// The failed modify is reported both through error(...) and in the caller's update entry.
		assertEquals(OVwMapStandIn.NO_SUCH_SUBMAP, error(() -> lib.OVwModifySubmap(map, rename)));
		assertEquals(OVwMapStandIn.NO_SUCH_SUBMAP, rename.error);
	}

	@Test(timeout = 20000)
	public void unknownIdsInEachGroup() throws Exception {
		// One unknown id per kind of thing, each with its own code: submap, symbol, object and
		// symbol type.
		assertEquals(OVwMapStandIn.NO_SUCH_SUBMAP, error(() -> lib.OVwDisplaySubmap(map, 999)));
		assertEquals(OVwMapStandIn.NO_SUCH_SYMBOL, error(() -> lib.OVwSetSymbolLabel(map, 999, "x")));
		assertEquals(OVwMapStandIn.NO_SUCH_OBJECT, error(() -> lib.OVwGetObjectInfo(map, 999)));
		assertEquals(OVwMapStandIn.NO_SUCH_TYPE, error(() -> lib.OVwCreateSymbol(map, root, host1, "No:Such", "x", 2, 3, at(1, 1), 0)));
		assertEquals(OVwMapStandIn.NO_SUCH_TYPE, error(() -> lib.OVwLocateBySymbolType(map, "No:Such")));
	}
}
