package novell.jclient;

/**
 * Thrown by a JCEntryInfo getter whose data slot has not been set.
 */
public class JCEntryInfoEmptyFieldException extends JCException {

    public JCEntryInfoEmptyFieldException(String message) {
	super(message);
    }
}
