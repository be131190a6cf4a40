package novell.jclient;

import static novell.jclient.JCValue.*;
import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

/** Search, virtual lists and references (jobs 7 to 9). */
public class SearchTest {
	static final String SN = "Surname";
	static final int RDN = ENTRY_INFO_ENTRY_RDN, SUB = SEARCH_SCOPE_SUBTREE, KIDS = SEARCH_SCOPE_SUBORDINATES;
	JCContext c, p;
	String d;

	void tree() throws JCException {
		c = container();
		d = getEntryInfo(c, ENTRY_INFO_ENTRY_DN).getEntryDN() + "";
		create(c, "CN=a", "User", string(SN, "Alpha"), string("Title", "x"));
		create(c, "OU=p", "Organizational Unit");
		p = c.duplicate();
		p.resolveName("OU=p." + d);
		create(p, "CN=c", "User", string(SN, "Charlie"), string("Phone", "1"));
		create(c, "CN=b", "User", string(SN, "Bravo"));
	}

	static String n(Object... e) {
		StringJoiner j = new StringJoiner(" ");
		for (Object o : e)
			try {
				j.add(o == null ? "-" : (o instanceof JCContext ? getEntryInfo((JCContext) o, RDN)
					: o instanceof JCEntryData ? ((JCEntryData) o).entryInfo : (JCEntryInfo) o).getEntryRDN() + "");
			} catch (JCException x) {
				throw new AssertionError(x);
			}
		return j + "";
	}

	static JCSearchFilter f(long scope, JCSearchExp x) {
		return new JCSearchFilter(scope, false, 0, 0, RDN, 1, null, x);
	}

	static String s(JCContext c, long scope, JCSearchExp x) throws JCException {
		StringJoiner j = new StringJoiner(" ");
		searchToCB(c, f(scope, x), i -> j.add(n(i)), null, null);
		return j + "";
	}

	String s(JCSearchExp e) throws JCException {
		return s(c, SUB, e);
	}

	static JCSearchExp i(String a, int op, String v) {
		return new JCSearchExp(new JCCIstringValue(a, op, 0, new JCTimestamp(new Date(1L << 42), 0, 0), v));
	}

	static JCSearchExp x(int type, JCSearchExp... e) {
		return new JCSearchExp(type, new JCSearchSubExp(e));
	}

	@Test
	public void scopesAndPartitionReferrals() throws JCException {
		tree();
		assertEquals(d, s(c, SEARCH_SCOPE_ENTRY, null));
		assertEquals("CN=a OU=p CN=b", s(c, KIDS, null));
		splitPartition(p, 0);
		assertEquals(d + " CN=a OU=p CN=c CN=b", s(null));
		assertEquals(d + " CN=a CN=b", s(c, SEARCH_SCOPE_PARTITION, null));
		List<Object> l = new ArrayList<>();
		JCReferral[] r = {null};
		assertEquals(3, searchFromPartition(c, f(SUB, null), i -> l.add(n(i)),
			null, (n, x) -> l.add(n + (r[0] = x).referralType)));
		assertEquals("[" + d + ", CN=a, CN=b, OU=p." + d + REFERRAL_TYPE_PARTITION + "]", l + "");
		int a = 1;
		try { getDefaultAddress(); } catch (JCException e) { a = 0; }
		assertEquals(a, r[0].addresses.length);
	}

	@Test
	public void itemsLimitAndCallbacks() throws JCException {
		tree();
		assertEquals("CN=c CN=b", s(i(SN, SEARCH_OP_GREATER_OR_EQUAL, "bravo")));
		assertEquals("CN=a", s(i(SN, SEARCH_OP_LESS_OR_EQUAL, "B")));
		JCSearchExp m = i("", SEARCH_OP_MODIFICATION_GREATER_OR_EQUAL, "");
		assertEquals("", s(m));
		m.value.timestamp = new JCTimestamp();
		assertEquals(d + " CN=a OU=p CN=c CN=b", s(m));
		assertEquals("CN=a CN=b", s(x(SEARCH_EXP_AND, i(SN, SEARCH_OP_PRESENT, ""),
			x(SEARCH_EXP_NOT, i("", SEARCH_OP_RDN, "cn=C")))));
		assertEquals(d + " CN=a OU=p CN=b", s(x(SEARCH_EXP_OR, i(SN, SEARCH_OP_EQUAL, "a*"),
			i(SN, SEARCH_OP_APPROX, "*RAV*"), i("", SEARCH_OP_BASE_CLASS, "organizational*"))));
		assertTrue(fails(() -> s(i(SN, SEARCH_OP_REFERENCES, ""))).contains("not supported"));
		JCSearchFilter f = f(SUB, i(SN, SEARCH_OP_PRESENT, ""));
		f.maxObjectsBeforeBreak = 2;
		f.rfilter = new JCReadFilter(false, null, new String[] {SN});
		List<Object> v = new ArrayList<>(), q = new ArrayList<>();
		searchToCB(c, f, i -> v.add(n(i)), v::add, x -> v.add(n(q.add(x) ? x : 0)));
		assertEquals("[CN=a, Alpha, CN=a, CN=c, Charlie, CN=c]", v + "");
		fails(() -> getEntryInfo((JCContext) q.get(0), 2));
	}

	@Test
	public void iteratorWalk() throws JCException {
		tree();
		JCEntryIterator t = createEntryIterator(c, f(KIDS, null), new JCEntryIteratorSortKey(new String[] {SN}));
		assertEquals("true 3 2", t.isPositionable() + " " + t.count(0) + " " + t.count(2, 0));
		assertEquals("- - CN=a CN=b OU=p - OU=p", n(t.current(), t.previous(0), t.next(0),
			t.next(5, 0)[0], t.current(), t.next(0), t.current()));
		assertEquals(66, t.getPosition(100));
		assertEquals("CN=b CN=a - CN=a", n(t.previous(0), t.previous(5, 0)[0], t.previous(0),
			t.current()));
		assertEquals(0, t.getPosition(0));
		assertEquals("OU=p CN=a", n(t.last(0), t.first(0)));
		assertEquals(2, t.skip(5, 0));
		assertEquals(1, t.skip(-1, 0));
		t.setPosition(9, 0);
		JCEntryData e = t.current();
		t.setPosition(60, 100);
		JCEntryData b = t.current();
		t.setPosition(createEntryIterator(c, f(KIDS, null), null), 1);
		assertEquals("OU=p CN=b CN=a", n(e, b, t.current()));
		t.setPosition("BR", SN, 0);
		assertEquals("CN=b", n(t.current()));
		t.setSortKey(null);
		assertFalse(t.isPositionable());
		assertEquals("CN=a OU=p", n(t.next(2, 0)));
		t.close();
		t.close();
		assertFalse(t.isPositionable());
	}

	@Test
	public void typedownAndScaling() throws JCException {
		tree();
		JCEntryData[] e = createEntryIterator(c, new String[] {"Title", "Phone"},
			new String[] {SN}, SUB, null).next(9, 0);
		assertEquals("CN=a CN=c [Charlie]", n(e) + " " + Arrays.toString(e[1].values));
		assertEquals(5, createEntryIterator(c, null, null, SUB, null).count(0));
		JCEntryIterator t = createEntryIterator(c, f(SUB, i(SN, SEARCH_OP_PRESENT, "")),
			new JCEntryIteratorSortKey(new String[] {"Title", SN}));
		t.setPosition(1, "b", 0);
		assertEquals("CN=b", n(t.current()));
		String k = "dclient.compat", o = System.getProperty(k);
		assertTrue(t.isScalable());
		try {
			System.setProperty(k, "799");
			assertFalse(t.isScalable());
		} finally {
			System.getProperties().compute(k, (x, y) -> o);
		}
		assertTrue(t.isScalable());
	}

	@Test
	public void references() throws JCException {
		tree();
		String a = "CN=a." + d;
		create(c, "CN=r", "User", string("Member", a.toUpperCase()), string("Owner", a));
		c.resolveName(a);
		JCEntryData[] r = readReference(c, new JCReferenceFilter(null, RDN));
		assertEquals("CN=r 2", n(r) + " " + r[0].values.length);
		List<String> l = new ArrayList<>();
		readReference(c, new JCReferenceFilter(new String[] {"member"}, RDN), x -> l.add(n(x) + x.values.length + x.values[0].attributeName));
		assertEquals("[CN=r1Member]", l + "");
	}
}
