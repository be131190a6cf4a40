package novell.jclient;

/**
 * A directory context: a handle to a native context positioned on one entry, which most JClient
 * calls act on.
 */
public class JCContext {

    int nativeHandle;

    /**
     * Creates a new context on [Root].
     * @throws JCException if the client library has not been initialized.
     */
    public JCContext() throws JCException {
	nativeHandle = JClient.createContext();
    }

    private JCContext(int nativeHandle) {
	this.nativeHandle = nativeHandle;
    }

    /**
     * Moves this context to the named entry.
     * @throws JCException if no entry has that name.
     */
    public void resolveName(String name) throws JCException {
	JClient.resolveName(this, name);
    }

    /**
     * Returns a new context on the same entry.
     */
    public JCContext duplicate() throws JCException {
	return new JCContext(JClient.duplicateContext(this));
    }

    /**
     * Releases the native context. A second call does nothing.
     */
    public void free() {
	if (nativeHandle != 0) {
	    JClient.freeContext(nativeHandle);
	    nativeHandle = 0;
	}
    }

    /**
     * Sets compat to the compatibility level of the server this context talks to.
     */
    public void getCompatInfo(JCLong compat) throws JCException {
	JClient.getCompatInfo(this, compat);
    }
}
