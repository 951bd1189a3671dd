package ro.deversoft.utils.noarch;

public final class Validators {
	private Validators() {}

	/** true when the text parses as a number. */
	public static boolean correctDouble(String text) {
		try {
			Double.parseDouble(text.trim());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
