package novell.jclient;

import static org.junit.Assert.*;

/** Test helpers: every test works under a container of its own in the shared stand-in tree. */
final class TestTree {

    private static int count;

    interface Call {
        void run() throws JCException;
    }

    /** Runs call, which must fail; returns the failure's message. */
    static String fails(Call call) {
        try {
            call.run();
        } catch (JCException e) {
            return e.getMessage();
        }
        fail("expected a JCException");
        return null;
    }

    static JCValue string(String attribute, String value) {
        return new JCCIstringValue(attribute, JCValue.OPERATION_ADD_VALUE, 0, null, value);
    }

    static JCValue className(String value) {
        return new JCClassnameValue("Object Class", JCValue.OPERATION_ADD_VALUE, 0, null, value);
    }

    /** Creates rdn (TYPE=value) of class baseClass under the context's entry. */
    static void create(JCContext context, String rdn, String baseClass, JCValue... values)
            throws JCException {
        JCValue[] all = new JCValue[values.length + 1];
        all[0] = className(baseClass);
        System.arraycopy(values, 0, all, 1, values.length);
        JClient.createEntry(context, rdn, all);
    }

    /** Initializes the library and returns a context on a new container of [Root]. */
    static JCContext container() throws JCException {
        JClient.initialize();
        JCContext context = new JCContext();
        String rdn = "OU=Test" + ++count;
        create(context, rdn, "Organizational Unit");
        context.resolveName(rdn);
        return context;
    }
}
