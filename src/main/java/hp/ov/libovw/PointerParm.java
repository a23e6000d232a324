/*
 * Wraps a parameter that may be null as a type code and a null flag, followed by the parameter
 * itself when the flag is 0; on receipt, BaseMsg.receiveParameter builds it from the type code.
 */
package hp.ov.libovw;

class PointerParm extends OVParameter {
    OVParameter parm;
    int type;

    PointerParm(MsgChannel channel) {
        int t = channel.receive();
        // a flag of 1 marks a null pointer
        if (channel.receive() == 1) {
            parm = null;
        } else {
            parm = BaseMsg.receiveParameter(channel, t);
        }
    }

    PointerParm(OVParameter parm) {
        this.parm = parm;
    }

    PointerParm(OVParameter parm, int type) {
        this.parm = parm;
        this.type = type;
    }

    int getTypeCode() {
        return 0;
    }

    void send(MsgChannel channel) {
        // For null, the stored type is sent so the peer still gets a type code; it is 0 when the
        // one-argument constructor was used.
        if (parm == null) {
            channel.send(type);
            channel.send(1);
        } else {
            channel.send(parm.getTypeCode());
            channel.send(0);
            parm.send(channel);
        }
    }

    OVParameter getValue() {
        return parm;
    }
}
