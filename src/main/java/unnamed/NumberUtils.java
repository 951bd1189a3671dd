package unnamed;

public final class NumberUtils {
	private NumberUtils() {}

	/** Digits only. */
	public static String cleanPhone(String phone) {
		return phone == null ? "" : phone.replaceAll("[^0-9]", "");
	}

	/** Without spaces and a leading "RO". */
	public static String cleanCui(String cui) {
		return cui == null ? "" : cui.replace(" ", "").replaceFirst("^(?i)RO", "");
	}

	/** Throws NumberFormatException on text that is no number. */
	public static double parseNumber(String text) {
		return Double.parseDouble(text.trim());
	}
}
