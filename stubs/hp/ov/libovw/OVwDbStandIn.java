/*
 * Stand-in for the object database server (OVwDB): fields, enumerations, objects and their field
 * values, kept in memory. Part of the OVwStandIn process; the map part uses it for object names
 * and values.
 */
package hp.ov.libovw;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

class OVwDbStandIn {
	// The stand-in's own error codes.
	static final int BAD_REQUEST = 30;
	static final int NO_SUCH_FIELD = 31;
	static final int NO_SUCH_OBJECT = 32;
	static final int NO_SUCH_NAME = 33;
	static final int WRONG_TYPE = 34;
	static final int NO_SUCH_ENUM = 35;
	static final int NAME_IN_USE = 36;
	static final int NOT_A_NAME_FIELD = 37;
	static final int NO_VALUE = 38;

	static class Field {
		int id;
		String name;
		int type;
		int flags;
		Vector<String> enums = new Vector<String>();
	}

	private final Map<Integer, Field> fields = new TreeMap<Integer, Field>();
	private final Map<Integer, Map<Integer, OVwFieldValue>> objects = new TreeMap<Integer, Map<Integer, OVwFieldValue>>();
	private int nextField = 1, nextObject = 1;
	/**
	 * The two name fields every database has.
	 */
	final int selectionName, hostname;

	OVwDbStandIn() {
		selectionName = createField("Selection Name", OVwFieldValue.ovwStringField, LibOvw.ovwNameField);
		hostname = createField("IP Hostname", OVwFieldValue.ovwStringField, LibOvw.ovwNameField);
	}

	synchronized int createField(String name, int type, int flags) {
		Field f = fieldNamed(name);
		if (f != null)
			return (f.type == type) ? f.id : -1;
		if (name == null || type < OVwFieldValue.ovwIntField || type > OVwFieldValue.ovwEnumField)
			return -1;
		f = new Field();
		f.id = nextField++;
		f.name = name;
		f.type = type;
		f.flags = flags;
		fields.put(f.id, f);
		return f.id;
	}

	Field fieldNamed(String name) {
		for (Field f : fields.values())
			if (f.name.equals(name))
				return f;
		return null;
	}

	static OVwFieldValue stringValue(String s) {
		OVwFieldValue v = new OVwFieldValue();
		v.field_type = OVwFieldValue.ovwStringField;
		v.string_val = s;
		return v;
	}

	static OVwFieldValue intValue(int type, int i) {
		OVwFieldValue v = new OVwFieldValue();
		v.field_type = type;
		v.int_val = i;
		v.enum_val = i;
		v.bool_val = (i != 0);
		return v;
	}

	static boolean same(OVwFieldValue a, OVwFieldValue b) {
		if (a == null || b == null || a.field_type != b.field_type || a.is_list != b.is_list)
			return false;
		if (a.is_list) {
			if (a.list_val.count != b.list_val.count)
				return false;
			for (int i = 0; i < a.list_val.count; i++) {
				OVwListFieldEntry x = a.list_val.list[i], y = b.list_val.list[i];
				if (x.int_val != y.int_val || x.bool_val != y.bool_val || x.enum_val != y.enum_val
						|| !String.valueOf(x.string_val).equals(String.valueOf(y.string_val)))
					return false;
			}
			return true;
		}
		switch (a.field_type) {
		case OVwFieldValue.ovwIntField:		return a.int_val == b.int_val;
		case OVwFieldValue.ovwBooleanField:	return a.bool_val == b.bool_val;
		case OVwFieldValue.ovwStringField:	return String.valueOf(a.string_val).equals(String.valueOf(b.string_val));
		default:							return a.enum_val == b.enum_val;
		}
	}

	synchronized boolean exists(int objectId) {
		return objects.containsKey(objectId);
	}

	synchronized OVwFieldValue value(int objectId, int fieldId) {
		Map<Integer, OVwFieldValue> values = objects.get(objectId);
		return (values == null) ? null : values.get(fieldId);
	}

	/**
	 * The object whose name field holds name, or 0.
	 */
	synchronized int objectNamed(int nameFieldId, String name) {
		OVwFieldValue wanted = stringValue(name);
		for (Map.Entry<Integer, Map<Integer, OVwFieldValue>> e : objects.entrySet())
			if (same(e.getValue().get(nameFieldId), wanted))
				return e.getKey();
		return 0;
	}

	String stringOf(int objectId, int fieldId) {
		OVwFieldValue v = value(objectId, fieldId);
		return (v == null) ? null : v.string_val;
	}

	/**
	 * Stores v as object's value of field; 0, or the error code.
	 */
	synchronized int set(int objectId, int fieldId, OVwFieldValue v) {
		Field f = fields.get(fieldId);
		Map<Integer, OVwFieldValue> values = objects.get(objectId);
		if (f == null)
			return NO_SUCH_FIELD;
		if (values == null)
			return NO_SUCH_OBJECT;
		if (v == null || v.field_type != f.type || (v.is_list && (f.flags & LibOvw.ovwListField) == 0))
			return WRONG_TYPE;
		if (f.type == OVwFieldValue.ovwEnumField && !v.is_list && (v.enum_val < 0 || v.enum_val >= f.enums.size()))
			return NO_SUCH_ENUM;
		if ((f.flags & LibOvw.ovwNameField) != 0) {
			int holder = objectNamed(fieldId, v.string_val);
			if (v.string_val == null || (holder != 0 && holder != objectId))
				return NAME_IN_USE;
		}
		values.put(fieldId, v);
		return 0;
	}

	/**
	 * Stores each binding of list (null: none) on objectId; 0, or the error code of the first that
	 * does not fit.
	 */
	synchronized int set(int objectId, OVwFieldBindList list) {
		for (int i = 0; list != null && i < list.count; i++) {
			int err = set(objectId, list.fields[i].field_id, list.fields[i].field_val);
			if (err != 0)
				return err;
		}
		return 0;
	}

	/**
	 * A new object with the bindings of list: its id, or minus the error code, and then no object.
	 */
	synchronized int createObject(OVwFieldBindList list) {
		int id = createObject(0, null), err = set(id, list);
		if (err != 0)
			objects.remove(id);
		return (err != 0) ? -err : id;
	}

	synchronized boolean isCapability(int fieldId) {
		Field f = fields.get(fieldId);
		return f != null && (f.flags & LibOvw.ovwCapabilityField) != 0;
	}

	synchronized int createObject(int nameFieldId, String name) {
		int id = nextObject++;
		objects.put(id, new LinkedHashMap<Integer, OVwFieldValue>());
		if (nameFieldId != 0) {
			Field f = fields.get(nameFieldId);
			int err = (f == null) ? NO_SUCH_FIELD : ((f.flags & LibOvw.ovwNameField) == 0) ? NOT_A_NAME_FIELD
					: set(id, nameFieldId, stringValue(name));
			if (err != 0) {
				objects.remove(id);
				nextObject--;
				return -err;
			}
		}
		return id;
	}

	/**
	 * The values of objectId whose field has one of the flag bits (0: all), or null for no object.
	 */
	synchronized OVwFieldBindList values(int objectId, int flags) {
		Map<Integer, OVwFieldValue> values = objects.get(objectId);
		if (values == null)
			return null;
		Vector<OVwFieldBinding> found = new Vector<OVwFieldBinding>();
		for (Map.Entry<Integer, OVwFieldValue> e : values.entrySet()) {
			if (flags == 0 || (fields.get(e.getKey()).flags & flags) != 0) {
				OVwFieldBinding b = new OVwFieldBinding();
				b.field_id = e.getKey();
				b.field_val = e.getValue();
				found.addElement(b);
			}
		}
		OVwFieldBindList list = new OVwFieldBindList();
		list.count = found.size();
		list.fields = found.toArray(new OVwFieldBinding[0]);
		return list;
	}

	/**
	 * Whether objectId holds every binding of list (a null list matches all).
	 */
	synchronized boolean matches(int objectId, OVwFieldBindList list) {
		for (int i = 0; list != null && i < list.count; i++)
			if (!same(value(objectId, list.fields[i].field_id), list.fields[i].field_val))
				return false;
		return objects.containsKey(objectId);
	}

	static OVwObjectIdList idList(Vector<Integer> ids) {
		OVwObjectIdList list = new OVwObjectIdList();
		list.count = ids.size();
		list.object_ids = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++)
			list.object_ids[i] = ids.elementAt(i);
		return list;
	}

	synchronized OVwObjectIdList objectsMatching(OVwFieldBindList list) {
		Vector<Integer> ids = new Vector<Integer>();
		for (int id : objects.keySet())
			if (matches(id, list))
				ids.addElement(id);
		return idList(ids);
	}

	private static OVwFieldBindList bindList(OVwFieldBinding bind) {
		OVwFieldBindList list = new OVwFieldBindList();
		if (bind != null) {
			list.count = 1;
			list.fields = new OVwFieldBinding[] { bind };
		}
		return list;
	}

	private OVwFieldInfo info(Field f) {
		OVwFieldInfo info = new OVwFieldInfo();
		info.field_id = f.id;
		info.field_name = f.name;
		info.field_type = f.type;
		info.field_flags = f.flags;
		return info;
	}

	/**
	 * An answer whose result is 0, or -1 with the error code.
	 */
	static Object[] ok(int err) {
		return new Object[] { err, (err == 0) ? 0 : -1 };
	}

	/**
	 * An answer whose result is what was found, or null with the error code.
	 */
	static Object[] found(Object result, int err) {
		return new Object[] { (result == null) ? err : 0, result };
	}

	/**
	 * Sets a typed value given as an int: checks the field's type first.
	 */
	private Object[] setTyped(int objectId, int fieldId, int type, int value) {
		Field f = fields.get(fieldId);
		if (f != null && f.type != type)
			return ok(WRONG_TYPE);
		return ok(set(objectId, fieldId, intValue(type, value)));
	}

	/**
	 * An int-valued answer: the value of objectId's field of the given type, or -1 and the error.
	 */
	private Object[] getTyped(int objectId, int fieldId, int type) {
		Field f = fields.get(fieldId);
		OVwFieldValue v = value(objectId, fieldId);
		int err = (f == null) ? NO_SUCH_FIELD : !objects.containsKey(objectId) ? NO_SUCH_OBJECT
				: (f.type != type || (v != null && v.is_list)) ? WRONG_TYPE : (v == null) ? NO_VALUE : 0;
		if (err != 0)
			return ok(err);
		return new Object[] { 0, (type == OVwFieldValue.ovwBooleanField) ? (v.bool_val ? 1 : 0) : (type == OVwFieldValue.ovwIntField) ? v.int_val : v.enum_val };
	}

	private String enumName(int fieldId, int value) {
		Field f = fields.get(fieldId);
		return (f == null || value < 0 || value >= f.enums.size()) ? null : f.enums.elementAt(value);
	}

	/**
	 * The answer to an OVwDB request: the error code, then the result the LibOvw call reads.
	 */
	synchronized Object[] answer(APiMsg msg) {
		int objectId, fieldId;
		Field f;
		String s;
		switch (msg.id()) {
		case 2000:	// OVwDbInit
			return ok(0);
		case 2025:	// OVwDbGetFieldInfo
			msg.getFirstIntParameter();
			f = fields.get(msg.getNextIntParameter());
			return found((f == null) ? null : info(f), NO_SUCH_FIELD);
		case 2030: {	// OVwDbListFields
			msg.getFirstIntParameter();
			int select = msg.getNextIntParameter();
			Vector<OVwFieldInfo> found = new Vector<OVwFieldInfo>();
			for (Field each : fields.values())
				if (select == 0 || (each.flags & select) != 0)
					found.addElement(info(each));
			OVwFieldList list = new OVwFieldList();
			list.count = found.size();
			list.fields = found.toArray(new OVwFieldInfo[0]);
			return found(list, 0);
		}
		case 2035:	// OVwDbFieldNameToFieldId
			msg.getFirstIntParameter();
			f = fieldNamed((String) msg.getNextParameter());
			return (f == null) ? ok(NO_SUCH_FIELD) : new Object[] { 0, f.id };
		case 2040:	// OVwDbFieldIdToFieldName
			msg.getFirstIntParameter();
			f = fields.get(msg.getNextIntParameter());
			return found((f == null) ? null : f.name, NO_SUCH_FIELD);
		case 2045: {	// OVwDbGetEnumConstants
			msg.getFirstIntParameter();
			f = fields.get(msg.getNextIntParameter());
			if (f == null || f.type != OVwFieldValue.ovwEnumField)
				return found(null, (f == null) ? NO_SUCH_FIELD : WRONG_TYPE);
			OVwEnumConstants e = new OVwEnumConstants();
			e.count = f.enums.size();
			e.names = f.enums.toArray(new String[0]);
			return found(e, 0);
		}
		case 2050:	// OVwDbGetEnumValue
			msg.getFirstIntParameter();
			f = fields.get(msg.getNextIntParameter());
			int value = (f == null) ? -1 : f.enums.indexOf((String) msg.getNextParameter());
			return new Object[] { (value < 0) ? NO_SUCH_ENUM : 0, value };
		case 2055:	// OVwDbGetEnumName
			msg.getFirstIntParameter();
			fieldId = msg.getNextIntParameter();
			return found(enumName(fieldId, msg.getNextIntParameter()), NO_SUCH_ENUM);
		case 2065:	// OVwDbGetFieldValue
			msg.getFirstIntParameter();
			objectId = msg.getNextIntParameter();
			fieldId = msg.getNextIntParameter();
			return found(value(objectId, fieldId), !objects.containsKey(objectId) ? NO_SUCH_OBJECT
					: !fields.containsKey(fieldId) ? NO_SUCH_FIELD : NO_VALUE);
		case 2070:	// OVwDbGetFieldIntegerValue
		case 2075:	// OVwDbGetFieldBooleanValue
		case 2085:	// OVwDbGetFieldEnumByValue
			msg.getFirstIntParameter();
			objectId = msg.getNextIntParameter();
			fieldId = msg.getNextIntParameter();
			return getTyped(objectId, fieldId, (msg.id() == 2070) ? OVwFieldValue.ovwIntField
					: (msg.id() == 2075) ? OVwFieldValue.ovwBooleanField : OVwFieldValue.ovwEnumField);
		case 2080:	// OVwDbGetFieldStringValue
		case 2090: {	// OVwDbGetFieldEnumByName
			msg.getFirstIntParameter();
			objectId = msg.getNextIntParameter();
			fieldId = msg.getNextIntParameter();
			if (msg.id() == 2090) {
				Object[] v = getTyped(objectId, fieldId, OVwFieldValue.ovwEnumField);
				return found(enumName(fieldId, (Integer) v[1]), ((Integer) v[0] != 0) ? (Integer) v[0] : NO_SUCH_ENUM);
			}
			Object[] v = getTyped(objectId, fieldId, OVwFieldValue.ovwStringField);
			return found(((Integer) v[0] != 0) ? null : stringOf(objectId, fieldId), (Integer) v[0]);
		}
		case 2095:	// OVwDbGetCapabilityFieldValues
		case 2100:	// OVwDbGetNameFieldValues
		case 2105:	// OVwDbGetFieldValues
			msg.getFirstIntParameter();
			objectId = msg.getNextIntParameter();
			return found(values(objectId, (msg.id() == 2095) ? LibOvw.ovwCapabilityField
					: (msg.id() == 2100) ? LibOvw.ovwNameField : 0), NO_SUCH_OBJECT);
		case 2110:	// OVwDbNameToObjectId
			msg.getFirstIntParameter();
			fieldId = msg.getNextIntParameter();
			objectId = objectNamed(fieldId, (String) msg.getNextParameter());
			return new Object[] { (objectId == 0) ? NO_SUCH_NAME : 0, objectId };
		case 2120:	// OVwDbListObjectsByFieldValue
			msg.getFirstParameter();
			OVwFieldBinding bind = (OVwFieldBinding) msg.getNextParameter();
			return found(objectsMatching((bind == null) ? null : bindList(bind)), 0);
		case 2125:	// OVwDbListObjectsByFieldValues
			msg.getFirstParameter();
			return found(objectsMatching((OVwFieldBindList) msg.getNextParameter()), 0);
		case 2130: {	// OVwDbGetFieldValuesByObjects
			msg.getFirstParameter();
			OVwObjectIdList ids = (OVwObjectIdList) msg.getNextParameter();
			fieldId = msg.getNextIntParameter();
			if (!fields.containsKey(fieldId))
				return found(null, NO_SUCH_FIELD);
			OVwObjectFieldList list = new OVwObjectFieldList();
			list.count = ids.count;
			list.object_fields = new OVwObjectField[ids.count];
			for (int i = 0; i < ids.count; i++) {
				if (!objects.containsKey(ids.object_ids[i]))
					return found(null, NO_SUCH_OBJECT);
				list.object_fields[i] = new OVwObjectField();
				list.object_fields[i].object_id = ids.object_ids[i];
				list.object_fields[i].field_val = value(ids.object_ids[i], fieldId);
			}
			return found(list, 0);
		}
		case 2135:	// OVwDbDeleteObject
			return ok((objects.remove(msg.getFirstIntParameter()) == null) ? NO_SUCH_OBJECT : 0);
		case 2150:	// OVwDbSelectionNameToObjectId
		case 2160:	// OVwDbHostnameToObjectId
			msg.getFirstIntParameter();
			objectId = objectNamed((msg.id() == 2150) ? selectionName : hostname, (String) msg.getNextParameter());
			return new Object[] { (objectId == 0) ? NO_SUCH_NAME : 0, objectId };
		case 2155:	// OVwDbObjectIdToSelectionName
		case 2165:	// OVwDbObjectIdToHostname
			msg.getFirstIntParameter();
			objectId = msg.getNextIntParameter();
			return found(stringOf(objectId, (msg.id() == 2155) ? selectionName : hostname),
					objects.containsKey(objectId) ? NO_SUCH_NAME : NO_SUCH_OBJECT);
		case 2190: {	// OVwDbCreateObject
			OVwFieldBinding name = (OVwFieldBinding) msg.getFirstParameter();
			if (name != null && (name.field_val == null || name.field_val.field_type != OVwFieldValue.ovwStringField))
				return ok(WRONG_TYPE);
			objectId = (name == null) ? createObject(0, null) : createObject(name.field_id, name.field_val.string_val);
			return new Object[] { (objectId < 0) ? -objectId : 0, objectId };
		}
		case 2195:	// OVwDbCreateObjectBySelectionName
		case 2200:	// OVwDbCreateObjectByHostname
			objectId = createObject((msg.id() == 2195) ? selectionName : hostname, (String) msg.getFirstParameter());
			return new Object[] { (objectId < 0) ? -objectId : 0, objectId };
		case 2205: {	// OVwDbCreateField
			s = (String) msg.getFirstParameter();
			int type = msg.getNextIntParameter();
			fieldId = createField(s, type, msg.getNextIntParameter());
			return new Object[] { (fieldId < 0) ? WRONG_TYPE : 0, fieldId };
		}
		case 2210:	// OVwDbDeleteField
			fieldId = msg.getFirstIntParameter();
			if (fields.remove(fieldId) == null)
				return ok(NO_SUCH_FIELD);
			for (Map<Integer, OVwFieldValue> values : objects.values())
				values.remove(fieldId);
			return ok(0);
		case 2215:	// OVwDbSetEnumConstants
		case 2220: {	// OVwDbAppendEnumConstants
			f = fields.get(msg.getFirstIntParameter());
			OVwEnumConstants e = (OVwEnumConstants) msg.getNextParameter();
			if (f == null || f.type != OVwFieldValue.ovwEnumField || e == null)
				return ok((f == null) ? NO_SUCH_FIELD : WRONG_TYPE);
			if (msg.id() == 2215)
				f.enums.removeAllElements();
			for (int i = 0; i < e.count; i++)
				f.enums.addElement(e.names[i]);
			return ok(0);
		}
		case 2225:	// OVwDbSetFieldValue
			objectId = msg.getFirstIntParameter();
			fieldId = msg.getNextIntParameter();
			return ok(set(objectId, fieldId, (OVwFieldValue) msg.getNextParameter()));
		case 2230:	// OVwDbSetFieldIntegerValue
		case 2235:	// OVwDbSetFieldBooleanValue
		case 2245:	// OVwDbSetFieldEnumByValue
			objectId = msg.getFirstIntParameter();
			fieldId = msg.getNextIntParameter();
			return setTyped(objectId, fieldId, (msg.id() == 2230) ? OVwFieldValue.ovwIntField
					: (msg.id() == 2235) ? OVwFieldValue.ovwBooleanField : OVwFieldValue.ovwEnumField, msg.getNextIntParameter());
		case 2240:	// OVwDbSetFieldStringValue
			objectId = msg.getFirstIntParameter();
			fieldId = msg.getNextIntParameter();
			return ok(set(objectId, fieldId, stringValue((String) msg.getNextParameter())));
		case 2250: {	// OVwDbSetFieldEnumByName
			objectId = msg.getFirstIntParameter();
			fieldId = msg.getNextIntParameter();
			f = fields.get(fieldId);
			int index = (f == null) ? -1 : f.enums.indexOf((String) msg.getNextParameter());
			if (f != null && f.type == OVwFieldValue.ovwEnumField && index < 0)
				return ok(NO_SUCH_ENUM);
			return setTyped(objectId, fieldId, OVwFieldValue.ovwEnumField, index);
		}
		case 2255:	// OVwDbSetSelectionName
		case 2260:	// OVwDbSetHostname
			objectId = msg.getFirstIntParameter();
			return ok(set(objectId, (msg.id() == 2255) ? selectionName : hostname, stringValue((String) msg.getNextParameter())));
		case 2265: {	// OVwDbGetUniqObjectName
			fieldId = msg.getFirstIntParameter();
			s = (String) msg.getNextParameter();
			f = fields.get(fieldId);
			if (f == null || (f.flags & LibOvw.ovwNameField) == 0 || s == null)
				return found(null, (f == null) ? NO_SUCH_FIELD : (s == null) ? NO_SUCH_NAME : NOT_A_NAME_FIELD);
			String unique = s;
			for (int n = 1; objectNamed(fieldId, unique) != 0; n++)
				unique = s + "." + n;
			return found(unique, 0);
		}
		case 2270:	// OVwDbUnsetFieldValue
		case 2271: {	// OVwDbUnsetFieldValues
			objectId = msg.getFirstIntParameter();
			Map<Integer, OVwFieldValue> values = objects.get(objectId);
			OVwFieldIdList ids;
			if (msg.id() == 2270) {
				ids = new OVwFieldIdList();
				ids.count = 1;
				ids.field_ids = new int[] { msg.getNextIntParameter() };
			} else {
				ids = (OVwFieldIdList) msg.getNextParameter();
			}
			// LibOvw takes 0 as the failure here
			if (values == null)
				return new Object[] { NO_SUCH_OBJECT, 0 };
			for (int i = 0; i < ids.count; i++)
				if (!fields.containsKey(ids.field_ids[i]))
					return new Object[] { NO_SUCH_FIELD, 0 };
			for (int i = 0; i < ids.count; i++)
				values.remove(ids.field_ids[i]);
			return new Object[] { 0, 1 };
		}
		default:
			System.out.println("stand-in: unknown OVwDB request " + msg.id());
			return ok(BAD_REQUEST);
		}
	}
}
