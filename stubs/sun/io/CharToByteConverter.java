/*
 * Stand-in for the JDK's removed sun.io.CharToByteConverter: only what StringParm calls.
 */
package sun.io;

public abstract class CharToByteConverter {

	public abstract String getCharacterEncoding();

	public abstract byte[] convertAll(char[] input) throws Exception;
}
