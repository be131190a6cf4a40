package novell.jclient;

/**
 * Called back once for each result of the call it is passed to.
 */
public interface JCPartitionListCB {

    void callback(JCPartitionInfo partitionInfo);
}
