/*
 * Holds a count and an array of list field entries; no send or channel constructor.
 */
package hp.ov.libovw;

public class OVwListFieldValue {
	public int count;
	public OVwListFieldEntry[] list;
}
