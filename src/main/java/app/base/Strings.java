package app.base;

import java.util.logging.Logger;

/** Static utility methods pertaining to {@link String} instances. */
public abstract class Strings {
	public static final int ZERO;

	static {
		ZERO = 0;
		Logger.getLogger(Strings.class.getName());
	}

	/**
	 * True for null or a zero-length string.
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}

}
