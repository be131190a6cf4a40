/*
 * Builds a small tree under [Root], reads it back and removes it, all through static JClient calls
 * on JCContext handles. Entries are created relative to the entry a context is resolved to, so the
 * context moves to O=Example before the people are added. A duplicate context is then moved from
 * person to person for reading and removal. Teardown removes the people before their container and
 * frees both contexts before cleanup.
 */
import novell.jclient.*;

/**
 * A program that uses the directory client library: it makes a container with two people in it,
 * prints one person's entry information, searches the container and removes what it made.
 */
public class Example {

    /**
     * Every value built here is added with flags 0 and no timestamp.
     */
    static JCValue value(String attribute, String value) {
        return new JCCIstringValue(attribute, JCValue.OPERATION_ADD_VALUE, 0, null, value);
    }

    static JCValue objectClass(String className) {
        return new JCClassnameValue("Object Class", JCValue.OPERATION_ADD_VALUE, 0, null,
            className);
    }

    public static void main(String[] args) throws JCException {
        JClient.initialize();
        JCContext context = new JCContext();
        JClient.createEntry(context, "O=Example", new JCValue[] {
            objectClass("Organization"), value("O", "Example") });
        context.resolveName("O=Example");
        JClient.createEntry(context, "CN=Ann", new JCValue[] {
            objectClass("Person"), value("CN", "Ann"), value("Surname", "Archer"),
            value("Telephone Number", "555-0100") });
        JClient.createEntry(context, "CN=Bob", new JCValue[] {
            objectClass("Person"), value("CN", "Bob"), value("Surname", "Baker") });

        JCContext ann = context.duplicate();
        ann.resolveName("CN=Ann.O=Example");
        System.out.println("Entry information of CN=Ann.O=Example:");
        System.out.print(JClient.getEntryInfo(ann, 0xFFFFF));

        System.out.println("People under O=Example, with their surnames:");
        JCSearchFilter filter = new JCSearchFilter(JClient.SEARCH_SCOPE_SUBORDINATES, false, 0,
            0, JClient.ENTRY_INFO_ENTRY_DN, JClient.ATTR_INFO_ATTRIBUTE_VALUES,
            new JCReadFilter(false, null, new String[] { "Surname" }),
            new JCSearchExp(new JCClassnameValue("Object Class", JCValue.SEARCH_OP_BASE_CLASS, 0,
                null, "Person")));
        // The first callback prints each found entry's DN with no line end, and the second ends
        // the line with a Surname value, so Ann and Bob each print as one line.
        JClient.searchToCB(context, filter,
            info -> {
                try {
                    System.out.print("  " + info.getEntryDN());
                } catch (JCEntryInfoEmptyFieldException e) {
                    System.out.print("  ?");
                }
            },
            surname -> System.out.println(": " + surname), null);

        JClient.removeEntry(ann);
        ann.resolveName("CN=Bob.O=Example");
        JClient.removeEntry(ann);
        JClient.removeEntry(context);
        ann.free();
        context.free();
        JClient.cleanup();
    }
}
