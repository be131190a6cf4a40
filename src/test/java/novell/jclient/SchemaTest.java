package novell.jclient;

import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.fails;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Schema definitions, containment and epochs (job 14). */
public class SchemaTest {

    static final String P = "SchemaTest ";

    static JCAclValue[] acl(String trustee) {
        return new JCAclValue[] {new JCAclValue("ACL", 0, 0, null, "R", trustee, 2)};
    }

    static String s(JCClassDef d) {
        return d.name + d.flags + Arrays.deepToString(new Object[] {d.superClasses,
            d.containmentClasses, d.mandatoryAttributes, d.optionalAttributes, d.defaultAcls});
    }

    static String[] ns(String... names) {
        return names;
    }

    static JCClassDef def(String[] sup, String[] con, String[] man, String[] opt, JCAclValue... a) {
        return new JCClassDef(null, 0, sup, con, man, opt, a);
    }

    @Test
    public void attributes() throws JCException {
        JCContext c = TestTree.container();
        String a = P + "Colour";
        JCAttributeDef d = new JCAttributeDef("x", 3, 0x19);
        defineAttribute(c, a, d);
        d = readAttributeDef(c, INFOTYPE_ATTR_DEFS, ns(a))[0];
        assertEquals(a + "3/25", d.name + d.syntax + "/" + d.flags);
        List<String> cb = new ArrayList<>();
        readAttributeDef(c, INFOTYPE_ATTR_DEF_NAMES, null, x -> cb.add(x.name + x.syntax + x.flags));
        assertTrue(cb.contains(a + "00"));
        fails(() -> defineAttribute(c, a.toUpperCase(), new JCAttributeDef(a, 3, 0)));
        fails(() -> readAttributeDef(c, INFOTYPE_ATTR_DEFS, ns(P)));
    }

    @Test
    public void epochs() throws JCException {
        JCContext c = TestTree.container();
        JCAttributeDef d = new JCAttributeDef("", 3, 0x3FF);
        JCInt i = new JCInt();
        JCLong e = new JCLong(), f = new JCLong(), x = new JCLong();
        defineAttribute(c, P + "E1", d);
        readAttributeDef(c, P + "E1", i, e, f, x);
        assertEquals("1 1023 920", i.value + " " + f.value + " " + x.value);
        long e1 = e.value;
        newSchemaEpoch(c);
        defineAttribute(c, P + "E2", d);
        readAttributeDef(c, P + "E1", i, e, f, x);
        assertEquals(e1, e.value);
        readAttributeDef(c, P + "E2", i, e, f, x);
        assertEquals(e1 + 1, e.value);
        requestSchemaSync(c, e1 + 1);
        fails(() -> requestSchemaSync(c, e1 + 2));
    }

    @Test
    public void undefine() throws JCException {
        JCContext c = TestTree.container();
        String a = P + "Gone";
        defineAttribute(c, a, new JCAttributeDef(a, 3, 0));
        defineClass(c, a, def(null, null, null, null));
        removeAttributeDefinition(c, a);
        undefineClass(c, a);
        assertTrue(fails(() -> undefineAttribute(c, a)).contains(a));
        assertTrue(fails(() -> removeClass(c, a)).contains(a));
        fails(() -> removeAttributeDefinition(c, a));
        fails(() -> undefineClass(c, a));
    }

    @Test
    public void classes() throws JCException {
        JCContext c = TestTree.container();
        String t = P + "Top", m = P + "Mid", l = P + "Low";
        String[] o = {"O1"};
        JCClassDef k = def(null, ns("C1"), ns("M1"), o, acl("T1"));
        defineClass(c, t, k);
        o[0] = "changed";
        defineClass(c, m, def(ns(t), null, ns("M2"), ns("O2", "o1")));
        k = def(ns(m), ns("C3"), null, ns("O3"), acl("T3"));
        k.flags = 1;
        defineClass(c, l, k);
        assertEquals("O1", readClassDef(c, 1, ns(t))[0].optionalAttributes[0]);
        String n = "[null, null, null, null, null]", r = "R T",
            w = l + "1[[" + m + "], [C3], null, [O3], [" + r + "3 2]]",
            x = l + "1[[" + m + ", " + t + "], [C3, C1], [M2, M1], [O3, O2, o1], [" + r + "3 2, " + r + "1 2]]";
        String[] want = {l + "0" + n, w, x, l + "1" + n, x, w};
        for (int i = 0; i < 6; i++) {
            List<String> cb = new ArrayList<>();
            readClassDef(c, i, ns(l.toLowerCase()), d -> cb.add(s(d)));
            assertEquals(List.of(want[i]), cb);
            assertEquals(want[i], s(readClassDef(c, i, ns(l))[0]));
        }
        fails(() -> defineClass(c, t.toUpperCase(), def(null, null, null, null)));
        fails(() -> readClassDef(c, 1, ns(P)));
    }

    @Test
    public void modifyClassLists() throws JCException {
        JCContext c = TestTree.container();
        String k = P + "Mod";
        defineClass(c, k, def(null, null, null, ns("A"), acl("T1")));
        addOptionalsToClass(c, k, ns("a", "B"));
        assertArrayEquals(ns("A", "B"), readClassDef(c, 1, ns(k))[0].optionalAttributes);
        modifyClass(c, k, ns("C", "a"), ns("b"), acl("T2"), acl("t1"));
        assertEquals(k + "0[null, null, null, [A, C], [R T2 2]]", s(readClassDef(c, 1, ns(k))[0]));
    }

    @Test
    public void containable() throws JCException {
        JCContext c = TestTree.container();
        String in = P + "In";
        defineClass(c, in, def(null, ns(P + "BOX"), null, null));
        defineClass(c, P + "Out", def(null, ns(P), null, null));
        TestTree.create(c, "CN=b", P + "Box");
        c.resolveName("CN=b." + getEntryInfo(c, ENTRY_INFO_ENTRY_DN).getEntryDN());
        assertArrayEquals(ns(in), listContainableClasses(c));
        List<String> cb = new ArrayList<>();
        listContainableClasses(c, cb::add);
        assertEquals(List.of(in), cb);
    }
}
