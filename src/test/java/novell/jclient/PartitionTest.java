package novell.jclient;

import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import java.util.Date;
import org.junit.Test;

/** Partitions (job 15). */
public class PartitionTest {

    static JCContext split() throws Exception {
        JCContext c = container();
        splitPartition(c, 0);
        return c;
    }

    static String dn(JCContext c) throws Exception {
        return getEntryInfo(c, ENTRY_INFO_ENTRY_DN).getEntryDN().toString();
    }

    static int state(JCContext c, String s) throws JCException {
        return getPartitionInfo(c, s).replicaState;
    }

    @Test
    public void splitAndJoin() throws Exception {
        JCContext c = container(), r = new JCContext(), a = c.duplicate();
        create(c, "OU=a", "Organizational Unit");
        a.resolveName("OU=a." + dn(c));
        long n = getPartitionEntryCount(r);
        splitPartition(c, 0);
        JCEntryInfo i = getEntryInfo(a, 0xFFFFF);
        assertEquals(dn(c), i.getPartitionRootDN().toString());
        assertNotEquals(1, i.getReplicaNumber());
        assertEquals(2, getEntryInfo(c, 0xFFFFF).getEntryFlags() & 2);
        assertEquals(2, getPartitionEntryCount(a));
        assertEquals(n - 2, getPartitionEntryCount(r));
        fails(() -> splitPartition(c, 0));
        fails(() -> joinPartitions(a, 0));
        fails(() -> joinPartitions(r, 0));
        joinPartitions(c, 0);
        fails(() -> addReplica(c, 0, "PT_S3", REPLICA_TYPE_READONLY));
        assertEquals("[Root]", getEntryInfo(a, 0xFFFFF).getPartitionRootDN().toString());
        assertEquals(0, getEntryInfo(c, 0xFFFFF).getEntryFlags() & 2);
        assertEquals(n, getPartitionEntryCount(a));
    }

    @Test
    public void replicas() throws Exception {
        JCContext c = split();
        addReplica(c, 0, "PT_S2", REPLICA_TYPE_SECONDARY);
        addReplica(c, 0, "PT_S3", REPLICA_TYPE_READONLY);
        assertEquals(REPLICA_STATE_NEW_REPLICA, state(c, "PT_S2"));
        fails(() -> addReplica(c, 0, "pt_s2", REPLICA_TYPE_READONLY));
        fails(() -> addReplica(c, 0, "PT_S4", REPLICA_TYPE_MASTER));
        receiveAllUpdates(c, "PT_S2");
        assertEquals(REPLICA_STATE_ON, state(c, "PT_S2"));
        abortPartitionOperation(c, 0);
        fails(() -> state(c, "PT_S3"));
        addReplica(c, 0, "PT_S3", REPLICA_TYPE_READONLY);
        requestPartitionSync(c, 0);
        assertEquals(REPLICA_STATE_ON, state(c, "PT_S3"));
        addReplica(c, 0, "PT_S4", REPLICA_TYPE_READONLY);
        sendAllUpdates(c);
        assertEquals(REPLICA_STATE_ON, state(c, "PT_S4"));
        removeReplica(c, 0, "PT_S2");
        fails(() -> removeReplica(c, 0, "PT_S2"));
        fails(() -> removeReplica(c, 0, "SERVER1"));
    }

    @Test
    public void masterChange() throws Exception {
        JCContext c = split();
        addReplica(c, 0, "PT_S2", REPLICA_TYPE_SECONDARY);
        changeReplicaType(c, 0, "PT_S2", REPLICA_TYPE_MASTER);
        assertEquals(REPLICA_TYPE_SECONDARY, getEntryInfo(c, ENTRY_INFO_REPLICA_TYPE).getReplicaType());
        assertEquals(REPLICA_TYPE_MASTER, getPartitionInfo(new JCContext(), "SERVER1").replicaType);
        fails(() -> changeReplicaType(c, 0, "PT_S2", REPLICA_TYPE_READONLY));
        removeReplica(c, 0, "SERVER1");
        assertEquals(0, getEntryInfo(c, ENTRY_INFO_REPLICA_TYPE).getFieldFlags());
    }

    @Test
    public void listAndOrphans() throws Exception {
        JCContext c = split();
        createOrphanPartition(c, "PT_O", null, "PT_S7", null, null);
        fails(() -> createOrphanPartition(c, "pt_o", null, "PT_S8", null, null));
        addReplica(c, 0, "PT_S7", REPLICA_TYPE_READONLY);
        JCPartitionInfo[] l = listPartitions(c, 0, "PT_S7");
        assertEquals(2, l.length);
        assertEquals(dn(c), l[0].partitionName);
        assertEquals("PT_O0", l[1].partitionName + l[1].replicaType);
        StringBuilder b = new StringBuilder();
        listPartitions(c, 0, p -> b.append(p.partitionName + p.serverName + p.replicaType + ";"));
        assertTrue(b.indexOf("[Root]SERVER10;") >= 0);
        assertTrue(b.indexOf(dn(c) + "PT_S72;") >= 0);
        removeOrphanPartition(c, "PT_S7");
        assertEquals(1, listPartitions(c, 0, "PT_S7").length);
        fails(() -> removeOrphanPartition(c, "PT_S7"));
    }

    @Test
    public void timestamps() throws Exception {
        JCContext c = split();
        int m = ENTRY_INFO_MODIFICATION_TIMESTAMP;
        JCTimestamp t = getEntryInfo(c, 0xFFFFF).getModificationTimestamp();
        repairTimeStamps(c, 0);
        JCTimestamp u = getEntryInfo(c, 0xFFFFF).getModificationTimestamp();
        assertTrue(u.sequence > t.sequence);
        mergeEntries(c, new JCTimestamp(new Date(0), u.sequence + 9, 7), 0);
        assertEquals(u.sequence, getEntryInfo(c, 0xFFFFF).getModificationTimestamp().sequence);
        Date d = new Date(u.time.getTime() + 60000);
        mergeEntries(c, new JCTimestamp(d, 0, 7), 0);
        assertEquals(d, getEntryInfo(c, 0xFFFFF).getModificationTimestamp().time);
        resendEntry(c);
    }

    @Test
    public void links() throws Exception {
        JCContext c = split();
        addFederationLink(c, "PT_L", null, null);
        fails(() -> addFederationLink(c, "PT_L", null, null));
        fails(() -> removeFederationLink(c, "PT_L", "PT_S9"));
        removeFederationLink(c, "PT_L", "SERVER1");
        fails(() -> removeFederationLink(c, "PT_L", "SERVER1"));
    }
}
