/*
 * Base for serial readers: it holds the stream and port, the 8192-byte frame and 4096-byte read
 * buffers that subclasses share, and the CRC-16 table. setListener attaches the session that
 * subclasses update as frames arrive.
 */
package unnamed;

import java.io.InputStream;

import purejavacomm.SerialPort;

public abstract class SerialReader {
	protected final Crc16Table crcTable = new Crc16Table();
	protected byte[] frameBuffer = new byte[8192];
	protected byte[] readBuffer = new byte[4096];
	protected int frameLength = 0;
	protected InputStream input;
	protected SerialPort port;
	protected EcrSession listener;

	public SerialReader(InputStream input, SerialPort port) {
		this.input = input;
		this.port = port;
	}

	protected abstract void processBytes(byte[] data, int length);

	public final void setListener(EcrSession listener) {
		this.listener = listener;
	}

	public abstract void readAvailable();
}
