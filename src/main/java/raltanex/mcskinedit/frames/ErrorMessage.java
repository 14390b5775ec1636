package raltanex.mcskinedit.frames;

/**
 * Keeps a single error message and how many times it
 * has occured.
 */
public class ErrorMessage {

	String str;
	/**
	 * Hash of str, so str must be non-null.
	 */
	int code;
	/**
	 * Starts at 1 because creating the message records its first occurrence.
	 */
	int count;

	/**
	 * Creates a new error messagecontainer.
	 */
	public ErrorMessage(String str) {
		this(str, null);
	}

	/**
	 * Creates a new error messagecontainer.
	 * @param str
	 * The error
	 * @param header
	 * The header
	 */
	public ErrorMessage(String str, String header) {
		this.str = str;
		code = str.hashCode();
		count = 1;
	}

	/**
	 * One more occurence of this error.
	 */
	public void addOne() {
		count++;
	}
}
