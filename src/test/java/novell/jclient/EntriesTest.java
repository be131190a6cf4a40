/*
 * Tests writing, moving and reading entries, each in a container made by container(), by checking
 * the values readEntry returns afterwards. allValues flattens every value of an entry into one
 * string in read order, so an assertion such as [Person, a, B, c, l] covers the object class and
 * all attributes at once. change builds the case-insensitive string changes that modify feeds to
 * modifyEntry.
 */
package novell.jclient;

import static novell.jclient.JCValue.*;
import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/** Entry information, writing, moving and reading entries. */
public class EntriesTest {

    static JCValue change(int operation, String attribute, String value) {
        return new JCCIstringValue(attribute, operation, 0, null, value);
    }

    static String allValues(JCContext context) throws JCException {
        return Arrays.toString(readEntry(context, ATTR_INFO_ATTRIBUTE_VALUES, null));
    }

    @Test
    public void createdEntry() throws Exception {
        JCContext container = container();
        JCContext person = create(container, "CN=A", "Person");
        JCEntryInfo containerInfo = getEntryInfo(container, ALL_ENTRY_INFO_FIELDS);
        JCEntryInfo personInfo = getEntryInfo(person, ALL_ENTRY_INFO_FIELDS);
        // Adding a child leaves the container with exactly the container flag and one subordinate,
        // and the child's DN is its RDN, a dot and the parent DN.
        assertEquals(ENTRY_FLAG_CONTAINER_ENTRY, containerInfo.getEntryFlags());
        assertEquals(1, containerInfo.getSubordinateCount());
        assertEquals(containerInfo.getEntryID(), personInfo.getParentID());
        assertEquals(containerInfo.getEntryDN().toString(), personInfo.getParentDN().toString());
        assertEquals("CN=A." + containerInfo.getEntryDN(), personInfo.getEntryDN().toString());
        assertEquals(1, personInfo.getPartitionRootID());
        assertTrue(personInfo.getCreationTimestamp().sequence > containerInfo.getModificationTimestamp().sequence);
        assertEquals("Person", personInfo.getDereferencedBaseClass());
    }

    @Test
    public void modify() throws Exception {
        JCContext person = create(container(), "CN=M", "Person",
            string("S", "a"), string("S", "b"), string("T", "t"));
        // Changes in one call apply in order. Re-adding a with ADDITIONAL_VALUE is accepted.
        // Overwriting with B replaces b, as they match ignoring case, and c is added. t is
        // removed, and clearing an absent value or attribute is accepted. G is added then removed,
        // leaving S as a, B, c and L as l.
        modifyEntry(person, new JCValue[] {
            change(OPERATION_ADDITIONAL_VALUE, "S", "a"),
            change(OPERATION_ADD_ATTRIBUTE, "L", "l"),
            change(OPERATION_OVERWRITE_VALUE, "S", "B"),
            change(OPERATION_OVERWRITE_VALUE, "S", "c"),
            change(OPERATION_REMOVE_VALUE, "T", "t"),
            change(OPERATION_CLEAR_VALUE, "T", "z"),
            change(OPERATION_CLEAR_ATTRIBUTE, "Q", ""),
            change(OPERATION_ADD_VALUE, "G", "g"),
            change(OPERATION_REMOVE_ATTRIBUTE, "G", "")});
        assertEquals("[Person, a, B, c, l]", allValues(person));
        JCValue[] changes = {
            change(OPERATION_CLEAR_ATTRIBUTE, "L", ""),
            change(OPERATION_ADD_VALUE, "S", "A")};
        // ADD_VALUE of A clashes with a, so the whole call fails and no change is kept; L is still
        // there.
        fails(() -> modifyEntry(person, changes));
        assertEquals("[Person, a, B, c, l]", allValues(person));
        // The same changes succeed once the duplicate is added with ADDITIONAL_VALUE, and L is
        // cleared.
        changes[1].operation = OPERATION_ADDITIONAL_VALUE;
        modifyEntry(person, changes);
        assertEquals("[Person, a, B, c]", allValues(person));
        fails(() -> modifyEntry(person, new JCValue[] {change(OPERATION_REMOVE_VALUE, "S", "z")}));
        fails(() -> modifyEntry(person, new JCValue[] {change(OPERATION_REMOVE_ATTRIBUTE, "L", "")}));
        // Comparison ignores case in both the attribute name and the value.
        assertTrue(compareAttribute(person, string("s", "C")));
        assertFalse(compareAttribute(person, string("S", "z")));
        removeAttribute(person, "s");
        fails(() -> removeAttribute(person, "S"));
        // 3 matches the successful modifyEntry, modifyEntry and removeAttribute calls above.
        assertEquals(3, getEntryInfo(person, ENTRY_INFO_REVISION_COUNT).getRevisionCount());
    }

    @Test
    public void remove() throws Exception {
        JCContext container = container();
        JCContext person = create(container, "CN=A", "Person");
        String containerName = entryDN(container);
        // A container with a child cannot be removed, and the message names it; once the child is
        // gone, it can be.
        assertTrue(fails(() -> removeEntry(container)).contains(containerName));
        removeEntry(person);
        removeEntry(container);
        fails(() -> container.resolveName(containerName));
    }

    @Test
    public void rename() throws Exception {
        JCContext container = container();
        JCContext person = create(container, "CN=R", "Person", string("CN", "R"));
        create(container, "CN=X", "Person");
        // CN starts as R. Renaming to S with false keeps the old value; renaming to T with true
        // drops S, leaving R and T.
        modifyRDN(person, "CN=S", false);
        modifyRDN(person, "CN=T", true);
        assertEquals("[Person, R, T]", allValues(person));
        assertEquals("CN=T." + entryDN(container), entryDN(person));
        // Fails because the sibling CN=X already has that name, ignoring case.
        fails(() -> modifyRDN(person, "cn=x", true));
    }

    @Test
    public void move() throws Exception {
        JCContext container = container();
        JCContext outer = create(container, "OU=P", "Person");
        JCContext inner = create(outer, "OU=Q", "Person");
        JCContext person = create(container, "CN=E", "Person");
        String containerName = entryDN(container);
        int innerID = getEntryInfo(inner, ENTRY_INFO_ENTRY_ID).getEntryID();
        // An entry cannot move below its own child, nor take a name that a sibling there already
        // has, ignoring case.
        fails(() -> moveEntry(outer, inner, 0, null));
        fails(() -> moveEntry(person, outer, 0, "ou=q"));
        moveEntry(person, outer, 0, null);
        assertEquals("CN=E.OU=P." + containerName, entryDN(person));
        // With no context, the destination is given by entry ID, and the entry is renamed as it
        // moves.
        moveEntry(person, null, innerID, "CN=G");
        assertEquals("CN=G.OU=Q.OU=P." + containerName, entryDN(person));
    }

    @Test
    public void mutate() throws Exception {
        JCContext person = create(container(), "CN=U", "Person");
        mutateEntry(person, false, "Manager");
        mutateEntry(person, true, "Boss");
        // Manager, given with false, is not among the values read; Boss, given with true, is.
        assertEquals("[Boss, Person]", allValues(person));
    }

    @Test
    public void read() throws Exception {
        JCContext person = create(container(), "CN=E", "Person",
            string("S", "a"), string("T", "t"), string("S", "b"));
        JCEntry entry = new JCEntry();
        readEntry(person, ATTR_INFO_ATTRIBUTE_VALUES, new JCReadFilter(false, null, new String[] {"t", "S"}), entry);
        // Values come grouped by attribute in entry order, not filter order, and filter names
        // ignore case.
        assertEquals("[a, b, t]", Arrays.toString(entry.values));
        StringBuilder calledBack = new StringBuilder();
        readEntry(person, ATTR_INFO_ATTRIBUTE_NAMES, null, value -> calledBack.append(value + " "));
        // With names only, each attribute yields one value.
        assertEquals("Person a t ", calledBack.toString());
        String[] classNames = {"person"};
        JCReadFilter ofClass = new JCReadFilter(true, classNames, null);
        assertEquals("[Person, a, t]", Arrays.toString(readEntry(person, ATTR_INFO_ATTRIBUTE_VALUES, ofClass)));
        // The filter holds this array, not a copy, so this changes the class the next read must
        // match, and no values come back.
        classNames[0] = "Group";
        assertEquals(0, readEntry(person, ATTR_INFO_ATTRIBUTE_VALUES, ofClass).length);
    }
}
