package novell.jclient;

/**
 * Result of pinging a server, filled in once by the package-private constructor. The three long
 * flag fields are bit masks and several bits can be set at once. Test one bit with, for example,
 * (serverFlags & SERVER_FLAG_TIME_SYNCHRONIZED) != 0 rather than comparing for equality.
 */
public class JCPingInfo {
    // Possible values for serverFlags
    /**  The server that will be contacted has the root-most master
     * partition.
     */
    public static final long SERVER_FLAG_ROOT_MOST_MASTER =
        0x00000001;
    /**  The server that will be contacted is time synchronized.
     */
    public static final long SERVER_FLAG_TIME_SYNCHRONIZED =
        0x00000002;

    // Possible values for verificationFlags
    /**  The server that will be contacted performs checksums */
    public static final long VERIFICATION_FLAG_CHECKSUM =
        0x00000001;
    /**  The server that will be contacted performs CRC32 */
    public static final long VERIFICATION_FLAG_CRC32 =
        0x00000002;
    /**  The server that will be contacted supports Ensure verification */
    public static final long VERIFICATION_FLAG_ENSURE =
        0x00000004;

    // Possible values for licenseFlags
    /**  License scale flag. */
    public static final long LICENSE_FLAG_LICENSE_SCALE =
        0x00000001;

    // Note: All fields are public and are not final.

    public long serverFlags;   // server flags
    public long verificationFlags; // verification flags of the server
    public long licenseFlags;  // license flags of the server
    public int buildNumber;    // server build number
    public int rootMostEntryDepth; // depth of the root-most entry
    public int letterVersion;  // letter version

    /** This field may be null */
    public JCTimestamp dsTime; // server time

    public int osMajorVersion; // major version number of the OS
    public int osMinorVersion; // minor version number of the OS
    public int osRevision;     // revision of the OS

    public String sapName; // String representation of the server's SAP name
    public String treeName; // Name of the tree
    public String osName; // String name of the OS
    public String hardwareName; // String name of the hardware type
    public String vendorName; // String name of the vendor

    /**
     * Only code in novell.jclient can create instances. Every argument is stored as passed with no
     * checks, so dsTime and any of the strings may be null.
     */
    JCPingInfo(long serverFlags,
	       long verificationFlags, long licenseFlags,
	       int buildNumber, int rootMostEntryDepth,
	       int letterVersion, int osMajorVersion, int osMinorVersion,
	       int osRevision, JCTimestamp dsTime, String sapName,
	       String treeName, String osName, String hardwareName,
	       String vendorName) {
	this.serverFlags = serverFlags;
	this.verificationFlags = verificationFlags;
	this.licenseFlags = licenseFlags;
	this.buildNumber = buildNumber;
	this.rootMostEntryDepth = rootMostEntryDepth;
	this.letterVersion = letterVersion;
	this.osMajorVersion = osMajorVersion;
	this.osMinorVersion = osMinorVersion;
	this.osRevision = osRevision;
	this.dsTime = dsTime;
	this.sapName = sapName;
	this.treeName = treeName;
	this.osName = osName;
	this.hardwareName = hardwareName;
	this.vendorName = vendorName;
    }

    /**
     * Returns a string representation of the pingInfo
     * (usually for debugging).
     */
    public String toString() {
	// dsTime is checked for null because calling toString on it would throw. The string fields
	// need no check, since StringBuffer appends a null reference as the text "null". Each field
	// after the first starts on a new line, and the first starts with a space.
	return new StringBuffer(" serverFlags=")
	    .append(serverFlags)
	    .append("\n verificationFlags=")
	    .append(verificationFlags)
	    .append("\n licenseFlags=")
	    .append(licenseFlags)
	    .append("\n buildNumber=")
	    .append(buildNumber)
	    .append("\n rootMostEntryDepth=")
	    .append(rootMostEntryDepth)
	    .append("\n letterVersion=")
	    .append(letterVersion)
	    .append("\n osMajorVersion=")
	    .append(osMajorVersion)
	    .append("\n osMinorVersion=")
	    .append(osMinorVersion)
	    .append("\n osRevision=")
	    .append(osRevision)
	    .append("\n dsTime=")
	    .append((dsTime == null) ? "null" : dsTime.toString())
	    .append("\n sapName=")
	    .append(sapName)
	    .append("\n treeName=")
	    .append(treeName)
	    .append("\n osName=")
	    .append(osName)
	    .append("\n hardwareName=")
	    .append(hardwareName)
	    .append("\n vendorName=")
	    .append(vendorName)
	    .toString();
    }
}
