package hp.ov.libovw;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** An implementation of a buffered output stream which is aware of
	OpenView's protocol.  Every unit write of a buffer must be
	preceded by an integer length value.  */

class OVBufferedOutputStream extends FilterOutputStream
{
	/**
	 * Packets are at most 16384 bytes: a 4-byte length header followed by up to 16380 payload
	 * bytes.
	 */
	static final int K = 1024;
	static final int PacketSize = 16 * K;
	static final int NumLengthOctets = 4;
	static final int MaxOutput = PacketSize - NumLengthOctets;
	byte[] buffer = new byte[PacketSize];
	byte[] oneByte = new byte[1];
	/**
	 * Starts past the header slot, so payload is copied in after the space reserved for the
	 * length.
	 */
	int accumulatedBytes = NumLengthOctets;

	static int[] masks = { 0xff000000, 0x00ff0000, 0x0000ff00, 0x000000ff };
	static int[] shifts = { 24, 16, 8, 0 };

	public OVBufferedOutputStream(OutputStream stream)
	{
		super(stream);
	}

	public synchronized void write(int data) throws IOException
	{
		oneByte[0] = (byte) (0xff & data);
		write(oneByte, 0, 1);
	}

	public synchronized void write(byte[] data) throws IOException
	{
		write(data, 0, data.length);
	}

	public synchronized void write(byte[] data, int offset, int limit) throws IOException
	{
		int dataPos = offset;

		while (limit > 0)
		{
			int available = PacketSize - accumulatedBytes;
			int writeBytes = Math.min(limit, available);

			if (writeBytes > 0)
			{
				System.arraycopy(data, dataPos, buffer, accumulatedBytes, writeBytes);
				limit -= writeBytes;
				dataPos += writeBytes;
				accumulatedBytes += writeBytes;
			}

			// A full buffer is sent at once; smaller data waits for an explicit flush.
			if (accumulatedBytes == PacketSize)
				flush();
		}
    }

	public synchronized void flush() throws IOException
	{
		// Header holds the payload length only, big-endian; e.g. 100 payload bytes gives
		// 0,0,0,100.
		int writeData = accumulatedBytes - NumLengthOctets;

		for (int i = 0; i < NumLengthOctets; i++) {
			buffer[i] = (byte) ((writeData & masks[i]) >> shifts[i]);
        }
		// An empty buffer sends nothing: the reader cannot frame a zero-length packet.
		if (writeData > 0)
			out.write(buffer, 0, accumulatedBytes);
		accumulatedBytes = NumLengthOctets;
		super.flush();
	}
}
