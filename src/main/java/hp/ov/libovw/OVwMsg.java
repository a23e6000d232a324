/*
 * Message with a fixed type code that carries an event number; receive reads the number after the
 * base message data, and id() returns it.
 */
package hp.ov.libovw;

class OVwMsg extends BaseMsg {
    static final int _MSG_OVWMSG = 356352;
    int _event;

    OVwMsg() {
    	type(_MSG_OVWMSG);
	}

    OVwMsg(int event) {
		_event = event;
    	type(_MSG_OVWMSG);
	}

    public int id() { return _event; }

    public int receive(MsgChannel channel){
		super.receive(channel);
		_event = channel.receive();
		return 0;
    }

}
