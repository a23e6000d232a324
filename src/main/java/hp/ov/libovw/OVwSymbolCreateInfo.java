/*
 * One symbol to create. The fields cover placement and object naming, label, status, type,
 * variety, flags, an optional position, two endpoints and comments, followed by error, symbol_id,
 * percent_full, secondary_status and text_annotation. The channel constructor and send share this
 * fixed order, and strings travel as bare StringParm bodies. It is not an OVParameter;
 * OVwSymbolCreateList writes a count and then each entry.
 */
package hp.ov.libovw;

public class OVwSymbolCreateInfo {
	// name styles: 0 none, 1 by id, 2 id is a parent symbol (see LibOvw.build_*)
	public int submap_name_style;
	public int id;
	public int object_name_style;
	public int object_id;
	public String label;
	public int status;
	public int status_source;
	public String symbol_type;
	public int symbol_variety;
	public int flags;
	public OVwSymbolPosition position;
	public int endpoint1_name_style;
	public int endpoint1;
	public int endpoint2_name_style;
	public int endpoint2;
	public String object_comments;
	public int error;
	public int symbol_id;
	public int percent_full;
	public int secondary_status;
	public String text_annotation;

	public OVwSymbolCreateInfo() {

	}

	OVwSymbolCreateInfo(MsgChannel channel) {
		submap_name_style = channel.receive();
		id = channel.receive();
		object_name_style = channel.receive();
		object_id = channel.receive();
		label = (new StringParm(channel)).getValue();
		status = channel.receive();
		status_source = channel.receive();
		symbol_type = (new StringParm(channel)).getValue();
		symbol_variety = channel.receive();
		flags = channel.receive();
		// A nonzero flag means a full OVwSymbolPosition follows; zero leaves position null.
		if (channel.receive()!=0) {
			position = new OVwSymbolPosition(channel);
		}
		// Each endpoint uses the same name-style-then-id pair as the submap and object fields
		// above.
		endpoint1_name_style = channel.receive();
		endpoint1 = channel.receive();
		endpoint2_name_style = channel.receive();
		endpoint2 = channel.receive();
		object_comments = (new StringParm(channel)).getValue();
		error = channel.receive();
		symbol_id = channel.receive();
		percent_full = channel.receive();
		secondary_status = channel.receive();
		text_annotation = (new StringParm(channel)).getValue();
	}

	void send(MsgChannel channel){
		channel.send(submap_name_style);
		channel.send(id);
		channel.send(object_name_style);
		channel.send(object_id);
		(new StringParm(label)).send(channel);
		channel.send(status);
		channel.send(status_source);
		(new StringParm(symbol_type)).send(channel);
		channel.send(symbol_variety);
		channel.send(flags);
		// Writing 1 before the position, or 0 in its place, lets a null position go out and come
		// back as null.
		if (position!=null) {
			channel.send(1);
			position.send(channel);
		} else {
			channel.send(0);
		}
		channel.send(endpoint1_name_style);
		channel.send(endpoint1);
		channel.send(endpoint2_name_style);
		channel.send(endpoint2);
		(new StringParm(object_comments)).send(channel);
		channel.send(error);
		channel.send(symbol_id);
		channel.send(percent_full);
		channel.send(secondary_status);
		(new StringParm(text_annotation)).send(channel);
	}
}
