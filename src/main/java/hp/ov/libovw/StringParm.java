package hp.ov.libovw;

import sun.io.ByteToCharConverter;
import sun.io.CharToByteConverter;

/**
 * String parameter exchanged over a MsgChannel.  Performs character conversions between java strings and the
 * bytes sent through the channel.
 *
 */

class StringParm extends OVParameter {

	/**
	 * String that is stored.
	 */
	String value;

	/**
	 * Converter used to convert input strings.
	 */
	private static ByteToCharConverter inConverter;

	/**
	 * Converter used to convert output strings.
	 */
	private static CharToByteConverter outConverter;

	/**
	 * Flag for handling EUCJIS to SJIS conversions.
	 */
	private static boolean useInternalConverter;

/**
 * Creates a StringParm with the given value.
 *
 * @param str String to be stored.
 */
StringParm(String str) {
	value = str;
}

/**
 * @return String stored.
 */
String getValue() {
	return value;
}

/**
 * @return type code for string parameters
 */
int getTypeCode() {
	return 1;
}

/**
 * Selects the converters for the given charset.  If the EUCJIS converters cannot be loaded, the SJIS converters
 * are used together with an internal EUC/SJIS translation.
 */
static void setCharset(String charset) {
	if (charset != null) {
		boolean test = setConverter(charset);
		if (test)
			useInternalConverter = false;
		// EUCJIS falls back to the SJIS converters plus the internal EUC/SJIS translation; the
		// flag stays false if SJIS cannot be loaded either.
		if (!test && charset.equals("EUCJIS")) {
			test = setConverter("SJIS");
			useInternalConverter = test;
		}
	}
}

private static boolean setConverter(String charset) {
	try {
		Class testclass = Class.forName("sun.io.ByteToChar" + charset);
		inConverter = (ByteToCharConverter) testclass.newInstance();
		testclass = Class.forName("sun.io.CharToByte" + charset);
		outConverter = (CharToByteConverter) testclass.newInstance();
		return true;
	}
	catch (Exception e) {
		System.out.println("Could not load converter for sun.io.ByteToChar" + charset);
		return false;
	}
}

/**
 * Converts the first len bytes of EUC-JP encoded data to Shift-JIS.
 */
private byte[] euc2sjis(byte[] euc, int len) {
	// Output never exceeds input: a two-byte EUC character becomes two SJIS bytes, and an 0x8E
	// half-width kana pair becomes one byte.
	byte[] sjis = new byte[len];
	int b1, b2;
	int i = 0, j = 0;
	while (i < len) {
		if (euc[i] < 0)
			b1 = euc[i] + 256;
		else
			b1 = euc[i];
		if (b1 == 0x8e) {
			// A lead byte without a trail byte at the end of the data is dropped.
			if (i + 1 >= len)
				break;
			if (euc[i+1] < 0)
				b2 = euc[i+1] + 256;
			else
				b2 = euc[i+1];
			if (b2 >= 0xa1 && b2 <= 0xdf) {
				sjis[j++] = (byte) b2;
			}
			i++;
		}
		else if (b1 >= 0xa1 && b1 <= 0xfe) {
			if (i + 1 >= len)
				break;
			if (euc[i+1] < 0)
				b2 = euc[i+1] + 256;
			else
				b2 = euc[i+1];
			// Always strip off high bit
			b1 &= 0x7f;
			b2 &= 0x7f;
			b1 -= 0x21;
			// Worked example: EUC B0 A1 gives b1 0x0F after the subtraction, which is odd, so b2
			// becomes 0x9F and b1 becomes 0x88, giving SJIS 88 9F.
			if (b1 % 2 == 0) { 
				b2 += 0x1f;
				if (b2 >= 0x7f)
					b2++;
			} 
			else 
				b2 += 0x7e;
			b1 /= 2;
			b1 += 0x81;
			if (b1 >= 0xa0)
				b1 += 0x40;
				sjis[j++] = (byte) b1;
				sjis[j++] = (byte) b2;
				i++;
		}
		else {
			sjis[j++] = (byte) b1; 
		}
		i++;
	}
	if (j == len)
		return sjis;
	else {
		byte[] act = new byte[j];
		System.arraycopy(sjis, 0, act, 0, j);
		return act;
	}
}

/**
 * Converts the first len bytes of Shift-JIS encoded data to EUC-JP.
 */
private byte[] sjis2euc(byte[] sjis, int len) {
	// Each half-width kana byte grows to two bytes, so twice len always fits.
	byte[] euc = new byte[len * 2];
	int b1, b2;
	int j = 0;
	for (int i = 0; i < len; i++) {
		if (sjis[i] < 0)
			b1 = sjis[i] + 256;
		else
			b1 = sjis[i];
		if (b1 >= 0xa1 && b1 <= 0xdf) {
			euc[j++] = (byte)0x8e;
			euc[j++] = sjis[i];
		}
		else if (b1 > 0x80 && b1 < 0xf0 && b1 != 0xa0) {
			if (i + 1 >= len)
				break;
			if (sjis[i+1] < 0)
				b2 = sjis[i+1] + 256;
			else
				b2 = sjis[i+1];
			// Worked example: SJIS 88 9F gives b1 7, doubled to 14, then 15 because b2 is at least
			// 0x9F; adding 0x21 and setting the high bit gives EUC B0 A1.
			if (b1 <= 0x9f)
				b1 -= 0x81;
			else
				b1 -= 0xe0 - 0x1f;
			b1 *= 2;
			if (b2 >= 0x9f) {
				b1++;
				b2 -= 0x9f;
			}
			else { 
				if (b2 > 0x7e)
					b2 -= 0x80 - 0x3f;
				else
					b2 -= 0x40;
			}
			b1 += 0x21;
			b2 += 0x21;
			b1 |= 0x80;
			b2 |= 0x80;
			euc[j++] = (byte) b1;
			euc[j++] = (byte) b2;
			i++;
		}
		else {
			euc[j++] = sjis[i];
		}
	} 
	byte[] act = new byte[j];
	System.arraycopy(euc, 0, act, 0, j);
	return act;
}

/**
 * Receives a StringParm from the MsgChannel.
 * @param channel MsgChannel to receive from.
 */
StringParm(MsgChannel channel) {

	int len = channel.receive();
	if (len > 0) {
		byte b[] = new byte[len];
		char c[] = null;

		channel.receive(len,b);

		if (inConverter == null) {
			// Hibyte 0 maps each byte to one char, and len-1 drops the trailing terminator.
			value = new String(b,0,0,len-1);
		}
		else {
			try {
				// Have to use internal converter.
				if (useInternalConverter)
					b = euc2sjis(b,len);
				c = inConverter.convertAll(b);
				// The last decoded char is the terminator and is left out of the value.
				value = new String(c,0,c.length -1);
			}
			catch (Exception e) {
				System.out.println("Could not convert string using " +outConverter.getCharacterEncoding());
				value = "?";
			}
		}
	}
}

/**
 * Sends the StringParm through the MsgChannel
 * @param channel MsgChannel to send through.
 */
void send(MsgChannel channel) {
	char[] c = null;
	// A new byte array is all zeros, so this is the single terminator byte sent last.
	byte[] terminator = new byte[1];
	byte[] b = null;
	int len;
	
	if (value == null)
		channel.send(0);

	else {
		if (outConverter == null){
			len = value.length();
			b = new byte[len];
			value.getBytes(0,len,b,0);
		}
		else {
			try {
				c = new char[value.length()];
				value.getChars(0,value.length(),c,0);
				b = outConverter.convertAll(c);
				if (useInternalConverter)
					b = sjis2euc(b,b.length);
				len = b.length;
			}
			catch (Exception e) {
				// On a failed conversion only a zero length is sent, with no data or terminator.
				System.out.println("Could not convert string using " +outConverter.getCharacterEncoding());
				channel.send(0);
				return;
			}
		}			
	
	
	// The length sent counts one extra byte for the zero terminator sent after the data, so a
	// receiver gets len+1 and drops the last element.
	channel.send(len+1);
	channel.send(len,b);
	channel.send(1,terminator);
	}	
}
}
