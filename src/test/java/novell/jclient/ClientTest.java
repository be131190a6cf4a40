/*
 * Tests loading, context handles and entry information against the directory that
 * JClient.initialize, run before each test, makes available. contextLifeCycle also shows the order
 * the library needs: contexts can be made only between initialize and cleanup, and a freed context
 * can no longer be used while others stay valid.
 */
package novell.jclient;

import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.ALL_ENTRY_INFO_FIELDS;
import static novell.jclient.TestTree.fails;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Loading, contexts and entry information. */
public class ClientTest {

    @Before
    public void initialize() {
        JClient.initialize();
    }

    @Test
    public void loadingChecksTheVersion() {
        assertTrue(isSound());
        assertEquals("JClient Revision: 1.0.17\nDClient Revision: 1.0.0", jclientLevels());
    }

    @Test
    public void contextLifeCycle() throws JCException {
        // Undoes the @Before initialize so that making a context must fail, then initializes again
        // for the rest of the test.
        JClient.cleanup();
        assertTrue(fails(() -> new JCContext()).contains("not initialized"));
        JClient.initialize();
        JCContext context = new JCContext();
        context.resolveName("[root]");
        assertTrue(fails(() -> context.resolveName("CN=Nobody")).contains("CN=Nobody"));
        JCContext copy = context.duplicate();
        JCLong compat = new JCLong();
        copy.getCompatInfo(compat);
        assertEquals(880, compat.longValue());
        copy.free();
        // A second free is accepted, since free zeroes the handle after the first.
        copy.free();
        assertTrue(fails(() -> getEntryInfo(copy, ENTRY_INFO_ENTRY_ID)).contains("freed"));
        assertEquals(1, getEntryInfo(context, ENTRY_INFO_ENTRY_ID).getEntryID());
    }

    @Test
    public void rootEntryInfoHasExactlyTheMaskedSlots() throws JCException {
        JCContext context = new JCContext();
        int mask = ENTRY_INFO_ENTRY_ID | ENTRY_INFO_PARENT_ID | ENTRY_INFO_ENTRY_DN;
        JCEntryInfo info = getEntryInfo(context, mask);
        // Only the requested slots are set, so the field flags equal the mask exactly.
        assertEquals(mask, info.getFieldFlags());
        assertEquals(0, info.getParentID());
        assertEquals("[Root]", info.getEntryDN().toString());
        info = getEntryInfo(context, ALL_ENTRY_INFO_FIELDS);
        assertEquals(ALL_ENTRY_INFO_FIELDS, info.getOutputFields());
        assertEquals("Tree Root", info.getBaseClass());
        assertEquals(ENTRY_FLAG_PARTITION_ROOT,
            info.getEntryFlags() & ENTRY_FLAG_PARTITION_ROOT);
        assertEquals("", info.getParentDN().toString());
        assertEquals(0L, info.getPurgeTime().getTime());
        assertEquals(REPLICA_TYPE_MASTER, info.getReplicaType());
        assertEquals(REPLICA_STATE_ON, info.getReplicaState());
    }

    @Test
    public void entryInfoSlotRules() throws JCException {
        JCEntryInfo info = new JCEntryInfo();
        // The cast picks the Date overload; a slot set to null still counts as set and prints as
        // null.
        info.setModificationTime((java.util.Date) null);
        info.setEntryID(0);
        try {
            info.getBaseClass();
            fail("an unset slot");
        } catch (JCEntryInfoEmptyFieldException expected) {
            assertEquals("getBaseClass", expected.getMessage());
        }
        info.setReplicaType(REPLICA_TYPE_SUBREF);
        info.setReplicaState(REPLICA_STATE_FEDERATED);
        // toString lists only set slots, in a fixed order: Entry ID comes before Modification Time
        // though it was set after it, and the ID prints in hex.
        assertEquals("Entry ID                : 0x0\nModification Time       : null\n"
            + "Replica Type            : SubRef\nReplica State           : FEDERATED\n",
            info.toString());
        // Codes with no name print as Unknown.
        info.setReplicaType(7);
        info.setReplicaState(20);
        assertTrue(info.toString().endsWith("Type            : Unknown\nReplica State           : Unknown\n"));
    }
}
