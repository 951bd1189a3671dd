/*
 * Wraps an output stream in synchronized write methods. Null data is ignored, failures are printed
 * instead of thrown, and only writeAndFlush flushes.
 */
package unnamed;

import java.io.OutputStream;

public final class OutputWriter {
	OutputStream output;

	public OutputWriter(OutputStream outputStream) {
		this.output = outputStream;
	}

	public final synchronized void writeAndFlush(byte[] data) {
		try {
			if (data != null) {
				output.write(data);
				output.flush();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public final synchronized void write(byte[] data) {
		try {
			if (data != null) {
				output.write(data);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
