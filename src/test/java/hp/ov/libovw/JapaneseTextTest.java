/*
 * Checks that Japanese text written through LibOvw in SJIS and then EUCJIS reads back unchanged,
 * both through the library and straight from standIn's database. A second test checks the exact
 * bytes StringParm writes after both charsets were chosen. Each session gets its own field name
 * and object, so the two runs do not collide.
 */
package hp.ov.libovw;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class JapaneseTextTest extends StandInCase {

	@Test(timeout = 20000)
	public void sjisThenEucjisRoundTrip() throws Exception {
		String text = "\u6771\u4eac\u30eb\u30fc\u30bf \uff76\uff85";	// kanji, katakana, half-width kana
		for (String charset : new String[] { "SJIS", "EUCJIS" }) {
			LibOvw jp = new LibOvw(charset);
			jp.OVwInitSession("jp", ovwAddress(), standIn.ovwdbPort());
			int field = jp.OVwDbCreateField("note " + charset, OVwFieldValue.ovwStringField, LibOvw.ovwGeneralField);
			int object = jp.OVwDbCreateObjectBySelectionName(charset);
			jp.OVwDbSetFieldStringValue(object, field, text);
			assertEquals(text, jp.OVwDbGetFieldStringValue(object, field));
			// Reading the value straight from standIn's database shows the text was decoded
			// correctly on arrival, not only round-tripped by the same encoding.
			assertEquals(text, standIn.db.stringOf(object, field));
			jp.OVwDone();
		}
	}

	@Test
	public void sjisAfterEucjisSendsShiftJis() {
		// The StringParm below refers to neither LibOvw, so its encoding is set by the charset of
		// the later construction.
		new LibOvw("EUCJIS");
		new LibOvw("SJIS");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new StringParm("\u6771\u4eac").send(MessagingTest.writingTo(bytes));
		assertArrayEquals(new byte[] { 0, 0, 0, 5, (byte) 0x93, (byte) 0x8c, (byte) 0x8b, (byte) 0x9e, 0 }, bytes.toByteArray());
	}
}
