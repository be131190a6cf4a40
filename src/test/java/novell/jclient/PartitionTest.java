/*
 * Tests partition operations on a container split off from the root partition, judging each by
 * entry information, partition info and entry counts before and after. splitContainer gives each
 * test its own partition root. Steps run in order because later checks depend on earlier ones: a
 * new replica reports NEW_REPLICA until an update or sync call turns it on.
 */
package novell.jclient;

import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import java.util.Date;
import org.junit.Test;

/** Partitions. */
public class PartitionTest {

    static JCContext splitContainer() throws JCException {
        JCContext container = container();
        splitPartition(container, 0);
        return container;
    }

    static JCTimestamp modificationTimestamp(JCContext context) throws JCException {
        return getEntryInfo(context, ENTRY_INFO_MODIFICATION_TIMESTAMP).getModificationTimestamp();
    }

    @Test
    public void splitAndJoin() throws Exception {
        JCContext container = container();
        JCContext root = new JCContext();
        JCContext unit = create(container, "OU=a", "Organizational Unit");
        // Counted before the split so that the entries moved out can be checked exactly.
        long rootPartitionEntries = getPartitionEntryCount(root);
        splitPartition(container, 0);
        int containerFlags = getEntryInfo(container, ENTRY_INFO_ENTRY_FLAGS).getEntryFlags();
        assertEquals(ENTRY_FLAG_PARTITION_ROOT, containerFlags & ENTRY_FLAG_PARTITION_ROOT);
        JCEntryInfo unitInfo = getEntryInfo(unit, ALL_ENTRY_INFO_FIELDS);
        assertEquals(entryDN(container), unitInfo.getPartitionRootDN().toString());
        assertNotEquals(1, unitInfo.getReplicaNumber());
        // The new partition holds the container and its one unit, and the root partition shrinks
        // by those 2.
        assertEquals(2, getPartitionEntryCount(unit));
        assertEquals(rootPartitionEntries - 2, getPartitionEntryCount(root));
        // Splitting an existing partition root fails. So does joining a non-root entry, or joining
        // the root partition.
        fails(() -> splitPartition(container, 0));
        fails(() -> joinPartitions(unit, 0));
        fails(() -> joinPartitions(root, 0));
        joinPartitions(container, 0);
        // Joining restores the root partition's count, now seen from the unit.
        assertEquals(rootPartitionEntries, getPartitionEntryCount(unit));
    }

    @Test
    public void replicas() throws Exception {
        JCContext partition = splitContainer();
        addReplica(partition, 0, "PT_S2", REPLICA_TYPE_SECONDARY);
        addReplica(partition, 0, "PT_S3", REPLICA_TYPE_READONLY);
        assertEquals(REPLICA_STATE_NEW_REPLICA, getPartitionInfo(partition, "PT_S2").replicaState);
        // Server names ignore case, and a partition takes only one master.
        fails(() -> addReplica(partition, 0, "pt_s2", REPLICA_TYPE_READONLY));
        fails(() -> addReplica(partition, 0, "PT_S4", REPLICA_TYPE_MASTER));
        receiveAllUpdates(partition, "PT_S2");
        assertEquals(REPLICA_STATE_ON, getPartitionInfo(partition, "PT_S2").replicaState);
        // PT_S3 is still new when the operation is aborted and is gone afterwards, while PT_S2,
        // already on, can still be removed below.
        abortPartitionOperation(partition, 0);
        fails(() -> getPartitionInfo(partition, "PT_S3"));
        addReplica(partition, 0, "PT_S3", REPLICA_TYPE_READONLY);
        requestPartitionSync(partition, 0);
        assertEquals(REPLICA_STATE_ON, getPartitionInfo(partition, "PT_S3").replicaState);
        removeReplica(partition, 0, "PT_S2");
        fails(() -> removeReplica(partition, 0, "PT_S2"));
        // Removing SERVER1's replica fails here, though it succeeds in masterChange once PT_S2 has
        // become master.
        fails(() -> removeReplica(partition, 0, "SERVER1"));
    }

    @Test
    public void masterChange() throws Exception {
        JCContext partition = splitContainer();
        addReplica(partition, 0, "PT_S2", REPLICA_TYPE_SECONDARY);
        // Making PT_S2 master turns this server's replica secondary, while SERVER1's root replica
        // stays master.
        changeReplicaType(partition, 0, "PT_S2", REPLICA_TYPE_MASTER);
        assertEquals(REPLICA_TYPE_SECONDARY, getEntryInfo(partition, ENTRY_INFO_REPLICA_TYPE).getReplicaType());
        assertEquals(REPLICA_TYPE_MASTER, getPartitionInfo(new JCContext(), "SERVER1").replicaType);
        fails(() -> changeReplicaType(partition, 0, "PT_S2", REPLICA_TYPE_READONLY));
        removeReplica(partition, 0, "SERVER1");
        // With this server's replica removed, the entry information has no slot set.
        assertEquals(0, getEntryInfo(partition, ENTRY_INFO_REPLICA_TYPE).getFieldFlags());
    }

    @Test
    public void listAndOrphans() throws Exception {
        JCContext partition = splitContainer();
        String partitionName = entryDN(partition);
        // Makes partition PT_O with a replica on PT_S7; a second one with the same name in another
        // case fails.
        createOrphanPartition(partition, "PT_O", null, "PT_S7", null, null);
        fails(() -> createOrphanPartition(partition, "pt_o", null, "PT_S8", null, null));
        addReplica(partition, 0, "PT_S7", REPLICA_TYPE_READONLY);
        sendAllUpdates(partition);
        // PT_S7 now holds two replicas, listed with this partition first and PT_O second as
        // master.
        JCPartitionInfo[] held = listPartitions(partition, 0, "PT_S7");
        assertEquals(2, held.length);
        assertEquals(partitionName, held[0].partitionName);
        assertEquals("PT_O", held[1].partitionName);
        assertEquals(REPLICA_TYPE_MASTER, held[1].replicaType);
        StringBuilder everyReplica = new StringBuilder();
        // The callback form sees every replica of every partition, one line each as name, server,
        // type and state.
        listPartitions(partition, 0, replica -> everyReplica.append(replica.partitionName + " "
            + replica.serverName + " " + replica.replicaType + " " + replica.replicaState + "\n"));
        assertTrue(everyReplica.indexOf("[Root] SERVER1 0 0\n") >= 0);
        assertTrue(everyReplica.indexOf(partitionName + " PT_S7 2 0\n") >= 0);
        removeOrphanPartition(partition, "PT_S7");
        // Removing the orphan leaves PT_S7 with only the read-only replica.
        assertEquals(1, listPartitions(partition, 0, "PT_S7").length);
        fails(() -> removeOrphanPartition(partition, "PT_S7"));
    }

    @Test
    public void timestamps() throws Exception {
        JCContext partition = splitContainer();
        JCTimestamp beforeRepair = modificationTimestamp(partition);
        repairTimeStamps(partition, 0);
        JCTimestamp repaired = modificationTimestamp(partition);
        assertTrue(repaired.sequence > beforeRepair.sequence);
        // A later sequence but at the epoch time, so the merge keeps the current timestamp.
        mergeEntries(partition, new JCTimestamp(new Date(0), repaired.sequence + 9, 7), 0);
        assertEquals(repaired.sequence, modificationTimestamp(partition).sequence);
        Date minuteLater = new Date(repaired.time.getTime() + 60000);
        // 60000 ms is one minute. A later time is taken even with sequence 0, so time outranks
        // sequence.
        mergeEntries(partition, new JCTimestamp(minuteLater, 0, 7), 0);
        assertEquals(minuteLater, modificationTimestamp(partition).time);
        resendEntry(partition);
    }

    @Test
    public void links() throws Exception {
        JCContext partition = splitContainer();
        addFederationLink(partition, "PT_L", null, null);
        // A link can be added once and removed once; repeating either fails.
        fails(() -> addFederationLink(partition, "PT_L", null, null));
        removeFederationLink(partition, "PT_L", "SERVER1");
        fails(() -> removeFederationLink(partition, "PT_L", "SERVER1"));
    }
}
