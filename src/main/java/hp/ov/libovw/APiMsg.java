package hp.ov.libovw;

/**
 * A request to ovw or OVwDB and, once getResponse returns, its reply: the reply's parameters take
 * the place of the request's. After the parameters come the request id and the process id that
 * ovw gave this client.
 */
class APiMsg extends BaseMsg {
	static final int _MSG_APIMSG = 290816;
	/**
	 * Shared by every request, so setMyPid has to run before requests are built.
	 */
	private static int myPid;
	int _id;
	int pid;
	/**
	 * Set by the channel: 0 once a reply was read, negative when none can come.
	 */
	int status;

	APiMsg() {
		type(_MSG_APIMSG);
	}

	APiMsg(int id) {
		this();
		_id = id;
		// Copied here, so a later setMyPid leaves requests already built unchanged.
		pid = myPid;
	}

	public int id() { return _id; }

	static void setMyPid(int pid) {
		myPid = pid;
	}

	void setParameter(String str) {
		addParameter(new StringParm(str));
	}

	void setIntParameter(int value) {
		addParameter(new IntegerParm(value));
	}

	void setLongParameter(long value) {
		// Only the low 32 bits are sent: 4294967297L goes out as 1.
		addParameter(new IntegerParm((int) value));
	}

	void setPointerParameter(OVParameter parm) {
		addParameter(new PointerParm(parm));
	}

	/**
	 * A null pointer that still names the type of what it would point to.
	 */
	void setNullPointerParameter(OVParameter parm) {
		addParameter(new PointerParm(null, parm.getTypeCode()));
	}

	int send(MsgChannel ch) {
		int ret = super.send(ch);
		// The id and pid follow the parameters, in the order receive reads them.
		if (ret >= 0)
			ret = ch.send(_id);
		if (ret >= 0)
			ret = ch.send(pid);
		ch.flushQueue();
		return ret;
	}

	int receive(MsgChannel ch) {
		super.receive(ch);
		_id = ch.receive();
		pid = ch.receive();
		return 0;
	}

	/**
	 * Waits for the reply on ch; negative when the channel failed before one came.
	 */
	int getResponse(MsgChannel ch) {
		// Stays -1 unless the channel reads a reply into this message.
		status = -1;
		ch.setReplyMsgAndWaitForReply(this);
		return status;
	}
}
