/*
 * Describes a map, type code 4: its name as a bare StringParm body, then permissions, creation
 * time, last-closed time and root submap id. WatchMap reads map_name and root_submap_id and passes
 * this object back into later calls, where send writes the fields in the same order.
 */
package hp.ov.libovw;

public class OVwMapInfo extends OVParameter{
	public String map_name;
	public int permissions;
	public int creation_time;
	public int last_closed_time;
	public int root_submap_id;

	int getTypeCode(){ return 4;}

	public OVwMapInfo() {

	}

	OVwMapInfo(MsgChannel channel) {
		map_name = (new StringParm(channel)).getValue();
		permissions = channel.receive();
		creation_time = channel.receive();
		last_closed_time = channel.receive();
		root_submap_id = channel.receive();
	}

	void send(MsgChannel channel){
		(new StringParm(map_name)).send(channel);
		channel.send(permissions);
		channel.send(creation_time);
		channel.send(last_closed_time);
		channel.send(root_submap_id);
	}
}
