/*
 * Carries one typed field value, either a single int, boolean, string or enum or a list of such
 * entries, and moves it across a MsgChannel. The channel constructor and send use the same
 * sequence: type code, list flag, modified flag, then either a count followed by each entry's
 * selected flag and value, or one lone value. field_type picks which value member is read or
 * written, and the others keep their defaults. Booleans travel as 1 or 0 integers and strings go
 * through StringParm.
 */
package hp.ov.libovw;

public class OVwFieldValue extends OVParameter {
    public static final int ovwIntField		=1;
    public static final int ovwBooleanField	=2;
    public static final int ovwStringField	=3;
    public static final int ovwEnumField	=4;

    public boolean	is_list;
    public int		field_type;
    public int		int_val;
	public boolean	bool_val;
	public String	string_val;
	public int		enum_val;
	public OVwListFieldValue list_val;
	public boolean  modified;

	int getTypeCode(){ return 10;}

	public OVwFieldValue (){
		// Only this constructor creates list_val up front; the channel constructor creates it just
		// when is_list is set.
		list_val = new OVwListFieldValue();
	}

	OVwFieldValue (MsgChannel channel){
		field_type=channel.receive();
		is_list=(channel.receive()!=0);
		modified=(channel.receive()!=0);
		if(is_list) {
			list_val = new OVwListFieldValue();
			list_val.count=channel.receive();
			// An empty list is kept as a null array with count 0, so send's loop, bounded by
			// count, never touches the array.
			if(list_val.count==0) {
				list_val.list=null;
			}else {
				list_val.list = new OVwListFieldEntry[list_val.count];
				for(int i=0;i<list_val.count; i++) {
					list_val.list[i] = new OVwListFieldEntry();
					OVwListFieldEntry entry = list_val.list[i];
					entry.selected = (channel.receive()!=0);
					// For a field_type outside the four constants, only the selected flag is read
					// for each entry.
					switch(field_type) {
						case OVwFieldValue.ovwIntField:
							entry.int_val=channel.receive();
							break;
						case OVwFieldValue.ovwBooleanField:
							entry.bool_val=(channel.receive()!=0);
							break;
						case OVwFieldValue.ovwStringField:
							entry.string_val=(new StringParm(channel)).getValue();
							break;
						case OVwFieldValue.ovwEnumField:
							entry.enum_val=channel.receive();
							break;
						default:
							break;
					}
				}
			}
		}else{
			switch(field_type) {
				case OVwFieldValue.ovwIntField:
					int_val=channel.receive();
					break;
				case OVwFieldValue.ovwBooleanField:
					bool_val=(channel.receive()!=0);
					break;
				case OVwFieldValue.ovwStringField:
					string_val=(new StringParm(channel)).getValue();
					break;
				case OVwFieldValue.ovwEnumField:
					enum_val=channel.receive();
					break;
				default:
					break;
			}
		}
	}

	void send(MsgChannel channel){
		channel.send(field_type);
		if (is_list) {
			channel.send(1);
		} else {
			channel.send(0);
		}

		if (modified) {
			channel.send(1);
		} else {
			channel.send(0);
		}

		if (is_list) {
			// The loop is bounded by count, not list.length, so the two must agree for the
			// receiver to read the same number of entries.
			channel.send(list_val.count);
			for (int i = 0; i < list_val.count; i++) {
				OVwListFieldEntry entry = list_val.list[i];
				if (entry.selected) {
					channel.send(1);
				} else {
					channel.send(0);
				}
				switch (field_type){
					case OVwFieldValue.ovwIntField:
						channel.send(entry.int_val);
						break;
					case OVwFieldValue.ovwBooleanField:
						if (entry.bool_val) {
							channel.send(1);
						} else {
							channel.send(0);
						}
						break;
					case OVwFieldValue.ovwStringField:
						(new StringParm(entry.string_val)).send(channel);
						break;
					case OVwFieldValue.ovwEnumField:
						channel.send(entry.enum_val);
						break;
					default:
						break;
				}
			}
		} else {
			switch(field_type) {
				case OVwFieldValue.ovwIntField:
					channel.send(int_val);
					return;
				case OVwFieldValue.ovwBooleanField:
					if (bool_val) {
						channel.send(1);
					} else {
						channel.send(0);
					}
					return;
				case OVwFieldValue.ovwStringField:
					(new StringParm(string_val)).send(channel);
					return;
				case OVwFieldValue.ovwEnumField:
					channel.send(enum_val);
					return;
			}
		}
	}

}
