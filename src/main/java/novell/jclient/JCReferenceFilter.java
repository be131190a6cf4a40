package novell.jclient;

/**
 * Selects the references readReference returns.
 */
public class JCReferenceFilter {

    /** Attributes that may hold the reference; null for any. */
    public String[] attributeNames;
    /** JClient.ENTRY_INFO_* flags of the information returned. */
    public int entryInfoFlags;

    public JCReferenceFilter(String[] attributeNames, int entryInfoFlags) {
	this.attributeNames = attributeNames;
	this.entryInfoFlags = entryInfoFlags;
    }
}
