package novell.jclient;

/**
 * A search expression: an item that tests one value, or an OR, AND or NOT of sub-expressions.
 */
public class JCSearchExp {

    /** JClient.SEARCH_EXP_ITEM, _OR, _AND or _NOT. */
    public int type;
    /** The value an item tests; its operation is the test. */
    public JCValue value;
    public JCSearchSubExp subExp;

    /** An item testing value. */
    public JCSearchExp(JCValue value) {
	this.type = JClient.SEARCH_EXP_ITEM;
	this.value = value;
    }

    /** An OR, AND or NOT of subExp's expressions. */
    public JCSearchExp(int type, JCSearchSubExp subExp) {
	this.type = type;
	this.subExp = subExp;
    }
}
