package novell.jclient;

/**
 * An access control value: the privileges a trustee has over a protected attribute.
 */
public class JCAclValue extends JCValue {

    public String protectedAttribute;
    public String trustee;
    public long privileges;

    public JCAclValue(String attributeName, int operation, long flags,
	    JCTimestamp timestamp, String protectedAttribute, String trustee,
	    long privileges) {
	super(attributeName, SYNTAX_OBJECT_ACL, operation, flags, timestamp);
	this.protectedAttribute = protectedAttribute;
	this.trustee = trustee;
	this.privileges = privileges;
    }

    public String toString() {
	return new StringBuffer(protectedAttribute).append(" ").append(trustee)
	    .append(" ").append(privileges).toString();
    }

    /** Returns the privileges. */
    public int toNumber() {
	return (int) privileges;
    }
}
