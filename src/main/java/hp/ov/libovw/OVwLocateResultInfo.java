/*
 * Holds a locate result that is either an object result or a symbol result, selected by type, and
 * exchanges it over a MsgChannel as the type code followed by just the chosen result.
 */
package hp.ov.libovw;

public class OVwLocateResultInfo extends OVParameter {
    public static final int ovwLocateResultObject = 0;
    public static final int ovwLocateResultSymbol = 1;


    public int type;
    public OVwLocateResultObject object_result;
    public OVwLocateResultSymbol symbol_result;

    int getTypeCode(){ return 51;}

	public OVwLocateResultInfo() {
		object_result = new OVwLocateResultObject();
		symbol_result = new OVwLocateResultSymbol();
	}

	OVwLocateResultInfo(MsgChannel channel) {
		type = channel.receive();
		if(type == ovwLocateResultObject) {
			object_result = new OVwLocateResultObject(channel);
		}else {
			symbol_result = new OVwLocateResultSymbol(channel);
		}
	}

	void send(MsgChannel channel) {
		channel.send(type);
		if (type == ovwLocateResultObject) {
			object_result.send(channel);
		} else {
			symbol_result.send(channel);
		}
    }
}
