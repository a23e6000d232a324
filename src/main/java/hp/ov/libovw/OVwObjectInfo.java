/*
 * Describes an object by six integers, in the order id, child submap, symbol count, object status,
 * compound status and operation scope, followed by an optional field binding list behind a 1 or 0
 * flag.
 */
package hp.ov.libovw;

public class OVwObjectInfo extends OVParameter{
	public int object_id;
	public int child_submap_id;
	public int num_symbols;
	public int object_status;
	public int compound_status;
	public int op_scope;
	public OVwFieldBindList field_values;

	int getTypeCode(){ return 14;}

	public OVwObjectInfo () {
		field_values = new OVwFieldBindList();
	}


	OVwObjectInfo(MsgChannel channel) {
		object_id=channel.receive();
		child_submap_id=channel.receive();
		num_symbols=channel.receive();
		object_status=channel.receive();
		compound_status=channel.receive();
		op_scope=channel.receive();
		// When the flag is 0, field_values stays null, unlike the public constructor, which
		// creates an empty list.
		if (channel.receive()!=0) {
			field_values= new OVwFieldBindList(channel);
		}
	}

	void send(MsgChannel channel) {
		channel.send(object_id);
		channel.send(child_submap_id);
		channel.send(num_symbols);
		channel.send(object_status);
		channel.send(compound_status);
		channel.send(op_scope);
		if (field_values!=null){
			channel.send(1);
			field_values.send(channel);
		} else {
			channel.send(0);
		}

	}
}
