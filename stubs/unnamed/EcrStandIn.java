package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the cash register (ECR), which can't be had here. Reads request frames (LF, text,
 * CR, CRC-16 high and low) on standard input and answers each whose checksum is right with ACK and
 * then the next record of the file given to it, one payload a line, or a TYPE_A record when none
 * is left; a wrong checksum gets NACK. Join it to a pseudo-terminal with socat (see the README).
 */
public final class EcrStandIn {
	private static final Crc16Table CRC = new Crc16Table();

	static int crc(byte[] data, int length) {
		int crc = 0;
		for (int i = 0; i < length; i++) crc = (CRC.table[(data[i] ^ crc >> 8) & 0xff] ^ crc << 8) & 0xFFFF;
		return crc;
	}

	/** LF, payload, CR, then the CRC of payload and CR, high byte first. */
	static byte[] frame(String payload) {
		byte[] body = (payload + "\r").getBytes();
		int crc = crc(body, body.length);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write('\n');
		frame.writeBytes(body);
		frame.write(crc >> 8);
		frame.write(crc);
		return frame.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		Deque<String> records = new ArrayDeque<>(Files.readAllLines(Paths.get(args[0])));
		records.removeIf(String::isBlank);
		InputStream in = System.in;
		OutputStream out = System.out;
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b != '\n') continue;
			request.reset();
			while ((b = in.read()) != -1 && b != '\r') request.write(b);
			request.write('\r');
			int sent = in.read() << 8 | in.read();
			byte[] body = request.toByteArray();
			if (crc(body, body.length) != sent) {
				System.err.println("ECR: CRC gresit la cererea " + new String(body).trim());
				out.write(0x15);
			} else {
				String record = records.isEmpty() ? "000001;0;A;" : records.poll();
				if (!record.startsWith("000001")) System.err.println("ECR: cerere " + new String(body).trim() + " -> " + record);
				out.write(0x06);
				out.write(frame(record));
			}
			out.flush();
		}
	}
}
