package hp.ov.libovw;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in in-process on free ports and opens a session with it.
 */
abstract class StandInCase {
	OVwStandIn standIn;
	LibOvw lib;

	@Before
	public void start() throws Exception {
		// Port 0 takes free ports, so runs do not clash.
		standIn = new OVwStandIn(0, 0);
		lib = newLib();
		lib.OVwInitSession("test", ovwAddress(), standIn.ovwdbPort());
	}

	LibOvw newLib() {
		return new LibOvw();
	}

	String ovwAddress() {
		return "localhost:" + (standIn.ovwPort() - LibOvw.OVW_SESSION_PORT);
	}

	@After
	public void stop() throws Exception {
		lib.OVwDone();
		standIn.close();
	}

	/**
	 * The error code of a call that must fail.
	 */
	static int error(Call call) {
		try {
			call.run();
		} catch (LibOvwException e) {
			return e.getError();
		}
		fail("no LibOvwException");
		// fail always throws; this return only satisfies Java.
		return 0;
	}

	interface Call {
		void run() throws LibOvwException;
	}
}
