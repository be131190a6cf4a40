package novell.jclient;

/**
 * A schema class definition.
 */
public class JCClassDef {

    public String name;
    /** Class flags; 0x1 makes a container class. */
    public long flags;
    public String[] superClasses;
    /** Classes whose entries may hold entries of this class. */
    public String[] containmentClasses;
    public String[] mandatoryAttributes;
    public String[] optionalAttributes;
    public JCAclValue[] defaultAcls;

    public JCClassDef(String name, long flags, String[] superClasses,
	    String[] containmentClasses, String[] mandatoryAttributes,
	    String[] optionalAttributes, JCAclValue[] defaultAcls) {
	this.name = name;
	this.flags = flags;
	this.superClasses = superClasses;
	this.containmentClasses = containmentClasses;
	this.mandatoryAttributes = mandatoryAttributes;
	this.optionalAttributes = optionalAttributes;
	this.defaultAcls = defaultAcls;
    }
}
