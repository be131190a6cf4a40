package novell.jclient;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Loading, contexts and entry information (jobs 1, 2 and 16). */
public class ClientTest {

    @Before
    public void initialize() {
        JClient.initialize();
    }

    @Test
    public void loadingChecksTheVersion() {
        assertTrue(JClient.isSound());
        assertEquals("JClient Revision: 1.0.17\nDClient Revision: 1.0.0", JClient.jclientLevels());
    }

    @Test
    public void contextLifeCycle() throws JCException {
        JClient.cleanup();
        try {
            new JCContext();
            fail("a context before initialize");
        } catch (JCException e) {
            assertTrue(e.getMessage().contains("not initialized"));
        }
        JClient.initialize();
        JCContext context = new JCContext();
        context.resolveName("[root]");
        try {
            context.resolveName("CN=Nobody");
            fail("an unknown name");
        } catch (JCException e) {
            assertTrue(e.getMessage().contains("CN=Nobody"));
        }
        JCContext copy = context.duplicate();
        JCLong compat = new JCLong();
        copy.getCompatInfo(compat);
        assertEquals(880, compat.longValue());
        copy.free();
        copy.free();
        try {
            JClient.getEntryInfo(copy, JClient.ENTRY_INFO_ENTRY_ID);
            fail("a freed context");
        } catch (JCException e) {
            assertTrue(e.getMessage().contains("freed"));
        }
        assertEquals(1, JClient.getEntryInfo(context, JClient.ENTRY_INFO_ENTRY_ID).getEntryID());
    }

    @Test
    public void rootEntryInfoHasExactlyTheMaskedSlots() throws JCException {
        JCContext context = new JCContext();
        int mask = JClient.ENTRY_INFO_ENTRY_ID | JClient.ENTRY_INFO_PARENT_ID
            | JClient.ENTRY_INFO_ENTRY_DN;
        JCEntryInfo info = JClient.getEntryInfo(context, mask);
        assertEquals(mask, info.getFieldFlags());
        assertEquals(0, info.getParentID());
        assertEquals("[Root]", info.getEntryDN().toString());
        info = JClient.getEntryInfo(context, 0xFFFFF);
        assertEquals(0xFFFFF, info.getFieldFlags());
        assertEquals(0xFFFFF, info.getOutputFields());
        assertEquals("Tree Root", info.getBaseClass());
        assertEquals(JClient.ENTRY_FLAG_PARTITION_ROOT,
            info.getEntryFlags() & JClient.ENTRY_FLAG_PARTITION_ROOT);
        assertEquals("", info.getParentDN().toString());
        assertEquals(0L, info.getPurgeTime().getTime());
        assertTrue(info.toString().contains("Replica Type            : Master\n"));
        assertTrue(info.toString().contains("Replica State           : ON\n"));
        context.free();
    }

    @Test
    public void entryInfoSlotRules() throws JCException {
        JCEntryInfo info = new JCEntryInfo();
        assertEquals("", info.toString());
        info.setModificationTime((java.util.Date) null);
        info.setEntryID(0);
        assertNull(info.getModificationTime());
        assertEquals(0x12, info.getFieldFlags());
        try {
            info.getBaseClass();
            fail("an unset slot");
        } catch (JCEntryInfoEmptyFieldException e) {
            assertEquals("getBaseClass", e.getMessage());
        }
        info.setReplicaType(3);
        info.setReplicaState(13);
        assertEquals("Entry ID                : 0x0\nModification Time       : null\n"
            + "Replica Type            : SubRef\nReplica State           : FEDERATED\n",
            info.toString());
        info.setReplicaType(7);
        info.setReplicaState(20);
        assertTrue(info.toString().endsWith("Type            : Unknown\nReplica State           : Unknown\n"));
        info.initInstance();
        assertEquals(0, info.getFieldFlags());
    }
}
