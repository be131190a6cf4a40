package novell.jclient;

import static org.junit.Assert.*;

/** Test helpers: every test works under a container of its own in the shared stand-in tree. */
final class TestTree {

    static final int ALL_ENTRY_INFO_FIELDS = 0xFFFFF;

    private static int containerCount;

    interface Call {
        void run() throws JCException;
    }

    /** Runs call, which must fail; returns the failure's message. */
    static String fails(Call call) {
        try {
            call.run();
        } catch (JCException failure) {
            return failure.getMessage();
        }
        fail("expected a JCException");
        return null;
    }

    static JCValue string(String attribute, String value) {
        return new JCCIstringValue(attribute, JCValue.OPERATION_ADD_VALUE, 0, null, value);
    }

    /** Creates rdn (TYPE=value) of class baseClass under the context's entry; returns a new context on it. */
    static JCContext create(JCContext context, String rdn, String baseClass, JCValue... values)
            throws JCException {
        JCValue[] allValues = new JCValue[values.length + 1];
        allValues[0] = new JCClassnameValue("Object Class", JCValue.OPERATION_ADD_VALUE, 0, null, baseClass);
        System.arraycopy(values, 0, allValues, 1, values.length);
        JClient.createEntry(context, rdn, allValues);
        String parentName = entryDN(context);
        JCContext created = context.duplicate();
        created.resolveName(parentName.equals("[Root]") ? rdn : rdn + "." + parentName);
        return created;
    }

    static String entryDN(JCContext context) throws JCException {
        return JClient.getEntryInfo(context, JClient.ENTRY_INFO_ENTRY_DN).getEntryDN().toString();
    }

    /** Initializes the library and returns a context on a new container of [Root]. */
    static JCContext container() throws JCException {
        JClient.initialize();
        return create(new JCContext(), "OU=Test" + ++containerCount, "Organizational Unit");
    }
}
