/*
 * One replica record: the partition and server names, JClient replica type and state codes, and a
 * replica number, each stored as given; listPartitions and getPartitionInfo return these.
 */
package novell.jclient;

/**
 * One server's replica of a partition.
 */
public class JCPartitionInfo {

    public String partitionName;
    public String serverName;
    /** JClient.REPLICA_TYPE_* */
    public int replicaType;
    /** JClient.REPLICA_STATE_* */
    public int replicaState;
    public int replicaNumber;

    public JCPartitionInfo(String partitionName, String serverName,
	    int replicaType, int replicaState, int replicaNumber) {
	this.partitionName = partitionName;
	this.serverName = serverName;
	this.replicaType = replicaType;
	this.replicaState = replicaState;
	this.replicaNumber = replicaNumber;
    }
}
