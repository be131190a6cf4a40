package novell.jclient;

/**
 * Thrown when a directory call fails; the message says what is wrong.
 */
public class JCException extends Exception {

    public JCException(String message) {
	super(message);
    }
}
