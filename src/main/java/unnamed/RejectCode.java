/*
 * Maps the reject byte of a bill validator frame to a constant; fromCode returns the constant
 * whose byte matches, or null.
 */
package unnamed;

/** Why the bill validator rejected a bill (byte 4 of REJECTING_CODE). */
public enum RejectCode {
	INSERTION(0x60), MAGNETIC(0x61), REMAINED_BILL_IN_HEAD(0x62), MULTIPLYING(0x63), CONVEYING(0x64),
	IDENTIFICATION(0x65), VERIFICATION(0x66), OPTIC(0x67), INHIBIT(0x68), CAPACITY(0x69), OPERATION(0x6A), LENGTH(0x6C);

	public final byte code;

	RejectCode(int code) {
		this.code = (byte) code;
	}

	public static RejectCode fromCode(byte code) {
		for (RejectCode value : values()) if (value.code == code) return value;
		return null;
	}
}
