/*
 * Keeps a message's parameters in order and moves them over a MsgChannel. send writes the Msg
 * header, the parameter count, then for each parameter its type code followed by its own fields.
 * receive clears the list, reads the header and count, and rebuilds each parameter by handing its
 * code to receiveParameter. Afterwards callers walk the list with the getFirst and getNext
 * methods, which share one cursor.
 */
package hp.ov.libovw;

import java.util.Vector;

/**
 * A message with an ordered list of parameters: after the header, a count, then for each
 * parameter its type code and what its send writes.
 */
class BaseMsg extends Msg {
	Vector<OVParameter> parameters = new Vector<OVParameter>();
	/**
	 * Index of the next parameter a getter returns; clearParameters and both getFirst methods
	 * reset it to 0.
	 */
	private int cursor;

	void addParameter(OVParameter parm) {
		parameters.addElement(parm);
	}

	void clearParameters() {
		parameters.removeAllElements();
		cursor = 0;
	}

	/**
	 * A StringParm gives its String, a PointerParm its value, any other parameter itself; null
	 * past the end of the list.
	 */
	Object getNextParameter() {
		if (cursor >= parameters.size())
			return null;
		OVParameter parm = parameters.elementAt(cursor++);
		if (parm instanceof StringParm)
			return ((StringParm) parm).getValue();
		if (parm instanceof PointerParm)
			return ((PointerParm) parm).getValue();
		return parm;
	}

	Object getFirstParameter() {
		cursor = 0;
		return getNextParameter();
	}

	/**
	 * The next parameter must be an IntegerParm inside the list. Any other type throws
	 * ClassCastException and a position past the end throws an index exception, where
	 * getNextParameter would return null.
	 */
	int getNextIntParameter() {
		return ((IntegerParm) parameters.elementAt(cursor++)).value;
	}

	int getFirstIntParameter() {
		cursor = 0;
		return getNextIntParameter();
	}

	int send(MsgChannel ch) {
		int ret = super.send(ch);
		if (ret < 0)
			return ret;
		// From here ret reflects only the count and type-code writes, since each parameter's own
		// send returns nothing.
		ret = ch.send(parameters.size());
		for (int i = 0; i < parameters.size() && ret >= 0; i++) {
			OVParameter parm = parameters.elementAt(i);
			ret = ch.send(parm.getTypeCode());
			parm.send(ch);
		}
		return ret;
	}

	int receive(MsgChannel ch) {
		// Clearing first makes the received parameters replace what the message held, so a request
		// object becomes its reply.
		clearParameters();
		super.receive(ch);
		int count = ch.receive();
		for (int i = 0; i < count; i++) {
			// The type code is read first so receiveParameter can pick the class whose channel
			// constructor reads the rest.
			addParameter(receiveParameter(ch, ch.receive()));
		}
		return 0;
	}

	/**
	 * The one place that maps a type code read off the wire to the class that reads it.
	 */
	static OVParameter receiveParameter(MsgChannel ch, int code) {
		switch (code) {
		case 0:		return new PointerParm(ch);
		case 1:		return new StringParm(ch);
		case 2:		return new IntegerParm(ch);
		case 3:		return new StringVectorParm(ch);
		case 4:		return new OVwMapInfo(ch);
		case 5:		return new OVwFieldBindList(ch);
		case 6:		return new OVwFieldInfo(ch);
		case 7:		return new OVwFieldBinding(ch);
		case 8:		return new OVwFieldList(ch);
		case 9:		return new OVwFieldIdList(ch);
		case 10:	return new OVwFieldValue(ch);
		case 11:	return new OVwEnumConstants(ch);
		case 12:	return new OVwObjectIdList(ch);
		case 13:	return new OVwObjectList(ch);
		case 14:	return new OVwObjectInfo(ch);
		case 15:	return new OVwObjectFieldList(ch);
		case 16:	return new OVwSubmapList(ch);
		case 17:	return new OVwSubmapCreateList(ch);
		case 18:	return new OVwSubmapInfo(ch);
		case 19:	return new OVwSubmapUpdateList(ch);
		case 20:	return new OVwSubmapLoadAckList(ch);
		case 21:	return new OVwSymbolList(ch);
		case 22:	return new OVwSymbolIdList(ch);
		case 23:	return new OVwSymbolInfo(ch);
		case 24:	return new OVwSymbolCreateList(ch);
		case 25:	return new OVwSymbolPosition(ch);
		case 26:	return new OVwSymbolUpdateList(ch);
		case 27:	return new OVwSymbolStatusList(ch);
		case 28:	return new OVwObjectStatusList(ch);
		case 29:	return new OVwObjectManageList(ch);
		case 30:	return new OVwErrorList(ch);
		case 31:	return new OVwSymbolTypeList(ch);
		case 32:	return new OVwSymbolVerifyList(ch);
		case 33:	return new OVwLocateResultInfoList(ch);
		case 34:	return new OVwLocateResultList(ch);
		case 35:	return new OVwLocationList(ch);
		case 51:	return new OVwLocateResultInfo(ch);
		case 55:	return new OVwSubmapIdList(ch);
		// Codes not listed give null with nothing more read from the channel, and that null is
		// added as a parameter.
		default:	return null;
		}
	}
}
