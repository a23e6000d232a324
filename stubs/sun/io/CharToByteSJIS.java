/*
 * Stand-in for the JDK's removed sun.io.CharToByteSJIS: encodes Shift_JIS through java.nio.
 */
package sun.io;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class CharToByteSJIS extends CharToByteConverter {

	public String getCharacterEncoding() {
		return "SJIS";
	}

	public byte[] convertAll(char[] input) throws Exception {
		ByteBuffer bytes = Charset.forName("Shift_JIS").newEncoder().encode(CharBuffer.wrap(input));
		byte[] result = new byte[bytes.remaining()];
		bytes.get(result);
		return result;
	}
}
