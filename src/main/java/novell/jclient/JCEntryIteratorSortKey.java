package novell.jclient;

/**
 * The attributes an entry iterator sorts by, first one first.
 */
public class JCEntryIteratorSortKey {

    public String[] attributeNames;

    public JCEntryIteratorSortKey(String[] attributeNames) {
	this.attributeNames = attributeNames;
    }
}
