package unnamed;

/** The commands sent to the bill validator, each as a whole frame. */
public enum ValidatorCommand {
	POLL(0x33), ACK(0x00), RESET(0x30), GET_STATUS(0x31), GET_BILL_TABLE(0x41), SET_SECURITY(0x32, 0, 0, 0),
	IDENTIFICATION(0x37), ENABLE_BILL_TYPES(0x34, 0xFF, 0xFF, 0xFF, 0, 0, 0), STACK(0x35), RETURN(0x36);

	public final byte[] code;

	ValidatorCommand(int... body) {
		code = frame(body);
	}

	/** 0x02, address 0x03, length, the body, then the CRC-16 (polynomial 0x8408) of all before it, low byte first. */
	static byte[] frame(int... body) {
		byte[] frame = new byte[body.length + 5];
		frame[0] = 0x02;
		frame[1] = 0x03;
		frame[2] = (byte) frame.length;
		for (int i = 0; i < body.length; i++) frame[i + 3] = (byte) body[i];
		int crc = crc(frame, frame.length - 2);
		frame[frame.length - 2] = (byte) crc;
		frame[frame.length - 1] = (byte) (crc >> 8);
		return frame;
	}

	static int crc(byte[] data, int length) {
		int crc = 0;
		for (int i = 0; i < length; i++) {
			crc ^= data[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) crc = (crc & 1) != 0 ? crc >> 1 ^ 0x8408 : crc >> 1;
		}
		return crc;
	}
}
