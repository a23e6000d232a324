/*
 * Symbols to verify, type code 32: a count, that many symbol ids, then a flag saying whether a
 * verify_status array of the same length follows.
 */
package hp.ov.libovw;

public class OVwSymbolVerifyList extends OVParameter{
	public int count;
	public int[] symbol_ids;
	// the application's answer per symbol, 0 = may delete; may be null
	public int[] verify_status;

	int getTypeCode(){ return 32;}

	public OVwSymbolVerifyList() {

	}

	OVwSymbolVerifyList(MsgChannel channel) {
		count = channel.receive();
		symbol_ids = new int[count];
		for(int i=0; i<count; i++){
			symbol_ids[i]=channel.receive();
		}
		// Zero means no answers were sent, so verify_status stays null.
		if (channel.receive()!=0) {
			verify_status = new int[count];
			for(int i=0; i<count; i++){
				verify_status[i]=channel.receive();
			}
		}
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			channel.send(symbol_ids[i]);
		}
		// The 1 or 0 flag comes from whether verify_status is null; when present it needs at least
		// count entries.
		if (verify_status!=null) {
			channel.send(1);
			for(int i=0; i<count; i++) {
				channel.send(verify_status[i]);
			}
		} else {
			channel.send(0);
		}
	}
}
