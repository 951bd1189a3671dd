package unnamed;

/** Values for the fields of a new client that its source does not give. */
public final class ClientDefaults {
	public static String country = "Romania";

	private ClientDefaults() {}
}
