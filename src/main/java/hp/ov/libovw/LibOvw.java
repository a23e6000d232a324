/*
 * Client library that holds two connections: an asynchronous channel to an ovw session server,
 * read by a Dispatcher thread, and a synchronous channel to an OVwDB server. Most public methods
 * send one remote request over one of them. OVwInitSession must succeed first: it opens the
 * session channel, reads the OVwDB host from the reply, opens the database channel, and only then
 * sets the two connected flags that the request methods check. Each request builds an APiMsg with
 * a numeric code, appends parameters in a fixed order, and exchanges it through makeCallOvw or
 * makeCallOvwdb. It then reads an error code first and a result after it, turning a null object or
 * an out-of-range value into a LibOvwException with that code. A failed send or receive shuts the
 * channel down and clears its connected flag, and OVwDone closes the session channel, the database
 * channel and the dispatcher.
 */
package hp.ov.libovw;

import java.io.IOException;
import java.net.UnknownHostException;

public class LibOvw {

	/**
	 * Every null or "no" id constant in this group is 0. OVwIsIdNull compares against
	 * ovwNullObjectId, so any id of 0 counts as no object, symbol or submap, and the
	 * symbol-creating methods return ovwNullSymbolId, also 0, when nothing was created.
	 */
	public final static int ovwNullSymbolId	= 0;
	public final static int ovwNullObjectId	= 0;
	public final static int ovwNullSubmapId	= 0;
	public final static int ovwNoChildSubmap	= 0;
	public final static int ovwNoParentObject	= 0;
	public final static int ovwNoSubmapType	= 0;
	public final static int ovwAnySubmapType	= 0;

	public final static int OpMove	= 1;
	public final static int OpCopy	= 2;

	/**
	 * Base port of the session server. OVwInitSession adds the instance number taken from after
	 * the colon in the address, so "nms:2" connects to port 3702.
	 */
	static final int	OVW_SESSION_PORT	= 3700;
	/**
	 * Default OVwDB port, used by the two-argument OVwInitSession. The three-argument form passes
	 * its own port through to OVwDbInit, while the session port always comes from the address.
	 */
	static final int    OVWDB_PORT          = 2447;

	/**
	 * Set by OVwInitSession and set back to null whenever makeCallOvw or makeAsyncCall fails. A
	 * later request then fails the null test in those helpers instead of using a dead channel.
	 */
	private AsyncMsgChannel chOvw;
	private SyncMsgChannel	chOvwdb;
	/**
	 * These two flags gate every request: checkOvwInit and checkOvwdbInit compare them with the
	 * state a method expects. They must stay false while a channel is being set up and turn true
	 * only once it works.
	 */
	private boolean			isOvwConnected	    = false;
	private boolean			isOvwdbConnected	= false;
	/**
	 * Thread bound to chOvw. It is created and started together with that channel and keeps the
	 * handlers and action and drop names that the callback methods register, so it must be
	 * non-null whenever isOvwConnected is true.
	 */
	private Dispatcher		dispatcher;
	/**
	 * OVwDB host in use. It is returned by the session server and may be replaced by the session
	 * host (loopback names) or by the alternative name (fallback) during OVwInitSession. OVwServer
	 * returns it, and it is null before the first init.
	 */
	private String			ovwdbServerName;

	/**
	 * Read once when the class is loaded; stopDispatcher tests its prefix to choose how the thread
	 * is stopped.
	 */
	private static String	version	= System.getProperty("java.version");

	/**
	 * Field selector constants. 1, 2, 4, 8 and 16 are distinct powers of two, so several can be
	 * OR-ed into one int, while ovwAllFields is 0 and so adds no bit.
	 */
	public final static int ovwAllFields		= 0;
	public final static int ovwListField		= 1;
	public final static int ovwNameField		= 2;
	public final static int ovwCapabilityField	= 4;
	public final static int ovwLocateField		= 8;
	public final static int ovwGeneralField		= 16;


	static String getJavaVersion() {
		return version;
	}
	
	/**
	 * Runs the no-argument constructor and then hands asciiCode to the static
	 * StringParm.setCharset, before any message of this instance builds a string parameter.
	 */
	public LibOvw (String asciiCode) {
		this();
		StringParm.setCharset(asciiCode);
	}

	public LibOvw () {
	}

	/**
	 * Writes one line to standard output, prefixed with the current thread name in brackets, as in
	 * "[main] text".
	 */
	private void printMsg(String msg) {

		String prefix = "[" + Thread.currentThread().getName() + "] ";

		System.out.println(prefix + msg);
	}

	/**
	 * Sets the dispatcher's stop flag and drops the reference. On a runtime whose java.version
	 * starts with "1.1" it also calls stop() on the thread. A second call finds null and does
	 * nothing, so the error paths can call it freely.
	 */
	private void stopDispatcher() {
		if (dispatcher != null) {
			dispatcher.setStopFlag();
			if (LibOvw.getJavaVersion().indexOf("1.1") == 0) {
				dispatcher.stop();
			}
			dispatcher = null;
		}
	}


	/**
	 * Disconnects the session channel if there is one. clearPointerFlag decides whether the
	 * reference is also cleared, which lets OVwDone shut the channel down first and disconnect the
	 * same object afterwards.
	 */
	private void ovwDisconnect(boolean clearPointerFlag) {

		if (chOvw != null) {
			chOvw.disconnect();
		}
		if (clearPointerFlag == true) {
			chOvw = null;
		}
	}

	/**
	 * Shutdown counterpart of ovwDisconnect, with the same rule for clearing the reference;
	 * makeCallOvw and makeAsyncCall call it with true after a failed exchange.
	 */
	private void ovwShutdown(boolean clearPointerFlag) {

		if (chOvw != null) {
			chOvw.shutdown();
		}
		if (clearPointerFlag == true) {
			chOvw = null;
		}
	}


	/**
	 * Database-channel version of ovwDisconnect; OVwDbInit calls it with true when the login
	 * result is negative.
	 */
	private void ovwdbDisconnect(boolean clearPointerFlag) {

		if (chOvwdb != null) {
			chOvwdb.disconnect();
		}
		if (clearPointerFlag == true) {
			chOvwdb = null;
		}
	}

	/**
	 * Database-channel version of ovwShutdown, used by makeCallOvwdb after a failure and by
	 * OVwDbDone.
	 */
	private void ovwdbShutdown(boolean clearPointerFlag) {

		if (chOvwdb != null) {
			chOvwdb.shutdown();
		}
		if (clearPointerFlag == true) {
			chOvwdb = null;
		}
	}

	/**
	 * Sends msg and waits for its reply on the session channel. The method is synchronized, so one
	 * request and its reply are paired at a time on this channel. A null channel or a negative
	 * return from send or getResponse marks the session as down, shuts the channel and drops it,
	 * then throws error 6. Because && short-circuits, a null channel is never used.
	 */
	private synchronized void makeCallOvw(APiMsg msg) throws LibOvwException {

		if (((chOvw != null) &&
		     (msg.send(chOvw) >= 0)) != true) {

			isOvwConnected	= false;
			ovwShutdown(true);
			throw new LibOvwException(6);
		}

		// The reply is read into msg itself, and callers then read the error code and results from
		// it in order.
		if (((chOvw != null) &&
		     (msg.getResponse(chOvw) >= 0)) != true) {

			isOvwConnected	= false;
			ovwShutdown(true);
			throw new LibOvwException(6);
		}
	}

	/**
	 * Same exchange as makeCallOvw on the OVwDB channel. A failure clears isOvwdbConnected, shuts
	 * down and drops chOvwdb, and throws error 23.
	 */
	private synchronized void makeCallOvwdb(APiMsg msg) throws LibOvwException {

		if (((chOvwdb != null) &&
		     (msg.send(chOvwdb) >= 0)) != true) {

			isOvwdbConnected = false;
			ovwdbShutdown(true);
			throw new LibOvwException(23);
		}

		if (((chOvwdb != null) &&
		     (msg.getResponse(chOvwdb) >= 0)) != true) {

			isOvwdbConnected = false;
			ovwdbShutdown(true);
			throw new LibOvwException(23);
		}
	}

	/**
	 * Send-only exchange used to register and remove callbacks. No reply is awaited, so the caller
	 * receives no server error code, only error 6 when the send itself fails.
	 */
	private synchronized void makeAsyncCall(APiMsg msg) throws LibOvwException {

		if (((chOvw != null) &&
		     (msg.send(chOvw) >= 0)) != true) {

			isOvwConnected	= false;
			ovwShutdown(true);
			throw new LibOvwException(6);
		}
	}

	/**
	 * Throws err unless the session flag equals check. For example, checkOvwInit(true, 5) rejects
	 * a request made before a successful init, and checkOvwInit(false, 2) rejects a second init.
	 */
	private void checkOvwInit(boolean check, int err) throws LibOvwException {

		if (isOvwConnected != check) {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Database twin of checkOvwInit: (true, 22) guards every OVwDB request and (false, 20) guards
	 * OVwDbInit.
	 */
	private void checkOvwdbInit(boolean check, int err) throws LibOvwException {

		if (isOvwdbConnected != check) {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The port argument passed on is the OVwDB port, not the session port.
	 */
	public void OVwInitSession(String clientName, String ovwsAddr) throws LibOvwException {

		OVwInitSession(clientName, ovwsAddr, OVWDB_PORT);
	}

	public String OVwServer() {
		return ovwdbServerName;
	}

	/**
	 * Opens the session and then the database connection. It parses the address, starts the
	 * dispatcher, connects, sends the client and user names, and reads the reply fields. It then
	 * connects to OVwDB, with a fallback to a second host name. Every failure after the dispatcher
	 * starts stops it and closes the session channel before the exception leaves, so
	 * isOvwConnected stays false.
	 */
	public synchronized void OVwInitSession(String clientName, String ovwsAddr, int port) throws LibOvwException {

		APiMsg msg	    = null;

		// Error 2 when a session is already open on this instance.
		checkOvwInit(false, 2);

		// ovwsAddr has the form host:instance; a malformed one fails here, before anything is
		// started.
		int colonIndex = ovwsAddr.indexOf(':');
		// For "nms:1", ovwAddrName is "nms" and ovwsInstance is 1; a non-numeric instance throws
		// NumberFormatException before any channel exists.
		String ovwAddrName = ovwsAddr.substring(0, colonIndex);
		int ovwsInstance = Integer.parseInt(ovwsAddr.substring(colonIndex+1));

		// The dispatcher is created and started on the new channel before the connection is made,
		// which is why each failure path below must stop it again.
		chOvw		= new AsyncMsgChannel();
		dispatcher	= new Dispatcher(chOvw);
		dispatcher.start();
                
                   
		// Message code 2 carries the client name and then the user name, in that order.
		msg = new APiMsg(2);
		try {
			// Connects to port 3700 plus the instance. An unknown host is reported as error 4 with
			// the host name, and any other I/O failure as error 15 with the full address.
			chOvw.call(ovwAddrName, OVW_SESSION_PORT + ovwsInstance);
		} catch (UnknownHostException e) {
			// Trouble finding ovw session server on host
			stopDispatcher();
			throw new LibOvwException(4, ovwAddrName);
		} catch (IOException e) {
			// Trouble connecting to ovw session server on host
			stopDispatcher();
			throw new LibOvwException(15, ovwsAddr);
		}
		msg.setParameter(clientName);

		// User name, also used for the connection to OVwDB
		String userName = null;
		try {
			// A SecurityException here is not fatal; the fixed name keeps the handshake going, and
			// the same name is later used to log in to OVwDB.
			userName = System.getProperty("user.name");
		} catch (SecurityException e) {
			userName = "anonymous";
			System.out.println("Can not get user name, using anonymous");
		}
		msg.setParameter(userName);

		try {
			makeCallOvw(msg);
		} catch (LibOvwException e) {
			// makeCallOvw has shut the channel down; the dispatcher is stopped with it.
			stopDispatcher();
			throw e;
		}

		// Reply layout: error code, status, OVwDB host name, then fields that depend on both
		// sides' versions. The reads are sequential, so the version tests below must match what
		// the peer actually put in the reply.
		int ovwError			= msg.getFirstIntParameter();
		int err					= msg.getNextIntParameter();
		ovwdbServerName			= (String) msg.getNextParameter();

		int myPid = 0;

		// The empty branch is the old-version case. If either side's major version is below 6, no
		// pid is present and myPid stays 0.
		if ((Msg.myMajorVersion() < 6) || (chOvw.peerMajorVersion() < 6)) {
		} else {
			// Both sides at version 6 or later: a process ID follows
			myPid = msg.getNextIntParameter();
		}

		// Alternative OVwDB server name, sent when both sides are 6.1 or later
		String ovwdbName = null;

		// Both sides must be newer than 6.0. For example, a 6.1 client with a 7.0 peer reads the
		// name, while a 6.0 client does not, which leaves ovwdbName null and disables the fallback
		// further down.
		if ((Msg.myMajorVersion() > 6 || (Msg.myMajorVersion() == 6 && Msg.myMinorVersion() > 0))
			&& (chOvw.peerMajorVersion() > 6 || (chOvw.peerMajorVersion() == 6 && chOvw.peerMinorVersion() > 0)))
		{
			ovwdbName	= (String) msg.getNextParameter();
		}

		// Uses the same test as the pid read above, so setMyPid is called only with a pid that
		// came from the reply.
		if ((Msg.myMajorVersion() >= 6) && (chOvw.peerMajorVersion() >= 6)) {
			APiMsg.setMyPid(myPid);
		}

		// A negative status aborts only after the reply has been fully read. The exception carries
		// the error code the server sent.
		if (err < 0) {
			stopDispatcher();
			ovwDisconnect(true);
			throw new LibOvwException(ovwError);
		}

		// Compare the OVwDB server name returned by ovw session with
		// the OVwSessionServer name used
		if (ovwdbServerName.compareTo(ovwAddrName) != 0) {
			// Only the first dot-separated label of the returned host is compared. "localhost.lan"
			// becomes "localhost", so a session server that reports a loopback name still leads to
			// the host this client used for the session.
			String tempServer;

			int index = ovwdbServerName.indexOf(".");
			if (index == -1) {
				tempServer = ovwdbServerName;
			} else {
				tempServer = ovwdbServerName.substring(0,index);
			}

			//if tempServer is "loopback", "loghost" or "localhost" then use the OVwSessionServer name
			if ((tempServer.compareTo("loopback") == 0) || (tempServer.compareTo("loghost") == 0) || (tempServer.compareTo("localhost") == 0)) {
				ovwdbServerName = ovwAddrName;
			}
		}

		// ex keeps the first OVwDB failure so that the fallback can reuse its error code.
		LibOvwException ex = null;
		try {
			OVwDbInit(ovwdbServerName, userName, port);
		} catch (LibOvwException e) {
			// Error 20 means OVwDB is already connected. It is rethrown at once without fallback,
			// after the ovw session just opened is shut down.
			if (e.getError() == 20) {
				stopDispatcher();
				ovwShutdown(true);
				throw e;
			} else {
				ex = e;
			}
		} catch (SecurityException e) {
			// A security refusal during the database connection is reported as error 25 with the
			// server name.
			ex = new LibOvwException(25, ovwdbServerName);
		}

		if (ex != null) {
			// Fall back to the OVwDB server named by ovw itself
			if (ovwdbName != null) {
				boolean failed = false;
				// Text for a failed fallback names both hosts, for example "dbhost (althost)".
				String errParm = ovwdbServerName + " (" + ovwdbName + ")";
				try {
					OVwDbInit(ovwdbName, userName, port);
					// Reached only if the second attempt succeeded, so OVwServer then reports the
					// host that actually answered.
					ovwdbServerName = ovwdbName;
				} catch (LibOvwException e) {
					failed = true;
					// The error code of the first attempt is kept, and only the parameter text
					// changes to name both hosts.
					ex = new LibOvwException(ex.getError(), errParm);
				} catch (SecurityException e) {
					failed = true;
					ex = new LibOvwException(25, errParm);
				}
				if (!failed) {
					ex = null;
				}
			}
			// Both attempts failed, or no alternative name was sent. The session is torn down and
			// both flags are reset before the exception is rethrown.
			if (ex != null) {
				isOvwConnected	= false;
				isOvwdbConnected = false;
				stopDispatcher();
				ovwDisconnect(true);
				throw ex;
			}
		}

		// Set last, so session requests keep failing with error 5 until the whole handshake,
		// including OVwDB, has succeeded.
		isOvwConnected	= true;
		isOvwdbConnected = true;
	}

	//--------------------------------------------------------------------------
	//
	//OVwDone: an API call to terminate the connection to Ovw.
	//
	//We also terminate the connection to OVwDB.
	//--------------------------------------------------------------------------
	//
	public synchronized void OVwDone() {

		// Clears the flag first, so a repeated OVwDone does nothing.
		if (isOvwConnected) {
			isOvwConnected = false;
			// Shutdown runs without clearing the reference, so the disconnect on the next line
			// still reaches the same channel and then clears it.
			ovwShutdown(false);
			ovwDisconnect(true);

			//
			//Terminate the connection to ovwdb as well.
			//
			OVwDbDone();

			stopDispatcher();
		}
	}

	//--------------------------------------------------------------------------
	//
	//OVwDbDone: an API call to terminate the connection to OVwDb.
	//
	//--------------------------------------------------------------------------
	//
	public synchronized void OVwDbDone() {

		// Does nothing when not connected; otherwise the channel is shut down and dropped in one
		// step, then the flag is cleared.
		if (isOvwdbConnected) {
			ovwdbShutdown(true);

			isOvwdbConnected = false;
		}
	}

	/**
	 * This is the basic pattern of a session request. It checks the state with error 5, builds
	 * message 230 with no parameters, and exchanges it. It then reads the error code and the map
	 * info, and a null map info turns that error code into the exception.
	 */
	public OVwMapInfo OVwGetMapInfo() throws LibOvwException {

		APiMsg msg;
		OVwMapInfo mapInfo;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(230);

		makeCallOvw(msg);

		err		= msg.getFirstIntParameter();
		mapInfo = (OVwMapInfo) msg.getNextParameter();

		if (mapInfo != null) {
			return mapInfo;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The map info is sent as a pointer parameter and the submap id as a long. A null info in the
	 * reply raises the server's error code.
	 */
	public OVwSubmapInfo OVwGetSubmapInfo(OVwMapInfo parentMap, int submapId) throws LibOvwException {

		APiMsg msg;
		OVwSubmapInfo submapInfo;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(305);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(submapId);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		submapInfo	= (OVwSubmapInfo) msg.getNextParameter();

		if (submapInfo != null) {
			return submapInfo;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Loads the submaps named in sym_ids. The reply is a list with one acknowledgement per submap,
	 * and OVwLoadSubmap wraps this for a single id.
	 */
	public OVwSubmapLoadAckList OVwLoadSubmaps(OVwMapInfo parentMap, OVwSymbolIdList sym_ids, int options, int detail_options) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg	= new APiMsg(670);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(sym_ids);
		msg.setIntParameter(options);
		msg.setIntParameter(detail_options);

		makeCallOvw(msg);

		int err		= msg.getFirstIntParameter();
		OVwSubmapLoadAckList r	= (OVwSubmapLoadAckList) msg.getNextParameter();

		if(r != null) {
			return r;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Unload counterpart of OVwLoadSubmaps with the same reply list; OVwUnloadSubmap wraps it for
	 * one id.
	 */
	public OVwSubmapLoadAckList OVwUnloadSubmaps(OVwMapInfo parentMap, OVwSubmapIdList subids) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg	= new APiMsg(675);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(subids);

		makeCallOvw(msg);

		int err		= msg.getFirstIntParameter();
		OVwSubmapLoadAckList r	= (OVwSubmapLoadAckList) msg.getNextParameter();

		if(r != null) {
			return r;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Returns the new submap id, which must be positive; 0 or a negative id raises the server's
	 * error code. The second reply value is an IntegerParm object, so it is read with
	 * getNextParameter and unwrapped.
	 */
	public int OVwCreateSubmap(OVwMapInfo parentMap, int parentId, int type, int flags, String label, int x, int y) throws LibOvwException {

		APiMsg msg;
		int err;
		int submapId;
		IntegerParm intParm;

		checkOvwInit(true, 5);
		msg = new APiMsg(65);
		msg.setPointerParameter(parentMap);
		msg.setLongParameter(parentId);
		msg.setIntParameter(type);
		msg.setIntParameter(flags);
		msg.setParameter(label);
		msg.setIntParameter(x);
		msg.setIntParameter(y);
		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		intParm		= (IntegerParm) msg.getNextParameter();
		submapId	= intParm.value;

		if(submapId > 0) {
			return submapId;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Here success is any non-negative value, while OVwCreateSubmap needs a strictly positive id.
	 */
	public int OVwDeleteSubmap(OVwMapInfo parentMap, int submapId) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg = new APiMsg(100);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(submapId);
		makeCallOvw(msg);

		int err				= msg.getFirstIntParameter();
		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Sends the whole update list. When both sides are newer than 4.0, the server also returns the
	 * list with an error per entry, and the method copies those errors into the caller's entries.
	 */
	public int OVwModifySubmaps(OVwMapInfo parentMap, OVwSubmapUpdateList submapList) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg = new APiMsg(3035);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(submapList);
		makeCallOvw(msg);

		int err				= msg.getFirstIntParameter();
		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		// Example: a 4.1 client with a 5.0 peer reads the returned list. If either side is 4.0 or
		// older, nothing more is read and the caller's error fields stay as they were.
		if ((Msg.myMajorVersion() > 4 || (Msg.myMajorVersion() == 4 && Msg.myMinorVersion() > 0)) &&
		    (chOvw.peerMajorVersion() > 4 || (chOvw.peerMajorVersion() == 4 && chOvw.peerMinorVersion() > 0)))
		{
			OVwSubmapUpdateList updList = (OVwSubmapUpdateList) msg.getNextParameter();
			// Entries are matched by index, and entries past the returned count keep their
			// previous error value.
			for (int i = 0; i < submapList.count; ++i) {
				if (i < updList.count) {
					submapList.submaps[i].error = updList.submaps[i].error;
				}
			}
		}

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Symbol id goes as a long after the map pointer; a null symbol info in the reply raises the
	 * error code.
	 */
	public OVwSymbolInfo OVwGetSymbolInfo(OVwMapInfo parentMap, int symbolId) throws LibOvwException {

		APiMsg msg;
		OVwSymbolInfo symbolInfo;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(310);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(symbolId);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		symbolInfo		= (OVwSymbolInfo) msg.getNextParameter();

		if (symbolInfo != null) {
			return symbolInfo;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The start id and the maximum list size go as longs before the name pattern. The reply
	 * carries the list itself, and null means failure.
	 */
	public OVwSymbolList OVwListSymbols(OVwMapInfo m_info, int start_id, int max_list_size, String pattern) throws LibOvwException {

		APiMsg msg;
		OVwSymbolList symList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(340);

		msg.setPointerParameter(m_info);
		msg.setLongParameter(start_id);
		msg.setLongParameter(max_list_size);
		msg.setParameter(pattern);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		symList			= (OVwSymbolList) msg.getNextParameter();
		if (symList != null) {
			return symList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Lists the symbols that stand for one object; the object id goes as a long.
	 */
	public OVwSymbolList OVwGetSymbolsByObject(OVwMapInfo m_info, int object_id) throws LibOvwException {

		APiMsg msg;
		OVwSymbolList symList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(315);

		msg.setPointerParameter(m_info);
		msg.setLongParameter(object_id);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		symList			= (OVwSymbolList) msg.getNextParameter();
		if (symList != null) {
			return symList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Here the result comes from r.result inside the returned error list, not from an IntegerParm.
	 * The list also holds one error and one new symbol id per index. The loop writes these into
	 * the caller's list, which is how the single-symbol wrappers read symbol_id back from their
	 * own info object.
	 */
	public int OVwCreateSymbols(OVwMapInfo parentMap, OVwSymbolCreateList symbolList) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg = new APiMsg(70);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(symbolList);
		makeCallOvw(msg);

		int err					= msg.getFirstIntParameter();
		OVwErrorList r			= (OVwErrorList) msg.getNextParameter();

		// Entries past r.count get error 0 and symbol id 0. With 3 symbols requested and r.count
		// 2, the third entry ends up with 0 and 0.
		for (int i = 0; i < symbolList.count; ++i) {
			if (i < r.count) {
				symbolList.symbols[i].error      = r.errors[i];
				symbolList.symbols[i].symbol_id  = r.symbols[i];
			} else {
				symbolList.symbols[i].error      = 0;
				symbolList.symbols[i].symbol_id  = 0;
			}
		}

		int result = r.result;

		// The per-entry copy is already done when this test runs, so even when it throws, the
		// caller's list holds whatever the server returned.
		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Success is any non-negative IntegerParm value; OVwDeleteSymbol wraps this for one id.
	 */
	public int OVwDeleteSymbols(OVwMapInfo parentMap, OVwSymbolIdList symList) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg = new APiMsg(105);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(symList);
		makeCallOvw(msg);

		int err				= msg.getFirstIntParameter();
		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Symbol version of OVwModifySubmaps: the result comes from an IntegerParm, and the per-entry
	 * errors are read only from newer peers.
	 */
	public int OVwModifySymbols(OVwMapInfo parentMap, OVwSymbolUpdateList symbolList) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg = new APiMsg(3025);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(symbolList);
		makeCallOvw(msg);

		int err				= msg.getFirstIntParameter();
		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		// Uses the same version gate as OVwModifySubmaps, with both sides required to be newer
		// than 4.0.
		if ((Msg.myMajorVersion() > 4 || (Msg.myMajorVersion() == 4 && Msg.myMinorVersion() > 0)) &&
		    (chOvw.peerMajorVersion() > 4 || (chOvw.peerMajorVersion() == 4 && chOvw.peerMinorVersion() > 0)))
		{
			OVwSymbolUpdateList updList = (OVwSymbolUpdateList) msg.getNextParameter();
			for (int i = 0; i < symbolList.count; ++i) {
				if (i < updList.count) {
					symbolList.symbols[i].error = updList.symbols[i].error;
				}
			}
		}

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Installs the handler for the whole mask before any registration is sent, so it is in place
	 * before the server learns of the interest. The method always returns 0; a failure shows up
	 * only as error 6 from makeAsyncCall, possibly after some events were already registered.
	 */
	public int OVwAddCallback(long event_mask, ICallback applCallback) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg = new APiMsg(6);

		dispatcher.setEventHandler(event_mask, applCallback);

		// register each event whose bit is set in the mask
		long bit = 1;
		// Bit n of event_mask stands for event code n, up to ovwMaxEvents. A mask of 5 (binary
		// 101) sends two messages, for codes 0 and 2. The same msg object is reused, which is why
		// clearParameters must follow each send.
		for (int eventCode = 0; eventCode <= OVwEvents.ovwMaxEvents; ++eventCode) {

			if ((bit & event_mask) != 0) {
				msg.setLongParameter(eventCode);
				makeAsyncCall(msg);
				msg.clearParameters();
			}
			// bit is a long, so its shifted value keeps a one-to-one match with eventCode as the
			// loop climbs.
			bit <<= 1;
		}

		return 0;
	}

	/**
	 * The acknowledgement value is sent as a long after the map pointer; any non-negative result
	 * is success.
	 */
	public int OVwAckMapClose(OVwMapInfo mapInfo, int ack_value) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg = new APiMsg(590);

		msg.setPointerParameter(mapInfo);
		msg.setLongParameter(ack_value);
		makeCallOvw(msg);

		int err				= msg.getFirstIntParameter();
		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The hierarchical flag is encoded as the int 1 or 0 after the selection name; a null result
	 * list raises the error code.
	 */
	public OVwLocateResultInfoList OVwLocateBySelectionName(OVwMapInfo mapInfo, String fullSelName, boolean hierarchical) throws LibOvwException {

		APiMsg msg;
		OVwLocateResultInfoList resultList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(650);

		msg.setPointerParameter(mapInfo);
		msg.setParameter(fullSelName);

		if (hierarchical) {
			msg.setIntParameter(1);
		} else {
			msg.setIntParameter(0);
		}

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		resultList	= (OVwLocateResultInfoList) msg.getNextParameter();

		if (resultList != null) {
			return resultList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Opens the synchronous OVwDB channel and logs in. OVwInitSession calls it, but it is also
	 * public. Error 20 comes when already connected, 21 for an unknown host and 25 for other I/O
	 * failures. A negative login result disconnects and drops the channel and throws the server's
	 * error code.
	 */
	public void OVwDbInit(String ovwdbServerName, String userName, int ovwdbPort) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(false, 20);

		chOvwdb = new SyncMsgChannel();

		msg = new APiMsg(2000);

		try {
			chOvwdb.call(ovwdbServerName, ovwdbPort);
		} catch (UnknownHostException e) {
			// Trouble finding server host
			throw new LibOvwException(21, ovwdbServerName);
		} catch (IOException e) {
			// Trouble connecting to server host
			throw new LibOvwException(25, ovwdbServerName);
		}

		// Login message 2000 carries a fixed literal and then the user name, in that order.
		msg.setParameter("openview");
		msg.setParameter(userName);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int res= msg.getNextIntParameter();

		// The only place in this method where the database flag turns true; OVwInitSession sets it
		// again once the whole handshake is done.
		if (res >= 0) {
			isOvwdbConnected = true;
		} else {
			ovwdbDisconnect(true);
			throw new LibOvwException(err);
		}
	}

	/**
	 * Like most OVwDB requests, this one fills the first slot with a long 0. The returned object
	 * id must be positive, so 0 counts as failure.
	 */
	public int OVwDbSelectionNameToObjectId(String fullSelName) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2150);

		msg.setLongParameter(0);
		msg.setParameter(fullSelName);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int r = msg.getNextIntParameter();

		if (r > 0) {
			return r;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Object id and field id follow the leading 0; a null field value in the reply raises the
	 * error code.
	 */
	public OVwFieldValue OVwDbGetFieldValue(int objectId, int fieldId) throws LibOvwException {

		APiMsg msg;
		OVwFieldValue fieldValue;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2065);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		fieldValue	= (OVwFieldValue) msg.getNextParameter();

		if (fieldValue != null) {
			return fieldValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Returns every field bound to the object; null in the reply means failure.
	 */
	public OVwFieldBindList OVwDbGetFieldValues(int objectId) throws LibOvwException {

		APiMsg msg;
		OVwFieldBindList fieldBindList;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2105);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		fieldBindList	= (OVwFieldBindList) msg.getNextParameter();

		if(fieldBindList != null) {
			return fieldBindList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Same layout as OVwDbGetFieldValues under a different message code.
	 */
	public OVwFieldBindList OVwDbGetCapabilityFieldValues(int objectId) throws LibOvwException {

		APiMsg msg;
		OVwFieldBindList fieldBindList;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2095);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		fieldBindList	= (OVwFieldBindList) msg.getNextParameter();

		if (fieldBindList != null) {
			return fieldBindList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The field type goes as an int after the leading 0; a null list raises the error code.
	 */
	public OVwFieldList OVwDbListFields(int fieldType) throws LibOvwException {

		APiMsg msg;
		OVwFieldList fieldList;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2030);

		msg.setLongParameter(0);
		msg.setIntParameter(fieldType);

		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		fieldList	= (OVwFieldList) msg.getNextParameter();

		if(fieldList != null) {
			return fieldList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Field ids must be positive, so a 0 in the reply raises the error code.
	 */
	public int OVwDbFieldNameToFieldId(String fieldName) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2035);

		msg.setLongParameter(0);
		msg.setParameter(fieldName);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int fieldId = msg.getNextIntParameter();

		if(fieldId > 0) {
			return fieldId;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Field id as a long after the leading 0; null constants mean failure.
	 */
	public OVwEnumConstants OVwDbGetEnumConstants(int field_id) throws LibOvwException {

		APiMsg msg;
		OVwEnumConstants enumConstants;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2045);

		msg.setLongParameter(0);
		msg.setLongParameter(field_id);

		makeCallOvwdb(msg);

		err			    = msg.getFirstIntParameter();
		enumConstants	= (OVwEnumConstants) msg.getNextParameter();

		if (enumConstants != null) {
			return enumConstants;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null field info in the reply raises the error code.
	 */
	public OVwFieldInfo OVwDbGetFieldInfo(int fieldId) throws LibOvwException {

		APiMsg msg;
		OVwFieldInfo fieldInfo;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2025);

		msg.setLongParameter(0);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		fieldInfo	= (OVwFieldInfo) msg.getNextParameter();

		if(fieldInfo != null) {
			return fieldInfo;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null name in the reply raises the error code.
	 */
	public String OVwDbFieldIdToFieldName(int field_id) throws LibOvwException {

		APiMsg msg;
		String fieldName;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2040);

		msg.setLongParameter(0);
		msg.setLongParameter(field_id);

		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		fieldName	= (String) msg.getNextParameter();

		if(fieldName != null) {
			return fieldName;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * An enum value of 0 is valid here, so only a negative value fails.
	 */
	public int OVwDbGetEnumValue(int field_id, String nameString) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2050);

		msg.setLongParameter(0);
		msg.setLongParameter(field_id);
		msg.setParameter(nameString);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int value = msg.getNextIntParameter();

		if(value >= 0) {
			return value;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The enum value goes as an int after the field id; a null name means failure.
	 */
	public String OVwDbGetEnumName(int field_id, int value) throws LibOvwException {

		APiMsg msg;
		int err;
		String enumName;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2055);

		msg.setLongParameter(0);
		msg.setLongParameter(field_id);
		msg.setIntParameter(value);

		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		enumName	= (String) msg.getNextParameter();

		if(enumName != null) {
			return enumName;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbGetFieldIntegerValue(int objectId, int fieldId) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2070);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int integerValue = msg.getNextIntParameter();

		// Any int is a valid value, so success is judged by err == 0.
		if(err == 0) {
			return integerValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Same rule as the integer getter: the value is returned whenever err is 0, whatever the value
	 * is.
	 */
	public int OVwDbGetFieldBooleanValue(int objectId, int fieldId) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2075);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int booleanValue = msg.getNextIntParameter();

		if(err == 0) {
			return booleanValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null string in the reply means failure, so an unset string field is reported through the
	 * error code.
	 */
	public String OVwDbGetFieldStringValue(int objectId, int fieldId) throws LibOvwException {

		APiMsg msg;
		int err;
		String stringValue;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2080);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		stringValue	= (String) msg.getNextParameter();

		if (stringValue != null) {
			return stringValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Unlike the integer and boolean getters, this one judges by value, so a negative enum value
	 * fails even when err is 0.
	 */
	public int OVwDbGetFieldEnumByValue(int objectId, int fieldId) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2085);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int enumValue = msg.getNextIntParameter();

		if(enumValue >= 0) {
			return enumValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null name in the reply raises the error code.
	 */
	public String OVwDbGetFieldEnumByName(int objectId, int fieldId) throws LibOvwException {

		APiMsg msg;
		int err;
		String enumName;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2090);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		enumName	= (String) msg.getNextParameter();

		if(enumName != null) {
			return enumName;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Returns the name fields of one object; null means failure.
	 */
	public OVwFieldBindList OVwDbGetNameFieldValues(int object_id) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwFieldBindList fieldBindList;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2100);

		msg.setLongParameter(0);
		msg.setLongParameter(object_id);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		fieldBindList	= (OVwFieldBindList) msg.getNextParameter();

		if (fieldBindList != null) {
			return fieldBindList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * No leading 0 slot here: the name field id comes first, followed by the proposed name.
	 */
	public String OVwDbGetUniqObjectName(int nameFieldId, String objectName) throws LibOvwException {

		APiMsg msg;
		int err;
		String newObjectName;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2265);

		msg.setLongParameter(nameFieldId);
		msg.setParameter(objectName);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();
		newObjectName = (String)msg.getNextParameter();

		if (newObjectName != null) {
			return newObjectName;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbNameToObjectId(int nameFieldId, String objectName) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		// The first slot is filled with 0. The name field id and name follow.
		msg = new APiMsg(2110);

		//Not used
		msg.setLongParameter(0);

		msg.setLongParameter(nameFieldId);
		msg.setParameter(objectName);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int value = msg.getNextIntParameter();

		if (value > 0) {
			return value;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null binding is not passed to setPointerParameter. setNullPointerParameter receives an
	 * empty OVwFieldBinding instead.
	 */
	public OVwObjectIdList OVwDbListObjectsByFieldValue(OVwFieldBinding bind) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwObjectIdList objIdList;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2120);

		//Not used
		msg.setLongParameter(0);

		if (bind == null) {
			msg.setNullPointerParameter(new OVwFieldBinding());
		} else {
			msg.setPointerParameter(bind);
		}
		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		objIdList	= (OVwObjectIdList) msg.getNextParameter();

		if(objIdList != null) {
			return objIdList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Same null handling as OVwDbListObjectsByFieldValue, using an empty OVwFieldBindList.
	 */
	public OVwObjectIdList OVwDbListObjectsByFieldValues(OVwFieldBindList fieldBindList) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwObjectIdList objectIdList;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2125);

		//Not used
		msg.setLongParameter(0);

		if (fieldBindList == null) {
			msg.setNullPointerParameter(new OVwFieldBindList());
		} else {
			msg.setPointerParameter(fieldBindList);
		}
		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		objectIdList	= (OVwObjectIdList) msg.getNextParameter();

		if (objectIdList != null) {
			return objectIdList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The object id list goes as a pointer between the leading 0 and the field id.
	 */
	public OVwObjectFieldList OVwDbGetFieldValuesByObjects(OVwObjectIdList objIdList, int fieldId) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwObjectFieldList fieldList;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2130);

		msg.setLongParameter(0);
		msg.setPointerParameter(objIdList);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err       = msg.getFirstIntParameter();
		fieldList = (OVwObjectFieldList) msg.getNextParameter();

		if(fieldList != null) {
			return fieldList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null selection name in the reply raises the error code.
	 */
	public String OVwDbObjectIdToSelectionName(int objectId) throws LibOvwException {

		APiMsg msg;
		String selectionName;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2155);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		selectionName	= (String) msg.getNextParameter();

		if (selectionName != null) {
			return selectionName;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The object id must be positive; 0 raises the error code.
	 */
	public int OVwDbHostnameToObjectId(String hostname) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2160);

		//Not used
		msg.setLongParameter(0);

		msg.setParameter(hostname);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int returnValue	= msg.getNextIntParameter();

		if (returnValue > 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null hostname in the reply raises the error code.
	 */
	public String OVwDbObjectIdToHostname(int objectId) throws LibOvwException {

		APiMsg msg;
		String hostname;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2165);

		msg.setLongParameter(0);
		msg.setLongParameter(objectId);

		makeCallOvwdb(msg);

		err			= msg.getFirstIntParameter();
		hostname	= (String) msg.getNextParameter();

		if(hostname != null) {
			return hostname;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Set and append share one layout, with the field id first and the constants after it; only
	 * the message code differs.
	 */
	public int OVwDbSetEnumConstants(int field_id, OVwEnumConstants enumConstants) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2215);

		msg.setLongParameter(field_id);
		msg.setPointerParameter(enumConstants);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int value = msg.getNextIntParameter();

		if(value >= 0) {
			return value;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbAppendEnumConstants(int field_id, OVwEnumConstants enumConstants) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2220);

		msg.setLongParameter(field_id);
		msg.setPointerParameter(enumConstants);

		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int value = msg.getNextIntParameter();

		if(value >= 0) {
			return value;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * OVwDbCreateObject(null) is how fieldBindingToObjectId creates an object with no name
	 * binding. The new id must be positive.
	 */
	public int OVwDbCreateObject(OVwFieldBinding nameField) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2190);

		if (nameField == null) {
			msg.setNullPointerParameter(new OVwFieldBinding());
		} else {
			msg.setPointerParameter(nameField);
		}
		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int returnValue = msg.getNextIntParameter();

		if(returnValue > 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * No leading 0 slot; the message holds only the selection name, and the new id must be
	 * positive.
	 */
	public int OVwDbCreateObjectBySelectionName(String fullSelName) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2195);

		msg.setParameter(fullSelName);
		makeCallOvwdb(msg);

		err = msg.getFirstIntParameter();

		int returnValue = msg.getNextIntParameter();

		if(returnValue > 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbCreateObjectByHostname(String hostname) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2200);

		msg.setParameter(hostname);
		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue > 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The object id is the only parameter; any non-negative result is success.
	 */
	public int OVwDbDeleteObject(int objectId) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2135);

		msg.setLongParameter(objectId);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Name, type and length are sent in that order; the new field id must be positive.
	 */
	public int OVwDbCreateField(String fieldName, int fieldType, int fieldLength) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2205);

		msg.setParameter(fieldName);
		msg.setIntParameter(fieldType);
		msg.setIntParameter(fieldLength);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue > 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbDeleteField(int fieldId) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2210);

		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The setters send the object id and field id as longs followed by the value, and any
	 * non-negative result is success.
	 */
	public int OVwDbSetFieldValue(int objectId, int fieldId, OVwFieldValue value) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2225);

		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);
		msg.setPointerParameter(value);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The int value is sent through setLongParameter, like the ids.
	 */
	public int OVwDbSetFieldIntegerValue(int objectId, int fieldId, int integerValue) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2230);

		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);
		msg.setLongParameter(integerValue);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The boolean is passed as an int and sent as an int parameter.
	 */
	public int OVwDbSetFieldBooleanValue(int objectId, int fieldId, int booleanValue) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2235);

		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);
		msg.setIntParameter(booleanValue);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbSetFieldStringValue(int objectId, int fieldId, String stringValue) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2240);

		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);
		msg.setParameter(stringValue);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbSetFieldEnumByValue(int objectId, int fieldId, int enumValue) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2245);

		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);
		msg.setIntParameter(enumValue);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbSetFieldEnumByName(int objectId, int fieldId, String enumName) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2250);

		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);
		msg.setParameter(enumName);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbSetSelectionName(int object_id, String selectionName) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2255);

		msg.setLongParameter(object_id);
		msg.setParameter(selectionName);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwDbSetHostname(int object_id, String hostname) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2260);

		msg.setLongParameter(object_id);
		msg.setParameter(hostname);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The rule is reversed here: any nonzero result counts as success and only 0 raises the error
	 * code. A negative result is therefore returned to the caller, not thrown.
	 */
	public int OVwDbUnsetFieldValue(int objectId, int fieldId) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2270);

		msg.setLongParameter(objectId);
		msg.setLongParameter(fieldId);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue != 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Same nonzero rule as OVwDbUnsetFieldValue, with the field ids sent as a list.
	 */
	public int OVwDbUnsetFieldValues(int objectId, OVwFieldIdList fieldIdList) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwdbInit(true, 22);

		msg = new APiMsg(2271);

		msg.setLongParameter(objectId);
		msg.setPointerParameter(fieldIdList);

		makeCallOvwdb(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue != 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The pattern and options come before the capability list. A null cap_list is sent as an empty
	 * OVwFieldBindList through setNullPointerParameter.
	 */
	public OVwSubmapList OVwListSubmaps(OVwMapInfo m_info, String pattern, int options, OVwFieldBindList cap_list) throws LibOvwException {

		APiMsg msg;
		OVwSubmapList submapList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(330);

		msg.setPointerParameter(m_info);
		msg.setParameter(pattern);
		msg.setIntParameter(options);

		if(cap_list == null) {
			msg.setNullPointerParameter(new OVwFieldBindList());
		} else {
			msg.setPointerParameter(cap_list);
		}

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		submapList		= (OVwSubmapList) msg.getNextParameter();

		if (submapList != null) {
			return submapList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Mirrors OVwAddCallback. For each set bit it sends the removal and then removes that single
	 * bit from the dispatcher, so a send failure partway leaves the remaining bits registered
	 * locally. It returns 0.
	 */
	public int OVwRemoveCallback(long event_mask) throws LibOvwException {

		checkOvwInit(true, 5);

		APiMsg msg = new APiMsg(8);

		long bit = 1;
		for ( int eventCode = 0; eventCode <= OVwEvents.ovwMaxEvents; ++eventCode ) {

			if ((bit & event_mask) != 0) {

				msg.setLongParameter(eventCode);
				makeAsyncCall(msg);
				msg.clearParameters();

				dispatcher.removeFromEventHandler(bit);
			}
			bit <<= 1;
		}

		return 0;
	}

	/**
	 * Message with no parameters; a null name in the reply means failure.
	 */
	public String OVwGetAppName() throws LibOvwException {

		APiMsg msg;
		String appName;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(180);
		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		appName		= (String) msg.getNextParameter();

		if(appName != null) {
			return appName;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The application name follows the map pointer; a null list raises the error code.
	 */
	public OVwFieldBindList OVwGetAppConfigValues(OVwMapInfo map_info, String app_name) throws LibOvwException {

		APiMsg msg;
		OVwFieldBindList fieldBindList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(165);

		msg.setPointerParameter(map_info);
		msg.setParameter(app_name);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		fieldBindList	= (OVwFieldBindList) msg.getNextParameter();

		if (fieldBindList != null) {
			return fieldBindList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Both endpoint ids go as longs; a null symbol info means no such connection or an error.
	 */
	public OVwSymbolInfo OVwGetConnSymbol(OVwMapInfo map_info, int endpoint1_id, int endpoint2_id) throws LibOvwException {

		APiMsg msg;
		OVwSymbolInfo symbolInfo;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(205);

		msg.setPointerParameter(map_info);
		msg.setLongParameter(endpoint1_id);
		msg.setLongParameter(endpoint2_id);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		symbolInfo	= (OVwSymbolInfo) msg.getNextParameter();

		if (symbolInfo != null) {
			return symbolInfo;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The description string follows the map pointer; a null list raises the error code.
	 */
	public OVwObjectIdList OVwGetSelections(OVwMapInfo map_info, String object_description) throws LibOvwException {

		APiMsg msg;
		OVwObjectIdList objectIdList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(300);

		msg.setPointerParameter(map_info);
		msg.setParameter(object_description);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		objectIdList	= (OVwObjectIdList) msg.getNextParameter();

		if(objectIdList != null) {
			return objectIdList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The object id goes as a long; a null info raises the error code.
	 */
	public OVwObjectInfo OVwGetObjectInfo(OVwMapInfo map_info, int object_id) throws LibOvwException {

		APiMsg msg;
		OVwObjectInfo objInfo;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(290);

		msg.setPointerParameter(map_info);
		msg.setLongParameter(object_id);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		objInfo		= (OVwObjectInfo) msg.getNextParameter();

		if (objInfo != null) {
			return objInfo;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null cap_list is replaced by an empty OVwFieldBindList sent as a null pointer.
	 */
	public OVwObjectList OVwListObjectsOnMap(OVwMapInfo map_info, OVwFieldBindList cap_list) throws LibOvwException {

		APiMsg msg;
		OVwObjectList objectList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(325);

		msg.setPointerParameter(map_info);

		if (cap_list == null) {
			msg.setNullPointerParameter(new OVwFieldBindList());
		} else {
			msg.setPointerParameter(cap_list);
		}
		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		objectList	= (OVwObjectList) msg.getNextParameter();

		if (objectList != null) {
			return objectList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The capability list is sent as given, followed by the request id.
	 */
	public OVwLocateResultInfoList OVwLocateByAttribute(OVwMapInfo map_info, OVwFieldBindList cap_list, int req_id) throws LibOvwException {

		APiMsg msg;
		OVwLocateResultInfoList locateResultInfoList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(640);

		msg.setPointerParameter(map_info);
		msg.setPointerParameter(cap_list);
		msg.setIntParameter(req_id);

		makeCallOvw(msg);

		err						= msg.getFirstIntParameter();
		locateResultInfoList	= (OVwLocateResultInfoList) msg.getNextParameter();

		if (locateResultInfoList != null) {
			return locateResultInfoList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Locate methods return a result list and throw the error code when it is null.
	 */
	public OVwLocateResultInfoList OVwLocateByComment(OVwMapInfo map_info, String comment) throws LibOvwException {

		APiMsg msg;
		OVwLocateResultInfoList locateResultInfoList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(645);

		msg.setPointerParameter(map_info);
		msg.setParameter(comment);

		makeCallOvw(msg);

		err						= msg.getFirstIntParameter();
		locateResultInfoList	= (OVwLocateResultInfoList) msg.getNextParameter();

		if (locateResultInfoList != null) {
			return locateResultInfoList;
		} else {
			throw new LibOvwException(err);
		}
	}

	public OVwLocateResultInfoList OVwLocateBySymbolStatus(OVwMapInfo map_info, int status) throws LibOvwException {

		APiMsg msg;
		OVwLocateResultInfoList locateResultInfoList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(660);

		msg.setPointerParameter(map_info);
		msg.setIntParameter(status);

		makeCallOvw(msg);

		err						= msg.getFirstIntParameter();
		locateResultInfoList	= (OVwLocateResultInfoList) msg.getNextParameter();

		if(locateResultInfoList != null) {
			return locateResultInfoList;
		} else {
			throw new LibOvwException(err);
		}
	}

	public OVwLocateResultInfoList OVwLocateBySymbolType(OVwMapInfo map_info, String symbolTypeName) throws LibOvwException {

		APiMsg msg;
		OVwLocateResultInfoList locateResultInfoList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(665);

		msg.setPointerParameter(map_info);
		msg.setParameter(symbolTypeName);

		makeCallOvw(msg);

		err						= msg.getFirstIntParameter();
		locateResultInfoList	= (OVwLocateResultInfoList)msg.getNextParameter();

		if (locateResultInfoList != null) {
			return locateResultInfoList;
		} else {
			throw new LibOvwException(err);
		}
	}

	public OVwLocateResultInfoList OVwLocateBySymbolLabel(OVwMapInfo map_info, String label) throws LibOvwException {

		APiMsg msg;
		OVwLocateResultInfoList locateResultInfoList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(655);

		msg.setPointerParameter(map_info);
		msg.setParameter(label);

		makeCallOvw(msg);

		err						= msg.getFirstIntParameter();
		locateResultInfoList	= (OVwLocateResultInfoList)msg.getNextParameter();

		if (locateResultInfoList != null) {
			return locateResultInfoList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * A null results list is sent as an empty OVwLocateResultList through setNullPointerParameter,
	 * after the request id and status text.
	 */
	public int OVwReturnLocateResults(OVwMapInfo map_info, int req_id, String status, OVwLocateResultList results) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(3050);

		msg.setPointerParameter(map_info);
		msg.setIntParameter(req_id);
		msg.setParameter(status);

		if (results == null) {
			msg.setNullPointerParameter(new OVwLocateResultList());
		} else {
			msg.setPointerParameter(results);
		}
		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Wraps one id in a one-element list and delegates, so the state check runs here and again in
	 * OVwHighlightObjects.
	 */
	public int OVwHighlightObject(OVwMapInfo map_info, int object_id, int highlight) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwObjectIdList objectIdList = new OVwObjectIdList();

		objectIdList.count = 1;
		objectIdList.object_ids = new int[1];
		objectIdList.object_ids[0] = object_id;

		return OVwHighlightObjects(map_info, objectIdList, highlight);
	}

	/**
	 * The highlight value goes as an int after the id list; any non-negative result is success.
	 */
	public int OVwHighlightObjects(OVwMapInfo map_info, OVwObjectIdList objectIdList, int highlight) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(320);

		msg.setPointerParameter(map_info);
		msg.setPointerParameter(objectIdList);
		msg.setIntParameter(highlight);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Builds a one-entry status list. The error that OVwSetStatusOnSymbols writes back lands in
	 * symbolStatus, which is then discarded, so only the overall result or the exception reaches
	 * the caller.
	 */
	public int OVwSetStatusOnSymbol(OVwMapInfo parentMap, int symbol_id, int status) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSymbolStatusList symbolStatusList    = new OVwSymbolStatusList();
		OVwSymbolStatus symbolStatus            = new OVwSymbolStatus();

		symbolStatusList.count = 1;
		symbolStatusList.symbols = new OVwSymbolStatus[symbolStatusList.count];
		symbolStatusList.symbols[0] = symbolStatus;
		symbolStatus.symbol_id = symbol_id;
		symbolStatus.status = status;
		symbolStatus.error = 0;

		return OVwSetStatusOnSymbols(parentMap, symbolStatusList);
	}

	/**
	 * As in OVwCreateSymbols, the result and the per-entry errors and symbol ids come from the
	 * returned error list, and entries past r.count get 0 for both.
	 */
	public int OVwSetStatusOnSymbols(OVwMapInfo parentMap, OVwSymbolStatusList symbolList) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(500);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(symbolList);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		OVwErrorList r	= (OVwErrorList)msg.getNextParameter();

		for ( int i = 0; i < symbolList.count; ++i ) {
			if (i < r.count) {
				symbolList.symbols[i].error = r.errors[i];
				symbolList.symbols[i].symbol_id = r.symbols[i];
			} else {
				symbolList.symbols[i].error = 0;
				symbolList.symbols[i].symbol_id = 0;
			}
		}
		int returnValue	= r.result;

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The symbol id goes as a long and the status source as an int.
	 */
	public int OVwSetSymbolStatusSource(OVwMapInfo parentMap, int symbol_id, int status_source) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(530);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(symbol_id);
		msg.setIntParameter(status_source);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The label follows the symbol id; any non-negative result is success.
	 */
	public int OVwSetSymbolLabel(OVwMapInfo parentMap, int symbolId, String label) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(515);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(symbolId);
		msg.setParameter(label);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * OVwSetSymbolApp and OVwClearSymbolApp share this layout and differ only in message code.
	 */
	public int OVwSetSymbolApp(OVwMapInfo map_info, int symbol_id) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(520);

		msg.setPointerParameter(map_info);
		msg.setLongParameter(symbol_id);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwClearSymbolApp(OVwMapInfo map_info, int symbol_id) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(522);

		msg.setPointerParameter(map_info);
		msg.setLongParameter(symbol_id);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The root type name and the preserve flag follow the symbol id, with the flag sent as an int.
	 */
	public int OVwSetSymbolType(OVwMapInfo map_info, int symbol_id, String root_type, int preserve_attributes) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(535);

		msg.setPointerParameter(map_info);
		msg.setLongParameter(symbol_id);
		msg.setParameter(root_type);
		msg.setIntParameter(preserve_attributes);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The position is sent as a pointer after the symbol id.
	 */
	public int OVwSetSymbolPosition(OVwMapInfo map_info, int symbol_id, OVwSymbolPosition position) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(525);

		msg.setPointerParameter(map_info);
		msg.setLongParameter(symbol_id);
		msg.setPointerParameter(position);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The behavior type, behavior and label come first. A null object id list is replaced by an
	 * empty OVwObjectIdList sent as a null pointer.
	 */
	public int OVwSetSymbolBehavior(OVwMapInfo map_info, int symbol_id, int behaviorType, String behavior, String label, OVwObjectIdList object_ids) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(485);

		msg.setPointerParameter(map_info);
		msg.setLongParameter(symbol_id);
		msg.setIntParameter(behaviorType);
		msg.setParameter(behavior);
		msg.setParameter(label);

		if (object_ids == null) {
			msg.setNullPointerParameter(new OVwObjectIdList());
		} else {
			msg.setPointerParameter(object_ids);
		}
		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	//
	//Fill in an OVwSymbolCreateInfo with given values
	//This method assumes default values for unlisted fields
	//
	private void build_symbol_create(OVwSymbolCreateInfo info, int submap_id, int object_id, String symbol_type, String label, int status, int status_source, OVwSymbolPosition position, int flags) {
		// Icon on a submap: name style 1, with id holding the submap id. The three builders differ
		// in name style, in what id holds, in variety, and in whether position or endpoints are
		// set. All of them reset error and symbol_id, so the values read after OVwCreateSymbols
		// come from the server.
		info.submap_name_style = 1;
		info.id = submap_id;
		info.object_name_style = 1;
		info.object_id = object_id;
		info.label = label;
		info.status = status;
		info.status_source = status_source;
		info.symbol_type = symbol_type;
		// An icon here and in build_component, a connection in build_connection. It must agree with
		// which of position or endpoints is filled.
		info.symbol_variety = OVwSymbolInfo.ovwIconSymbol;
		info.flags = flags;
		info.position = position;
		info.object_comments = null;
		info.error = 0;
		info.symbol_id = ovwNullSymbolId;
		// percent_full 100, secondary status 0 and null comments and annotation are the same in
		// all three builders.
		info.percent_full = 100;
		info.secondary_status = 0;
		info.text_annotation = null;
	}

	//
	//Fill in an OVwSymbolCreateInfo with given values
	//This method assumes default values for unlisted fields
	//
	private void build_component(OVwSymbolCreateInfo info, int parent_symbol_id, int object_id, String symbol_type, String label, int status, int status_source, OVwSymbolPosition position, int flags) {
		// Component of another symbol: name style 2, with id holding the parent symbol id; every
		// other field is set as in build_symbol_create.
		info.submap_name_style = 2;
		info.id = parent_symbol_id;
		info.object_name_style = 1;
		info.object_id = object_id;
		info.label = label;
		info.status = status;
		info.status_source = status_source;
		info.symbol_type = symbol_type;
		info.symbol_variety = OVwSymbolInfo.ovwIconSymbol;
		info.flags = flags;
		info.position = position;
		info.object_comments = null;
		info.error = 0;
		info.symbol_id = ovwNullSymbolId;
		info.percent_full = 100;
		info.secondary_status = 0;
		info.text_annotation = null;
	}

	//
	//Fill in an OVwSymbolCreateInfo with given values
	//This method assumes default values for unlisted fields
	//
	private void build_connection(OVwSymbolCreateInfo info, int object_id, String symbol_type, String label, int status, int status_source, int endpoint1_id, int endpoint2_id, int flags) {
		// Connection: name style 0 with the null submap id, connection variety, and two endpoints
		// with name style 1 each. No position is set here.
		info.submap_name_style = 0;
		info.id = ovwNullSubmapId;
		info.object_name_style = 1;
		info.object_id = object_id;
		info.label = label;
		info.status = status;
		info.status_source = status_source;
		info.symbol_type = symbol_type;
		info.symbol_variety = OVwSymbolInfo.ovwConnSymbol;
		info.flags = flags;
		info.endpoint1_name_style = 1;
		info.endpoint1 = endpoint1_id;
		info.endpoint2_name_style = 1;
		info.endpoint2 = endpoint2_id;
		info.object_comments = null;
		info.error = 0;
		info.symbol_id = ovwNullSymbolId;
		info.percent_full = 100;
		info.secondary_status = 0;
		info.text_annotation = null;
	}

	/**
	 * Returns the symbol_id that OVwCreateSymbols copied into symbolCreateInfo, which is 0 if the
	 * server returned no entry for it.
	 */
	public int OVwCreateSymbol(OVwMapInfo map_info, int submap_id, int object_id, String symbol_type, String label, int status, int status_source, OVwSymbolPosition position, int flags) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSymbolCreateList symbolCreateList    = new OVwSymbolCreateList();
		OVwSymbolCreateInfo symbolCreateInfo    = new OVwSymbolCreateInfo();

		symbolCreateList.count = 1;
		symbolCreateList.symbols = new OVwSymbolCreateInfo[symbolCreateList.count];
		symbolCreateList.symbols[0] = symbolCreateInfo;

		build_symbol_create(symbolCreateInfo, submap_id, object_id, symbol_type, label, status, status_source, position, flags);

		OVwCreateSymbols(map_info, symbolCreateList);

		return symbolCreateInfo.symbol_id;
	}

	/**
	 * Any exception from fieldBindingToObjectId is caught here, including 69 for a binding without
	 * a value and 67 for a list or non-string value. The method then returns ovwNullSymbolId (0)
	 * instead of throwing.
	 */
	public int OVwCreateSymbolByName(OVwMapInfo map_info, int submap_id, OVwFieldBinding bind, String symbol_type, String label, int status, int status_source, OVwSymbolPosition position, int flags) throws LibOvwException {

		checkOvwInit(true, 5);

		int object_id = ovwNullObjectId;

		OVwSymbolCreateList symbolCreateList    = new OVwSymbolCreateList();
		OVwSymbolCreateInfo symbolCreateInfo    = new OVwSymbolCreateInfo();

		symbolCreateList.count = 1;
		symbolCreateList.symbols = new OVwSymbolCreateInfo[symbolCreateList.count];
		symbolCreateList.symbols[0] = symbolCreateInfo;

		//create the symbol - get the object_id from the bind
		try {
			object_id = fieldBindingToObjectId(bind);
		} catch (LibOvwException err) {
			//Nothing to do - object_id keeps its prior value
		}

		//no symbol to create in this case
		if (OVwIsIdNull(object_id) > 0 ) {
			return ovwNullSymbolId;
		}

		//build the OVwSymbolCreateInfo and create the symbol
		build_symbol_create(symbolCreateInfo, submap_id, object_id, symbol_type, label, status, status_source, position, flags);
		OVwCreateSymbols(map_info, symbolCreateList);

		return symbolCreateInfo.symbol_id;
	}

	/**
	 * Resolution takes two steps. It looks up the selection name, and if that fails or yields 0,
	 * it creates an object with that name. Only when both fail does it return 0, without sending
	 * anything to ovw.
	 */
	public int OVwCreateSymbolBySelectionName(OVwMapInfo map_info, int submap_id, String full_sel_name, String symbol_type, String label, int status, int status_source, OVwSymbolPosition position, int flags) throws LibOvwException {

		checkOvwInit(true, 5);

		int object_id = ovwNullObjectId;

		OVwSymbolCreateList symbolCreateList    = new OVwSymbolCreateList();
		OVwSymbolCreateInfo symbolCreateInfo    = new OVwSymbolCreateInfo();

		symbolCreateList.count = 1;
		symbolCreateList.symbols = new OVwSymbolCreateInfo[symbolCreateList.count];
		symbolCreateList.symbols[0] = symbolCreateInfo;

		try {
			object_id = OVwDbSelectionNameToObjectId(full_sel_name);
		} catch (LibOvwException err) {
			//Nothing to do - object_id keeps its prior value
		}

		if (OVwIsIdNull(object_id) > 0 ) {
			try {
				object_id = OVwDbCreateObjectBySelectionName(full_sel_name);
			} catch (LibOvwException err) {
				//Nothing to do - object_id keeps its prior value
			}
			if (OVwIsIdNull(object_id) > 0 ) {
				return ovwNullSymbolId;
			}
		}

		//build the OVwSymbolCreateInfo and create the symbol
		build_symbol_create(symbolCreateInfo, submap_id, object_id, symbol_type, label, status, status_source, position, flags);
		OVwCreateSymbols(map_info, symbolCreateList);

		return symbolCreateInfo.symbol_id;
	}

	/**
	 * Same two-step lookup as OVwCreateSymbolBySelectionName, keyed by hostname.
	 */
	public int OVwCreateSymbolByHostname(OVwMapInfo map_info, int submap_id, String hostname, String symbol_type, String label, int status, int status_source, OVwSymbolPosition position, int flags) throws LibOvwException {

		checkOvwInit(true, 5);

		int object_id = ovwNullObjectId;

		OVwSymbolCreateList symbolCreateList    = new OVwSymbolCreateList();
		OVwSymbolCreateInfo symbolCreateInfo    = new OVwSymbolCreateInfo();

		symbolCreateList.count = 1;
		symbolCreateList.symbols = new OVwSymbolCreateInfo[symbolCreateList.count];
		symbolCreateList.symbols[0] = symbolCreateInfo;

		try {
			object_id = OVwDbHostnameToObjectId(hostname);
		} catch (LibOvwException err) {
			//Nothing to do - object_id keeps its prior value
		}

		if (OVwIsIdNull(object_id) > 0 ) {
			try {
				object_id = OVwDbCreateObjectByHostname(hostname);
			} catch (LibOvwException err) {
				//Nothing to do - object_id keeps its prior value
			}
			if (OVwIsIdNull(object_id) > 0 ) {
				return ovwNullSymbolId;
			}
		}

		//build the OVwSymbolCreateInfo and create the symbol
		build_symbol_create(symbolCreateInfo, submap_id, object_id, symbol_type, label, status, status_source, position, flags);
		OVwCreateSymbols(map_info, symbolCreateList);

		return symbolCreateInfo.symbol_id;
	}

	/**
	 * No object lookup is done: the caller's object_id goes into the component as given.
	 */
	public int OVwCreateComponentSymbol(OVwMapInfo map_info, int parent_symbol_id, int object_id, String symbol_type, String label, int status, int status_source, OVwSymbolPosition position, int flags) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSymbolCreateList symbolCreateList    = new OVwSymbolCreateList();
		OVwSymbolCreateInfo symbolCreateInfo    = new OVwSymbolCreateInfo();

		symbolCreateList.count = 1;
		symbolCreateList.symbols = new OVwSymbolCreateInfo[symbolCreateList.count];
		symbolCreateList.symbols[0] = symbolCreateInfo;

		//build the OVwSymbolCreateInfo and create the symbol
		build_component(symbolCreateInfo, parent_symbol_id, object_id, symbol_type, label, status, status_source, position, flags);
		OVwCreateSymbols(map_info, symbolCreateList);

		return symbolCreateInfo.symbol_id;
	}

	public int OVwCreateComponentSymbolByName(OVwMapInfo map_info, int parent_symbol_id, OVwFieldBinding bind, String symbol_type, String label, int status, int status_source, OVwSymbolPosition position, int flags) throws LibOvwException {

		checkOvwInit(true, 5);

		int object_id = ovwNullObjectId;

		OVwSymbolCreateList symbolCreateList    = new OVwSymbolCreateList();
		OVwSymbolCreateInfo symbolCreateInfo    = new OVwSymbolCreateInfo();

		symbolCreateList.count = 1;
		symbolCreateList.symbols = new OVwSymbolCreateInfo[symbolCreateList.count];
		symbolCreateList.symbols[0] = symbolCreateInfo;

		//create the symbol - get the object_id from the bind
		try {
			object_id = fieldBindingToObjectId(bind);
		} catch (LibOvwException err) {
			//Nothing to do - object_id keeps its prior value
		}

		//no symbol to create in this case
		if (OVwIsIdNull(object_id) > 0 ) {
			return ovwNullSymbolId;
		}

		//build the OVwSymbolCreateInfo and create the symbol
		build_component(symbolCreateInfo, parent_symbol_id, object_id, symbol_type, label, status, status_source, position, flags);
		OVwCreateSymbols(map_info, symbolCreateList);

		return symbolCreateInfo.symbol_id;
	}

	/**
	 * The caller's object id and both endpoint symbol ids go straight into build_connection.
	 */
	public int OVwCreateConnSymbol(OVwMapInfo map_info, int object_id, int endpoint1_symbol_id, int endpoint2_symbol_id, String symbol_type, String label, int status, int status_source, int flags) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSymbolCreateList symbolCreateList    = new OVwSymbolCreateList();
		OVwSymbolCreateInfo symbolCreateInfo    = new OVwSymbolCreateInfo();

		symbolCreateList.count = 1;
		symbolCreateList.symbols = new OVwSymbolCreateInfo[symbolCreateList.count];
		symbolCreateList.symbols[0] = symbolCreateInfo;

		//build the OVwSymbolCreateInfo and create the symbol
		build_connection(symbolCreateInfo, object_id, symbol_type, label, status, status_source, endpoint1_symbol_id, endpoint2_symbol_id, flags);
		OVwCreateSymbols(map_info, symbolCreateList);

		return symbolCreateInfo.symbol_id;
	}

	/**
	 * Resolves the binding as OVwCreateSymbolByName does, and returns 0 when no object could be
	 * found or created.
	 */
	public int OVwCreateConnSymbolByName(OVwMapInfo map_info, OVwFieldBinding bind, int endpoint1_symbol_id, int endpoint2_symbol_id, String symbol_type, String label, int status, int status_source, int flags) throws LibOvwException {

		checkOvwInit(true, 5);

		int object_id = ovwNullObjectId;

		OVwSymbolCreateList symbolCreateList    = new OVwSymbolCreateList();
		OVwSymbolCreateInfo symbolCreateInfo    = new OVwSymbolCreateInfo();

		symbolCreateList.count = 1;
		symbolCreateList.symbols = new OVwSymbolCreateInfo[symbolCreateList.count];
		symbolCreateList.symbols[0] = symbolCreateInfo;

		//create the object - get the object_id from the bind
		try {
			object_id = fieldBindingToObjectId(bind);
		} catch (LibOvwException err) {
			//Nothing to do - object_id keeps its prior value
		}

		//no symbol to create in this case
		if (OVwIsIdNull(object_id) > 0 ) {
			return ovwNullSymbolId;
		}

		//build the OVwSymbolCreateInfo and create the symbol
		build_connection(symbolCreateInfo, object_id, symbol_type, label, status, status_source, endpoint1_symbol_id, endpoint2_symbol_id, flags);
		OVwCreateSymbols(map_info, symbolCreateList);

		return symbolCreateInfo.symbol_id;
	}

	/**
	 * Wraps one id in a one-element list for OVwDeleteSymbols.
	 */
	public int OVwDeleteSymbol(OVwMapInfo parentMap, int symbol_id) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSymbolIdList symbolList = new OVwSymbolIdList();

		symbolList.count = 1;
		symbolList.symbol_ids = new int[1];
		symbolList.symbol_ids[0] = symbol_id;

		return OVwDeleteSymbols(parentMap, symbolList);
	}

	/**
	 * Builds a one-entry list like OVwSetStatusOnSymbol; the per-entry error is written into a
	 * local object that is then discarded.
	 */
	public int OVwSetStatusOnObject(OVwMapInfo parentMap, int object_id, int status) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwObjectStatusList objectStatusList    = new OVwObjectStatusList();
		OVwObjectStatus objectStatus            = new OVwObjectStatus();

		objectStatusList.count = 1;
		objectStatusList.objects = new OVwObjectStatus[objectStatusList.count];
		objectStatusList.objects[0] = objectStatus;
		objectStatus.object_id = object_id;
		objectStatus.status = status;
		objectStatus.error = 0;

		return OVwSetStatusOnObjects(parentMap, objectStatusList);
	}

	/**
	 * Only the per-entry errors are copied back, with 0 for entries past r.count, and the result
	 * comes from r.result.
	 */
	public int OVwSetStatusOnObjects(OVwMapInfo parentMap, OVwObjectStatusList objectList) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(495);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(objectList);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		OVwErrorList r	= (OVwErrorList) msg.getNextParameter();

		for ( int i = 0; i < objectList.count; ++i ) {
			if (i < r.count) {
				objectList.objects[i].error = r.errors[i];
			} else {
				objectList.objects[i].error = 0;
			}
		}
		int returnValue	= r.result;

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Submap id and acknowledgement value go as longs; any non-negative result is success.
	 */
	public int OVwAckUserSubmapCreate( OVwMapInfo map_info, int submap_id, int ack_value ) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(625);

		msg.setPointerParameter(map_info);
		msg.setLongParameter(submap_id);
		msg.setLongParameter(ack_value);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The name follows the submap id; any non-negative result is success.
	 */
	public int OVwSetSubmapName(OVwMapInfo parentMap, int submap_id, String name) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(505);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(submap_id);
		msg.setParameter(name);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The graphic set name follows the submap id; OVwClearBackgroundGraphic sends only the id.
	 */
	public int OVwSetBackgroundGraphic(OVwMapInfo parentMap, int submap_id, String set_name) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(445);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(submap_id);
		msg.setParameter(set_name);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwClearBackgroundGraphic(OVwMapInfo parentMap, int submap_id) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(35);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(submap_id);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Wraps one update in a list. The error copied back by OVwModifySymbols on newer peers lands
	 * in the caller's symbolUpdateInfo, because the list holds that same object.
	 */
	public int OVwModifySymbol(OVwMapInfo map_info, OVwSymbolUpdateInfo symbolUpdateInfo) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSymbolUpdateList symbolUpdateList = new OVwSymbolUpdateList();

		symbolUpdateList.count = 1;
		symbolUpdateList.symbols = new OVwSymbolUpdateInfo[symbolUpdateList.count];
		symbolUpdateList.symbols[0] = symbolUpdateInfo;

		return OVwModifySymbols(map_info, symbolUpdateList);
	}

	/**
	 * The reply order is error code, result, then the returned create list. Errors and assigned
	 * submap ids are copied back by index before the result is tested.
	 */
	public int OVwCreateSubmaps(OVwMapInfo parentMap, OVwSubmapCreateList submapList) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(3030);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(submapList);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		OVwSubmapCreateList outParmSubmapList	= (OVwSubmapCreateList) msg.getNextParameter();

		// Copy the per-submap errors and assigned submap ids back to the caller's list
		for (int i = 0; i < submapList.count; i++) {
			if (i < outParmSubmapList.count) {
				submapList.submaps[i].error         = outParmSubmapList.submaps[i].error;
				submapList.submaps[i].submap_info.submap_id = outParmSubmapList.submaps[i].submap_info.submap_id;
			}
		}

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Single-entry wrapper; the returned error, when read, lands in the caller's submapUpdateInfo.
	 */
	public int OVwModifySubmap(OVwMapInfo parentMap, OVwSubmapUpdateInfo submapUpdateInfo) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSubmapUpdateList submapUpdateList = new OVwSubmapUpdateList();

		submapUpdateList.count = 1;
		submapUpdateList.submaps = new OVwSubmapUpdateInfo[submapUpdateList.count];
		submapUpdateList.submaps[0] = submapUpdateInfo;

		return OVwModifySubmaps(parentMap, submapUpdateList);
	}

	/**
	 * The verify calls send the change description, a status and an op string, and return the
	 * server's non-negative result or throw its error code.
	 */
	public int OVwVerifyAppConfigChange(OVwMapInfo map_info, OVwFieldBindList fieldBindList, int status, String op) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(565);

		msg.setPointerParameter(map_info);
		msg.setPointerParameter(fieldBindList);
		msg.setIntParameter(status);
		msg.setParameter(op);

		makeCallOvw(msg);

		err = msg.getFirstIntParameter();

		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Both the object info and the field list go as pointers ahead of status and op.
	 */
	public int OVwVerifyDescribeChange(OVwMapInfo map_info, OVwObjectInfo objInfo, OVwFieldBindList fieldBindList, int status, String op) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(585);

		msg.setPointerParameter(map_info);
		msg.setPointerParameter(objInfo);
		msg.setPointerParameter(fieldBindList);
      		msg.setIntParameter(status);
      		msg.setParameter(op);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The submap id and status go as ints before the op string.
	 */
	public int OVwVerifyAdd(OVwMapInfo map_info, OVwFieldBindList fieldBindList, int submap_id, int status, String op) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(560);

		msg.setPointerParameter(map_info);
		msg.setPointerParameter(fieldBindList);
		msg.setIntParameter(submap_id);
		msg.setIntParameter(status);
		msg.setParameter(op);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Both object infos, the field list, the submap id and the status are sent, in that order.
	 */
	public int OVwVerifyConnect(OVwMapInfo map_info, OVwObjectInfo objInfo1, OVwObjectInfo objInfo2, OVwFieldBindList fieldBindList, int submap_id, int status, String op) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(570);

		msg.setPointerParameter(map_info);
		msg.setPointerParameter(objInfo1);
		msg.setPointerParameter(objInfo2);
		msg.setPointerParameter(fieldBindList);
		msg.setIntParameter(submap_id);
		msg.setIntParameter(status);
		msg.setParameter(op);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The verify list is the only payload after the map pointer.
	 */
	public int OVwVerifyDeleteSymbol(OVwMapInfo map_info, OVwSymbolVerifyList svList) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(575);

		msg.setPointerParameter(map_info);
		msg.setPointerParameter(svList);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The field list follows the map pointer; any non-negative result is success.
	 */
	public int OVwSetAppConfigValues(OVwMapInfo map_info, OVwFieldBindList fieldBindList) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(410);

		msg.setPointerParameter(map_info);
		msg.setPointerParameter(fieldBindList);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * OVwBeginMapSync and OVwEndMapSync each send only the map pointer and differ in message code.
	 */
	public int OVwBeginMapSync(OVwMapInfo map_info) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(25);

		msg.setPointerParameter(map_info);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwEndMapSync(OVwMapInfo map_info) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(125);

		msg.setPointerParameter(map_info);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Examples: if the acknowledgement list is empty or its first acknowledgement is nonzero, the
	 * method returns 0. With acknowledgement 0 and submap 42 it returns 42.
	 */
	public int OVwLoadSubmap(OVwMapInfo parentMap, int submap_id, int options, int detail_options) throws LibOvwException {

		int submapId = 0;

		checkOvwInit(true, 5);

		OVwSymbolIdList  id_list = new OVwSymbolIdList();

		// The id is passed to OVwLoadSubmaps as a one-element symbol id list
		id_list.count = 1;
		id_list.symbol_ids = new int[1];
		id_list.symbol_ids[0] = submap_id;

		OVwSubmapLoadAckList s = OVwLoadSubmaps(parentMap, id_list, options, detail_options);

		if ( s != null ) {
			if ( s.count <= 0 || s.submaps[0].acknowledgement != 0 ) {
				return submapId;
			} else {
				submapId = s.submaps[0].submap;
				return submapId;
			}
		} else {
			throw new LibOvwException(6);
		}
	}

	/**
	 * Returns the first acknowledgement as it is, even a nonzero one; an empty list throws error
	 * 6.
	 */
	public int OVwUnloadSubmap(OVwMapInfo parentMap, int submap_id) throws LibOvwException {

		int acknowledgement     = 0;

		checkOvwInit(true, 5);

		OVwSubmapIdList  id_list = new OVwSubmapIdList();
		id_list.count = 1;
		id_list.submap_ids = new int[1];
		id_list.submap_ids[0] = submap_id;

		OVwSubmapLoadAckList s = OVwUnloadSubmaps(parentMap, id_list);

		if ( (s != null) && (s.count > 0) ) {
			acknowledgement = s.submaps[0].acknowledgement;
		} else {
			throw new LibOvwException(6);
		}
		return acknowledgement;
	}

	/**
	 * Returns 1 for 0 and 0 for any other id, as an int, which is why callers test the result with
	 * > 0.
	 */
	public int OVwIsIdNull( int id_value ) {
		if( id_value == ovwNullObjectId ) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns 1 when the two ids are equal and 0 otherwise.
	 */
	public int OVwIsIdEqual( int id1, int id2 ) {
		if( id1 == id2 ) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Resolves a binding to an object id, creating the object when needed. It returns the null
	 * object id instead of throwing when lookup or creation fails. It throws only for a binding
	 * with no value (69), or a value that is not a single string field value (67).
	 */
	private int fieldBindingToObjectId( OVwFieldBinding bind ) throws LibOvwException {

		// create_mode starts at 0 and is not changed in this method, so the creation step below is
		// reached whenever the name lookup finds nothing.
		int create_mode = 0;
		int object_id = ovwNullObjectId;
		OVwFieldValue fval = null;
		// With no binding, an unnamed object is created through OVwDbCreateObject(null), and a
		// failure yields the null id.
		if ( bind == null ) {
			try {
				object_id = OVwDbCreateObject( null );
			} catch (LibOvwException err) {
				//Nothing to do - object_id keeps its prior value
			}

			//no object could be created
			if ( OVwIsIdNull( object_id ) > 0 ) {
				return ovwNullObjectId;
			}
		} else{
			fval = bind.field_val;
			if( fval == null ) {
				throw new LibOvwException(69);
			}
			if( fval.is_list || fval.field_type != OVwFieldValue.ovwStringField ) {
				//only a single string value can name an object
				throw new LibOvwException(67);
			}

			//
			//Get the object_id of an existing entry in OVwDb,
			//given the name field in this binding.
			//
			try {
				// Looks up by name field id and string value. An exception or a 0 result falls
				// through to creating the object with the same binding.
				object_id = OVwDbNameToObjectId( bind.field_id, fval.string_val );
			} catch (LibOvwException err) {
				//Nothing to do - object_id keeps its prior value
			}

			//no such object yet - create it
			if ( OVwIsIdNull( object_id ) > 0 ) {
				if ( (create_mode != 0) && (create_mode != 80) ) {
					return ovwNullObjectId;
				}

				try {
					object_id = OVwDbCreateObject( bind );
				} catch (LibOvwException err) {
					//Nothing to do - object_id keeps its prior value
				}

				if ( OVwIsIdNull(object_id) > 0 ) {
					return ovwNullObjectId;
				}
			}
		}
		return object_id;
	}

	/**
	 * The submap id goes as a long; any non-negative result is success.
	 */
	public int OVwDisplaySubmap(OVwMapInfo parentMap, int submap_id) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(115);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(submap_id);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}

	}

	/**
	 * No state check here; OVwSelectObjects performs it after the one-element list is built.
	 */
	public int OVwSelectObject(OVwMapInfo m_info, int object_id, int select_first) throws LibOvwException {

		OVwObjectIdList objList = new OVwObjectIdList();

		objList.count = 1;
		objList.object_ids = new int[1];
		objList.object_ids[0] = object_id;
		return OVwSelectObjects(m_info, objList, select_first);
	}

	/**
	 * select_first goes as an int after the id list.
	 */
	public int OVwSelectObjects(OVwMapInfo m_info, OVwObjectIdList objList, int select_first) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(365);

		msg.setPointerParameter(m_info);
		msg.setPointerParameter(objList);
		msg.setIntParameter(select_first);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The submap id goes as a long; any non-negative result is success.
	 */
	public int OVwCloseSubmap(OVwMapInfo parentMap, int submap_id) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(3045);

		msg.setPointerParameter(parentMap);
		msg.setLongParameter(submap_id);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if (returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The pattern follows the map pointer; a null list raises the error code.
	 */
	public OVwSubmapList OVwListOpenSubmaps(OVwMapInfo m_info, String pattern) throws LibOvwException {

		APiMsg msg;
		OVwSubmapList submapList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(350);

		msg.setPointerParameter(m_info);
		msg.setParameter(pattern);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		submapList		= (OVwSubmapList)msg.getNextParameter();

		if (submapList != null) {
			return submapList;
		} else {
			throw new LibOvwException(err);
		}
	}

	//==============================================================================
	//
	//OVwCopyMapInfo: Constructs and returns an OVwMapInfo that is a copy
	//  of the given OVwMapInfo.
	//
	//==============================================================================
	//
	public synchronized OVwMapInfo OVwCopyMapInfo(OVwMapInfo mapInfo) {

		// map_name must not be null, because new String(null) throws NullPointerException. The
		// other four fields are assigned directly, and no message is sent.
		OVwMapInfo mInfo = new OVwMapInfo();

		mInfo.map_name = new String(mapInfo.map_name);
		mInfo.permissions = mapInfo.permissions;
		mInfo.creation_time = mapInfo.creation_time;
		mInfo.last_closed_time = mapInfo.last_closed_time;
		mInfo.root_submap_id = mapInfo.root_submap_id;

		return mInfo;
	}

	/**
	 * Builds a one-entry update list whose info carries only the submap id and prefixes plus the
	 * add-context flag, and sends it through OVwModifySubmaps.
	 */
	public int OVwAddSubmapContext(OVwMapInfo parentMap, int submap_id, StringVectorParm prefixes) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSubmapUpdateList submapUpdateList = new OVwSubmapUpdateList();

		OVwSubmapUpdateInfo submapUpdateInfo        = new OVwSubmapUpdateInfo();
		submapUpdateInfo.submap_info.submap_id      = submap_id;
		submapUpdateInfo.submap_info.submap_context = prefixes;
		// The flag asks for the given prefixes to be added to the submap context.
		// OVwRemoveSubmapContext uses ovwUpdateSubmapRemoveContext to remove them.
		submapUpdateInfo.modified_flags = OVwSubmapInfo.ovwUpdateSubmapAddContext;

		submapUpdateList.count = 1;
		submapUpdateList.submaps = new OVwSubmapUpdateInfo[submapUpdateList.count];
		submapUpdateList.submaps[0] = submapUpdateInfo;

		return OVwModifySubmaps(parentMap, submapUpdateList);
	}

	/**
	 * Same construction as OVwAddSubmapContext, with only the flag changed.
	 */
	public int OVwRemoveSubmapContext(OVwMapInfo parentMap, int submap_id, StringVectorParm prefixes) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwSubmapUpdateList submapUpdateList = new OVwSubmapUpdateList();

		OVwSubmapUpdateInfo submapUpdateInfo        = new OVwSubmapUpdateInfo();
		submapUpdateInfo.submap_info.submap_id      = submap_id;
		submapUpdateInfo.submap_info.submap_context = prefixes;
		// The removal counterpart of the flag used in OVwAddSubmapContext.
		submapUpdateInfo.modified_flags = OVwSubmapInfo.ovwUpdateSubmapRemoveContext;

		submapUpdateList.count = 1;
		submapUpdateList.submaps = new OVwSubmapUpdateInfo[submapUpdateList.count];
		submapUpdateList.submaps[0] = submapUpdateInfo;

		return OVwModifySubmaps(parentMap, submapUpdateList);
	}

	/**
	 * Message with no parameters; a null list in the reply raises the error code.
	 */
	public OVwSymbolTypeList OVwListSymbolTypes() throws LibOvwException {

		APiMsg msg;
		OVwSymbolTypeList symbolTypeList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(345);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		symbolTypeList	= (OVwSymbolTypeList) msg.getNextParameter();

		if (symbolTypeList != null) {
			return symbolTypeList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The symbol type name is the only parameter.
	 */
	public OVwFieldBindList OVwListSymbolTypeCaps(String symbol_type) throws LibOvwException {

		APiMsg msg;
		OVwFieldBindList fieldBindList;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(335);

		msg.setParameter(symbol_type);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		fieldBindList	= (OVwFieldBindList) msg.getNextParameter();

		if (fieldBindList != null) {
			return fieldBindList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The mode goes as an int after the application name, and the result is read as an
	 * IntegerParm.
	 */
	public int OVwBusy(OVwMapInfo map_info, String app_name, int mode) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(155);

		msg.setPointerParameter(map_info);
		msg.setParameter(app_name);
		msg.setIntParameter(mode);

		makeCallOvw(msg);

		err = msg.getFirstIntParameter();

		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Parameter order: map info, symbol id, alarm name, message, application, prompt, priority.
	 * The result arrives as an IntegerParm.
	 */
	public int OVwCreateSymbolAlert(OVwMapInfo map_info, int symbol_id, String alarm_name, String message, String application, String prompt, int priority) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(67);

		msg.setPointerParameter(map_info);
		msg.setIntParameter(symbol_id);
		msg.setParameter(alarm_name);
		msg.setParameter(message);
		msg.setParameter(application);
		msg.setParameter(prompt);
		msg.setIntParameter(priority);

		makeCallOvw(msg);

		err = msg.getFirstIntParameter();

		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The symbol id goes as an int after the map pointer.
	 */
	public int OVwDeleteSymbolAlert(OVwMapInfo map_info, int symbol_id) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(103);

		msg.setPointerParameter(map_info);
		msg.setIntParameter(symbol_id);

		makeCallOvw(msg);

		err = msg.getFirstIntParameter();

		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The alarm name and priority follow the symbol id.
	 */
	public int OVwSetSymbolAlertText(OVwMapInfo map_info, int symbol_id, String alarm_name, int priority) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(517);

		msg.setPointerParameter(map_info);
		msg.setIntParameter(symbol_id);
		msg.setParameter(alarm_name);
		msg.setIntParameter(priority);

		makeCallOvw(msg);

		err = msg.getFirstIntParameter();

		IntegerParm intParm	= (IntegerParm) msg.getNextParameter();
		int result			= intParm.value;

		if (result >= 0) {
			return result;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Builds a one-entry manage list whose new info holds only object_id.
	 */
	public int OVwManageObject(OVwMapInfo parentMap, int object_id) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwObjectManageList objectManageList    = new OVwObjectManageList();

		objectManageList.count = 1;
		objectManageList.objects = new OVwObjectManageInfo[1];
		objectManageList.objects[0]                 = new OVwObjectManageInfo();
		objectManageList.objects[0].object_id       = object_id;

		return OVwManageObjects(parentMap, objectManageList);
	}

	/**
	 * The reply order is error code, result, then the returned list. Errors are copied by index,
	 * and entries past the returned count are left untouched.
	 */
	public int OVwManageObjects(OVwMapInfo parentMap, OVwObjectManageList objectManageList) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(3015);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(objectManageList);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		OVwObjectManageList outObjectManageList = (OVwObjectManageList) msg.getNextParameter();

		for (int i = 0; i < objectManageList.count; i++) {
			if (i < outObjectManageList.count) {
				objectManageList.objects[i].error = outObjectManageList.objects[i].error;
			}
		}

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * Single-object wrapper built like OVwManageObject.
	 */
	public int OVwUnmanageObject(OVwMapInfo parentMap, int object_id) throws LibOvwException {

		checkOvwInit(true, 5);

		OVwObjectManageList objectManageList    = new OVwObjectManageList();

		objectManageList.count = 1;
		objectManageList.objects = new OVwObjectManageInfo[1];
		objectManageList.objects[0]                 = new OVwObjectManageInfo();
		objectManageList.objects[0].object_id       = object_id;

		return OVwUnmanageObjects(parentMap, objectManageList);
	}

	/**
	 * Same reply handling as OVwManageObjects under another message code.
	 */
	public int OVwUnmanageObjects(OVwMapInfo parentMap, OVwObjectManageList objectManageList) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(3020);

		msg.setPointerParameter(parentMap);
		msg.setPointerParameter(objectManageList);

		makeCallOvw(msg);

		err = msg.getFirstIntParameter();

		int returnValue	= msg.getNextIntParameter();

		OVwObjectManageList outObjectManageList	= (OVwObjectManageList) msg.getNextParameter();

		for (int i = 0; i < objectManageList.count; i++){
			if(i < outObjectManageList.count) {
				objectManageList.objects[i].error = outObjectManageList.objects[i].error;
			}
		}

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	//======================================================================
	//
	//OVwAddActionCallback: registers an action name with ovw together with
	//  the ICallback to execute when the action is invoked.
	//
	//======================================================================
	//
	public int OVwAddActionCallback(String dbAction, ICallback applCallback) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);
		msg = new APiMsg(10);

		msg.setParameter(dbAction);
		makeCallOvw(msg);

		err = msg.getFirstIntParameter();

		int returnValue = msg.getNextIntParameter();

		// The dispatcher is changed only after the server accepts the action, so a rejected name
		// leaves no local handler. setEventHandler is given an empty mask here.
		if(returnValue >= 0) {
			//Clients callback will be executed when the action is called
			dispatcher.setEventHandler(0, applCallback);

			//Add the action to our list of handled actions
			dispatcher.addToActionList(dbAction);

			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwRemoveActionCallback(String dbAction) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);
		msg = new APiMsg(360);

		msg.setParameter(dbAction);
		makeCallOvw(msg);

		err = msg.getFirstIntParameter();
		int returnValue = msg.getNextIntParameter();

		// Only the action name leaves the dispatcher's list; the handler set by
		// OVwAddActionCallback is not touched.
		if (returnValue >= 0) {
			//Remove the action from our list of handled actions
			dispatcher.removeFromActionList(dbAction);

			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwAddDropCallback(String intype, ICallback applCallback) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);
		msg = new APiMsg(1420);

		msg.setParameter(intype);
		makeCallOvw(msg);

		err = msg.getFirstIntParameter();
		int returnValue = msg.getNextIntParameter();

		// As with actions, the handler and the drop type are registered locally only after the
		// server's non-negative reply.
		if (returnValue >= 0) {

			//Clients callback will be executed on a drop of this type
			dispatcher.setEventHandler(0, applCallback);

			//Add the type to our list of handled drops
			dispatcher.addToDropList(intype);

			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	public int OVwRemoveDropCallback(String intype) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);
		msg = new APiMsg(1430);

		msg.setParameter(intype);
		makeCallOvw(msg);

		err = msg.getFirstIntParameter();
		int returnValue = msg.getNextIntParameter();

		// Removes only the type name from the dispatcher's drop list; the handler stays set.
		if (returnValue >= 0) {

			//Remove the type from our list of handled drops
			dispatcher.removeFromDropList(intype);

			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * has_cap_list is encoded as 1 or 0 between the status and the op string.
	 */
	public int OVwVerifyDrop(int status, boolean has_cap_list, String op) throws LibOvwException {

		APiMsg msg;
		int err;

		checkOvwInit(true, 5);

		msg = new APiMsg(1440);

		msg.setIntParameter(status);

		if ( has_cap_list == true ) {
			msg.setIntParameter(1);
		} else {
			msg.setIntParameter(0);
		}
		msg.setParameter(op);

		makeCallOvw(msg);

		err				= msg.getFirstIntParameter();
		int returnValue	= msg.getNextIntParameter();

		if(returnValue >= 0) {
			return returnValue;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * exact is encoded as 1 or 0 after the attribute list; a null location list raises the error
	 * code.
	 */
	public OVwLocationList OVwGetLocationsByAttribute(OVwMapInfo mapInfo, OVwFieldBindList attrs, boolean exact) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwLocationList locList;

		checkOvwInit(true, 5);

		msg = new APiMsg(700);

		msg.setPointerParameter(mapInfo);
		msg.setPointerParameter(attrs);

		msg.setIntParameter(exact ? 1 : 0);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		locList		= (OVwLocationList)msg.getNextParameter();

		if(locList != null) {
			return locList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The comment text is the only parameter after the map pointer.
	 */
	public OVwLocationList OVwGetLocationsByComment(OVwMapInfo mapInfo, String comment) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwLocationList locList;

		checkOvwInit(true, 5);

		msg = new APiMsg(705);

		msg.setPointerParameter(mapInfo);

		msg.setParameter(comment);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		locList		= (OVwLocationList)msg.getNextParameter();

		if(locList != null) {
			return locList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * hierarchical is encoded as 1 or 0 after the selection name.
	 */
	public OVwLocationList OVwGetLocationsBySelectionName(OVwMapInfo mapInfo, String selName, boolean hierarchical) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwLocationList locList;

		checkOvwInit(true, 5);

		msg = new APiMsg(710);

		msg.setPointerParameter(mapInfo);
		msg.setParameter(selName);

		msg.setIntParameter(hierarchical ? 1 : 0);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		locList		= (OVwLocationList)msg.getNextParameter();

		if (locList != null) {
			return locList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The status goes as an int; a null list means failure.
	 */
	public OVwLocationList OVwGetLocationsBySymbolStatus(OVwMapInfo mapInfo, int status) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwLocationList locList;

		checkOvwInit(true, 5);

		msg = new APiMsg(720);

		msg.setPointerParameter(mapInfo);
		msg.setIntParameter(status);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		locList		= (OVwLocationList)msg.getNextParameter();

		if(locList != null) {
			return locList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The symbol type name follows the map pointer.
	 */
	public OVwLocationList OVwGetLocationsBySymbolType(OVwMapInfo mapInfo, String typeName) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwLocationList locList;

		checkOvwInit(true, 5);

		msg = new APiMsg(725);

		msg.setPointerParameter(mapInfo);
		msg.setParameter(typeName);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		locList		= (OVwLocationList)msg.getNextParameter();

		if (locList != null) {
			return locList;
		} else {
			throw new LibOvwException(err);
		}
	}

	/**
	 * The label follows the map pointer; a null list raises the error code.
	 */
	public OVwLocationList OVwGetLocationsBySymbolLabel(OVwMapInfo mapInfo, String label) throws LibOvwException {

		APiMsg msg;
		int err;
		OVwLocationList locList;

		checkOvwInit(true, 5);

		msg = new APiMsg(715);

		msg.setPointerParameter(mapInfo);
		msg.setParameter(label);

		makeCallOvw(msg);

		err			= msg.getFirstIntParameter();
		locList		= (OVwLocationList)msg.getNextParameter();

		if(locList != null) {
			return locList;
		} else {
			throw new LibOvwException(err);
		}
	}

}
