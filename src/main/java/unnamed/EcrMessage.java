package unnamed;

/** The payload of one frame from the cash register. */
public final class EcrMessage {
	public final byte[] data;

	public EcrMessage(byte[] data) {
		this.data = data;
	}

	@Override
	public final String toString() {
		return new String(data);
	}
}
