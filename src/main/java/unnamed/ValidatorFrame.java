package unnamed;

/** One frame from the bill validator: sync, address, length, data, CRC. */
public final class ValidatorFrame {
	public final byte[] bytes;

	public ValidatorFrame(byte[] bytes) {
		this.bytes = bytes;
	}

	/** The status in byte 3, null when unknown. */
	public final ResponseCode getResponseCode() {
		return bytes.length > 3 ? ResponseCode.fromCode(bytes[3]) : null;
	}
}
