package hp.ov.libovw;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

/** An implementation of a buffered input stream which is aware of the
	API protocol in which any unit read or write of a buffer must be
	preceded by an integer length value.  */

class OVBufferedInputStream extends BufferedInputStream
{
	/**
	 * Payload bytes left in the current packet; at 0 the next read first consumes a 4-byte
	 * big-endian length.
	 */
	private int bytesLeft = 0;

	public OVBufferedInputStream( InputStream in_strm )
	{
		this( in_strm, 16384 );
	}

	public OVBufferedInputStream(InputStream in_strm, int size)
	{
		super(in_strm, size);
	}

	/**
	 * Reads the next packet's length where the current packet is spent, byte by byte, passing over
	 * empty packets; false at end of stream, where the -1 values give a negative count.
	 */
	private boolean nextPacket() throws IOException
	{
		while (bytesLeft == 0) {
			bytesLeft = (super.read() << 24) + (super.read() << 16) + (super.read() << 8) + super.read();
        }
		if (bytesLeft > 0)
			return true;
		bytesLeft = 0;
		return false;
	}

	public int read() throws IOException
	{
		if (!nextPacket())
			return -1;

		int rc = super.read();
		bytesLeft--;
		return rc;
	}


	public int read(byte b[], int off, int len) throws IOException
	{
		if (!nextPacket())
			return -1;
		int rc = 0;

		// Clamped so one read never crosses a packet boundary into the next length header.
		if (len > bytesLeft)
			len = bytesLeft;
		rc = super.read(b, off, len);
		bytesLeft -= rc;
		return rc;
	}

	/** Reads the length-marker of the next packet if needed, so it is
		skipped on reset, then marks the stream.  */
	public void mark(int readlimit)
	{
		boolean doit = true;
		// Reading the header before marking keeps it outside the marked region, so reset replays
		// payload only.
		if (bytesLeft == 0) {
			try {
				// At end of stream no header is kept, so the next read meets the end.
				nextPacket();
            }
			catch (Exception e) {
				bytesLeft = 0;
				doit = false;
				System.out.println("OVBufferedInputStream: mark "+e.toString());
				if (!(e instanceof SocketException))
					e.printStackTrace();
			}
		}

		if (doit)
			super.mark(readlimit);
	}
	
	public void reset() throws IOException
	{
		// Bytes consumed since the mark go back into the count, e.g. mark at 10 and pos at 14 adds
		// 4.
		bytesLeft += pos - markpos;
		super.reset();
	}
}
