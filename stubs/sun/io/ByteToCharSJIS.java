/*
 * Stand-in for the JDK's removed sun.io.ByteToCharSJIS: decodes Shift_JIS through java.nio.
 */
package sun.io;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class ByteToCharSJIS extends ByteToCharConverter {

	public String getCharacterEncoding() {
		return "SJIS";
	}

	public char[] convertAll(byte[] input) throws Exception {
		CharBuffer chars = Charset.forName("Shift_JIS").newDecoder().decode(ByteBuffer.wrap(input));
		char[] result = new char[chars.remaining()];
		chars.get(result);
		return result;
	}
}
