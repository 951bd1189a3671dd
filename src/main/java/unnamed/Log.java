/*
 * Writes log lines to standard error as the level, the source object's simple class name and the
 * message; a null source throws NullPointerException from getClass.
 */
package unnamed;

/** One line a message on standard error, with the source's class name. */
public final class Log {
	private Log() {}

	private static void print(String level, Object source, Object message) {
		System.err.println(level + " " + source.getClass().getSimpleName() + ": " + message);
	}

	public static void info(Object source, String message) {
		print("INFO", source, message);
	}

	public static void debug(Object source, String message) {
		print("DEBUG", source, message);
	}

	public static void error(Object source, String message) {
		print("ERROR", source, message);
	}

	public static void error(Object source, Throwable error) {
		// A Throwable prints through its toString, without a stack trace.
		print("ERROR", source, error);
	}
}
