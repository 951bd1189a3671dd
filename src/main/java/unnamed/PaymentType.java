/*
 * Payment kinds a register total can report; toString returns the constant's own name.
 */
package unnamed;

public enum PaymentType {
	NUMERAR("NUMERAR"), CEC("CEC"), TICKET("TICKET"), EUR("EUR");

	private String name;

	PaymentType(String name) {
		this.name = name;
	}

	@Override
	public final String toString() {
		return name;
	}
}
