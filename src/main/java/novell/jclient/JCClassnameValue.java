package novell.jclient;

/**
 * A class name value.
 */
public class JCClassnameValue extends JCValue {

    public String value;

    public JCClassnameValue(String attributeName, int operation, long flags,
	    JCTimestamp timestamp, String value) {
	super(attributeName, SYNTAX_CLASS_NAME, operation, flags, timestamp);
	this.value = value;
    }

    public String toString() {
	return value;
    }

    /** Returns the length of the value. */
    public int toNumber() {
	return value.length();
    }
}
