package novell.jclient;

/**
 * A case-insensitive string value.
 */
public class JCCIstringValue extends JCValue {

    public String value;

    public JCCIstringValue(String attributeName, int operation, long flags,
	    JCTimestamp timestamp, String value) {
	super(attributeName, SYNTAX_CI_STRING, operation, flags, timestamp);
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
