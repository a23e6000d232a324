/*
 * Stand-in for the JDK's removed sun.io.ByteToCharConverter: only what StringParm calls.
 */
package sun.io;

public abstract class ByteToCharConverter {

	public abstract String getCharacterEncoding();

	public abstract char[] convertAll(byte[] input) throws Exception;
}
