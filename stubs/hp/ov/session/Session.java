/*
 * Stand-in for the session framework's Session: only getLocale, which gives the JVM's locale.
 */
package hp.ov.session;

import java.util.Locale;

public class Session {

	public static Locale getLocale() {
		return Locale.getDefault();
	}
}
