package novell.jclient;

/**
 * A long out-parameter, filled in by the native side.
 */
public class JCLong {

    long value;

    public JCLong() {
    }

    public long longValue() {
	return value;
    }
}
