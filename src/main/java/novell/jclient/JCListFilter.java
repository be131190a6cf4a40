package novell.jclient;

/**
 * Selects the subordinates a list matches.
 */
public class JCListFilter {

    /** RDN pattern, * a wildcard; null for any. */
    public String rdn;
    /** Base classes to match; null for any. */
    public String[] classNames;

    public JCListFilter(String rdn, String[] classNames) {
	this.rdn = rdn;
	this.classNames = classNames;
    }
}
