package novell.jclient;

/**
 * Base for attribute values. Subclasses supply the string and numeric forms. The fields are public
 * and mutable, so a caller can still reassign timestamp to null after construction.
 */
public abstract class JCValue {

    //
    // Note: All fields are public and are not final.
    //

    /** Indicates the type of operation to be performed. Valid values are:
      * <ul>
     * <li><code>JCValue.OPERATION_ADD_ATTRIBUTE</code>
     * <li><code>JCValue.OPERATION_REMOVE_ATTRIBUTE</code>
     * <li><code>JCValue.OPERATION_ADD_VALUE</code>
     * <li><code>JCValue.OPERATION_REMOVE_VALUE</code>
     * <li><code>JCValue.OPERATION_ADDITIONAL_VALUE</code>
     * <li><code>JCValue.OPERATION_OVERWRITE_VALUE</code>
     * <li><code>JCValue.OPERATION_CLEAR_ATTRIBUTE</code>
     * <li><code>JCValue.OPERATION_CLEAR_VALUE</code>
     * </ul>
     */
    public int operation;

    /** Indicates the syntax of the attribute value. Valid values are:
     * <ul>
     * <li><code>JCValue.SYNTAX_UNKNOWN</code>
     * <li><code>JCValue.SYNTAX_DIST_NAME</code>
     * <li><code>JCValue.SYNTAX_CE_STRING</code>
     * <li><code>JCValue.SYNTAX_CI_STRING</code>
     * <li><code>JCValue.SYNTAX_PR_STRING</code>
     * <li><code>JCValue.SYNTAX_NU_STRING</code>
     * <li><code>JCValue.SYNTAX_CI_LIST</code>
     * <li><code>JCValue.SYNTAX_BOOLEAN</code>
     * <li><code>JCValue.SYNTAX_INTEGER</code>
     * <li><code>JCValue.SYNTAX_OCTET_STRING</code>
     * <li><code>JCValue.SYNTAX_TEL_NUMBER</code>
     * <li><code>JCValue.SYNTAX_FAX_NUMBER</code>
     * <li><code>JCValue.SYNTAX_NET_ADDRESS</code>
     * <li><code>JCValue.SYNTAX_OCTET_LIST</code>
     * <li><code>JCValue.SYNTAX_EMAIL_ADDRESS</code>
     * <li><code>JCValue.SYNTAX_PATH</code>
     * <li><code>JCValue.SYNTAX_REPLICA_POINTER</code>
     * <li><code>JCValue.SYNTAX_OBJECT_ACL</code>
     * <li><code>JCValue.SYNTAX_PO_ADDRESS</code>
     * <li><code>JCValue.SYNTAX_TIMESTAMP</code>
     * <li><code>JCValue.SYNTAX_CLASS_NAME</code>
     * <li><code>JCValue.SYNTAX_STREAM</code>
     * <li><code>JCValue.SYNTAX_COUNTER</code>
     * <li><code>JCValue.SYNTAX_BACK_LINK</code>
     * <li><code>JCValue.SYNTAX_TIME</code>
     * <li><code>JCValue.SYNTAX_TYPED_NAME</code>
     * <li><code>JCValue.SYNTAX_HOLD</code>
     * <li><code>JCValue.SYNTAX_INTERVAL</code>
     * </ul>
     */
    public int syntax;

    /** 
     * Name of the attribute the value belongs to. Defaults to the
     * empty string.
     */
    public String attributeName;

    /** Timestamp of the value. Never <code>null</code> after
     * construction.
     */
    public JCTimestamp timestamp;

    /** Flags that describe attribute and value flags.
     */
    public long flags;

    /**
     * Operation codes run from 0 to 7 without gaps, in the order listed in the operation field's
     * documentation.
     */
    public static final int OPERATION_ADD_ATTRIBUTE=0;
    public static final int OPERATION_REMOVE_ATTRIBUTE=1;
    public static final int OPERATION_ADD_VALUE=2;
    public static final int OPERATION_REMOVE_VALUE=3;
    public static final int OPERATION_ADDITIONAL_VALUE=4;
    public static final int OPERATION_OVERWRITE_VALUE=5;
    public static final int OPERATION_CLEAR_ATTRIBUTE=6;
    public static final int OPERATION_CLEAR_VALUE=7;

    /** Indicates the value of the attribute value is unknown.
     *
     */
    public static final int SYNTAX_UNKNOWN=0;

    /** Distinguished name.
     *
     */
    public static final int SYNTAX_DIST_NAME=1;

    /** Case-exact string.
     *
     */
    public static final int SYNTAX_CE_STRING=2;

    /** Case-insensitive string.
     *
     */
    public static final int SYNTAX_CI_STRING=3;

    /** Printable string
     *
     */
    public static final int SYNTAX_PR_STRING=4;

    /** Numeric string.
     *
     */
    public static final int SYNTAX_NU_STRING=5;

    /** Case-insensitive list.
     *
     */
    public static final int SYNTAX_CI_LIST=6;

    /** Boolean value.
     *
     */
    public static final int SYNTAX_BOOLEAN=7;

    /** Signed integer.
     *
     */
    public static final int SYNTAX_INTEGER=8;

    /** Octet string.
     *
     */
    public static final int SYNTAX_OCTET_STRING=9;

    /** Telephone number.
     *
     */
    public static final int SYNTAX_TEL_NUMBER=10;

    /** Facsimile number.
     *
     */
    public static final int SYNTAX_FAX_NUMBER=11;

    /** Net address.
     *
     */
    public static final int SYNTAX_NET_ADDRESS=12;

    /** Octet list.
     *
     */
    public static final int SYNTAX_OCTET_LIST=13;

    /** Email address.
     *
     */
    public static final int SYNTAX_EMAIL_ADDRESS=14;

    /** Path.
     *
     */
    public static final int SYNTAX_PATH=15;

    /** Replica pointer.
     *
     */
    public static final int SYNTAX_REPLICA_POINTER=16;

    /** Object ACL.
     *
     */
    public static final int SYNTAX_OBJECT_ACL=17;

    /** Postal address.
     *
     */
    public static final int SYNTAX_PO_ADDRESS=18;

    /** Timestamp.
     *
     */
    public static final int SYNTAX_TIMESTAMP=19;

    /** Class name.
     *
     */
    public static final int SYNTAX_CLASS_NAME=20;

    /** Data stream.
     *
     */
    public static final int SYNTAX_STREAM=21;

    /** Counter.
     *
     */
    public static final int SYNTAX_COUNTER=22;

    /** Back link.
     *
     */
    public static final int SYNTAX_BACK_LINK=23;

    /** Time
     *
     */
    public static final int SYNTAX_TIME=24;

    /** Typed name
     *
     */
    public static final int SYNTAX_TYPED_NAME=25;

    /** Hold
     *
     */
    public static final int SYNTAX_HOLD=26;

    /** Time Interval
     *
     */
    public static final int SYNTAX_INTERVAL=27;

    public static final int SYNTAX_COUNT=37;

    /**
     * Test for equality. Value of the attribute. 
     *
     */
    public static final int SEARCH_OP_EQUAL=7;

    /**
     * Test for greater than or equal comparison. Value of the
     * attribute.
     *
     */
    public static final int SEARCH_OP_GREATER_OR_EQUAL=8;

    /**
     * Test for less than or equal comparison. Value of the attribute.
     *
     */
    public static final int SEARCH_OP_LESS_OR_EQUAL=9;

    /** 
     * Test for approximation. Value of the attribute. 
     *
     */
    public static final int SEARCH_OP_APPROX=10;

    /**
     *  Test for presence. The attribute is present in the object. 
     * (Value ignored)
     *
     */
    public static final int SEARCH_OP_PRESENT=15;

    /** 
     * Relative distinguished name. Partial string of the RDN. 
     *
     */
    public static final int SEARCH_OP_RDN=16;

    /**
     * Base class name. Class name of the base object of the search. 
     *
     */
    public static final int SEARCH_OP_BASE_CLASS=17;

    /**
     * modification time greater or equal. Modification timestamp.
     *
     */
    public static final int SEARCH_OP_MODIFICATION_GREATER_OR_EQUAL=18;

    /** 
     * value time greater or equal. Modification timestamp of
     * attribute value.  
     *
     */
    public static final int SEARCH_OP_VALUE_TIME_GREATER_OR_EQUAL=19;

    /**
     * References. Reference to an object. 
     *
     */
    public static final int SEARCH_OP_REFERENCES=20;

    /**
     * DN in Value. Distinguished name of an object.
     *
     */
    public static final int SEARCH_OP_DN_IN_VALUE=21;

    /** 
     * Test for schema in value. 
     *
     */
    public static final int SEARCH_OP_SCHEMA_IN_VALUE=22;

    /**
     * Flag bit combined with a search operator to form the
     * attribute-specific search operators.
     *
     */
    private static final int SEARCH_OPS=0x10000000;


    /**
     * Test for modification greater or equal on a specific
     * attribute.
     */
    public static final int SEARCH_OP_MOD_GREATER_OR_EQUAL_WITH_ATTR= 
    (SEARCH_OPS | SEARCH_OP_MODIFICATION_GREATER_OR_EQUAL | 0x00000012);

    /**
     * This evaluates to 0x10000013. SEARCH_OP_VALUE_TIME_GREATER_OR_EQUAL is 19, which is 0x13, so
     * OR-ing in 0x00000013 sets no new bits. The modification variant above works the same way: 18
     * is 0x12, giving 0x10000012.
     */
    public static final int SEARCH_OP_VALUE_GREATER_OR_EQUAL_WITH_ATTR= 
    (SEARCH_OPS | SEARCH_OP_VALUE_TIME_GREATER_OR_EQUAL | 0x00000013);

    // static initializer
    static {
	// load the native client library; exit if it is unavailable
	try {
	    // This runs once, when JCValue or any subclass is first initialized.
	    System.loadLibrary(JClient.DCLIENT_LIB_NAME);
	} catch (UnsatisfiedLinkError e) {
	    System.err.println(e);
	    // The whole JVM exits with status -1 instead of rethrowing the error. The caller never
	    // receives the UnsatisfiedLinkError, and only the message printed to standard error
	    // remains.
	    System.exit(-1);
	}
    }

    /** Returns a String representation of the JCValue. The actual
     * output depends on the subclass.
     */
    public abstract String toString();

    /** Returns a number representing the JCValue.
     */
    public abstract int toNumber();

    /**
     * The defaults are an empty attribute name, unknown syntax, the add-attribute operation, no
     * flags and a fresh timestamp.
     */
    public JCValue() {
	this.attributeName = "";
	this.syntax = SYNTAX_UNKNOWN;
	this.operation = OPERATION_ADD_ATTRIBUTE;
	this.flags = 0;
	this.timestamp = new JCTimestamp();
    }

    /**
     * Name, syntax, operation and flags are stored without checks. attributeName can therefore be
     * null here, and syntax or operation may fall outside the listed constants.
     */
    public JCValue(String attributeName,
		      int syntax,
		      int operation,
		      long flags,
		      JCTimestamp timestamp) {
	this.attributeName = attributeName;
	this.syntax = syntax;
	this.operation = operation;
	this.flags = flags;
	this.timestamp = timestamp;
	// A null timestamp is replaced with a new one, so the field is non-null once construction
	// finishes, as its documentation states.
	if (this.timestamp == null) {
	    this.timestamp = new JCTimestamp();
	}
    }

}
