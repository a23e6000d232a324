/*
 * Runs one daemon thread per channel that repeatedly takes an OVwMsg from the AsyncMsgChannel,
 * switches on its id in dispatch, and hands it to a private do_ handler. Each handler reads the
 * message parameters in sequence, first with getFirstParameter and then with getNext calls. It
 * then calls the matching ICallback method only if its filter passes. For most events the filter
 * is a bit in eventMask; for action and drop notifications it is membership of the message's first
 * string in actionList or dropList. Other threads configure the filters and the callback through
 * the public setters and stop the loop with setStopFlag.
 */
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
     * Bit set tested by every mask-gated handler with a bitwise AND against that event's own
     * constant; it starts at 0, so no mask-gated event is delivered until setEventHandler adds
     * bits.
     */
    private long		eventMask;
    /**
     * Receiver of every delivered event; setEventHandler assigns it only while it is still null,
     * so the first non-null callback stays installed.
     */
    private ICallback		cb;
    private AsyncMsgChannel 	ch;
    /**
     * Written by setStopFlag on another thread and read by the run loop; volatile makes that write
     * visible to the loop without extra locking.
     */
    private volatile boolean	closeThread;
    /**
     * Shared by all instances and only used to give each new thread a distinct name suffix.
     */
    private static int		sequence = 0;
    private static String	ctorPrefix = "ovDispatcher-";
    /**
     * True only between the start and end of one dispatch call in run, and read by isDispatching.
     */
    private boolean		dispatching;
    /**
     * Entries are compared with equals against the first parameter of an ovwActionNotification
     * message; duplicates are kept as separate entries.
     */
    private Vector		actionList; 	// strings with allowed actions
    /**
     * Entries are compared with equals against the first parameter of an ovwDropActionNotification
     * message, whatever kind of string the caller added.
     */
    private Vector		dropList;	// strings with allowed drops

    Dispatcher(AsyncMsgChannel channel)	// Class is never instantiated by user
    {
	// Post-increment takes the old value, so the first instance is named "ovDispatcher-0" and the
	// next "ovDispatcher-1".
	super(ctorPrefix + sequence++);
	ch = channel;		// get the communication channel
	// setDaemon has to be called before start or Thread throws IllegalThreadStateException; as a
	// daemon this thread does not keep the JVM alive.
	setDaemon(true);	// mark this as a daemon
	closeThread = false;
	actionList = new Vector();
	dropList = new Vector();
    }

    /**
     * The stop flag is checked only at the top of each pass, so a message already being dispatched
     * finishes its callback before the loop ends; the int returned by dispatch is ignored here.
     */
    public void run()		// this one extends the Thread class
    {
	while (closeThread == false) {
	    // A null result means nothing to deliver on this pass, and the loop goes straight back to
	    // re-check the stop flag and ask again.
	    OVwMsg event = ch.getEvent();
	    if (event != null) {
		// The flag brackets only the dispatch call; if a callback throws, the exception leaves run
		// before the flag is reset, and the thread ends.
		dispatching = true;
		dispatch(event);
		dispatching = false;
	    }
        }
    }

    /**
     * Gives a snapshot only; the dispatch thread may start or finish a callback right after this
     * returns.
     */
    public boolean isDispatching()        // is Dispatcher busy
    {
        return dispatching;
    }

    /**
     * Does not interrupt the thread; run exits the next time it reaches the loop test.
     */
    public void setStopFlag()	// allows external entity to set flag
    {
	closeThread = true;
    }

    /**
     * All seven parameters are read in message order before the filter is checked: action id,
     * label, object ids, an int, a string vector, map info and a call id. eventMask plays no part
     * for this event.
     */
    private int do_ovwAddAction(OVwMsg msg)
    {
        String actionid = (String)msg.getFirstParameter();
        String label = (String)msg.getNextParameter();
        OVwObjectIdList id_list = (OVwObjectIdList)msg.getNextParameter();
        int x = msg.getNextIntParameter();
        StringVectorParm strs = (StringVectorParm)msg.getNextParameter();
        OVwMapInfo map = (OVwMapInfo)msg.getNextParameter();
        int callid = msg.getNextIntParameter();
        // Vector.contains uses String.equals, so the id must match an added entry exactly,
        // including case.
        if (actionList.contains(actionid))
            cb.OVwAddActionCB(actionid, label, id_list, x, strs, map, callid);
        return 0;
    }
    /**
     * Reads seven parameters in message order: id string, symbol ids, x, y, a symbol type id, map
     * info and a call id. Delivery depends only on dropList, not on eventMask.
     */
    private int do_ovwDrop(OVwMsg msg)
    {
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
    /**
     * Turns the first int parameter into a boolean before the callback; parameters are read even
     * when the event is masked out.
     */
    private int do_ovwEndSession(OVwMsg msg)
    {
	boolean flag;

	// Any nonzero value counts as true, so 1 and -1 both give true and only 0 gives false.
	if (msg.getFirstIntParameter() == 0)
	    flag = false;
	else
	    flag = true;
	// Example: with eventMask holding ovwEndSessionMask plus other bits, the AND leaves that one
	// bit, the result is nonzero and the callback runs; without it the result is 0 and the message
	// is dropped.
	if ((eventMask & OVwEvents.ovwEndSessionMask) != 0)
	    cb.OVwEndSessionCB(flag);
	return 0;
    }
    private int do_ovwMapOpen(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwFieldBindList fblist = (OVwFieldBindList)msg.getNextParameter();
	int views = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwMapOpenMask) != 0)
	    cb.OVwMapOpenCB(map, fblist, views);
	return 0;
    }
    /**
     * Unlike the end-session flag, this int flag is passed to the callback unconverted.
     */
    private int do_ovwMapClose(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	int flag = msg.getNextIntParameter();
	int views = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwMapCloseMask) != 0)
	    cb.OVwMapCloseCB(map, flag, views);
	return 0;
    }
    /**
     * Same shape as the create-symbols handler below: map info, a symbol list and an int, gated by
     * its own mask bit.
     */
    private int do_ovwConfirmDeleteSymbols(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwConfirmDeleteSymbolsMask) != 0)
	    cb.OVwConfirmDeleteSymbolsCB(map, list, deletability);
	return 0;
    }
    private int do_ovwConfirmCreateSymbols(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwConfirmCreateSymbolsMask) != 0)
	    cb.OVwConfirmCreateSymbolsCB(map, list, deletability);
	return 0;
    }
    /**
     * Dispatched for ovwConfirmMoveSymbol; the handler, mask and callback names differ from each
     * other, so keep all three in step when editing.
     */
    private int do_ovwConfirmMove(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo info = (OVwSymbolInfo)msg.getNextParameter();
	int done_flag = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwConfirmMoveSymbolMask) != 0)
	    cb.OVwConfirmMoveSymbolCB(map, info, done_flag);
	return 0;
    }
    /**
     * Shares its parameter layout with the delete-submaps handler; only the mask bit and callback
     * differ.
     */
    private int do_ovwConfirmCreateSubmaps(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapList list = (OVwSubmapList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwConfirmCreateSubmapsMask) != 0)
	    cb.OVwConfirmCreateSubmapsCB(map, list, deletability);
	return 0;
    }
    private int do_ovwConfirmDeleteSubmaps(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapList list = (OVwSubmapList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwConfirmDeleteSubmapsMask) != 0)
	    cb.OVwConfirmDeleteSubmapsCB(map, list, deletability);
	return 0;
    }
    /**
     * The list type here is an update list, unlike the plain submap lists of the create and delete
     * handlers.
     */
    private int do_ovwSubmapChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapUpdateList list = (OVwSubmapUpdateList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwSubmapChangeMask) != 0)
	    cb.OVwSubmapChangeCB(map, list, deletability);
	return 0;
    }
    private int do_ovwSymbolChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolUpdateList list = (OVwSymbolUpdateList)msg.getNextParameter();
	int deletability = msg.getNextIntParameter();
	if ((eventMask & OVwEvents.ovwSymbolChangeMask) != 0)
	    cb.OVwSymbolChangeCB(map, list, deletability);
	return 0;
    }
    private int do_ovwSelectListChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	if ((eventMask & OVwEvents.ovwSelectListChangeMask) != 0)
	    cb.OVwSelectListChangeCB(map);
	return 0;
    }
    /**
     * Delivered to OVwQueryAppConfigCB, whose name lacks the "Change" suffix used by the event id
     * and mask.
     */
    private int do_ovwQueryAppConfigChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwFieldBindList list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwQueryAppConfigChangeMask) != 0)
	    cb.OVwQueryAppConfigCB(map, list);
	return 0;
    }
    private int do_ovwConfirmAppConfigChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwFieldBindList list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmAppConfigChangeMask) != 0)
	    cb.OVwConfirmAppConfigCB(map, list);
	return 0;
    }
    /**
     * Reads map info, object info and a field bind list in that order; the confirm variant below
     * reads the same three.
     */
    private int do_ovwQueryDescribeChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectInfo info = (OVwObjectInfo)msg.getNextParameter();
	OVwFieldBindList list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwQueryDescribeChangeMask) != 0)
	    cb.OVwQueryDescribeCB(map, info, list);
	return 0;
    }
    private int do_ovwConfirmDescribeChange(OVwMsg msg)
    {
	OVwMapInfo map = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectInfo info = (OVwObjectInfo)msg.getNextParameter();
	OVwFieldBindList list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmDescribeChangeMask) != 0)
	    cb.OVwConfirmDescribeCB(map, info, list);
	return 0;
    }
    /**
     * The second parameter is submap info here, whereas the confirm variant below reads symbol
     * info in that position.
     */
    private int do_ovwQueryAddSymbol(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapInfo sinfo = (OVwSubmapInfo)msg.getNextParameter();
	OVwFieldBindList sym_list = (OVwFieldBindList)msg.getNextParameter();
	OVwFieldBindList obj_list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwQueryAddSymbolMask) != 0)
	    cb.OVwQueryAddSymbolCB(minfo, sinfo, sym_list, obj_list);
	return 0;
    }
    private int do_ovwConfirmAddSymbol(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo sinfo = (OVwSymbolInfo)msg.getNextParameter();
	OVwFieldBindList sym_list = (OVwFieldBindList)msg.getNextParameter();
	OVwFieldBindList obj_list = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmAddSymbolMask) != 0)
	    cb.OVwConfirmAddSymbolCB(minfo, sinfo, sym_list, obj_list);
	return 0;
    }
    /**
     * Reads six parameters: map info, submap info, then two object infos and two field bind lists,
     * passed to the callback in the same order.
     */
    private int do_ovwQueryConnectSymbols(OVwMsg msg)
    {
	OVwMapInfo mapinfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapInfo subinfo = (OVwSubmapInfo)msg.getNextParameter();
	OVwObjectInfo obj1 = (OVwObjectInfo)msg.getNextParameter();
	OVwObjectInfo obj2 = (OVwObjectInfo)msg.getNextParameter();
	OVwFieldBindList fb1 = (OVwFieldBindList)msg.getNextParameter();
	OVwFieldBindList fb2 = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwQueryConnectSymbolsMask) != 0)
	    cb.OVwQueryConnectSymbolsCB(mapinfo, subinfo, obj1, obj2, fb1, fb2);
	return 0;
    }
    /**
     * Same six-parameter layout as the query handler, except symbol info replaces submap info.
     */
    private int do_ovwConfirmConnectSymbols(OVwMsg msg)
    {
	OVwMapInfo mapinfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo syminfo = (OVwSymbolInfo)msg.getNextParameter();
	OVwObjectInfo obj1 = (OVwObjectInfo)msg.getNextParameter();
	OVwObjectInfo obj2 = (OVwObjectInfo)msg.getNextParameter();
	OVwFieldBindList fb1 = (OVwFieldBindList)msg.getNextParameter();
	OVwFieldBindList fb2 = (OVwFieldBindList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmConnectSymbolsMask) != 0)
	    cb.OVwConfirmConnectSymbolsCB(mapinfo, syminfo, obj1, obj2, fb1, fb2);
	return 0;
    }
    private int do_ovwConfirmDeleteSymbolAlert(OVwMsg msg)
    {
	OVwMapInfo mapinfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo syminfo = (OVwSymbolInfo)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmDeleteSymbolAlertMask) != 0)
	    cb.OVwConfirmDeleteSymbolAlertCB(mapinfo, syminfo);
	return 0;
    }
    /**
     * The only delete query that reads a verify list rather than a symbol or object list.
     */
    private int do_ovwQueryDeleteSymbols(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolVerifyList list = (OVwSymbolVerifyList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwQueryDeleteSymbolsMask) != 0)
	    cb.OVwQueryDeleteSymbolsCB(minfo, list);
	return 0;
    }
    /**
     * This and the next handlers that read an object list share one layout; only the mask bit and
     * callback differ.
     */
    private int do_ovwConfirmDeleteObjects(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmDeleteObjectsMask) != 0)
	    cb.OVwConfirmDeleteObjectsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmCreateObjects(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmCreateObjectsMask) != 0)
	    cb.OVwConfirmCreateObjectsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmManageObjects(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmManageObjectsMask) != 0)
	    cb.OVwConfirmManageObjectsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmUnmanageObjects(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmUnmanageObjectsMask) != 0)
	    cb.OVwConfirmUnmanageObjectsCB(minfo, list);
	return 0;
    }
    /**
     * Symbol-list counterpart of the object-list handlers above, same two-parameter layout.
     */
    private int do_ovwConfirmHideSymbols(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmHideSymbolsMask) != 0)
	    cb.OVwConfirmHideSymbolsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmUnhideSymbols(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmUnhideSymbolsMask) != 0)
	    cb.OVwConfirmUnhideSymbolsCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmSymbolStatusChange(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolList list = (OVwSymbolList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmSymbolStatusChangeMask) != 0)
	    cb.OVwConfirmSymbolStatusChangeCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmObjectStatusChange(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmObjectStatusChangeMask) != 0)
	    cb.OVwConfirmObjectStatusChangeCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmCompoundStatusChange(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmCompoundStatusChangeMask) != 0)
	    cb.OVwConfirmCompoundStatusChangeCB(minfo, list);
	return 0;
    }
    private int do_ovwConfirmCapabilityChange(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwObjectList list = (OVwObjectList)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwConfirmCapabilityChangeMask) != 0)
	    cb.OVwConfirmCapabilityChangeCB(minfo, list);
	return 0;
    }
    /**
     * Reads map info, symbol info and submap info before checking ovwUserSubmapCreateMask.
     */
    private int do_ovwUserSubmapCreate(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSymbolInfo syminfo = (OVwSymbolInfo)msg.getNextParameter();
	OVwSubmapInfo subinfo = (OVwSubmapInfo)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwUserSubmapCreateMask) != 0)
	    cb.OVwUserSubmapCreateCB(minfo, syminfo, subinfo);
	return 0;
    }
    /**
     * Open and close below share the map-and-submap layout and differ only in mask bit and
     * callback.
     */
    private int do_ovwSubmapOpen(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapInfo subinfo = (OVwSubmapInfo)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwSubmapOpenMask) != 0)
	    cb.OVwSubmapOpenCB(minfo, subinfo);
	return 0; 
    }
    private int do_ovwSubmapClose(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	OVwSubmapInfo subinfo = (OVwSubmapInfo)msg.getNextParameter();
	if ((eventMask & OVwEvents.ovwSubmapCloseMask) != 0)
	    cb.OVwSubmapCloseCB(minfo, subinfo);
	return 0; 
    }
    /**
     * Serves all four locate events. The first two parameters are shared, and the third depends on
     * the id: an object id list, an int status or a string.
     */
    private int do_ovwLocateEvent(OVwMsg msg)
    {
	int symstatus = 0;
	OVwObjectIdList idlist = null;
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	int requestno = msg.getNextIntParameter();
	String str = null;
	// Example: for ovwSymbolStatusLocate only symstatus is read, and idlist and str stay null; for
	// the type and label ids the third parameter is read as a String.
	if (msg.id() == OVwEvents.ovwAttributeLocate)
	    idlist = (OVwObjectIdList)msg.getNextParameter();
	else if (msg.id() == OVwEvents.ovwSymbolStatusLocate)
	    symstatus = msg.getNextIntParameter();
	else
	    str = (String)msg.getNextParameter();
	// A callback needs both the message id and that id's own mask bit; a set mask bit for a
	// different locate event does not trigger delivery.
	if (msg.id() == OVwEvents.ovwAttributeLocate && (eventMask & OVwEvents.ovwAttributeLocateMask) != 0)
	    cb.OVwAttributeLocateCB(minfo, requestno, idlist);
	else if (msg.id() == OVwEvents.ovwSymbolStatusLocate && (eventMask & OVwEvents.ovwSymbolStatusLocateMask) != 0)
	    cb.OVwSymbolStatusLocateCB(minfo, requestno, symstatus);
	else if (msg.id() == OVwEvents.ovwSymbolTypeLocate && (eventMask & OVwEvents.ovwSymbolTypeLocateMask) != 0)
	    cb.OVwSymbolTypeLocateCB(minfo, requestno, str);
	else if (msg.id() == OVwEvents.ovwSymbolLabelLocate && (eventMask & OVwEvents.ovwSymbolLabelLocateMask) != 0)
	    cb.OVwSymbolLabelLocateCB(minfo, requestno, str);
	return 0;
    }
    /**
     * Reads only the map info, then checks ovwBusyCancelMask.
     */
    private int do_ovwBusyCancel(OVwMsg msg)
    {
	OVwMapInfo minfo = (OVwMapInfo)msg.getFirstParameter();
	if ((eventMask & OVwEvents.ovwBusyCancelMask) != 0)
	    cb.OVwBusyCancelCB(minfo);
	return 0;
    }
    /**
     * Maps a message id to its handler and returns that handler's int, which is always 0, or -1
     * for an id with no case.
     */
    private int dispatch(OVwMsg msg)	// call with msg
    {
	int retval;
	switch(msg.id()) {
	case OVwEvents.ovwEndSession:
	    retval = do_ovwEndSession(msg);
	    break;
	case OVwEvents.ovwSelectListChange:
	    retval = do_ovwSelectListChange(msg);
	    break;
	case OVwEvents.ovwMapOpen:
	    retval = do_ovwMapOpen(msg);
	    break;
	case OVwEvents.ovwMapClose:
	    retval = do_ovwMapClose(msg);
	    break;
	case OVwEvents.ovwQueryAppConfigChange:
	    retval = do_ovwQueryAppConfigChange(msg);
	    break;
	case OVwEvents.ovwConfirmAppConfigChange:
	    retval = do_ovwConfirmAppConfigChange(msg);
	    break;
	case OVwEvents.ovwQueryDescribeChange:
	    retval = do_ovwQueryDescribeChange(msg);
	    break;
	case OVwEvents.ovwConfirmDescribeChange:
	    retval = do_ovwConfirmDescribeChange(msg);
	    break;
	case OVwEvents.ovwQueryAddSymbol:
	    retval = do_ovwQueryAddSymbol(msg);
	    break;
	case OVwEvents.ovwConfirmAddSymbol:
	    retval = do_ovwConfirmAddSymbol(msg);
	    break;
	case OVwEvents.ovwQueryConnectSymbols:
	    retval = do_ovwQueryConnectSymbols(msg);
	    break;
	case OVwEvents.ovwConfirmConnectSymbols:
	    retval = do_ovwConfirmConnectSymbols(msg);
	    break;
	case OVwEvents.ovwQueryDeleteSymbols:
	    retval = do_ovwQueryDeleteSymbols(msg);
	    break;
	case OVwEvents.ovwConfirmDeleteSymbols:
	    retval = do_ovwConfirmDeleteSymbols(msg);
	    break;
	case OVwEvents.ovwConfirmDeleteObjects:
	    retval = do_ovwConfirmDeleteObjects(msg);
	    break;
	case OVwEvents.ovwConfirmDeleteSubmaps:
	    retval = do_ovwConfirmDeleteSubmaps(msg);
	    break;
	case OVwEvents.ovwConfirmCreateSymbols:
	    retval = do_ovwConfirmCreateSymbols(msg);
	    break;
	case OVwEvents.ovwConfirmCreateObjects:
	    retval = do_ovwConfirmCreateObjects(msg);
	    break;
	case OVwEvents.ovwConfirmCreateSubmaps:
	    retval = do_ovwConfirmCreateSubmaps(msg);
	    break;
	case OVwEvents.ovwConfirmMoveSymbol:
	    retval = do_ovwConfirmMove(msg);
	    break;
	case OVwEvents.ovwConfirmManageObjects:
	    retval = do_ovwConfirmManageObjects(msg);
	    break;
	case OVwEvents.ovwConfirmUnmanageObjects:
	    retval = do_ovwConfirmUnmanageObjects(msg);
	    break;
	case OVwEvents.ovwConfirmHideSymbols:
	    retval = do_ovwConfirmHideSymbols(msg);
	    break;
	case OVwEvents.ovwConfirmUnhideSymbols:
	    retval = do_ovwConfirmUnhideSymbols(msg);
	    break;
	case OVwEvents.ovwConfirmSymbolStatusChange:
	    retval = do_ovwConfirmSymbolStatusChange(msg);
	    break;
	case OVwEvents.ovwConfirmObjectStatusChange:
	    retval = do_ovwConfirmObjectStatusChange(msg);
	    break;
	case OVwEvents.ovwConfirmCompoundStatusChange:
	    retval = do_ovwConfirmCompoundStatusChange(msg);
	    break;
	case OVwEvents.ovwConfirmCapabilityChange:
	    retval = do_ovwConfirmCapabilityChange(msg);
	    break;
	case OVwEvents.ovwUserSubmapCreate:
	    retval = do_ovwUserSubmapCreate(msg);
	    break;
	case OVwEvents.ovwSubmapOpen:
	    retval = do_ovwSubmapOpen(msg);
	    break;
	case OVwEvents.ovwSubmapClose:
	    retval = do_ovwSubmapClose(msg);
	    break;
	case OVwEvents.ovwSubmapChange:
	    retval = do_ovwSubmapChange(msg);
	    break;
	case OVwEvents.ovwSymbolChange:
	    retval = do_ovwSymbolChange(msg);
	    break;
	// These four ids fall through to one handler, which reads the id again to pick the parameter
	// type and callback.
	case OVwEvents.ovwAttributeLocate:
	case OVwEvents.ovwSymbolStatusLocate:
	case OVwEvents.ovwSymbolTypeLocate:
	case OVwEvents.ovwSymbolLabelLocate:
	    retval = do_ovwLocateEvent(msg);
	    break;
	case OVwEvents.ovwConfirmDeleteSymbolAlert:
	    retval = do_ovwConfirmDeleteSymbolAlert(msg);
	    break;
	// Action and drop notifications go to the list-filtered handlers, not the mask-filtered ones.
	case OVwEvents.ovwActionNotification:
	    retval = do_ovwAddAction(msg);
	    break;
	case OVwEvents.ovwBusyCancel:
	    retval = do_ovwBusyCancel(msg);
	    break;
	case OVwEvents.ovwDropActionNotification:
	    retval = do_ovwDrop(msg);
	    break;
	// An unknown id reads no parameters and calls no callback, so the message is dropped.
	default:
	    retval = -1;	// indicate unknown event
	    break;
	}
	return retval;
    }
    /**
     * Installs the callback once and adds mask bits; it can be called again later only to add more
     * bits.
     */
    public void setEventHandler(long mask, ICallback callback)
    {
	// A null argument leaves cb null, so a later call can still install a callback.
	if (cb == null)	// install this callback first EXCLUSIVELY
	    cb = callback;
	// The mask's bits are added to those already set, as ovw keeps every code registered. A mask
	// of 0 leaves the current mask unchanged. Use removeFromEventHandler to clear bits.
	if (mask != 0)
	    eventMask |= mask;
    }
    /**
     * Clears only the given bits; example: 0111 with a mask of 0010 becomes 0101, and bits not set
     * are unaffected.
     */
    public void removeFromEventHandler(long mask)
    {
	eventMask &= ~mask;	
    }
    /**
     * Each call appends, so an id added twice is stored twice.
     */
    public void addToActionList(String actionid)
    {
	actionList.addElement(actionid);
    }
    /**
     * removeElement drops only the first equal entry, so an id added twice is still delivered
     * until it is removed twice.
     */
    public void removeFromActionList(String actionid)
    {
	actionList.removeElement(actionid);
    }
    /**
     * The string is matched with equals against the drop message's first parameter in do_ovwDrop.
     */
    public void addToDropList(String symbol_type)
    {
	dropList.addElement(symbol_type);
    }
    /**
     * Like removeFromActionList, this removes only one matching entry per call.
     */
    public void removeFromDropList(String symbol_type)
    {
	dropList.removeElement(symbol_type);
    }
}
