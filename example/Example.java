import novell.jclient.*;

/**
 * A program that uses the directory client library.
 */
public class Example {

    public static void main(String[] args) throws JCException {
        JClient.initialize();
        JCContext context = new JCContext();
        System.out.print(JClient.getEntryInfo(context, 0xFFFFF));
        context.free();
        JClient.cleanup();
    }
}
