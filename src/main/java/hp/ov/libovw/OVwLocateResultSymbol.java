/*
 * A located symbol: its symbol id then its submap id, written and read in that order. It is not an
 * OVParameter itself.
 */
package hp.ov.libovw;

public class OVwLocateResultSymbol {
	public int symbol_id;
	public int submap_id;

	public OVwLocateResultSymbol() {

	}

	OVwLocateResultSymbol(MsgChannel channel) {
		symbol_id = channel.receive();
		submap_id = channel.receive();
	}

	void send(MsgChannel channel){
		channel.send(symbol_id);
		channel.send(submap_id);
	}
}
