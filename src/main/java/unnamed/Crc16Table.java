package unnamed;

/** The CRC-16 table of polynomial 0x1021, indexed by the ECR framing. */
public final class Crc16Table {
	public final int[] table = new int[256];

	public Crc16Table() {
		for (int i = 0; i < 256; i++) {
			int crc = i << 8;
			for (int bit = 0; bit < 8; bit++) crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
			table[i] = crc & 0xFFFF;
		}
	}
}
