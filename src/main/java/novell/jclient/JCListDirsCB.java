package novell.jclient;

/**
 * Called back once for each result of the call it is passed to.
 */
public interface JCListDirsCB {

    void callback(String name);
}
