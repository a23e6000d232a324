/*
 * Errors for a batch, type code 30: a count, that many error codes, a flag saying whether a
 * symbols array of the same length follows, then one overall result.
 */
package hp.ov.libovw;

public class OVwErrorList extends OVParameter{
	public int count;
	public int[] errors;
	// ids assigned to each entry; may be null (object status calls have none)
	public int[] symbols;
	public int result;

	int getTypeCode(){ return 30;}

	public OVwErrorList() {

	}

	OVwErrorList(MsgChannel channel) {
		count = channel.receive();
		errors = new int[count];
		for(int i=0; i<count; i++){
			errors[i]=channel.receive();
		}
		// Zero means no symbols array was sent, so symbols stays null.
		if (channel.receive()!=0) {
			symbols = new int[count];
			for(int i=0; i<count; i++){
				symbols[i]=channel.receive();
			}
		}
		result = channel.receive();
	}

	void send(MsgChannel channel){
		channel.send(count);
		for(int i=0; i<count; i++) {
			channel.send(errors[i]);
		}
		// Writing 1 or 0 lets the receiver rebuild the same null-or-array shape; symbols needs at
		// least count entries.
		if (symbols!=null) {
			channel.send(1);
			for(int i=0; i<count; i++) {
				channel.send(symbols[i]);
			}
		} else {
			channel.send(0);
		}
		channel.send(result);
	}
}
