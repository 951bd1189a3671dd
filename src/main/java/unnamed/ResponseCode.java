/*
 * Maps the status byte of a bill validator frame, read by ValidatorFrame.getResponseCode, to a
 * constant; fromCode scans them in order and returns null for an unknown byte.
 */
package unnamed;

/** The bill validator's states and events, by their status byte. */
public enum ResponseCode {
	POWER_UP(0x10), POWER_UP_WITH_BILL_IN_VALIDATOR(0x11), POWER_UP_WITH_BILL_IN_STACKER(0x12), INITIALIZING(0x13),
	IDLING(0x14), ACCEPTING(0x15), STACKING(0x17), RETURNING(0x18), UNIT_DISABLED(0x19), HOLDING(0x1A),
	DEVICE_BUSY(0x1B), REJECTING_CODE(0x1C), CASETTE_FULL(0x41), CASETTE_OPENED_OR_REMOVED(0x42), VALIDATOR_JAMMED(0x43),
	CASETTE_JAMMED(0x44), USER_CHEAT_ERROR(0x45), ALREADY_HAS_BILL_AND_NEW_BILL_INSERT_ERROR(0x46),
	GENERIC_FAILURE_ERROR(0x47), ESCROW_POSITION_EVENT(0x80), BILL_STACKED_EVENT(0x81), BILL_RETURNED_EVENT(0x82);

	public final byte code;

	ResponseCode(int code) {
		// Codes from 0x80 up turn negative as bytes, but fromCode compares bytes, so they still
		// match.
		this.code = (byte) code;
	}

	public static ResponseCode fromCode(byte code) {
		for (ResponseCode value : values()) if (value.code == code) return value;
		return null;
	}
}
