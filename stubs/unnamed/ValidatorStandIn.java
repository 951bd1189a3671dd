package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for the bill validator, which can't be had here. Answers the ValidatorCommand frames on
 * standard input as a validator does (power up, disabled until enabled, then idling; RESET and ACK
 * get no answer), and then plays the events given as arguments in order, a few polls apart: a bill
 * value in RON (accepting, escrow, stacked after STACK or returned after RETURN), "reject",
 * "failure", "cassette" (opened), "busy" (asks for a wait of 12.8 s) and "stop" (answers no more). Join it to a pseudo-terminal with socat (see the README).
 */
public final class ValidatorStandIn {
	private static final List<Integer> BILLS = List.of(1, 5, 10, 50, 100, 200, 500);

	public static void main(String[] args) throws IOException {
		Deque<String> events = new ArrayDeque<>(Arrays.asList(args));
		Deque<byte[]> pending = new ArrayDeque<>();
		DataInputStream in = new DataInputStream(System.in);
		OutputStream out = System.out;
		boolean powered = false, enabled = false;
		int bill = 0, idle = 3;
		while (true) {
			int sync = in.read();
			if (sync == -1) return;
			if (sync != 0x02) continue;
			in.read();
			byte[] frame = new byte[in.read()];
			frame[0] = 0x02;
			frame[1] = 0x03;
			frame[2] = (byte) frame.length;
			in.readFully(frame, 3, frame.length - 3);
			int crc = ValidatorCommand.crc(frame, frame.length - 2);
			if ((frame[frame.length - 2] & 0xFF | (frame[frame.length - 1] & 0xFF) << 8) != crc) {
				System.err.println("validator: CRC gresit");
				continue;
			}
			byte[] answer = ValidatorCommand.ACK.code;
			switch (frame[3]) {
				case 0x33:
					String event = null;
					if (!pending.isEmpty()) answer = pending.poll();
					else if (!powered) answer = ValidatorCommand.frame(0x10);
					else if (!enabled) answer = ValidatorCommand.frame(0x19);
					else if (idle-- > 0 || (event = events.poll()) == null) answer = ValidatorCommand.frame(0x14);
					else if (event.equals("reject")) answer = ValidatorCommand.frame(0x1C, 0x60);
					else if (event.equals("failure")) answer = ValidatorCommand.frame(0x47, 0x50);
					else if (event.equals("cassette")) answer = ValidatorCommand.frame(0x42);
					else if (event.equals("busy")) answer = ValidatorCommand.frame(0x1B, 0x80);
					else if (event.equals("stop")) {
						while (in.read() != -1) {
						}
						return;
					}
					else {
						bill = BILLS.indexOf(Integer.valueOf(event));
						answer = ValidatorCommand.frame(0x15);
						pending.add(ValidatorCommand.frame(0x80, bill));
					}
					if (event != null) {
						System.err.println("validator: " + event);
						idle = 3;
					}
					powered = true;
					break;
				case 0x30:
					System.err.println("validator: RESET");
					enabled = false;
				case 0x00:
					answer = null;
					break;
				case 0x34:
					System.err.println("validator: activat");
					enabled = true;
					break;
				case 0x35:
					pending.add(ValidatorCommand.frame(0x17));
					pending.add(ValidatorCommand.frame(0x81, bill));
					break;
				case 0x36:
					pending.add(ValidatorCommand.frame(0x18));
					pending.add(ValidatorCommand.frame(0x82, bill));
					break;
				case 0x37:
					answer = ValidatorCommand.frame("STAND-IN".chars().toArray());
					break;
				default:
					break;
			}
			if (answer != null) {
				out.write(answer);
				out.flush();
			}
		}
	}
}
