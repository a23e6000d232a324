/*
 * Checks how a LibOvw session opens and closes against the server StandInCase starts. After
 * OVwDone, both map and database calls fail, and a second init on an open session is refused.
 * Failed inits must leave the object able to start again and must not leave a dispatcher thread
 * running. Two further tests cover which host the database connection uses when the database name
 * given by the server does not resolve or is a loopback name.
 */
package hp.ov.libovw;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Set;
import org.junit.Test;

public class SessionTest extends StandInCase {

	@Test(timeout = 20000)
	public void sessionOpensBothServersAndCloses() throws Exception {
		assertEquals("localhost", lib.OVwServer());
		// The session opened in StandInCase already initialised the database side, so a second
		// OVwDbInit is refused with code 20.
		assertEquals(20, error(() -> lib.OVwDbInit("localhost", "me", standIn.ovwdbPort())));
		lib.OVwDbDone();
		// After OVwDbDone, database calls fail with code 22 until OVwDbInit runs again.
		assertEquals(22, error(() -> lib.OVwDbListFields(0)));
		lib.OVwDbInit("localhost", "me", standIn.ovwdbPort());
		assertTrue(lib.OVwDbListFields(0).count >= 2);
		// OVwDone also ends the database side, so both kinds of call now fail.
		lib.OVwDone();
		assertEquals(5, error(() -> lib.OVwGetAppName()));
		assertEquals(22, error(() -> lib.OVwDbListFields(0)));
	}

	@Test(timeout = 20000)
	public void initErrors() throws Exception {
		LibOvw other = new LibOvw();
		assertEquals(5, error(() -> other.OVwGetMapInfo()));
		assertEquals(22, error(() -> other.OVwDbFieldNameToFieldId("Selection Name")));
		assertEquals(2, error(() -> lib.OVwInitSession("again", ovwAddress(), standIn.ovwdbPort())));
		int free;
		// Binding port 0 and then closing the socket yields a port with nothing listening, used to
		// force connection failures.
		try (ServerSocket s = new ServerSocket(0)) {
			free = s.getLocalPort();
		}
		// Addresses are given as an offset from OVW_SESSION_PORT, so subtracting that constant
		// makes the session connect to the free port.
		assertEquals(15, error(() -> other.OVwInitSession("none", "localhost:" + (free - LibOvw.OVW_SESSION_PORT))));
		assertEquals(4, error(() -> other.OVwInitSession("none", "ovw.invalid:0")));
		assertEquals(25, error(() -> other.OVwInitSession("nodb", ovwAddress(), free)));
		// after a failed init, a new one may start
		other.OVwInitSession("other", ovwAddress(), standIn.ovwdbPort());
		other.OVwDone();
	}

	@Test(timeout = 20000)
	public void aFailedInitLeavesNoDispatcherRunning() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		LibOvw other = new LibOvw();
		// An address without a port part makes init throw; the loop at the end then checks that no
		// dispatcher thread from this or the cut attempt survives.
		assertThrows(StringIndexOutOfBoundsException.class, () -> other.OVwInitSession("bad", "localhost"));
		try (ServerSocket cut = new ServerSocket(0)) {
			new Thread(() -> {
				try {
					// Accepts one connection and closes it at once, so init sees the connection
					// drop and fails with code 6.
					cut.accept().close();
				} catch (IOException e) {
				}
			}).start();
			assertEquals(6, error(() -> other.OVwInitSession("cut", "localhost:" + (cut.getLocalPort() - LibOvw.OVW_SESSION_PORT))));
		}
		// Only threads that were started during this test and carry the dispatcher name prefix are
		// checked, each given two seconds to end.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("ovDispatcher-")) {
				t.join(2000);
				assertFalse(t.getName(), t.isAlive());
			}
	}

	@Test(timeout = 20000)
	public void unknownNamesGetTheServersCode() throws Exception {
		assertEquals(OVwDbStandIn.NO_SUCH_FIELD, error(() -> lib.OVwDbFieldNameToFieldId("no such field")));
		assertEquals(OVwDbStandIn.NO_SUCH_OBJECT, error(() -> lib.OVwDbObjectIdToSelectionName(999)));
		assertEquals(OVwDbStandIn.NO_SUCH_NAME, error(() -> lib.OVwDbSelectionNameToObjectId("nobody")));
	}

	@Test(timeout = 20000)
	public void fallsBackToTheSecondOVwDbName() throws Exception {
		// With a first database name that cannot resolve, the session must still reach the
		// database, while OVwServer keeps reporting localhost.
		standIn.ovwdbName = "ovwdb.invalid";
		LibOvw other = new LibOvw();
		other.OVwInitSession("fallback", ovwAddress(), standIn.ovwdbPort());
		assertEquals("localhost", other.OVwServer());
		assertTrue(other.OVwDbCreateObjectBySelectionName("reached") > 0);
		other.OVwDone();
	}

	@Test(timeout = 20000)
	public void aLoopbackOVwDbNameBecomesTheOvwHost() throws Exception {
		standIn.ovwdbName = "loopback";
		LibOvw other = new LibOvw();
		other.OVwInitSession("loopback", "127.0.0.1:" + (standIn.ovwPort() - LibOvw.OVW_SESSION_PORT), standIn.ovwdbPort());
		assertEquals("127.0.0.1", other.OVwServer());
		other.OVwDone();
	}
}
