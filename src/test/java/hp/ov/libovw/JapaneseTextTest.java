package hp.ov.libovw;

import static org.junit.Assert.*;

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
			assertEquals(text, standIn.db.stringOf(object, field));
			jp.OVwDone();
		}
	}
}
