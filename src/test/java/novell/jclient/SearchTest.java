/*
 * Exercises directory search against a small tree rebuilt for each test: a container holding users
 * CN=a and CN=b and the unit OU=p, with user CN=c beneath OU=p. The helpers build filters that ask
 * only for each entry's RDN and flatten the results into space-joined RDN strings, so each
 * assertion compares one ordered string or list. The tests cover scopes and partition referrals,
 * item and compound expressions, a result limit with all three callbacks, virtual-list iterators,
 * typedown positioning and reference reads.
 */
package novell.jclient;

import static novell.jclient.JCValue.*;
import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.Before;
import org.junit.Test;

/** Search, virtual lists and references. */
public class SearchTest {

    static final String SURNAME = "Surname";

    JCContext container;
    JCContext unit;
    String containerName;

    /**
     * Runs before each test, and TestTree.container gives each run a fresh OU, so entries from
     * other tests never show up here. The creation order a, p, c (under p), b fixes the tree order
     * that subtree results follow: container, a, p, c, b.
     */
    @Before
    public void buildTree() throws JCException {
        container = container();
        containerName = entryDN(container);
        create(container, "CN=a", "User", string(SURNAME, "Alpha"), string("Title", "x"));
        unit = create(container, "OU=p", "Organizational Unit");
        create(unit, "CN=c", "User", string(SURNAME, "Charlie"), string("Phone", "1"));
        create(container, "CN=b", "User", string(SURNAME, "Bravo"));
    }

    /**
     * Turns the checked JCException into an AssertionError so that callback lambdas, which can't
     * throw checked exceptions, can use this helper.
     */
    static String rdn(JCEntryInfo entryInfo) {
        try {
            return entryInfo.getEntryRDN().toString();
        } catch (JCException unexpected) {
            throw new AssertionError(unexpected);
        }
    }

    static String rdn(JCContext context) {
        try {
            return rdn(getEntryInfo(context, ENTRY_INFO_ENTRY_RDN));
        } catch (JCException unexpected) {
            throw new AssertionError(unexpected);
        }
    }

    /**
     * Gives an empty string when no entries are passed, so an iterator page can be compared as one
     * string.
     */
    static String rdns(JCEntryData... entries) {
        StringJoiner rdns = new StringJoiner(" ");
        for (JCEntryData entry : entries) {
            rdns.add(rdn(entry.entryInfo));
        }
        return rdns.toString();
    }

    /**
     * A null expression matches every entry in scope, because the directory's matches returns true
     * for a null expression.
     */
    static JCSearchFilter filter(int scope, JCSearchExp expression) {
        return new JCSearchFilter(scope, false, 0, 0, ENTRY_INFO_ENTRY_RDN,
            ATTR_INFO_ATTRIBUTE_VALUES, null, expression);
    }

    static String search(JCContext context, int scope, JCSearchExp expression) throws JCException {
        StringJoiner found = new StringJoiner(" ");
        // Only the entry-info callback is passed, so RDNs are joined in the order the search
        // delivers them, which is tree order.
        searchToCB(context, filter(scope, expression), entryInfo -> found.add(rdn(entryInfo)), null, null);
        return found.toString();
    }

    String searchSubtree(JCSearchExp expression) throws JCException {
        return search(container, SEARCH_SCOPE_SUBTREE, expression);
    }

    static JCSearchExp item(String attribute, int operation, String value) {
        // The operation is stored in the value's operation slot, and the directory reads it as the
        // search operator; the string is the pattern, in which * is a wildcard.
        return new JCSearchExp(new JCCIstringValue(attribute, operation, 0, null, value));
    }

    static JCSearchExp compound(int type, JCSearchExp... expressions) {
        return new JCSearchExp(type, new JCSearchSubExp(expressions));
    }

    @Test
    public void scopesAndPartitionReferrals() throws JCException {
        // The container sits directly under [Root], so its RDN equals its DN and matches
        // containerName. Subordinates scope gives only the three direct children, not CN=c under
        // OU=p.
        assertEquals(containerName, search(container, SEARCH_SCOPE_ENTRY, null));
        assertEquals("CN=a OU=p CN=b", search(container, SEARCH_SCOPE_SUBORDINATES, null));
        // Makes OU=p a partition root. A plain subtree search still descends into it, because
        // searchToCB passes no referral list to the walk.
        splitPartition(unit, 0);
        assertEquals(containerName + " CN=a OU=p CN=c CN=b", searchSubtree(null));
        // Partition scope stops at the new partition root, dropping both OU=p and CN=c.
        assertEquals(containerName + " CN=a CN=b", search(container, SEARCH_SCOPE_PARTITION, null));
        // The address count in the referral depends on whether some earlier test left a default
        // address in the shared directory: it is 1 (one replica on the one server) when an address
        // is set and 0 when none is.
        int defaultAddresses = 1;
        try {
            getDefaultAddress();
        } catch (JCException noDefaultSet) {
            defaultAddresses = 0;
        }
        List<String> calledBack = new ArrayList<>();
        long matches = searchFromPartition(container, filter(SEARCH_SCOPE_SUBTREE, null),
            entryInfo -> calledBack.add(rdn(entryInfo)), null,
            (name, referral) -> calledBack.add(name + " " + referral.referralType + " " + referral.addresses.length));
        // searchFromPartition reports OU=p as a referral instead of a match, so there are three
        // matches (the container, CN=a and CN=b). The referral callback runs after all entry
        // callbacks.
        assertEquals(3, matches);
        String expectedReferral = "OU=p." + containerName + " " + REFERRAL_TYPE_PARTITION + " " + defaultAddresses;
        assertEquals(List.of(containerName, "CN=a", "CN=b", expectedReferral), calledBack);
    }

    @Test
    public void itemsLimitAndCallbacks() throws JCException {
        // Comparisons ignore case: Bravo and Charlie are at least "bravo", and only Alpha is at
        // most "B".
        assertEquals("CN=c CN=b", searchSubtree(item(SURNAME, SEARCH_OP_GREATER_OR_EQUAL, "bravo")));
        assertEquals("CN=a", searchSubtree(item(SURNAME, SEARCH_OP_LESS_OR_EQUAL, "B")));
        // A modification-time item ignores its attribute and string and compares only its
        // timestamp. A time one hour ahead matches nothing, while the default timestamp matches
        // all five entries, as the assertion expects.
        JCSearchExp modifiedSince = item("", SEARCH_OP_MODIFICATION_GREATER_OR_EQUAL, "");
        modifiedSince.value.timestamp = new JCTimestamp(new Date(System.currentTimeMillis() + 3600000), 0, 0);
        assertEquals("", searchSubtree(modifiedSince));
        modifiedSince.value.timestamp = new JCTimestamp();
        assertEquals(containerName + " CN=a OU=p CN=c CN=b", searchSubtree(modifiedSince));
        // Matches entries that have a Surname, except the one whose RDN is cn=C; RDN matching
        // ignores case.
        assertEquals("CN=a CN=b", searchSubtree(compound(SEARCH_EXP_AND,
            item(SURNAME, SEARCH_OP_PRESENT, ""),
            compound(SEARCH_EXP_NOT, item("", SEARCH_OP_RDN, "cn=C")))));
        // The OR matches a Surname starting with "a" (Alpha), one containing "RAV" (Bravo), or a
        // base class starting with "organizational" (the container and OU=p). CN=c matches none of
        // these.
        assertEquals(containerName + " CN=a OU=p CN=b", searchSubtree(compound(SEARCH_EXP_OR,
            item(SURNAME, SEARCH_OP_EQUAL, "a*"),
            item(SURNAME, SEARCH_OP_APPROX, "*RAV*"),
            item("", SEARCH_OP_BASE_CLASS, "organizational*"))));
        // The directory's search doesn't handle the references operator and fails with a message.
        assertTrue(fails(() -> searchSubtree(item(SURNAME, SEARCH_OP_REFERENCES, ""))).contains("not supported"));
        JCSearchFilter limited = filter(SEARCH_SCOPE_SUBTREE, item(SURNAME, SEARCH_OP_PRESENT, ""));
        // With a limit of 2, the search stops after CN=c, so CN=b is never delivered. For each
        // match, the entry info comes first, then its Surname values (through the read filter),
        // then its context.
        limited.maxObjectsBeforeBreak = 2;
        limited.rfilter = new JCReadFilter(false, null, new String[] {SURNAME});
        List<String> calledBack = new ArrayList<>();
        List<JCContext> matchContexts = new ArrayList<>();
        searchToCB(container, limited, entryInfo -> calledBack.add(rdn(entryInfo)),
            value -> calledBack.add(value.toString()), context -> {
                matchContexts.add(context);
                calledBack.add(rdn(context));
            });
        assertEquals(List.of("CN=a", "Alpha", "CN=a", "CN=c", "Charlie", "CN=c"), calledBack);
        // Each match context is freed as soon as its callback returns, so using it afterwards
        // fails.
        fails(() -> getEntryInfo(matchContexts.get(0), ENTRY_INFO_ENTRY_ID));
    }

    @Test
    public void iteratorWalk() throws JCException {
        JCSearchFilter children = filter(SEARCH_SCOPE_SUBORDINATES, null);
        // Sorting by Surname orders the three children a (Alpha), b (Bravo), p; OU=p comes last
        // because entries without the key sort after those that have it. The iterator starts
        // before the first entry, so current is null.
        JCEntryIterator iterator = createEntryIterator(container, children,
            new JCEntryIteratorSortKey(new String[] {SURNAME}));
        assertTrue(iterator.isPositionable());
        assertEquals(3, iterator.count(0));
        // The count is capped at the requested two entries.
        assertEquals(2, iterator.count(2, 0));
        assertNull(iterator.current());
        assertEquals("CN=a", rdns(iterator.next(0)));
        // Reads the rest from index 1, that is b and p, and leaves the position on p (index 2).
        assertEquals("CN=b OU=p", rdns(iterator.next(5, 0)));
        assertNull(iterator.next(0));
        // Scaled position: index 2 times 100, divided by 3 entries, gives 66 in integer division.
        assertEquals(66, iterator.getPosition(100));
        // Reads the up to five entries before index 2, namely a and b, and moves to index 0.
        assertEquals("CN=a CN=b", rdns(iterator.previous(5, 0)));
        assertNull(iterator.previous(0));
        assertEquals(0, iterator.getPosition(0));
        assertEquals("OU=p", rdns(iterator.last(0)));
        assertEquals("CN=a", rdns(iterator.first(0)));
        // Skipping five from index 0 is clamped at the last index, 2, so it moves two; the next
        // skip goes back one, to index 1.
        assertEquals(2, iterator.skip(5, 0));
        assertEquals(1, iterator.skip(-1, 0));
        // A zero distance takes the position as an index: 9 is clamped to 2, which is p.
        iterator.setPosition(9, 0);
        assertEquals("OU=p", rdns(iterator.current()));
        // 60 out of 100 on a 3-entry list gives index 60*3/100 = 1, which is b.
        iterator.setPosition(60, 100);
        assertEquals("CN=b", rdns(iterator.current()));
        // The fresh iterator sits at index -1, and adding the distance 1 gives index 0, which is
        // a.
        iterator.setPosition(createEntryIterator(container, children, null), 1);
        assertEquals("CN=a", rdns(iterator.current()));
        // Moves to the first entry whose Surname is at least "BR", ignoring case: Alpha is below
        // it and Bravo is not, so the position lands on b.
        iterator.setPosition("BR", SURNAME, 0);
        assertEquals("CN=b", rdns(iterator.current()));
        // Dropping the sort key restores search order a, p, b and resets the position. Without a
        // key the iterator is not positionable.
        iterator.setSortKey(null);
        assertFalse(iterator.isPositionable());
        assertEquals("CN=a OU=p", rdns(iterator.next(2, 0)));
        // Closing a second time raises nothing, as the test shows.
        iterator.close();
        iterator.close();
    }

    @Test
    public void typedown() throws JCException {
        JCEntryData[] found = createEntryIterator(container, new String[] {"Title", "Phone"},
            new String[] {SURNAME}, SEARCH_SCOPE_SUBTREE, null).next(9, 0);
        // Only CN=a and CN=c have a Title or Phone value, and their values are limited to Surname,
        // as the assertions show.
        assertEquals("CN=a CN=c", rdns(found));
        assertEquals("[Charlie]", Arrays.toString(found[1].values));
        // With no attribute lists, all five subtree entries are counted.
        assertEquals(5, createEntryIterator(container, null, null, SEARCH_SCOPE_SUBTREE, null).count(0));
        JCEntryIterator iterator = createEntryIterator(container,
            filter(SEARCH_SCOPE_SUBTREE, item(SURNAME, SEARCH_OP_PRESENT, "")),
            new JCEntryIteratorSortKey(new String[] {"Title", SURNAME}));
        // Only CN=a has a Title, so the list sorts to a, b, c, with b and c tied on Title and
        // ordered by Surname. Typedown on key index 1 (Surname) for "b" skips Alpha and stops at
        // Bravo.
        iterator.setPosition(1, "b", 0);
        assertEquals("CN=b", rdns(iterator.current()));
    }

    @Test
    public void references() throws JCException {
        String alphaName = "CN=a." + containerName;
        create(container, "CN=r", "User", string("Member", alphaName.toUpperCase()), string("Owner", alphaName));
        // Moves the container context onto CN=a, so the reference reads below look for values
        // naming CN=a.
        container.resolveName(alphaName);
        JCEntryData[] referring = readReference(container,
            new JCReferenceFilter(null, ENTRY_INFO_ENTRY_RDN));
        // With no attribute names given, both Member (upper-cased) and Owner count, since values
        // are compared to the DN ignoring case.
        assertEquals("CN=r", rdns(referring));
        assertEquals(2, referring[0].values.length);
        List<String> calledBack = new ArrayList<>();
        // The lowercase "member" still selects the Member attribute, because attribute names are
        // compared ignoring case.
        readReference(container, new JCReferenceFilter(new String[] {"member"}, ENTRY_INFO_ENTRY_RDN),
            entry -> calledBack.add(rdns(entry) + " " + Arrays.toString(entry.values)));
        assertEquals(List.of("CN=r [" + alphaName.toUpperCase() + "]"), calledBack);
    }
}
