/*
 * Maps the failure byte of a bill validator frame to a constant; fromCode scans all constants and
 * returns null for a byte none of them has.
 */
package unnamed;

/** Why the bill validator failed (byte 4 of GENERIC_FAILURE_ERROR). */
public enum FailureCode {
	STACK_MOTOR_FAILURE(0x50), TRANSPORT_MOTOR_SPEED_FAILURE(0x51), TRANSPORT_MOTOR_FAILURE(0x52),
	ALIGNING_MOTOR_FAILURE(0x53), INITIAL_CASSETTE_STATUS_FAILURE(0x54), OPTIC_CANAL_FAILURE(0x55),
	MAGNETIC_CANAL_FAILURE(0x56), CAPACITANCE_CANAL_FAILURE(0x5F);

	public final byte code;

	FailureCode(int code) {
		this.code = (byte) code;
	}

	public static FailureCode fromCode(byte code) {
		for (FailureCode value : values()) if (value.code == code) return value;
		return null;
	}
}
