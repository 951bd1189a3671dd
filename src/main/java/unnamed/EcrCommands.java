package unnamed;

/** What the program sends to the cash register. */
public final class EcrCommands {
	public static final byte[] ACK = {0x06};
	/** The request that asks for the next record. */
	public static final String POLL = "POLL";

	private EcrCommands() {}
}
