package hp.ov.libovw;

/**
 * An error of a LibOvw call: the error code and, where one is given, the host concerned.
 */
public class LibOvwException extends Exception {
	private int error;

	public LibOvwException(int error) {
		super("libovw error " + error);
		this.error = error;
	}

	public LibOvwException(int error, String host) {
		super("libovw error " + error + ": " + host);
		this.error = error;
	}

	/**
	 * The code given to either constructor; the host goes only into the message text.
	 */
	public int getError() {
		return error;
	}
}
