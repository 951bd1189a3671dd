package unnamed;

/** Titles of the program's dialogs. */
public final class DialogMessages {
	public static final String confirmare = "Confirmare";
	public static final String atentie = "Atentie";

	private DialogMessages() {}
}
