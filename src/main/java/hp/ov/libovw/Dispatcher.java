package hp.ov.libovw;

import java.util.Vector;

/*
** Background thread that implements the asynchronous callback mechanism.
** Messages received from libovw are taken from the AsyncMsgChannel and
** handed to the matching method of the installed ICallback.  An event is
** only delivered when its bit is set in the event mask, or, for actions
** and drops, when its id has been registered in the action or drop list.
*/

class Dispatcher extends Thread
{
    /**
     * Bit n of this mask enables the event whose message id is n, for ids 1 to 39. Action and drop
     * messages are not filtered by this mask.
     */
    private long		eventMask;
    private ICallback		cb;
    private AsyncMsgChannel 	ch;
    private volatile boolean	closeThread;
    private static int		sequence = 0;
    private static String	ctorPrefix = "ovDispatcher-";
    private boolean		dispatching;
    private Vector		actionList; 	// strings with allowed actions
    private Vector		dropList;	// strings with allowed drops

    Dispatcher(AsyncMsgChannel channel)	// Class is never instantiated by user
    {
	// Each dispatcher gets a distinct thread name from a class-wide counter, for example
	// ovDispatcher-0, then ovDispatcher-1.
	super(ctorPrefix + sequence++);
	ch = channel;		// get the communication channel
	// As a daemon, this thread doesn't keep the JVM alive once all non-daemon threads have ended.
	setDaemon(true);	// mark this as a daemon
	closeThread = false;
	actionList = new Vector();
	dropList = new Vector();
    }

    public void run()		// this one extends the Thread class
    {
	// The flag is tested only between events. A stop request takes effect once getEvent returns,
	// whether it returns a message or null.
	while (closeThread == false) {
	    OVwMsg event = ch.getEvent();
	    // A null from the channel carries no message, so the loop just asks again.
	    if (event != null) {
		// The flag is true only while a handler, and through it the user callback, is running.
		// isDispatching reads it from other threads.
		dispatching = true;
		dispatch(event);
		dispatching = false;
	    }
        }
    }

    public boolean isDispatching()        // is Dispatcher busy
    {
        return dispatching;
    }

    public void setStopFlag()	// allows external entity to set flag
    {
	closeThread = true;
    }

    private int do_ovwAddAction(OVwMsg msg)
    {
        // Parameters are read from a cursor in the order libovw packed them, so the reads must
        // keep this order. All of them are taken before the list check, so the layout stays the
        // same whether or not the callback fires.
        String actionid = (String)msg.getFirstParameter();
        String label = (String)msg.getNextParameter();
        OVwObjectIdList id_list = (OVwObjectIdList)msg.getNextParameter();
        int x = msg.getNextIntParameter();
        StringVectorParm strs = (StringVectorParm)msg.getNextParameter();
        OVwMapInfo map = (OVwMapInfo)msg.getNextParameter();
        int callid = msg.getNextIntParameter();
        // Vector.contains compares with equals, so the id must match a registered string exactly.
        if (actionList.contains(actionid))
            cb.OVwAddActionCB(actionid, label, id_list, x, strs, map, callid);
        return 0;
    }
    private int do_ovwDrop(OVwMsg msg)
    {
        // The drop id is read first, before the symbols, coordinates and map, and it is what gets
        // checked against the drop list.
        String actionid = (String)msg.getFirstParameter();
        OVwSymbolIdList id_list = (OVwSymbolIdList)msg.getNextParameter();
        int x = msg.getNextIntParameter();
        int y = msg.getNextIntParameter();
        int symbol_type_id = msg.getNextIntParameter();
        OVwMapInfo map = (OVwMapInfo)msg.getNextParameter();
        int callid = msg.getNextIntParameter();
        if (dropList.contains(actionid))
            cb.OVwDropCB(actionid, id_list, x, y, symbol_type_id, map, callid);
        return 0;
    }
    private int do_ovwEndSession(OVwMsg msg)
    {
	boolean flag;

	// Any nonzero value from libovw maps to true, and only 0 maps to false.
	if (msg.getFirstIntParameter() == 0)
	    flag = false;
	else
	    flag = true;
	if ((eventMask & (1L << 1)) != 0)
	    cb.OVwEndSessionCB(flag);
	return 0;
    }
    private int do_ovwMapOpen(OVwMsg msg)
    {
	// The map info is always the first parameter, and the view count follows the field bindings.
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwFieldBindList fblist = (OVwFieldBindList)msg.getNextParameter();
	int views = msg.getNextIntParameter();
	if ((eventMask & (1L << 3)) != 0)
	    cb.OVwMapOpenCB(map, fblist, views);
	return 0;
    }
    private int do_ovwMapClose(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	int flag = msg.getNextIntParameter();
	int views = msg.getNextIntParameter();
	if ((eventMask & (1L << 4)) != 0)
	    cb.OVwMapCloseCB(map, flag, views);
	return 0;
    }
    private int do_ovwConfirmDeleteSymbols(OVwMsg msg)
    {
	// The list is read before the int in every confirm handler, matching the order libovw packs
	// them.
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & (1L << 14)) != 0)
	    cb.OVwConfirmDeleteSymbolsCB(map, list, deletability);
	return 0;
    }
    private int do_ovwConfirmCreateSymbols(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & (1L << 17)) != 0)
	    cb.OVwConfirmCreateSymbolsCB(map, list, deletability);
	return 0;
    }
    private int do_ovwConfirmMove(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo info = (OVwSymbolInfo)msg.getNextParameter();
	int done_flag = msg.getNextIntParameter();
	if ((eventMask & (1L << 20)) != 0)
	    cb.OVwConfirmMoveSymbolCB(map, info, done_flag);
	return 0;
    }
    private int do_ovwConfirmCreateSubmaps(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapList list = (OVwSubmapList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & (1L << 19)) != 0)
	    cb.OVwConfirmCreateSubmapsCB(map, list, deletability);
	return 0;
    }
    private int do_ovwConfirmDeleteSubmaps(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapList list = (OVwSubmapList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & (1L << 16)) != 0)
	    cb.OVwConfirmDeleteSubmapsCB(map, list, deletability);
	return 0;
    }
    private int do_ovwSubmapChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapUpdateList list = (OVwSubmapUpdateList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	// The shift must be done on a long. In Java, 1 << 32 on an int uses only the low five bits of
	// the shift count, so it gives 1 << 0. Likewise 1 << 33 gives 2, which is the end-session bit.
	// 1L << 33 gives 0x200000000, which is the symbol-change bit.
	if ((eventMask & (1L << 32)) != 0)
	    cb.OVwSubmapChangeCB(map, list, deletability);
	return 0;
    }
    private int do_ovwSymbolChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolUpdateList list = (OVwSymbolUpdateList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & (1L << 33)) != 0)
	    cb.OVwSymbolChangeCB(map, list, deletability);
	return 0;
    }
    private int do_ovwSelectListChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	if ((eventMask & (1L << 2)) != 0)
	    cb.OVwSelectListChangeCB(map);
	return 0;
    }
    private int do_ovwQueryAppConfigChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwFieldBindList list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & (1L << 5)) != 0)
	    cb.OVwQueryAppConfigCB(map, list);
	return 0;
    }
    private int do_ovwConfirmAppConfigChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwFieldBindList list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & (1L << 6)) != 0)
	    cb.OVwConfirmAppConfigCB(map, list);
	return 0;
    }
    private int do_ovwQueryDescribeChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectInfo info = (OVwObjectInfo)msg.getNextParameter();
	OVwFieldBindList list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & (1L << 7)) != 0)
	    cb.OVwQueryDescribeCB(map, info, list);
	return 0;
    }
    private int do_ovwConfirmDescribeChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectInfo info = (OVwObjectInfo)msg.getNextParameter();
	OVwFieldBindList list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & (1L << 8)) != 0)
	    cb.OVwConfirmDescribeCB(map, info, list);
	return 0;
    }
    private int do_ovwQueryAddSymbol(OVwMsg msg)
    {
	// Both field bind lists are read even when the event is masked off, so the cursor stays at the
	// end.
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapInfo sinfo = (OVwSubmapInfo)msg.getNextParameter();
	OVwFieldBindList sym_list = (OVwFieldBindList)msg.getNextParameter();
	OVwFieldBindList obj_list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & (1L << 9)) != 0)
	    cb.OVwQueryAddSymbolCB(minfo, sinfo, sym_list, obj_list);
	return 0;
    }
    private int do_ovwConfirmAddSymbol(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo sinfo = (OVwSymbolInfo)msg.getNextParameter();
	OVwFieldBindList sym_list = (OVwFieldBindList)msg.getNextParameter();
	OVwFieldBindList obj_list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & (1L << 10)) != 0)
	    cb.OVwConfirmAddSymbolCB(minfo, sinfo, sym_list, obj_list);
	return 0;
    }
    private int do_ovwQueryConnectSymbols(OVwMsg msg)
    {
	// The two objects and their two field bind lists come in pairs, so the order of reads must
	// stay as shown.
	OVwMapInfo mapinfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapInfo subinfo = (OVwSubmapInfo)msg.getNextParameter();
	OVwObjectInfo obj1 = (OVwObjectInfo)msg.getNextParameter();
	OVwObjectInfo obj2 = (OVwObjectInfo)msg.getNextParameter();
	OVwFieldBindList fb1 = (OVwFieldBindList)msg.getNextParameter();
	OVwFieldBindList fb2 = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & (1L << 11)) != 0)
	    cb.OVwQueryConnectSymbolsCB(mapinfo, subinfo, obj1, obj2, fb1, fb2);
	return 0;
    }
    private int do_ovwConfirmConnectSymbols(OVwMsg msg)
    {
	OVwMapInfo mapinfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo syminfo = (OVwSymbolInfo)msg.getNextParameter();
	OVwObjectInfo obj1 = (OVwObjectInfo)msg.getNextParameter();
	OVwObjectInfo obj2 = (OVwObjectInfo)msg.getNextParameter();
	OVwFieldBindList fb1 = (OVwFieldBindList)msg.getNextParameter();
	OVwFieldBindList fb2 = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & (1L << 12)) != 0)
	    cb.OVwConfirmConnectSymbolsCB(mapinfo, syminfo, obj1, obj2, fb1, fb2);
	return 0;
    }
    private int do_ovwConfirmDeleteSymbolAlert(OVwMsg msg)
    {
	OVwMapInfo mapinfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo syminfo = (OVwSymbolInfo)msg.getNextParameter();
	if ((eventMask & (1L << 38)) != 0)
	    cb.OVwConfirmDeleteSymbolAlertCB(mapinfo, syminfo);
	return 0;
    }
    private int do_ovwQueryDeleteSymbols(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolVerifyList list = (OVwSymbolVerifyList)msg.getNextParameter();
	if ((eventMask & (1L << 13)) != 0)
	    cb.OVwQueryDeleteSymbolsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmDeleteObjects(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & (1L << 15)) != 0)
	    cb.OVwConfirmDeleteObjectsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmCreateObjects(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & (1L << 18)) != 0)
	    cb.OVwConfirmCreateObjectsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmManageObjects(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & (1L << 21)) != 0)
	    cb.OVwConfirmManageObjectsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmUnmanageObjects(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & (1L << 22)) != 0)
	    cb.OVwConfirmUnmanageObjectsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmHideSymbols(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	if ((eventMask & (1L << 23)) != 0)
	    cb.OVwConfirmHideSymbolsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmUnhideSymbols(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	if ((eventMask & (1L << 24)) != 0)
	    cb.OVwConfirmUnhideSymbolsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmSymbolStatusChange(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	if ((eventMask & (1L << 25)) != 0)
	    cb.OVwConfirmSymbolStatusChangeCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmObjectStatusChange(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & (1L << 26)) != 0)
	    cb.OVwConfirmObjectStatusChangeCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmCompoundStatusChange(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & (1L << 27)) != 0)
	    cb.OVwConfirmCompoundStatusChangeCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmCapabilityChange(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & (1L << 28)) != 0)
	    cb.OVwConfirmCapabilityChangeCB(minfo, list);
	return 0;
    }
    private int do_ovwUserSubmapCreate(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo syminfo = (OVwSymbolInfo)msg.getNextParameter();
	OVwSubmapInfo subinfo = (OVwSubmapInfo)msg.getNextParameter();
	if ((eventMask & (1L << 29)) != 0)
	    cb.OVwUserSubmapCreateCB(minfo, syminfo, subinfo);
	return 0;
    }
    private int do_ovwSubmapOpen(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapInfo subinfo = (OVwSubmapInfo)msg.getNextParameter();
	if ((eventMask & (1L << 30)) != 0)
	    cb.OVwSubmapOpenCB(minfo, subinfo);
	return 0; 
    }
    private int do_ovwSubmapClose(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapInfo subinfo = (OVwSubmapInfo)msg.getNextParameter();
	if ((eventMask & (1L << 31)) != 0)
	    cb.OVwSubmapCloseCB(minfo, subinfo);
	return 0; 
    }
    private int do_ovwLocateEvent(OVwMsg msg)
    {
	int symstatus = 0;
	OVwObjectIdList idlist = null;
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	int requestno = msg.getNextIntParameter();
	// The third parameter's type depends on the message id. 34 carries an object id list, 35
	// carries an int status, and 36 and 37 carry a string. Unused locals keep their initial null
	// or 0.
	String str = null;
	// 34: attribute, 35: symbol status, 36: symbol type, 37: symbol label
	if (msg.id() == 34)
	    idlist = (OVwObjectIdList)msg.getNextParameter();
	else if (msg.id() == 35)
	    symstatus = msg.getNextIntParameter();
	else
	    str = (String)msg.getNextParameter();
	// The id is tested again here because all four locate ids share this handler, and each id goes
	// to its own callback.
	if (msg.id() == 34 && (eventMask & (1L << 34)) != 0)
	    cb.OVwAttributeLocateCB(minfo, requestno, idlist);
	else if (msg.id() == 35 && (eventMask & (1L << 35)) != 0)
	    cb.OVwSymbolStatusLocateCB(minfo, requestno, symstatus);
	else if (msg.id() == 36 && (eventMask & (1L << 36)) != 0)
	    cb.OVwSymbolTypeLocateCB(minfo, requestno, str);
	else if (msg.id() == 37 && (eventMask & (1L << 37)) != 0)
	    cb.OVwSymbolLabelLocateCB(minfo, requestno, str);
	return 0;
    }
    private int do_ovwBusyCancel(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	if ((eventMask & (1L << 39)) != 0)
	    cb.OVwBusyCancelCB(minfo);
	return 0;
    }
    /**
     * The return value is 0 for every known id, including events filtered out by the mask, and -1
     * for an unknown id. run ignores it.
     */
    private int dispatch(OVwMsg msg)	// call with msg
    {
	int retval;
	// Ids 1 to 39 each map to one event bit. The 10001 and 10004 ids are checked against the
	// action and drop lists instead.
	switch(msg.id()) {
	case 1:		// end session
	    retval = do_ovwEndSession(msg);
	    break;
	case 2:		// select list change
	    retval = do_ovwSelectListChange(msg);
	    break;
	case 3:		// map open
	    retval = do_ovwMapOpen(msg);
	    break;
	case 4:		// map close
	    retval = do_ovwMapClose(msg);
	    break;
	case 5:		// query app config change
	    retval = do_ovwQueryAppConfigChange(msg);
	    break;
	case 6:		// confirm app config change
	    retval = do_ovwConfirmAppConfigChange(msg);
	    break;
	case 7:		// query describe change
	    retval = do_ovwQueryDescribeChange(msg);
	    break;
	case 8:		// confirm describe change
	    retval = do_ovwConfirmDescribeChange(msg);
	    break;
	case 9:		// query add symbol
	    retval = do_ovwQueryAddSymbol(msg);
	    break;
	case 10:	// confirm add symbol
	    retval = do_ovwConfirmAddSymbol(msg);
	    break;
	case 11:	// query connect symbols
	    retval = do_ovwQueryConnectSymbols(msg);
	    break;
	case 12:	// confirm connect symbols
	    retval = do_ovwConfirmConnectSymbols(msg);
	    break;
	case 13:	// query delete symbols
	    retval = do_ovwQueryDeleteSymbols(msg);
	    break;
	case 14:	// confirm delete symbols
	    retval = do_ovwConfirmDeleteSymbols(msg);
	    break;
	case 15:	// confirm delete objects
	    retval = do_ovwConfirmDeleteObjects(msg);
	    break;
	case 16:	// confirm delete submaps
	    retval = do_ovwConfirmDeleteSubmaps(msg);
	    break;
	case 17:	// confirm create symbols
	    retval = do_ovwConfirmCreateSymbols(msg);
	    break;
	case 18:	// confirm create objects
	    retval = do_ovwConfirmCreateObjects(msg);
	    break;
	case 19:	// confirm create submaps
	    retval = do_ovwConfirmCreateSubmaps(msg);
	    break;
	case 20:	// confirm move symbol
	    retval = do_ovwConfirmMove(msg);
	    break;
	case 21:	// confirm manage objects
	    retval = do_ovwConfirmManageObjects(msg);
	    break;
	case 22:	// confirm unmanage objects
	    retval = do_ovwConfirmUnmanageObjects(msg);
	    break;
	case 23:	// confirm hide symbols
	    retval = do_ovwConfirmHideSymbols(msg);
	    break;
	case 24:	// confirm unhide symbols
	    retval = do_ovwConfirmUnhideSymbols(msg);
	    break;
	case 25:	// confirm symbol status change
	    retval = do_ovwConfirmSymbolStatusChange(msg);
	    break;
	case 26:	// confirm object status change
	    retval = do_ovwConfirmObjectStatusChange(msg);
	    break;
	case 27:	// confirm compound status change
	    retval = do_ovwConfirmCompoundStatusChange(msg);
	    break;
	case 28:	// confirm capability change
	    retval = do_ovwConfirmCapabilityChange(msg);
	    break;
	case 29:	// user submap create
	    retval = do_ovwUserSubmapCreate(msg);
	    break;
	case 30:	// submap open
	    retval = do_ovwSubmapOpen(msg);
	    break;
	case 31:	// submap close
	    retval = do_ovwSubmapClose(msg);
	    break;
	case 32:	// submap change
	    retval = do_ovwSubmapChange(msg);
	    break;
	case 33:	// symbol change
	    retval = do_ovwSymbolChange(msg);
	    break;
	// These four ids fall through to one handler, which reads the third parameter according to the
	// id.
	case 34:	// attribute locate
	case 35:	// symbol status locate
	case 36:	// symbol type locate
	case 37:	// symbol label locate
	    retval = do_ovwLocateEvent(msg);
	    break;
	case 38:	// confirm delete symbol alert
	    retval = do_ovwConfirmDeleteSymbolAlert(msg);
	    break;
	// Message 10001 is delivered only when its action id has been registered with addToActionList.
	case 10001:	// add action
	    retval = do_ovwAddAction(msg);
	    break;
	case 39:	// busy cancel
	    retval = do_ovwBusyCancel(msg);
	    break;
	// Message 10004 is delivered only when its id has been registered with addToDropList.
	case 10004:	// drop
	    retval = do_ovwDrop(msg);
	    break;
	// Unknown ids are dropped without reading any parameters.
	default:
	    retval = -1;	// indicate unknown event
	    break;
	}
	return retval;
    }
    public void setEventHandler(long mask, ICallback callback)
    {
	// Only the first non-null callback is ever kept, and later callbacks are ignored. Passing null
	// before any callback is installed leaves the slot open for a later call.
	if (cb == null)	// install this callback first EXCLUSIVELY
	    cb = callback;
	// The mask's bits are added to those already set, as ovw keeps every code registered. A mask
	// of 0 leaves the current mask unchanged. Use removeFromEventHandler to clear bits.
	if (mask != 0)
	    eventMask |= mask;
    }
    public void removeFromEventHandler(long mask)
    {
	// This clears only the bits set in mask and leaves the others. For example, a mask of 0b1010
	// with 0b0010 removed leaves 0b1000.
	eventMask &= ~mask;	
    }
    public void addToActionList(String symbol_type)
    {
	// Vector allows duplicates, so adding the same id twice stores it twice.
	actionList.addElement(symbol_type);
    }
    public void removeFromActionList(String symbol_type)
    {
	// removeElement drops only the first equal entry. An id added twice stays allowed until it has
	// been removed twice.
	actionList.removeElement(symbol_type);
    }
    public void addToDropList(String symbol_type)
    {
	// Duplicates are kept here in the same way as in the action list.
	dropList.addElement(symbol_type);
    }
    public void removeFromDropList(String symbol_type)
    {
	// Only the first equal entry is removed, the same as in removeFromActionList.
	dropList.removeElement(symbol_type);
    }
}
