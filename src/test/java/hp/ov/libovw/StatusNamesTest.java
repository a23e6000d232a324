package hp.ov.libovw;

import static org.junit.Assert.*;

import java.util.Locale;
import org.junit.Test;

public class StatusNamesTest {

	// Runs in a JVM of its own (surefire reuseForks false), so the locale is set before
	// MsgHandler first reads it.
	@Test
	public void statusNamesFollowTheSessionLocale() {
		Locale.setDefault(Locale.FRENCH);
		// Read after the locale is set, the status names come out in French.
		assertEquals("Normal", OVwSymbolInfo.statusTable[OVwSymbolInfo.ovwNormalStatus]);
		assertEquals("Critique", OVwSymbolInfo.statusTable[OVwSymbolInfo.ovwCriticalStatus]);
		assertEquals("Inconnu", OVwSymbolInfo.statusTable[OVwSymbolInfo.ovwUnknownStatus]);
	}
}
