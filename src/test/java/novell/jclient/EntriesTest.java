package novell.jclient;

import static novell.jclient.JCValue.*;
import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 2 to 5: entry information, writing, moving and reading entries. */
public class EntriesTest {

    static JCValue v(int op, String a, String s) {
        return new JCCIstringValue(a, op, 0, null, s);
    }

    static String r(JCValue[] vs) {
        return String.join(" ", java.util.Arrays.stream(vs).map(String::valueOf).toList());
    }

    static String r(JCContext c) throws Exception {
        return r(readEntry(c, 1, null));
    }

    static String dn(JCContext c) throws Exception {
        return getEntryInfo(c, ENTRY_INFO_ENTRY_DN).getEntryDN().toString();
    }

    static JCContext mk(JCContext c, String rdn, JCValue... vs) throws Exception {
        create(c, rdn, "Person", vs);
        JCContext x = c.duplicate();
        x.resolveName(rdn + "." + dn(c));
        return x;
    }

    @Test
    public void createdEntry() throws Exception {
        JCContext c = container(), a = mk(c, "CN=A", string("S", "x"));
        JCEntryInfo p = getEntryInfo(c, 0xFFFFF), i = getEntryInfo(a, 0xFFFFF);
        assertEquals(ENTRY_FLAG_CONTAINER_ENTRY, p.getEntryFlags());
        assertEquals(0, i.getEntryFlags());
        assertEquals(1, p.getSubordinateCount());
        assertEquals(p.getEntryID(), i.getParentID());
        assertEquals(p.getEntryDN().toString(), i.getParentDN().toString());
        assertEquals("CN=A." + p.getEntryDN(), i.getEntryDN().toString());
        assertEquals(1, i.getPartitionRootID());
        assertTrue(i.getCreationTimestamp().sequence > p.getModificationTimestamp().sequence);
        assertEquals("Person", i.getDereferencedBaseClass());
        assertEquals("Person x", r(a));
    }

    @Test
    public void modify() throws Exception {
        JCContext m = mk(container(), "CN=M", string("S", "a"), string("S", "b"), string("T", "t"));
        modifyEntry(m, new JCValue[] {v(OPERATION_ADDITIONAL_VALUE, "S", "a"),
            v(OPERATION_ADD_ATTRIBUTE, "L", "l"), v(OPERATION_OVERWRITE_VALUE, "S", "B"),
            v(OPERATION_OVERWRITE_VALUE, "S", "c"), v(OPERATION_REMOVE_VALUE, "T", "t"),
            v(OPERATION_CLEAR_VALUE, "T", "z"), v(OPERATION_CLEAR_ATTRIBUTE, "Q", ""),
            v(OPERATION_ADD_VALUE, "G", "g"), v(OPERATION_REMOVE_ATTRIBUTE, "G", "")});
        assertEquals("Person a B c l", r(m));
        JCValue[] vs = {v(OPERATION_CLEAR_ATTRIBUTE, "L", ""), v(OPERATION_ADD_VALUE, "S", "A")};
        fails(() -> modifyEntry(m, vs));
        assertEquals("Person a B c l", r(m));
        vs[1].operation = OPERATION_ADDITIONAL_VALUE;
        modifyEntry(m, vs);
        assertEquals("Person a B c", r(m));
        fails(() -> modifyEntry(m, new JCValue[] {v(OPERATION_REMOVE_VALUE, "S", "z")}));
        fails(() -> modifyEntry(m, new JCValue[] {v(OPERATION_REMOVE_ATTRIBUTE, "L", "")}));
        assertTrue(compareAttribute(m, v(0, "s", "C")));
        assertFalse(compareAttribute(m, v(0, "S", "z")));
        removeAttribute(m, "s");
        fails(() -> removeAttribute(m, "S"));
        assertEquals(3, getEntryInfo(m, ENTRY_INFO_REVISION_COUNT).getRevisionCount());
    }

    @Test
    public void remove() throws Exception {
        JCContext c = container(), a = mk(c, "CN=A");
        String n = dn(c);
        fails(() -> removeEntry(new JCContext()));
        assertTrue(fails(() -> removeEntry(c)).contains(n));
        removeEntry(a);
        removeEntry(c);
        fails(() -> c.resolveName(n));
    }

    @Test
    public void rename() throws Exception {
        JCContext c = container(), e = mk(c, "CN=R", string("CN", "R"));
        mk(c, "CN=X");
        modifyRDN(e, "CN=S", false);
        modifyRDN(e, "CN=T", true);
        assertEquals("Person R T", r(e));
        assertEquals("CN=T." + dn(c), dn(e));
        fails(() -> modifyRDN(e, "cn=x", true));
    }

    @Test
    public void move() throws Exception {
        JCContext c = container(), p = mk(c, "OU=P"), q = mk(p, "OU=Q"), e = mk(c, "CN=E");
        mk(q, "CN=F");
        String n = dn(c);
        int id = getEntryInfo(q, ENTRY_INFO_ENTRY_ID).getEntryID();
        fails(() -> moveEntry(p, q, 0, null));
        moveEntry(e, p, 0, null);
        assertEquals("CN=E.OU=P." + n, dn(e));
        fails(() -> moveEntry(e, null, id, "cn=f"));
        moveEntry(e, null, id, "CN=G");
        assertEquals("CN=G.OU=Q.OU=P." + n, dn(e));
    }

    @Test
    public void mutate() throws Exception {
        JCContext u = mk(container(), "CN=U");
        mutateEntry(u, false, "Manager");
        mutateEntry(u, true, "Boss");
        assertEquals("Boss Person", r(u));
    }

    @Test
    public void read() throws Exception {
        JCContext e = mk(container(), "CN=E", string("S", "a"), string("T", "t"), string("S", "b"));
        JCEntry en = new JCEntry();
        readEntry(e, 1, new JCReadFilter(false, null, new String[] {"t", "S"}), en);
        assertEquals("a b t", r(en.values));
        StringBuilder b = new StringBuilder();
        readEntry(e, ATTR_INFO_ATTRIBUTE_NAMES, null, x -> b.append(x + " "));
        assertEquals("Person a t ", b.toString());
        String[] cl = {"person"};
        assertEquals("Person a t", r(readEntry(e, 1, new JCReadFilter(true, cl, null))));
        cl[0] = "Group";
        assertEquals(0, readEntry(e, 1, new JCReadFilter(false, cl, null)).length);
    }
}
