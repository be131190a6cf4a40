package novell.jclient;

/**
 * An int out-parameter, filled in by the native side.
 */
public class JCInt {

    int value;

    public JCInt() {
    }

    public int intValue() {
	return value;
    }
}
