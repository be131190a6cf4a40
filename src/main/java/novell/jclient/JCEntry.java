package novell.jclient;

/**
 * Receives the values that readEntry reads.
 */
public class JCEntry {

    public JCValue[] values;

    public JCEntry() {
    }
}
