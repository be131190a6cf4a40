package novell.jclient;

/**
 * The expressions an OR, AND or NOT search expression joins.
 */
public class JCSearchSubExp {

    public JCSearchExp[] expressions;

    public JCSearchSubExp(JCSearchExp[] expressions) {
	this.expressions = expressions;
    }
}
