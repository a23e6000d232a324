/*
 * Exercises the object-database calls of LibOvw against the in-process server that StandInCase
 * starts before each test and closes after it, so no test sees fields or objects made by another.
 * The tests cover field definitions, enumeration constants, objects and their name fields, and
 * typed field values. Each expected failure goes through error(), which returns the code carried
 * by the LibOvwException. Field and object ids are always taken from the create calls rather than
 * assumed.
 */
package hp.ov.libovw;

import static org.junit.Assert.*;

import org.junit.Test;

public class OVwDbTest extends StandInCase {

	/**
	 * Pairs a field id with a value, the form that OVwDbCreateObject and the list-by-value calls
	 * take.
	 */
	static OVwFieldBinding binding(int fieldId, OVwFieldValue value) {
		OVwFieldBinding b = new OVwFieldBinding();
		b.field_id = fieldId;
		b.field_val = value;
		return b;
	}

	/**
	 * Wraps a Java string as a string-typed field value with the server class's own helper.
	 */
	static OVwFieldValue string(String s) {
		return OVwDbStandIn.stringValue(s);
	}

	@Test(timeout = 20000)
	public void fields() throws Exception {
		// Counts the capability fields present before one is added, so later counts are checked
		// relative to this rather than to a fixed number.
		int caps = lib.OVwDbListFields(LibOvw.ovwCapabilityField).count;
		int vendor = lib.OVwDbCreateField("vendor", OVwFieldValue.ovwStringField, LibOvw.ovwGeneralField);
		int cap = lib.OVwDbCreateField("isRouter", OVwFieldValue.ovwBooleanField, LibOvw.ovwCapabilityField);
		assertEquals("vendor", lib.OVwDbFieldIdToFieldName(vendor));
		assertEquals(cap, lib.OVwDbFieldNameToFieldId("isRouter"));
		OVwFieldInfo info = lib.OVwDbGetFieldInfo(cap);
		assertEquals(OVwFieldValue.ovwBooleanField, info.field_type);
		OVwFieldList capFields = lib.OVwDbListFields(LibOvw.ovwCapabilityField);
		assertEquals(caps + 1, capFields.count);
		// The new field is expected last among the capability fields, at index caps, because the
		// server lists fields in id order and each new field gets the next id.
		assertEquals("isRouter", capFields.fields[caps].field_name);
		// Checks that every field outside the caps + 1 capability fields carries the name or
		// general flag.
		assertEquals(lib.OVwDbListFields(LibOvw.ovwAllFields).count - caps - 1, lib.OVwDbListFields(LibOvw.ovwNameField | LibOvw.ovwGeneralField).count);
		lib.OVwDbDeleteField(vendor);
		// Once the field is deleted, looking up its name fails with the no-such-field code.
		assertEquals(OVwDbStandIn.NO_SUCH_FIELD, error(() -> lib.OVwDbFieldNameToFieldId("vendor")));
	}

	@Test(timeout = 20000)
	public void enumerations() throws Exception {
		int kind = lib.OVwDbCreateField("kind", OVwFieldValue.ovwEnumField, LibOvw.ovwGeneralField);
		OVwEnumConstants names = new OVwEnumConstants();
		names.count = 2;
		names.names = new String[] { "router", "switch" };
		// Setting replaces the whole constant list, so "router" gets value 0 and "switch" value 1.
		lib.OVwDbSetEnumConstants(kind, names);
		// The same holder is reused for the append, so count is reset to match the new one-element
		// array.
		names.count = 1;
		names.names = new String[] { "hub" };
		// Appending adds after the existing constants, so "hub" takes the next value, 2.
		lib.OVwDbAppendEnumConstants(kind, names);
		assertArrayEquals(new String[] { "router", "switch", "hub" }, lib.OVwDbGetEnumConstants(kind).names);
		assertEquals(2, lib.OVwDbGetEnumValue(kind, "hub"));
		assertEquals("switch", lib.OVwDbGetEnumName(kind, 1));
		// A name that is not among the constants gives the no-such-enum code.
		assertEquals(OVwDbStandIn.NO_SUCH_ENUM, error(() -> lib.OVwDbGetEnumValue(kind, "bridge")));
	}

	@Test(timeout = 20000)
	public void objectsAndNames() throws Exception {
		// A null binding creates an object that has no name value.
		int unnamed = lib.OVwDbCreateObject(null);
		int gw = lib.OVwDbCreateObjectBySelectionName("gw1");
		int host = lib.OVwDbCreateObjectByHostname("host1.example");
		int label = lib.OVwDbCreateField("label", OVwFieldValue.ovwStringField, LibOvw.ovwNameField);
		int named = lib.OVwDbCreateObject(binding(label, string("rack 4")));
		// Putting the four ids into a set checks that each create call returned a distinct id.
		assertEquals(4, new java.util.HashSet<>(java.util.Arrays.asList(unnamed, gw, host, named)).size());
		assertEquals(gw, lib.OVwDbSelectionNameToObjectId("gw1"));
		assertEquals("host1.example", lib.OVwDbObjectIdToHostname(host));
		lib.OVwDbSetSelectionName(host, "host1");
		lib.OVwDbSetHostname(gw, "gw1.example");
		assertEquals("host1", lib.OVwDbObjectIdToSelectionName(host));
		assertEquals(gw, lib.OVwDbHostnameToObjectId("gw1.example"));
		assertEquals(named, lib.OVwDbNameToObjectId(label, "rack 4"));
		// "rack 4" is already held by named, so the first free name gets ".1" appended; "rack 5"
		// is held by no object and comes back unchanged.
		assertEquals("rack 4.1", lib.OVwDbGetUniqObjectName(label, "rack 4"));
		assertEquals("rack 5", lib.OVwDbGetUniqObjectName(label, "rack 5"));
		lib.OVwDbDeleteObject(gw);
		// Deleting the object takes its names with it, so looking up "gw1" fails.
		assertEquals(OVwDbStandIn.NO_SUCH_NAME, error(() -> lib.OVwDbSelectionNameToObjectId("gw1")));
		// a name field's value names one object only
		assertEquals(OVwDbStandIn.NAME_IN_USE, error(() -> lib.OVwDbSetSelectionName(unnamed, "host1")));
	}

	@Test(timeout = 20000)
	public void fieldValues() throws Exception {
		int a = lib.OVwDbCreateObjectBySelectionName("a");
		int b = lib.OVwDbCreateObjectBySelectionName("b");
		int count = lib.OVwDbCreateField("ports", OVwFieldValue.ovwIntField, LibOvw.ovwGeneralField);
		int up = lib.OVwDbCreateField("isUp", OVwFieldValue.ovwBooleanField, LibOvw.ovwCapabilityField);
		int vendor = lib.OVwDbCreateField("vendor", OVwFieldValue.ovwStringField, LibOvw.ovwGeneralField);
		int kind = lib.OVwDbCreateField("kind", OVwFieldValue.ovwEnumField, LibOvw.ovwGeneralField);
		OVwEnumConstants names = new OVwEnumConstants();
		names.count = 2;
		names.names = new String[] { "router", "switch" };
		lib.OVwDbSetEnumConstants(kind, names);

		lib.OVwDbSetFieldValue(a, vendor, string("acme"));
		assertEquals("acme", lib.OVwDbGetFieldValue(a, vendor).string_val);
		// The typed setters take the value as an int; for a boolean field 1 means true.
		lib.OVwDbSetFieldIntegerValue(a, count, 24);
		lib.OVwDbSetFieldBooleanValue(a, up, 1);
		lib.OVwDbSetFieldStringValue(b, vendor, "acme");
		// Enum values are indexes into the constants: 1 on a means "switch", and the name "router"
		// on b is stored as 0.
		lib.OVwDbSetFieldEnumByValue(a, kind, 1);
		lib.OVwDbSetFieldEnumByName(b, kind, "router");
		assertEquals(24, lib.OVwDbGetFieldIntegerValue(a, count));
		assertEquals(1, lib.OVwDbGetFieldBooleanValue(a, up));
		assertEquals("acme", lib.OVwDbGetFieldStringValue(b, vendor));
		assertEquals("switch", lib.OVwDbGetFieldEnumByName(a, kind));
		assertEquals(0, lib.OVwDbGetFieldEnumByValue(b, kind));

		// a holds five values: the selection name it was created with, plus vendor, ports, isUp
		// and kind.
		assertEquals(5, lib.OVwDbGetFieldValues(a).count);
		// Of those five, only the selection name belongs to a name field.
		assertEquals(1, lib.OVwDbGetNameFieldValues(a).count);
		// isUp is a's only capability field, so it comes first in the list.
		assertEquals(up, lib.OVwDbGetCapabilityFieldValues(a).fields[0].field_id);
		// Both a and b have vendor "acme", and the ids are expected in ascending order.
		assertArrayEquals(new int[] { a, b }, lib.OVwDbListObjectsByFieldValue(binding(vendor, string("acme"))).object_ids);
		OVwFieldBindList both = new OVwFieldBindList();
		both.count = 2;
		both.fields = new OVwFieldBinding[] { binding(vendor, string("acme")), binding(kind, OVwDbStandIn.intValue(OVwFieldValue.ovwEnumField, 0)) };
		// Also requiring kind 0 ("router") leaves only b, since a holds 1.
		assertArrayEquals(new int[] { b }, lib.OVwDbListObjectsByFieldValues(both).object_ids);
		// A null binding lists every object, here a and then b; b has no ports value yet, so its
		// entry holds a null value.
		OVwObjectFieldList byObjects = lib.OVwDbGetFieldValuesByObjects(lib.OVwDbListObjectsByFieldValue(null), count);
		assertEquals(24, byObjects.object_fields[0].field_val.int_val);
		assertNull(byObjects.object_fields[1].field_val);
		// an integer field holds any int, a negative one too
		lib.OVwDbSetFieldIntegerValue(b, count, -164);
		assertEquals(-164, lib.OVwDbGetFieldIntegerValue(b, count));

		// Unsetting ports, isUp and kind leaves a with only its selection name and vendor, hence
		// two values.
		lib.OVwDbUnsetFieldValue(a, count);
		OVwFieldIdList ids = new OVwFieldIdList();
		ids.count = 2;
		ids.field_ids = new int[] { up, kind };
		lib.OVwDbUnsetFieldValues(a, ids);
		assertEquals(2, lib.OVwDbGetFieldValues(a).count);
		// Reading a value that was unset fails with the no-value code instead of returning 0.
		assertEquals(OVwDbStandIn.NO_VALUE, error(() -> lib.OVwDbGetFieldIntegerValue(a, count)));
		// a value must fit its field
		assertEquals(OVwDbStandIn.WRONG_TYPE, error(() -> lib.OVwDbSetFieldIntegerValue(a, vendor, 3)));
		// "hub" is not among this field's constants (router, switch) because each test runs
		// against a new database.
		assertEquals(OVwDbStandIn.NO_SUCH_ENUM, error(() -> lib.OVwDbSetFieldEnumByName(a, kind, "hub")));
	}
}
