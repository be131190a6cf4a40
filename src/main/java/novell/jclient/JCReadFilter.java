package novell.jclient;

/**
 * Selects the values a read returns.
 */
public class JCReadFilter {

    /** One value an attribute, for its name. */
    public boolean attributesOnly;
    /** Classes of which the entry's base class must be one; null for any. */
    public String[] classNames;
    /** Attributes to read; null for all. */
    public String[] attributeNames;

    public JCReadFilter(boolean attributesOnly, String[] classNames,
	    String[] attributeNames) {
	this.attributesOnly = attributesOnly;
	this.classNames = classNames;
	this.attributeNames = attributeNames;
    }
}
