package novell.jclient;

/**
 * A schema attribute definition.
 */
public class JCAttributeDef {

    public String name;
    /** One of the JCValue.SYNTAX_* values. */
    public int syntax;
    public long flags;

    public JCAttributeDef(String name, int syntax, long flags) {
	this.name = name;
	this.syntax = syntax;
	this.flags = flags;
    }
}
