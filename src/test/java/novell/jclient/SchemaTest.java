/*
 * Tests schema calls: defining, reading, changing and removing attribute and class definitions,
 * schema epochs, and which classes an entry may contain. Definitions stay after each test, so
 * every name starts with PREFIX and each test uses its own names. describe renders a class
 * definition as name, flags and its five lists, with ACLs printing as protected attribute, trustee
 * and privileges. That lets a whole read-back be checked as one string.
 */
package novell.jclient;

import static novell.jclient.JCValue.SYNTAX_CI_STRING;
import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Schema definitions, containment and epochs. */
public class SchemaTest {

    /** Begins every name defined here: the schema outlives each test. */
    static final String PREFIX = "SchemaTest ";

    static JCAclValue[] defaultAcl(String trustee) {
        // One ACL protecting R for the given trustee with privileges 2, which describe prints as
        // R, the trustee and 2.
        return new JCAclValue[] {new JCAclValue("ACL", 0, 0, null, "R", trustee, 2)};
    }

    static String describe(JCClassDef definition) {
        Object[] lists = {definition.superClasses, definition.containmentClasses,
            definition.mandatoryAttributes, definition.optionalAttributes, definition.defaultAcls};
        return definition.name + " " + definition.flags + " " + Arrays.deepToString(lists);
    }

    static String[] names(String... names) {
        return names;
    }

    static JCClassDef classDef(String[] superClasses, String[] containmentClasses,
            String[] mandatoryAttributes, String[] optionalAttributes, JCAclValue... defaultAcls) {
        // The name is null because the stored name comes from defineClass's own argument.
        return new JCClassDef(null, 0, superClasses, containmentClasses, mandatoryAttributes,
            optionalAttributes, defaultAcls);
    }

    @Test
    public void attributes() throws JCException {
        JCContext context = container();
        String colour = PREFIX + "Colour";
        // The definition's own name x is ignored; the stored name is the name argument, and flags
        // 0x19 read back as 25.
        defineAttribute(context, colour, new JCAttributeDef("x", SYNTAX_CI_STRING, 0x19));
        JCAttributeDef stored = readAttributeDef(context, INFOTYPE_ATTR_DEFS, names(colour))[0];
        assertEquals(colour + " 3 25", stored.name + " " + stored.syntax + " " + stored.flags);
        List<String> calledBack = new ArrayList<>();
        readAttributeDef(context, INFOTYPE_ATTR_DEF_NAMES, null, definition -> calledBack.add(
            definition.name + " " + definition.syntax + " " + definition.flags));
        // Reading names only returns syntax and flags as 0.
        assertTrue(calledBack.contains(colour + " 0 0"));
        // Attribute names ignore case, so this is a redefinition and fails.
        fails(() -> defineAttribute(context, colour.toUpperCase(), new JCAttributeDef(colour, SYNTAX_CI_STRING, 0)));
    }

    @Test
    public void epochs() throws JCException {
        JCContext context = container();
        JCAttributeDef everyFlag = new JCAttributeDef("", SYNTAX_CI_STRING, 0x3FF);
        JCInt infoFlags = new JCInt();
        JCLong attributeEpoch = new JCLong();
        JCLong flags = new JCLong();
        JCLong accessFlags = new JCLong();
        defineAttribute(context, PREFIX + "E1", everyFlag);
        readAttributeDef(context, PREFIX + "E1", infoFlags, attributeEpoch, flags, accessFlags);
        assertEquals(INFOTYPE_ATTR_DEFS, infoFlags.intValue());
        // All 0x3FF flags are passed in, and the access flags read back are 0x398.
        assertEquals(0x398, accessFlags.longValue());
        long firstEpoch = attributeEpoch.longValue();
        newSchemaEpoch(context);
        defineAttribute(context, PREFIX + "E2", everyFlag);
        readAttributeDef(context, PREFIX + "E1", infoFlags, attributeEpoch, flags, accessFlags);
        // A new epoch leaves E1 with its epoch and gives E2, defined after it, the next one.
        assertEquals(firstEpoch, attributeEpoch.longValue());
        readAttributeDef(context, PREFIX + "E2", infoFlags, attributeEpoch, flags, accessFlags);
        assertEquals(firstEpoch + 1, attributeEpoch.longValue());
        requestSchemaSync(context, firstEpoch + 1);
        // Sync accepts the current epoch but not one beyond it.
        fails(() -> requestSchemaSync(context, firstEpoch + 2));
    }

    @Test
    public void undefine() throws JCException {
        JCContext context = container();
        String gone = PREFIX + "Gone";
        defineAttribute(context, gone, new JCAttributeDef(gone, SYNTAX_CI_STRING, 0));
        defineClass(context, gone, classDef(null, null, null, null));
        removeAttributeDefinition(context, gone);
        undefineClass(context, gone);
        // After removal, the other removal call for each definition fails, naming it.
        assertTrue(fails(() -> undefineAttribute(context, gone)).contains(gone));
        assertTrue(fails(() -> removeClass(context, gone)).contains(gone));
    }

    @Test
    public void classes() throws JCException {
        JCContext context = container();
        String top = PREFIX + "Top";
        String middle = PREFIX + "Mid";
        String low = PREFIX + "Low";
        String[] topOptionals = {"O1"};
        defineClass(context, top, classDef(null, names("C1"), names("M1"), topOptionals, defaultAcl("T1")));
        // Changing the caller's array after defining does not reach the stored definition: reads
        // still show Top's O1, merged into Mid's o1.
        topOptionals[0] = "changed after defining";
        defineClass(context, middle, classDef(names(top), null, names("M2"), names("O2", "o1")));
        JCClassDef lowDefinition = classDef(names(middle), names("C3"), null, names("O3"), defaultAcl("T3"));
        lowDefinition.flags = 1;
        defineClass(context, low, lowDefinition);
        String nameOnly = low + " 0 [null, null, null, null, null]";
        String nameAndFlags = low + " 1 [null, null, null, null, null]";
        String asDefined = low + " 1 [[" + middle + "], [C3], null, [O3], [R T3 2]]";
        // Expanded lists run from the class itself up through its superclasses, Low then Mid then
        // Top. They drop names already seen, ignoring case, so Top's O1 is covered by Mid's o1.
        String expanded = low + " 1 [[" + middle + ", " + top + "], [C3, C1], [M2, M1],"
            + " [O3, O2, o1], [R T3 2, R T1 2]]";
        String[] expectedByInfoType = {nameOnly, asDefined, expanded, nameAndFlags, expanded, asDefined};
        // Info types 0 to 5 give, in turn: name only, as defined, expanded, name and flags,
        // expanded, then as defined again.
        for (int infoType = 0; infoType < expectedByInfoType.length; infoType++) {
            JCClassDef returned = readClassDef(context, infoType, names(low))[0];
            assertEquals(expectedByInfoType[infoType], describe(returned));
        }
        List<String> calledBack = new ArrayList<>();
        // Class names in a read ignore case.
        readClassDef(context, INFOTYPE_FULL_CLASS_DEFS, names(low.toLowerCase()),
            definition -> calledBack.add(describe(definition)));
        assertEquals(List.of(expanded), calledBack);
        fails(() -> defineClass(context, top.toUpperCase(), classDef(null, null, null, null)));
    }

    @Test
    public void modifyClassLists() throws JCException {
        JCContext context = container();
        String modified = PREFIX + "Mod";
        defineClass(context, modified, classDef(null, null, null, names("A"), defaultAcl("T1")));
        // a matches the existing A ignoring case, so only B is added.
        addOptionalsToClass(context, modified, names("a", "B"));
        JCClassDef widened = readClassDef(context, INFOTYPE_CLASS_DEFS, names(modified))[0];
        assertArrayEquals(names("A", "B"), widened.optionalAttributes);
        // The result shows C added, and b removing B. a is skipped as a case match. ACL T2 is
        // added while t1 removes T1.
        modifyClass(context, modified, names("C", "a"), names("b"), defaultAcl("T2"), defaultAcl("t1"));
        JCClassDef changed = readClassDef(context, INFOTYPE_CLASS_DEFS, names(modified))[0];
        assertEquals(modified + " 0 [null, null, null, [A, C], [R T2 2]]", describe(changed));
    }

    @Test
    public void containable() throws JCException {
        JCContext context = container();
        String inside = PREFIX + "In";
        defineClass(context, inside, classDef(null, names(PREFIX + "BOX"), null, null));
        // Out lists only the bare prefix as a containing class, so it does not match the Box
        // entry.
        defineClass(context, PREFIX + "Out", classDef(null, names(PREFIX), null, null));
        JCContext box = create(context, "CN=b", PREFIX + "Box");
        // Containment names match ignoring case: In's BOX matches the entry's Box class, and only
        // In is listed.
        assertArrayEquals(names(inside), listContainableClasses(box));
        List<String> calledBack = new ArrayList<>();
        listContainableClasses(box, calledBack::add);
        assertEquals(List.of(inside), calledBack);
    }
}
