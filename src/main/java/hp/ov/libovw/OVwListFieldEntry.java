/*
 * Plain holder for one entry of a list field value; it has no send or channel constructor.
 */
package hp.ov.libovw;

public class OVwListFieldEntry {
	public boolean selected;
	public int int_val;
	public boolean bool_val;
	public String string_val;
	public int enum_val;
}
