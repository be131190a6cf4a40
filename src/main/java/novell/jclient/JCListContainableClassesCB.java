package novell.jclient;

/**
 * Called back once for each result of the call it is passed to.
 */
public interface JCListContainableClassesCB {

    void callback(String className);
}
