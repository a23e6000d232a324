/*
 * Stand-in for the map part of ovw: one map with its submaps, symbols and objects, kept in
 * memory. Part of the OVwStandIn process; object names and values come from its OVwDB part. The
 * symbol types are read at start from symbol-types.txt beside this class on the classpath.
 */
package hp.ov.libovw;

import static hp.ov.libovw.OVwDbStandIn.found;
import static hp.ov.libovw.OVwDbStandIn.ok;
import static hp.ov.libovw.OVwSubmapInfo.*;
import static hp.ov.libovw.OVwSymbolInfo.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OVwMapStandIn {
	// The map part's own error codes.
	static final int NO_SUCH_SUBMAP = 40;
	static final int NO_SUCH_SYMBOL = 41;
	static final int NO_SUCH_OBJECT = 42;
	static final int NO_SUCH_TYPE = 43;
	static final int NO_SUCH_APP = 44;
	static final int NOT_IN_SYNC = 45;
	static final int BAD_ENDPOINTS = 46;
	static final int HAS_SUBMAP = 47;
	/**
	 * An answer that no query, user submap or locate request of the stand-in's asked for.
	 */
	static final int NOT_ASKED = 48;

	/**
	 * What the map keeps of an object beside its OVwDB values.
	 */
	static class Obj {
		int status;
		boolean unmanaged;
		String comments;
	}

	private final OVwStandIn standIn;
	private final OVwDbStandIn db;
	private final OVwMapInfo mapInfo = new OVwMapInfo();
	private final Map<Integer, OVwSubmapInfo> submaps = new TreeMap<Integer, OVwSubmapInfo>();
	private final Map<Integer, OVwSymbolInfo> symbols = new TreeMap<Integer, OVwSymbolInfo>();
	private final Map<Integer, Obj> objects = new TreeMap<Integer, Obj>();
	private final Vector<Integer> open = new Vector<Integer>(), selection = new Vector<Integer>();
	/**
	 * The capability values of each symbol type, and the field bindings of each application.
	 */
	private final Map<String, OVwFieldBindList> types = new LinkedHashMap<String, OVwFieldBindList>(),
			appConfig = new LinkedHashMap<String, OVwFieldBindList>();
	/**
	 * Per client: its open map syncs and its busy mode.
	 */
	private final Map<OVwStandIn.Client, Integer> syncs = new WeakHashMap<OVwStandIn.Client, Integer>(),
			busy = new WeakHashMap<OVwStandIn.Client, Integer>();
	/**
	 * The submaps that the person at the map made, and the locate requests awaiting results.
	 */
	private final Set<Integer> userSubmaps = new HashSet<Integer>(), locates = new HashSet<Integer>();
	private int nextSubmap = 1, nextSymbol = 1, nextRequest = 1;

	OVwMapStandIn(OVwStandIn standIn) throws IOException {
		this.standIn = standIn;
		db = standIn.db;
		mapInfo.map_name = "default";
		mapInfo.permissions = 1;
		mapInfo.creation_time = mapInfo.last_closed_time = (int) (System.currentTimeMillis() / 1000);
		OVwSubmapInfo root = new OVwSubmapInfo();
		root.submap_name = "Root";
		create("ovw", root);
		mapInfo.root_submap_id = root.submap_id;
		Pattern value = Pattern.compile("(\\S+)=(\"[^\"]*\"|\\S+)");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(OVwMapStandIn.class.getResourceAsStream("symbol-types.txt"), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				Vector<OVwFieldBinding> caps = new Vector<OVwFieldBinding>();
				for (Matcher m = value.matcher(line); m.find();) {
					String v = m.group(2);
					OVwFieldBinding b = new OVwFieldBinding();
					b.field_val = v.startsWith("\"") ? OVwDbStandIn.stringValue(v.substring(1, v.length() - 1))
							: (v.equals("true") || v.equals("false")) ? OVwDbStandIn.intValue(OVwFieldValue.ovwBooleanField, v.equals("true") ? 1 : 0)
							: OVwDbStandIn.intValue(OVwFieldValue.ovwIntField, Integer.parseInt(v));
					b.field_id = db.createField(m.group(1), b.field_val.field_type, LibOvw.ovwCapabilityField);
					caps.addElement(b);
				}
				OVwFieldBindList list = new OVwFieldBindList();
				list.count = caps.size();
				list.fields = caps.toArray(new OVwFieldBinding[0]);
				types.put(line.split("\\s+")[0], list);
			}
		}
	}

	synchronized OVwMapInfo mapInfo() {
		return mapInfo;
	}

	synchronized OVwObjectIdList selections() {
		return OVwDbStandIn.idList(selection);
	}

	/**
	 * The configuration values that client c stored, or none.
	 */
	synchronized OVwFieldBindList config(OVwStandIn.Client c) {
		return appConfig.getOrDefault(c.name, new OVwFieldBindList());
	}

	synchronized boolean hasSymbol(int symbolId) {
		return symbols.containsKey(symbolId);
	}

	/**
	 * Whether s matches pattern, in which * stands for any text; a null or empty pattern matches all.
	 */
	static boolean like(String pattern, String s) {
		if (pattern == null || pattern.isEmpty())
			return true;
		return s != null && s.matches(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
	}

	private static int firstError(int[] errors) {
		for (int e : errors)
			if (e != 0)
				return e;
		return 0;
	}

	/**
	 * The result of a list request: the number of entries done, or -1 when there were some and none
	 * was done.
	 */
	private static int done(int[] errors) {
		int n = 0;
		for (int e : errors)
			if (e == 0)
				n++;
		return (n == 0 && errors.length > 0) ? -1 : n;
	}

	private static OVwErrorList errorList(int[] errors, int[] symbols) {
		OVwErrorList list = new OVwErrorList();
		list.count = errors.length;
		list.errors = errors;
		list.symbols = symbols;
		list.result = done(errors);
		return list;
	}

	/**
	 * Reads the map info, then the id that follows it.
	 */
	private static int firstId(APiMsg msg) {
		msg.getFirstParameter();
		return msg.getNextIntParameter();
	}

	private Obj obj(int objectId) {
		return objects.computeIfAbsent(objectId, id -> new Obj());
	}

	/**
	 * The submap whose parent is objectId, or 0.
	 */
	private int childOf(int objectId) {
		for (OVwSubmapInfo s : submaps.values())
			if (s.parent_object_id == objectId)
				return s.submap_id;
		return 0;
	}

	private Vector<OVwSymbolInfo> symbolsWhere(Predicate<OVwSymbolInfo> p) {
		Vector<OVwSymbolInfo> found = new Vector<OVwSymbolInfo>();
		for (OVwSymbolInfo s : symbols.values())
			if (p.test(s))
				found.addElement(s);
		return found;
	}

	private Vector<OVwSymbolInfo> symbolsOf(int objectId) {
		return symbolsWhere(s -> s.object.object_id == objectId);
	}

	/**
	 * The objects that have symbols.
	 */
	private Collection<Integer> onMap() {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (OVwSymbolInfo s : symbols.values())
			ids.add(s.object.object_id);
		return ids;
	}

	private OVwObjectInfo objectInfo(int objectId) {
		Obj o = obj(objectId);
		OVwObjectInfo info = new OVwObjectInfo();
		info.object_id = objectId;
		info.child_submap_id = childOf(objectId);
		info.num_symbols = symbolsOf(objectId).size();
		info.object_status = o.unmanaged ? ovwUnmanagedStatus : o.status;
		info.field_values = db.values(objectId, 0);
		return info;
	}

	/**
	 * s, with its object info brought up to date.
	 */
	private OVwSymbolInfo symbol(OVwSymbolInfo s) {
		if (s != null)
			s.object = objectInfo(s.object.object_id);
		return s;
	}

	private OVwSymbolList symbolList(Collection<OVwSymbolInfo> found) {
		OVwSymbolList list = new OVwSymbolList();
		list.count = found.size();
		list.symbols = found.toArray(new OVwSymbolInfo[0]);
		for (OVwSymbolInfo s : list.symbols)
			symbol(s);
		return list;
	}

	private static OVwSubmapList submapList(Collection<OVwSubmapInfo> found) {
		OVwSubmapList list = new OVwSubmapList();
		list.count = found.size();
		list.submaps = found.toArray(new OVwSubmapInfo[0]);
		return list;
	}

	private OVwObjectList objectList(Collection<Integer> ids) {
		OVwObjectList list = new OVwObjectList();
		list.count = ids.size();
		list.objects = new OVwObjectInfo[ids.size()];
		int i = 0;
		for (int id : ids)
			list.objects[i++] = objectInfo(id);
		return list;
	}

	private void symbolsChanged(int event, Vector<OVwSymbolInfo> list) {
		if (!list.isEmpty())
			standIn.event(event, mapInfo, symbolList(list));
	}

	private void objectsChanged(int event, Collection<Integer> ids) {
		if (!ids.isEmpty())
			standIn.event(event, mapInfo, objectList(ids));
	}

	private void submapsCreated(Vector<OVwSubmapInfo> list) {
		if (!list.isEmpty())
			standIn.event(OVwEvents.ovwConfirmCreateSubmaps, mapInfo, submapList(list), 0);
	}

	/**
	 * NO_SUCH_OBJECT if OVwDB does not know one of ids, else 0.
	 */
	private int unknown(OVwObjectIdList ids) {
		for (int i = 0; i < ids.count; i++)
			if (!db.exists(ids.object_ids[i]))
				return NO_SUCH_OBJECT;
		return 0;
	}

	/**
	 * Puts s on the map as a new submap made by app; 0, or the error code.
	 */
	private int create(String app, OVwSubmapInfo s) {
		if (s.parent_object_id != 0 && !db.exists(s.parent_object_id))
			return NO_SUCH_OBJECT;
		if (s.parent_object_id != 0 && childOf(s.parent_object_id) != 0)
			return HAS_SUBMAP;
		s.submap_id = nextSubmap++;
		s.app_name = app;
		if (s.submap_context == null)
			s.submap_context = new StringVectorParm();
		submaps.put(s.submap_id, s);
		return 0;
	}

	/**
	 * Applies each update of list to its submap, sets each entry's error (and, when done, its
	 * submap_info to the submap as it now is) and sends the change event; the errors.
	 */
	private int[] modifySubmaps(OVwSubmapUpdateList list) {
		int[] errors = new int[list.count];
		Vector<OVwSubmapUpdateInfo> changed = new Vector<OVwSubmapUpdateInfo>();
		for (int i = 0; i < list.count; i++) {
			OVwSubmapUpdateInfo u = list.submaps[i];
			OVwSubmapInfo s = submaps.get(u.submap_info.submap_id), w = u.submap_info;
			int flags = u.modified_flags;
			u.error = errors[i] = (s == null) ? NO_SUCH_SUBMAP : 0;
			if (s == null)
				continue;
			if ((flags & ovwUpdateSubmapName) != 0)
				s.submap_name = w.submap_name;
			if ((flags & ovwUpdateSubmapType) != 0)
				s.submap_type = w.submap_type;
			if ((flags & ovwUpdateSubmapAutoLayout) != 0) {
				s.layout_style = w.layout_style;
				s.layout_on = w.layout_on;
			}
			if ((flags & ovwUpdateSubmapBgGraphic) != 0)
				s.bg_graphics = w.bg_graphics;
			if ((flags & ovwUpdateSubmapAddContext) != 0)
				for (String prefix : w.submap_context.strings)
					if (!s.submap_context.strings.contains(prefix))
						s.submap_context.strings.addElement(prefix);
			if ((flags & ovwUpdateSubmapRemoveContext) != 0)
				s.submap_context.strings.removeAll(w.submap_context.strings);
			if ((flags & ovwUpdateSubmapFlags) != 0)
				s.submap_flags = w.submap_flags;
			if ((flags & ovwUpdateSubmapDropAction) != 0) {
				s.drop_app_name = w.drop_app_name;
				s.drop_action = w.drop_action;
			}
			if ((flags & ovwUpdateSubmapWindowWidth) != 0)
				s.submap_window_width = w.submap_window_width;
			if ((flags & ovwUpdateSubmapWindowHeight) != 0)
				s.submap_window_height = w.submap_window_height;
			if ((flags & ovwUpdateSubmapWindowX) != 0)
				s.submap_window_x = w.submap_window_x;
			if ((flags & ovwUpdateSubmapWindowY) != 0)
				s.submap_window_y = w.submap_window_y;
			if ((flags & ovwUpdateSubmapOverlay) != 0)
				s.submap_overlay = w.submap_overlay;
			u.submap_info = s;
			changed.addElement(u);
		}
		if (!changed.isEmpty()) {
			OVwSubmapUpdateList event = new OVwSubmapUpdateList();
			event.count = changed.size();
			event.submaps = changed.toArray(new OVwSubmapUpdateInfo[0]);
			standIn.event(OVwEvents.ovwSubmapChange, mapInfo, event, 0);
		}
		return errors;
	}

	/**
	 * The submap a new symbol goes on, as its name style says, or minus the error code. A parent
	 * symbol's object gets a child submap if it has none yet, added to children.
	 */
	private int submapFor(OVwStandIn.Client c, OVwSymbolCreateInfo e, Vector<OVwSubmapInfo> children) {
		if (e.symbol_variety == ovwConnSymbol) {
			OVwSymbolInfo one = symbols.get(e.endpoint1), two = symbols.get(e.endpoint2);
			return (one == null || two == null) ? -NO_SUCH_SYMBOL : (one.submap_id != two.submap_id) ? -BAD_ENDPOINTS : one.submap_id;
		}
		if (e.submap_name_style == 1)
			return submaps.containsKey(e.id) ? e.id : -NO_SUCH_SUBMAP;
		OVwSymbolInfo parent = (e.submap_name_style == 2) ? symbols.get(e.id) : null;
		if (parent == null)
			return (e.submap_name_style == 2) ? -NO_SUCH_SYMBOL : -NO_SUCH_SUBMAP;
		int child = childOf(parent.object.object_id);
		if (child == 0) {
			OVwSubmapInfo s = new OVwSubmapInfo();
			s.parent_object_id = parent.object.object_id;
			s.submap_name = parent.symbol_label;
			create(c.name, s);
			children.addElement(s);
			child = s.submap_id;
		}
		return child;
	}

	private Object[] createSymbols(OVwStandIn.Client c, OVwSymbolCreateList list) {
		int[] errors = new int[list.count], ids = new int[list.count];
		Vector<OVwSymbolInfo> created = new Vector<OVwSymbolInfo>();
		Vector<OVwSubmapInfo> children = new Vector<OVwSubmapInfo>();
		for (int i = 0; i < list.count; i++) {
			OVwSymbolCreateInfo e = list.symbols[i];
			int err = !db.exists(e.object_id) ? NO_SUCH_OBJECT : !types.containsKey(e.symbol_type) ? NO_SUCH_TYPE : 0;
			int submap = (err == 0) ? submapFor(c, e, children) : -err;
			if (submap < 0) {
				errors[i] = -submap;
				continue;
			}
			OVwSymbolInfo s = place(e, submap);
			ids[i] = s.symbol_id;
			created.addElement(s);
		}
		submapsCreated(children);
		if (!created.isEmpty())
			standIn.event(OVwEvents.ovwConfirmCreateSymbols, mapInfo, symbolList(created), 0);
		return new Object[] { firstError(errors), errorList(errors, ids) };
	}

	/**
	 * Puts a new symbol made as e says on submap, and gives its object its type's capabilities.
	 */
	private OVwSymbolInfo place(OVwSymbolCreateInfo e, int submap) {
		OVwSymbolInfo s = new OVwSymbolInfo();
		s.symbol_id = nextSymbol++;
		s.submap_id = submap;
		s.object.object_id = e.object_id;
		s.symbol_label = e.label;
		s.symbol_status = e.status;
		s.status_source = e.status_source;
		s.plane = ovwAppPlane;
		s.symbol_type = e.symbol_type;
		s.symbol_variety = e.symbol_variety;
		s.behavior = ovwSymbolExplodable;
		if (e.position != null)
			s.position = e.position;
		s.endpoint1_id = e.endpoint1;
		s.endpoint2_id = e.endpoint2;
		s.percent_full = e.percent_full;
		s.secondary_status = e.secondary_status;
		s.text_annotation = e.text_annotation;
		if (e.object_comments != null)
			obj(e.object_id).comments = e.object_comments;
		capabilities(s);
		symbols.put(s.symbol_id, s);
		return s;
	}

	/**
	 * Gives the object of s the capability values of its symbol type.
	 */
	private void capabilities(OVwSymbolInfo s) {
		OVwFieldBindList caps = types.get(s.symbol_type);
		for (int i = 0; i < caps.count; i++)
			db.set(s.object.object_id, caps.fields[i].field_id, caps.fields[i].field_val);
	}

	/**
	 * Applies to s the fields of w that flags names; 0, or the error code.
	 */
	private int apply(OVwStandIn.Client c, OVwSymbolInfo s, OVwSymbolInfo w, int flags) {
		if ((flags & ovwUpdateSymbolType) != 0 && !types.containsKey(w.symbol_type))
			return NO_SUCH_TYPE;
		if ((flags & ovwUpdateSymbolLabel) != 0)
			s.symbol_label = w.symbol_label;
		if ((flags & ovwUpdateSymbolStatus) != 0)
			s.symbol_status = w.symbol_status;
		if ((flags & ovwUpdateSymbolStatusSource) != 0)
			s.status_source = w.status_source;
		if ((flags & ovwUpdateSymbolTransparency) != 0)
			s.transparent = w.transparent;
		if ((flags & ovwUpdateSymbolHidden) != 0)
			s.hidden = w.hidden;
		if ((flags & ovwUpdateSymbolType) != 0) {
			s.symbol_type = w.symbol_type;
			capabilities(s);
		}
		// an OVwSymbolInfo carries its position only when it is an icon
		if ((flags & ovwUpdateSymbolPosition) != 0 && w.position != null)
			s.position = w.position;
		if ((flags & ovwUpdateSymbolBehavior) != 0) {
			s.behavior = w.behavior;
			s.exec_app = w.exec_app;
			s.exec_action = w.exec_action;
			s.exec_targets = w.exec_targets;
		}
		if ((flags & ovwUpdateSymbolSetInterest) != 0 && !s.apps.strings.contains(c.name))
			s.apps.strings.addElement(c.name);
		if ((flags & ovwUpdateSymbolClearInterest) != 0)
			s.apps.strings.removeElement(c.name);
		if ((flags & ovwUpdateSymbolPercentFull) != 0)
			s.percent_full = w.percent_full;
		if ((flags & ovwUpdateSymbolExecVisCue) != 0)
			s.exec_vis_cue = w.exec_vis_cue;
		if ((flags & ovwUpdateSymbolDropAction) != 0) {
			s.drop_app_name = w.drop_app_name;
			s.drop_action = w.drop_action;
		}
		if ((flags & ovwUpdateSymbolTextAnnotationText) != 0)
			s.text_annotation = w.text_annotation;
		if ((flags & ovwUpdateSymbolSecondaryStatus) != 0)
			s.secondary_status = w.secondary_status;
		if ((flags & ovwUpdateSymbolFlashing) != 0)
			s.flashing = w.flashing;
		return 0;
	}

	/**
	 * Applies each update of list to its symbol, sets each entry's error (and, when done, its
	 * symbol_info to the symbol as it now is) and sends the events; the errors.
	 */
	private int[] modifySymbols(OVwStandIn.Client c, OVwSymbolUpdateList list) {
		int[] errors = new int[list.count];
		Vector<OVwSymbolUpdateInfo> changed = new Vector<OVwSymbolUpdateInfo>();
		Vector<OVwSymbolInfo> hidden = new Vector<OVwSymbolInfo>(), shown = new Vector<OVwSymbolInfo>(), status = new Vector<OVwSymbolInfo>();
		Vector<Integer> capable = new Vector<Integer>();
		for (int i = 0; i < list.count; i++) {
			OVwSymbolUpdateInfo u = list.symbols[i];
			OVwSymbolInfo s = symbols.get(u.symbol_info.symbol_id);
			boolean wasHidden = (s != null) && s.hidden;
			u.error = errors[i] = (s == null) ? NO_SUCH_SYMBOL : apply(c, s, u.symbol_info, u.modified_flags);
			if (u.error != 0)
				continue;
			u.symbol_info = symbol(s);
			changed.addElement(u);
			if (s.hidden != wasHidden)
				(s.hidden ? hidden : shown).addElement(s);
			if ((u.modified_flags & ovwUpdateSymbolStatus) != 0)
				status.addElement(s);
			if ((u.modified_flags & ovwUpdateSymbolType) != 0 && !capable.contains(s.object.object_id))
				capable.addElement(s.object.object_id);
			if ((u.modified_flags & ovwUpdateSymbolPosition) != 0)
				standIn.event(OVwEvents.ovwConfirmMoveSymbol, mapInfo, s, 1);
		}
		if (!changed.isEmpty())
			standIn.event(OVwEvents.ovwSymbolChange, mapInfo, symbolUpdates(changed.toArray(new OVwSymbolUpdateInfo[0])), 0);
		symbolsChanged(OVwEvents.ovwConfirmHideSymbols, hidden);
		symbolsChanged(OVwEvents.ovwConfirmUnhideSymbols, shown);
		symbolsChanged(OVwEvents.ovwConfirmSymbolStatusChange, status);
		objectsChanged(OVwEvents.ovwConfirmCapabilityChange, capable);
		return errors;
	}

	/**
	 * Deletes the symbols ids and sends the confirm; the errors.
	 */
	private int[] deleteSymbols(int[] ids) {
		int[] errors = new int[ids.length];
		Vector<OVwSymbolInfo> gone = new Vector<OVwSymbolInfo>();
		for (int i = 0; i < ids.length; i++) {
			OVwSymbolInfo sym = symbols.remove(ids[i]);
			if (sym == null)
				errors[i] = NO_SUCH_SYMBOL;
			else
				gone.addElement(sym);
		}
		if (!gone.isEmpty())
			standIn.event(OVwEvents.ovwConfirmDeleteSymbols, mapInfo, symbolList(gone), 0);
		return errors;
	}

	private static OVwSymbolUpdateList symbolUpdates(OVwSymbolUpdateInfo... updates) {
		OVwSymbolUpdateList list = new OVwSymbolUpdateList();
		list.count = updates.length;
		list.symbols = updates;
		return list;
	}

	private static OVwSymbolUpdateInfo symbolUpdate(OVwSymbolInfo w, int flags) {
		OVwSymbolUpdateInfo u = new OVwSymbolUpdateInfo();
		u.symbol_info = w;
		u.modified_flags = flags;
		return u;
	}

	/**
	 * Reads the map info and a symbol id: a symbol update for that id.
	 */
	private static OVwSymbolInfo symbolUpdate(APiMsg msg) {
		OVwSymbolInfo w = new OVwSymbolInfo();
		w.symbol_id = firstId(msg);
		return w;
	}

	private Object[] modifySymbol(OVwStandIn.Client c, OVwSymbolInfo w, int flags) {
		return ok(modifySymbols(c, symbolUpdates(symbolUpdate(w, flags)))[0]);
	}

	/**
	 * The answer to a locate request: the symbols found, as an OVwLocateResultInfoList (640-665)
	 * or as an OVwLocationList (700-725, the same searches in the same order).
	 */
	private Object[] locate(APiMsg msg) {
		msg.getFirstParameter();
		Object what = msg.getNextParameter();
		Predicate<OVwSymbolInfo> p;
		switch ((msg.id() < 700) ? msg.id() : msg.id() - 60) {
		case 640:	// by attribute
			p = s -> db.matches(s.object.object_id, (OVwFieldBindList) what);
			break;
		case 645:	// by comment
			p = s -> like((String) what, obj(s.object.object_id).comments);
			break;
		case 650:	// by selection name
			p = s -> like((String) what, db.stringOf(s.object.object_id, db.selectionName));
			break;
		case 655:	// by label
			p = s -> like((String) what, s.symbol_label);
			break;
		case 660:	// by status
			p = s -> s.symbol_status == ((IntegerParm) what).value;
			break;
		default:	// by type
			if (!types.containsKey(what))
				return found(null, NO_SUCH_TYPE);
			p = s -> what.equals(s.symbol_type);
		}
		Vector<OVwSymbolInfo> found = symbolsWhere(p);
		if (msg.id() >= 700) {
			OVwLocationList list = new OVwLocationList();
			list.count = found.size();
			list.submap_ids = new int[list.count];
			list.symbol_ids = new int[list.count];
			for (int i = 0; i < list.count; i++) {
				list.submap_ids[i] = found.elementAt(i).submap_id;
				list.symbol_ids[i] = found.elementAt(i).symbol_id;
			}
			return found(list, 0);
		}
		OVwLocateResultInfoList list = new OVwLocateResultInfoList();
		list.count = found.size();
		list.results = new OVwLocateResultInfo[list.count];
		for (int i = 0; i < list.count; i++) {
			list.results[i] = new OVwLocateResultInfo();
			list.results[i].type = OVwLocateResultInfo.ovwLocateResultSymbol;
			list.results[i].symbol_result.symbol_id = found.elementAt(i).symbol_id;
			list.results[i].symbol_result.submap_id = found.elementAt(i).submap_id;
		}
		return found(list, 0);
	}

	/**
	 * What query id asked c, if c's answer is about the same thing (the map, an object, a submap and
	 * its objects, or the symbols); the answer ends the query. Null when it was not asked.
	 */
	private static Object[] asked(OVwStandIn.Client c, int id, Object about) {
		Object[] asked = c.asked.get(id);
		if (asked == null || !Objects.deepEquals(asked[0], about))
			return null;
		c.asked.remove(id);
		return asked;
	}

	/**
	 * Sends query id, with the values made for each client, to the clients that registered it, and
	 * keeps what it asked for their answers: asked[0] is what the answer must be about.
	 */
	private String ask(String[] words, int id, Object[] asked, Function<OVwStandIn.Client, Object[]> values) {
		int sent = standIn.event(id, c -> {
			c.asked.put(id, asked);
			return values.apply(c);
		});
		return (sent == 0) ? "no client registered event " + id : String.join(" ", words) + " sent to " + sent + " client(s)";
	}

	/**
	 * A new object with the bindings of list, and a symbol of type for it on submap, a connection
	 * when the two ends are given: the symbol's id, or minus the error code.
	 */
	private int newSymbol(OVwFieldBindList list, int submap, String type, int... ends) {
		int object = db.createObject(list);
		if (object < 0)
			return object;
		OVwSymbolCreateInfo e = new OVwSymbolCreateInfo();
		e.object_id = object;
		e.label = db.stringOf(object, db.selectionName);
		e.symbol_type = type;
		e.symbol_variety = (ends.length == 0) ? ovwIconSymbol : ovwConnSymbol;
		if (ends.length == 2) {
			e.endpoint1 = ends[0];
			e.endpoint2 = ends[1];
		}
		return place(e, submap).symbol_id;
	}

	/**
	 * Sends the confirms of a new symbol and its object, as for a client's own create.
	 */
	private void created(int symbolId) {
		OVwSymbolInfo s = symbols.get(symbolId);
		standIn.event(OVwEvents.ovwConfirmCreateSymbols, mapInfo, symbolList(Collections.singleton(s)), 0);
		objectsChanged(OVwEvents.ovwConfirmCreateObjects, Collections.singleton(s.object.object_id));
	}

	/**
	 * The answer to an OVwDB request, and the confirm that follows a done create (18), delete (15)
	 * or capability value set (28).
	 */
	synchronized Object[] dbAnswer(APiMsg msg) {
		int id = msg.id();
		boolean set = id >= 2225 && id <= 2250;	// a value set: object id, field id, value
		int objectId = (id == 2135 || set) ? msg.getFirstIntParameter() : 0, fieldId = set ? msg.getNextIntParameter() : 0;
		OVwObjectList gone = (id == 2135 && db.exists(objectId)) ? objectList(Collections.singleton(objectId)) : null;
		Object[] answer = db.answer(msg);
		if ((Integer) answer[0] != 0)
			return answer;
		if (id == 2190 || id == 2195 || id == 2200)
			objectsChanged(OVwEvents.ovwConfirmCreateObjects, Collections.singleton((Integer) answer[1]));
		if (gone != null) {
			objects.remove(objectId);
			standIn.event(OVwEvents.ovwConfirmDeleteObjects, mapInfo, gone);
		}
		if (set && db.isCapability(fieldId))
			objectsChanged(OVwEvents.ovwConfirmCapabilityChange, Collections.singleton(objectId));
		return answer;
	}

	/**
	 * A number word's value, or -1.
	 */
	private static int number(String word) {
		return word.matches("\\d{1,9}") ? Integer.parseInt(word) : -1;
	}

	/**
	 * What a person at the map does that asks the applications (config, describe, add, connect,
	 * delete, submap, locate, cancel): a line that says what was done, or null for another command.
	 */
	synchronized String command(String[] words) {
		String what = words[0];
		int n = words.length, id = (n > 1) ? number(words[1]) : -1;
		if (what.equals("config") && n == 1)
			return ask(words, OVwEvents.ovwQueryAppConfigChange, new Object[] { mapInfo.map_name }, c -> new Object[] { mapInfo, config(c) });
		if (what.equals("describe") && n == 2) {
			if (!db.exists(id))
				return "unknown object " + words[1];
			return ask(words, OVwEvents.ovwQueryDescribeChange, new Object[] { id }, c -> new Object[] { mapInfo, objectInfo(id), db.values(id, 0) });
		}
		if (what.equals("add") && n == 3) {
			if (!submaps.containsKey(id))
				return "unknown submap " + words[1];
			if (!types.containsKey(words[2]))
				return "unknown symbol type " + words[2];
			return ask(words, OVwEvents.ovwQueryAddSymbol, new Object[] { id, words[2] }, c -> new Object[] { mapInfo, submaps.get(id), new OVwFieldBindList(), new OVwFieldBindList() });
		}
		if (what.equals("connect") && n == 4) {
			OVwSymbolInfo one = symbols.get(id), two = symbols.get(number(words[2]));
			if (one == null || two == null)
				return "unknown symbol " + words[(one == null) ? 1 : 2];
			if (one.submap_id != two.submap_id)
				return "symbols " + words[1] + " and " + words[2] + " are on different submaps";
			if (!types.containsKey(words[3]))
				return "unknown symbol type " + words[3];
			int o1 = one.object.object_id, o2 = two.object.object_id;
			Object[] asked = { new int[] { o1, o2, one.submap_id }, new int[] { one.symbol_id, two.symbol_id }, words[3] };
			return ask(words, OVwEvents.ovwQueryConnectSymbols, asked, c -> new Object[] { mapInfo, submaps.get(one.submap_id), objectInfo(o1), objectInfo(o2), db.values(o1, 0), db.values(o2, 0) });
		}
		if (what.equals("delete") && n > 1) {
			OVwSymbolVerifyList list = new OVwSymbolVerifyList();
			list.count = n - 1;
			list.symbol_ids = new int[n - 1];
			for (int i = 1; i < n; i++)
				if (!symbols.containsKey(list.symbol_ids[i - 1] = number(words[i])))
					return "unknown symbol " + words[i];
			return ask(words, OVwEvents.ovwQueryDeleteSymbols, new Object[] { list.symbol_ids }, c -> new Object[] { mapInfo, list });
		}
		if (what.equals("submap") && n == 2) {
			OVwSymbolInfo sym = symbols.get(id);
			if (sym == null)
				return "unknown symbol " + words[1];
			OVwSubmapInfo sub = new OVwSubmapInfo();
			sub.parent_object_id = sym.object.object_id;
			sub.submap_name = sym.symbol_label;
			if (create("ovw", sub) != 0)
				return "the object of symbol " + words[1] + " has a submap already";
			userSubmaps.add(sub.submap_id);
			return "submap " + sub.submap_id + " made, sent to " + standIn.event(OVwEvents.ovwUserSubmapCreate, mapInfo, symbol(sym), sub) + " client(s)";
		}
		if (what.equals("cancel") && n == 1) {
			int sent = standIn.event(OVwEvents.ovwBusyCancel, c -> (busy.getOrDefault(c, 0) != 0) ? new Object[] { mapInfo } : null);
			return "busy cancel sent to " + sent + " client(s)";
		}
		if (!what.equals("locate") || n < 3)
			return null;
		Object about;
		int event;
		switch (words[1]) {
		case "attribute":
			Vector<Integer> ids = new Vector<Integer>();
			for (int i = 2; i < n; i++) {
				int object = number(words[i]);
				if (!db.exists(object))
					return "unknown object " + words[i];
				ids.addElement(object);
			}
			about = OVwDbStandIn.idList(ids);
			event = OVwEvents.ovwAttributeLocate;
			break;
		case "status":
			if (n != 3 || number(words[2]) < 0)
				return null;
			about = number(words[2]);
			event = OVwEvents.ovwSymbolStatusLocate;
			break;
		case "type":
			if (!types.containsKey(words[2]))
				return "unknown symbol type " + words[2];
			about = words[2];
			event = OVwEvents.ovwSymbolTypeLocate;
			break;
		case "label":
			about = String.join(" ", Arrays.copyOfRange(words, 2, n));
			event = OVwEvents.ovwSymbolLabelLocate;
			break;
		default:
			return null;
		}
		int request = nextRequest++;
		locates.add(request);
		return "locate request " + request + " sent to " + standIn.event(event, mapInfo, request, about) + " client(s)";
	}

	/**
	 * The answer to an ovw request about the map: the error code, then the result the LibOvw call
	 * reads.
	 */
	synchronized Object[] answer(OVwStandIn.Client c, APiMsg msg) {
		int id;
		String s;
		OVwSubmapInfo sub;
		OVwSymbolInfo sym;
		switch (msg.id()) {
		case 230:	// OVwGetMapInfo
			return found(mapInfo, 0);
		case 180:	// OVwGetAppName
			return found(c.name, NO_SUCH_APP);
		case 410: {	// OVwSetAppConfigValues
			msg.getFirstParameter();
			OVwFieldBindList list = (OVwFieldBindList) msg.getNextParameter();
			appConfig.put(c.name, list);
			standIn.event(OVwEvents.ovwConfirmAppConfigChange, mapInfo, list);
			return ok(0);
		}
		case 165:	// OVwGetAppConfigValues
			msg.getFirstParameter();
			return found(appConfig.get((String) msg.getNextParameter()), NO_SUCH_APP);
		case 25:	// OVwBeginMapSync
			syncs.put(c, syncs.getOrDefault(c, 0) + 1);
			return ok(0);
		case 125:	// OVwEndMapSync
			if (syncs.getOrDefault(c, 0) == 0)
				return ok(NOT_IN_SYNC);
			syncs.put(c, syncs.get(c) - 1);
			return ok(0);
		case 155:	// OVwBusy
			msg.getFirstParameter();
			msg.getNextParameter();
			busy.put(c, msg.getNextIntParameter());
			return ok(0);

		case 65: {	// OVwCreateSubmap
			sub = new OVwSubmapInfo();
			sub.parent_object_id = firstId(msg);
			sub.submap_type = msg.getNextIntParameter();
			sub.submap_flags = msg.getNextIntParameter();
			sub.submap_name = (String) msg.getNextParameter();
			sub.submap_window_x = msg.getNextIntParameter();
			sub.submap_window_y = msg.getNextIntParameter();
			int err = create(c.name, sub);
			if (err == 0)
				submapsCreated(new Vector<OVwSubmapInfo>(Collections.singleton(sub)));
			return new Object[] { err, (err == 0) ? sub.submap_id : -1 };
		}
		case 3030: {	// OVwCreateSubmaps
			msg.getFirstParameter();
			OVwSubmapCreateList list = (OVwSubmapCreateList) msg.getNextParameter();
			int[] errors = new int[list.count];
			Vector<OVwSubmapInfo> created = new Vector<OVwSubmapInfo>();
			for (int i = 0; i < list.count; i++) {
				list.submaps[i].error = errors[i] = create(c.name, list.submaps[i].submap_info);
				if (errors[i] == 0)
					created.addElement(list.submaps[i].submap_info);
			}
			submapsCreated(created);
			return new Object[] { firstError(errors), done(errors), list };
		}
		case 305:	// OVwGetSubmapInfo
			return found(submaps.get(firstId(msg)), NO_SUCH_SUBMAP);
		case 330:	// OVwListSubmaps
		case 350: {	// OVwListOpenSubmaps
			msg.getFirstParameter();
			s = (String) msg.getNextParameter();
			OVwFieldBindList caps = null;
			if (msg.id() == 330) {
				msg.getNextIntParameter();
				caps = (OVwFieldBindList) msg.getNextParameter();
			}
			Vector<OVwSubmapInfo> found = new Vector<OVwSubmapInfo>();
			for (OVwSubmapInfo each : submaps.values())
				if ((msg.id() == 330 || open.contains(each.submap_id)) && like(s, each.submap_name)
						&& (caps == null || db.matches(each.parent_object_id, caps)))
					found.addElement(each);
			return found(submapList(found), 0);
		}
		case 115:	// OVwDisplaySubmap
		case 3045:	// OVwCloseSubmap
			sub = submaps.get(firstId(msg));
			if (sub == null)
				return ok(NO_SUCH_SUBMAP);
			open.removeElement(sub.submap_id);
			if (msg.id() == 115)
				open.addElement(sub.submap_id);
			standIn.event((msg.id() == 115) ? OVwEvents.ovwSubmapOpen : OVwEvents.ovwSubmapClose, mapInfo, sub);
			return ok(0);
		// OVwLoadSubmaps and OVwUnloadSubmaps load and unload nothing here: each id gets an
		// acknowledgement of 0 if a submap with that id exists, else NO_SUCH_SUBMAP. For
		// OVwLoadSubmaps the ids are symbol ids, yet they are still looked up as submap ids. In
		// ovw these calls load submaps into memory and unload them.
		case 670:	// OVwLoadSubmaps
		case 675: {	// OVwUnloadSubmaps
			msg.getFirstParameter();
			Object ids = msg.getNextParameter();
			int[] list = (msg.id() == 670) ? ((OVwSymbolIdList) ids).symbol_ids : ((OVwSubmapIdList) ids).submap_ids;
			OVwSubmapLoadAckList acks = new OVwSubmapLoadAckList();
			acks.count = list.length;
			acks.submaps = new OVwSubmapLoadAck[list.length];
			for (int i = 0; i < list.length; i++) {
				acks.submaps[i] = new OVwSubmapLoadAck();
				acks.submaps[i].submap = list[i];
				acks.submaps[i].acknowledgement = submaps.containsKey(list[i]) ? 0 : NO_SUCH_SUBMAP;
			}
			return found(acks, 0);
		}
		case 3035: {	// OVwModifySubmaps
			msg.getFirstParameter();
			OVwSubmapUpdateList list = (OVwSubmapUpdateList) msg.getNextParameter();
			int[] errors = modifySubmaps(list);
			return new Object[] { firstError(errors), done(errors), list };
		}
		case 505:	// OVwSetSubmapName
		case 445:	// OVwSetBackgroundGraphic
		case 35: {	// OVwClearBackgroundGraphic (no string: null)
			OVwSubmapUpdateList list = new OVwSubmapUpdateList();
			list.count = 1;
			list.submaps = new OVwSubmapUpdateInfo[] { new OVwSubmapUpdateInfo() };
			list.submaps[0].submap_info.submap_id = firstId(msg);
			list.submaps[0].submap_info.submap_name = list.submaps[0].submap_info.bg_graphics = (String) msg.getNextParameter();
			list.submaps[0].modified_flags = (msg.id() == 505) ? ovwUpdateSubmapName : ovwUpdateSubmapBgGraphic;
			return ok(modifySubmaps(list)[0]);
		}
		case 100: {	// OVwDeleteSubmap
			OVwSubmapInfo gone = submaps.remove(firstId(msg));
			if (gone == null)
				return ok(NO_SUCH_SUBMAP);
			open.removeElement(gone.submap_id);
			symbols.values().removeIf(each -> each.submap_id == gone.submap_id);
			standIn.event(OVwEvents.ovwConfirmDeleteSubmaps, mapInfo, submapList(Collections.singleton(gone)), 0);
			return ok(0);
		}

		case 70:	// OVwCreateSymbols
			msg.getFirstParameter();
			return createSymbols(c, (OVwSymbolCreateList) msg.getNextParameter());
		case 310:	// OVwGetSymbolInfo
			return found(symbol(symbols.get(firstId(msg))), NO_SUCH_SYMBOL);
		case 340: {	// OVwListSymbols
			msg.getFirstParameter();
			int start = msg.getNextIntParameter(), max = msg.getNextIntParameter();
			String pattern = (String) msg.getNextParameter();
			Vector<OVwSymbolInfo> found = symbolsWhere(each -> each.symbol_id >= start && like(pattern, each.symbol_label));
			if (max > 0 && found.size() > max)
				found.setSize(max);
			return found(symbolList(found), 0);
		}
		case 315:	// OVwGetSymbolsByObject
			id = firstId(msg);
			return found(db.exists(id) ? symbolList(symbolsOf(id)) : null, NO_SUCH_OBJECT);
		case 205: {	// OVwGetConnSymbol
			int one = firstId(msg), two = msg.getNextIntParameter();
			for (OVwSymbolInfo each : symbols.values()) {
				OVwSymbolInfo a = symbols.get(each.endpoint1_id), b = symbols.get(each.endpoint2_id);
				if (each.symbol_variety == ovwConnSymbol && a != null && b != null
						&& ((a.object.object_id == one && b.object.object_id == two) || (a.object.object_id == two && b.object.object_id == one)))
					return found(symbol(each), 0);
			}
			return found(null, (db.exists(one) && db.exists(two)) ? NO_SUCH_SYMBOL : NO_SUCH_OBJECT);
		}
		case 3025: {	// OVwModifySymbols
			msg.getFirstParameter();
			OVwSymbolUpdateList list = (OVwSymbolUpdateList) msg.getNextParameter();
			int[] errors = modifySymbols(c, list);
			return new Object[] { firstError(errors), done(errors), list };
		}
		case 105: {	// OVwDeleteSymbols
			msg.getFirstParameter();
			int[] errors = deleteSymbols(((OVwSymbolIdList) msg.getNextParameter()).symbol_ids);
			return new Object[] { firstError(errors), done(errors) };
		}
		case 500: {	// OVwSetStatusOnSymbols
			msg.getFirstParameter();
			OVwSymbolStatusList list = (OVwSymbolStatusList) msg.getNextParameter();
			OVwSymbolUpdateInfo[] updates = new OVwSymbolUpdateInfo[list.count];
			int[] ids = new int[list.count];
			for (int i = 0; i < list.count; i++) {
				sym = new OVwSymbolInfo();
				sym.symbol_id = ids[i] = list.symbols[i].symbol_id;
				sym.symbol_status = list.symbols[i].status;
				updates[i] = symbolUpdate(sym, ovwUpdateSymbolStatus);
			}
			int[] errors = modifySymbols(c, symbolUpdates(updates));
			return new Object[] { firstError(errors), errorList(errors, ids) };
		}
		case 530:	// OVwSetSymbolStatusSource
			sym = symbolUpdate(msg);
			sym.status_source = msg.getNextIntParameter();
			return modifySymbol(c, sym, ovwUpdateSymbolStatusSource);
		case 515:	// OVwSetSymbolLabel
			sym = symbolUpdate(msg);
			sym.symbol_label = (String) msg.getNextParameter();
			return modifySymbol(c, sym, ovwUpdateSymbolLabel);
		case 520:	// OVwSetSymbolApp
		case 522:	// OVwClearSymbolApp
			return modifySymbol(c, symbolUpdate(msg), (msg.id() == 520) ? ovwUpdateSymbolSetInterest : ovwUpdateSymbolClearInterest);
		case 535:	// OVwSetSymbolType
			sym = symbolUpdate(msg);
			sym.symbol_type = (String) msg.getNextParameter();
			return modifySymbol(c, sym, ovwUpdateSymbolType);
		case 525:	// OVwSetSymbolPosition
			sym = symbolUpdate(msg);
			sym.position = (OVwSymbolPosition) msg.getNextParameter();
			return modifySymbol(c, sym, ovwUpdateSymbolPosition);
		case 485: {	// OVwSetSymbolBehavior
			sym = symbolUpdate(msg);
			sym.behavior = msg.getNextIntParameter();
			sym.exec_app = (String) msg.getNextParameter();
			sym.exec_action = (String) msg.getNextParameter();
			OVwObjectIdList targets = (OVwObjectIdList) msg.getNextParameter();
			sym.exec_targets = (targets == null) ? null : targets.object_ids;
			return modifySymbol(c, sym, ovwUpdateSymbolBehavior);
		}
		case 67:	// OVwCreateSymbolAlert
		case 517:	// OVwSetSymbolAlertText
		case 103:	// OVwDeleteSymbolAlert
			sym = symbols.get(firstId(msg));
			if (sym == null)
				return ok(NO_SUCH_SYMBOL);
			if (msg.id() == 103) {
				standIn.event(OVwEvents.ovwConfirmDeleteSymbolAlert, mapInfo, symbol(sym));
				sym.symbol_alert_type = sym.symbol_alert_text = sym.symbol_alert_creating_app = sym.symbol_alert_action = null;
				sym.symbol_alert_text_alignment = 0;
				return ok(0);
			}
			sym.symbol_alert_type = (String) msg.getNextParameter();
			if (msg.id() == 67) {
				sym.symbol_alert_text = (String) msg.getNextParameter();
				sym.symbol_alert_creating_app = (String) msg.getNextParameter();
				sym.symbol_alert_action = (String) msg.getNextParameter();
			}
			sym.symbol_alert_text_alignment = msg.getNextIntParameter();
			return ok(0);
		case 345: {	// OVwListSymbolTypes
			OVwSymbolTypeList list = new OVwSymbolTypeList();
			list.count = types.size();
			list.symbol_types = types.keySet().toArray(new String[0]);
			return found(list, 0);
		}
		case 335:	// OVwListSymbolTypeCaps
			return found(types.get((String) msg.getFirstParameter()), NO_SUCH_TYPE);

		case 290:	// OVwGetObjectInfo
			id = firstId(msg);
			return found(db.exists(id) ? objectInfo(id) : null, NO_SUCH_OBJECT);
		case 325: {	// OVwListObjectsOnMap
			msg.getFirstParameter();
			OVwFieldBindList caps = (OVwFieldBindList) msg.getNextParameter();
			Vector<Integer> found = new Vector<Integer>();
			for (int each : onMap())
				if (db.matches(each, caps))
					found.addElement(each);
			return found(objectList(found), 0);
		}
		case 495: {	// OVwSetStatusOnObjects
			msg.getFirstParameter();
			OVwObjectStatusList list = (OVwObjectStatusList) msg.getNextParameter();
			int[] errors = new int[list.count];
			Vector<Integer> changed = new Vector<Integer>();
			for (int i = 0; i < list.count; i++) {
				id = list.objects[i].object_id;
				errors[i] = db.exists(id) ? 0 : NO_SUCH_OBJECT;
				if (errors[i] == 0) {
					obj(id).status = list.objects[i].status;
					changed.addElement(id);
				}
			}
			objectsChanged(OVwEvents.ovwConfirmObjectStatusChange, changed);
			return new Object[] { firstError(errors), errorList(errors, null) };
		}
		case 3015:	// OVwManageObjects
		case 3020: {	// OVwUnmanageObjects
			msg.getFirstParameter();
			OVwObjectManageList list = (OVwObjectManageList) msg.getNextParameter();
			int[] errors = new int[list.count];
			Vector<Integer> changed = new Vector<Integer>();
			for (int i = 0; i < list.count; i++) {
				id = list.objects[i].object_id;
				list.objects[i].error = errors[i] = db.exists(id) ? 0 : NO_SUCH_OBJECT;
				if (errors[i] == 0) {
					obj(id).unmanaged = (msg.id() == 3020);
					changed.addElement(id);
				}
			}
			objectsChanged((msg.id() == 3015) ? OVwEvents.ovwConfirmManageObjects : OVwEvents.ovwConfirmUnmanageObjects, changed);
			return new Object[] { firstError(errors), done(errors), list };
		}
		// OVwHighlightObjects only checks here that each object exists and highlights nothing,
		// unlike ovw, which highlights the objects' symbols on the map it displays.
		case 320:	// OVwHighlightObjects
			msg.getFirstParameter();
			return ok(unknown((OVwObjectIdList) msg.getNextParameter()));
		case 365: {	// OVwSelectObjects
			msg.getFirstParameter();
			OVwObjectIdList ids = (OVwObjectIdList) msg.getNextParameter();
			int err = unknown(ids);
			if (err == 0) {
				if (msg.getNextIntParameter() != 0)
					selection.removeAllElements();
				for (int i = 0; i < ids.count; i++)
					if (!selection.contains(ids.object_ids[i]))
						selection.addElement(ids.object_ids[i]);
				standIn.event(OVwEvents.ovwSelectListChange, mapInfo);
			}
			return ok(err);
		}
		case 300:	// OVwGetSelections
			return found(OVwDbStandIn.idList(selection), 0);

		case 640: case 645: case 650: case 655: case 660: case 665:	// OVwLocateBy*
		case 700: case 705: case 710: case 715: case 720: case 725:	// OVwGetLocationsBy*
			return locate(msg);
		case 3050: {	// OVwReturnLocateResults, for a pending request only
			if (!locates.remove(firstId(msg)))
				return ok(NOT_ASKED);
			msg.getNextParameter();
			OVwLocateResultList results = (OVwLocateResultList) msg.getNextParameter();
			return new Object[] { 0, (results == null) ? 0 : results.count };
		}
		case 625:	// OVwAckUserSubmapCreate, for a submap that the person at the map made
			return ok(userSubmaps.contains(firstId(msg)) ? 0 : NOT_ASKED);
		case 565: {	// OVwVerifyAppConfigChange
			OVwMapInfo about = (OVwMapInfo) msg.getFirstParameter();
			OVwFieldBindList list = (OVwFieldBindList) msg.getNextParameter();
			if (asked(c, OVwEvents.ovwQueryAppConfigChange, (about == null) ? null : about.map_name) == null)
				return ok(NOT_ASKED);
			if (msg.getNextIntParameter() == 0) {
				appConfig.put(c.name, list);
				standIn.event(OVwEvents.ovwConfirmAppConfigChange, mapInfo, list);
			}
			return ok(0);
		}
		case 585: {	// OVwVerifyDescribeChange
			msg.getFirstParameter();
			OVwObjectInfo info = (OVwObjectInfo) msg.getNextParameter();
			OVwFieldBindList list = (OVwFieldBindList) msg.getNextParameter();
			if (asked(c, OVwEvents.ovwQueryDescribeChange, (info == null) ? null : info.object_id) == null)
				return ok(NOT_ASKED);
			if (msg.getNextIntParameter() != 0)
				return ok(0);
			int err = db.set(info.object_id, list);
			if (err == 0)
				standIn.event(OVwEvents.ovwConfirmDescribeChange, mapInfo, objectInfo(info.object_id), list);
			return ok(err);
		}
		case 560: {	// OVwVerifyAdd
			msg.getFirstParameter();
			OVwFieldBindList list = (OVwFieldBindList) msg.getNextParameter();
			Object[] asked = asked(c, OVwEvents.ovwQueryAddSymbol, msg.getNextIntParameter());
			if (asked == null)
				return ok(NOT_ASKED);
			if (msg.getNextIntParameter() != 0)
				return ok(0);
			id = newSymbol(list, (Integer) asked[0], (String) asked[1]);
			if (id < 0)
				return ok(-id);
			standIn.event(OVwEvents.ovwConfirmAddSymbol, mapInfo, symbol(symbols.get(id)), new OVwFieldBindList(), list);
			created(id);
			return ok(0);
		}
		case 570: {	// OVwVerifyConnect
			msg.getFirstParameter();
			OVwObjectInfo one = (OVwObjectInfo) msg.getNextParameter(), two = (OVwObjectInfo) msg.getNextParameter();
			OVwFieldBindList list = (OVwFieldBindList) msg.getNextParameter();
			Object[] asked = asked(c, OVwEvents.ovwQueryConnectSymbols, new int[] { (one == null) ? 0 : one.object_id, (two == null) ? 0 : two.object_id, msg.getNextIntParameter() });
			if (asked == null)
				return ok(NOT_ASKED);
			if (msg.getNextIntParameter() != 0)
				return ok(0);
			int[] ends = (int[]) asked[1];
			id = newSymbol(list, ((int[]) asked[0])[2], (String) asked[2], ends[0], ends[1]);
			if (id < 0)
				return ok(-id);
			int o1 = ((int[]) asked[0])[0], o2 = ((int[]) asked[0])[1];
			standIn.event(OVwEvents.ovwConfirmConnectSymbols, mapInfo, symbol(symbols.get(id)), objectInfo(o1), objectInfo(o2), db.values(o1, 0), db.values(o2, 0));
			created(id);
			return ok(0);
		}
		case 575: {	// OVwVerifyDeleteSymbol: deletes the symbols that the answer allows
			msg.getFirstParameter();
			OVwSymbolVerifyList list = (OVwSymbolVerifyList) msg.getNextParameter();
			if (asked(c, OVwEvents.ovwQueryDeleteSymbols, (list == null) ? null : list.symbol_ids) == null)
				return ok(NOT_ASKED);
			Vector<Integer> allowed = new Vector<Integer>();
			for (int i = 0; i < list.count; i++)
				if (list.verify_status == null || list.verify_status[i] == 0)
					allowed.addElement(list.symbol_ids[i]);
			deleteSymbols(OVwDbStandIn.idList(allowed).object_ids);
			return ok(0);
		}
		default:
			System.out.println("stand-in: unknown ovw request " + msg.id());
			return ok(OVwDbStandIn.BAD_REQUEST);
		}
	}
}
