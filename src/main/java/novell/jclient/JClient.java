/*
 * Static gateway to a native directory-client library. Loading the class loads that library,
 * checks that the library's major and minor versions match the constants here, and prints a
 * version banner; a failed load or a mismatch ends the whole JVM. Almost every operation is a
 * static native method that takes a JCContext, so Java callers supply the context and the native
 * side does the work. The few Java method bodies only forward: ndsRequest and ncpRequest pick a
 * request type for the shared request native, the two createEntryIterator overloads build a
 * JCEntryVList, and removeAttributeDefinition and removeClass delegate to the undefine natives.
 * The int and long constants are flag bits, enumerated codes and size limits that travel to and
 * from those natives.
 */
package novell.jclient;

/**
 * Every member is static and the class is final, so it is used only through the class name. Its
 * static initializer runs on first use of the class, so the library is loaded before any native
 * method here can be reached.
 */
public final class JClient implements JCConstants {

	/**
	 * Only majorVersion and minorVersion take part in the compatibility check in isSound.
	 * revisionLevel appears only in the text built by jclientLevels and printCopyright.
	 */
	public static final int majorVersion = 1;
	public static final int minorVersion = 0;
	public static final int revisionLevel = 17;

	/** native library name for dclient */
	static final String DCLIENT_LIB_NAME = new String("dclient");

	/**
	 * These package-private selectors are the requestType argument of the shared request native.
	 * ndsRequest always passes 1 and ncpRequest always passes 2, so other callers never choose the
	 * value themselves.
	 */
	static final int NDS_REQUEST = 1;
	static final int NCP_REQUEST = 2;

	/**
	 * Each value is a single bit from 0x1 up to 0x80000, so several can be OR-ed into one int. For
	 * example, ENTRY_INFO_ENTRY_ID | ENTRY_INFO_ENTRY_DN gives 0x2002, which asks for both fields
	 * at once.
	 */
	public static final int ENTRY_INFO_OUTPUT_FIELDS = 0x00000001;
	public static final int ENTRY_INFO_ENTRY_ID = 0x00000002;
	public static final int ENTRY_INFO_ENTRY_FLAGS = 0x00000004;
	public static final int ENTRY_INFO_SUBORDINATE_COUNT = 0x00000008;
	public static final int ENTRY_INFO_MODIFICATION_TIME = 0x00000010;
	public static final int ENTRY_INFO_MODIFICATION_TIMESTAMP = 0x00000020;
	public static final int ENTRY_INFO_CREATION_TIMESTAMP = 0x00000040;
	public static final int ENTRY_INFO_PARTITION_ROOT_ID = 0x00000080;
	public static final int ENTRY_INFO_PARENT_ID = 0x00000100;
	public static final int ENTRY_INFO_REVISION_COUNT = 0x00000200;
	public static final int ENTRY_INFO_REPLICA_TYPE = 0x00000400;
	public static final int ENTRY_INFO_BASE_CLASS = 0x00000800;
	public static final int ENTRY_INFO_ENTRY_RDN = 0x00001000;
	public static final int ENTRY_INFO_ENTRY_DN = 0x00002000;
	public static final int ENTRY_INFO_PARTITION_ROOT_DN = 0x00004000;
	public static final int ENTRY_INFO_PARENT_DN = 0x00008000;
	public static final int ENTRY_INFO_PURGE_TIME = 0x00010000;
	public static final int ENTRY_INFO_DEREFERENCED_BASE_CLASS = 0x00020000;
	public static final int ENTRY_INFO_REPLICA_NUMBER = 0x00040000;
	public static final int ENTRY_INFO_REPLICA_STATE = 0x00080000;

	/*
	 * Allowable flags if (entryFlag & ENTRY_FLAG_...) { ... }
	 */
	public static final int ENTRY_FLAG_ALIAS_ENTRY = 0x00000001;
	/**
	 * These flags continue the single-bit sequence from 0x1 up to 0x2000. A flags word can hold
	 * any mix of them, and testing one bit never disturbs the others.
	 */
	public static final int ENTRY_FLAG_PARTITION_ROOT = 0x00000002;
	public static final int ENTRY_FLAG_CONTAINER_ENTRY = 0x00000004;
	public static final int ENTRY_FLAG_CONTAINER_ALIAS = 0x00000008;
	public static final int ENTRY_FLAG_MATCHES_LIST_FILTER = 0x00000010;
	public static final int ENTRY_FLAG_REFERENCE_ENTRY = 0x00000020;
	public static final int ENTRY_FLAG_40X_REFERENCE_ENTRY = 0x00000040;
	public static final int ENTRY_FLAG_BACKLINKED = 0x00000080;
	public static final int ENTRY_FLAG_NEW_ENTRY = 0x00000100;
	public static final int ENTRY_FLAG_TEMPORARY_REFERENCE = 0x00000200;
	public static final int ENTRY_FLAG_AUDITED = 0x00000400;
	public static final int ENTRY_FLAG_ENTRY_NOT_PRESENT = 0x00000800;
	public static final int ENTRY_FLAG_ENTRY_VERIFY_CTS = 0x00001000;
	public static final int ENTRY_FLAG_ENTRY_DAMAGED = 0x00002000;

	/*
	 * Replica types
	 */
	public static final int REPLICA_TYPE_MASTER = 0;
	/**
	 * Replica types are consecutive codes from 0 to 3, not bits. Compare them with == and never
	 * combine them with |.
	 */
	public static final int REPLICA_TYPE_SECONDARY = 1;
	public static final int REPLICA_TYPE_READONLY = 2;
	public static final int REPLICA_TYPE_SUBREF = 3;

	/*
	 * Replica states
	 */
	public static final int REPLICA_STATE_ON = 0;
	/**
	 * Replica states are plain codes with gaps: 0 through 13, then 48 and 49, 64 to 66, and 80 and
	 * 81. REPLICA_STATE_COUNT is 82, one past the largest code, so an array indexed directly by
	 * state needs 82 slots even though most of them go unused.
	 */
	public static final int REPLICA_STATE_NEW_REPLICA = 1;
	public static final int REPLICA_STATE_DYING_REPLICA = 2;
	public static final int REPLICA_STATE_LOCKED = 3;
	public static final int REPLICA_STATE_CRT_0 = 4;
	public static final int REPLICA_STATE_CRT_1 = 5;
	public static final int REPLICA_STATE_TRANSITION_ON = 6;
	public static final int REPLICA_STATE_DEAD_REPLICA = 7;
	public static final int REPLICA_STATE_BEGIN_ADD = 8;
	public static final int REPLICA_STATE_RO_START = 9;
	public static final int REPLICA_STATE_RO_DONE = 10;
	public static final int REPLICA_STATE_MASTER_START = 11;
	public static final int REPLICA_STATE_MASTER_DONE = 12;
	public static final int REPLICA_STATE_FEDERATED = 13;
	public static final int REPLICA_STATE_SS_0 = 48;
	public static final int REPLICA_STATE_SS_1 = 49;
	public static final int REPLICA_STATE_JS_0 = 64;
	public static final int REPLICA_STATE_JS_1 = 65;
	public static final int REPLICA_STATE_JS_2 = 66;
	public static final int REPLICA_STATE_MS_0 = 80;
	public static final int REPLICA_STATE_MS_1 = 81;
	public static final int REPLICA_STATE_COUNT = 82;

	/**
	 * This is a long, matching the long partitionFlags parameter of the partition natives below.
	 */
	public static final long PARTITION_FLAG_ENSURE_SERVERS_UP = 1;

	/*
	 * Search Scopes
	 */
	public static final int SEARCH_SCOPE_ENTRY = 0;
	/**
	 * Scopes are exclusive codes from 0 to 3, so only one can be chosen per search.
	 */
	public static final int SEARCH_SCOPE_SUBORDINATES = 1;
	public static final int SEARCH_SCOPE_SUBTREE = 2;
	public static final int SEARCH_SCOPE_PARTITION = 3;

	/*
	 * Search Expressions for JCSearchFilter
	 */
	public static final int SEARCH_EXP_ITEM = 0;
	/**
	 * These codes describe how a JCSearchFilter node combines its items. They are distinct values
	 * rather than bits.
	 */
	public static final int SEARCH_EXP_OR = 1;
	public static final int SEARCH_EXP_AND = 2;
	public static final int SEARCH_EXP_NOT = 3;

	/**
	 * The codes 0 to 4 run consecutively, while ATTR_INFO_EXPANDED_CLASS is 0x08 and shares no bit
	 * with any of them. That lets it be OR-ed onto any of the others, for example 0x01 | 0x08 =
	 * 0x09.
	 */
	public static final int ATTR_INFO_ATTRIBUTE_NAMES = 0x00;
	public static final int ATTR_INFO_ATTRIBUTE_VALUES = 0x01;
	public static final int ATTR_INFO_EFFECTIVE_PRIVILEGES = 0x02;
	public static final int ATTR_INFO_VALUE_INFO = 0x03;
	public static final int ATTR_INFO_ABBREVIATED_VALUE = 0x04;
	public static final int ATTR_INFO_EXPANDED_CLASS = 0x08;

	/**
	 * Both the attribute and the class info types start at 0, so the same number means different
	 * things in the two sets. Pass each set only to the matching readAttributeDef or readClassDef.
	 */
	public static final long INFOTYPE_ATTR_DEF_NAMES = 0;
	public static final long INFOTYPE_ATTR_DEFS = 1;
	public static final long INFOTYPE_BASE_ATTR_DEFS = 2;

	public static final long INFOTYPE_CLASS_DEF_NAMES = 0;
	public static final long INFOTYPE_CLASS_DEFS = 1;
	public static final long INFOTYPE_EXPANDED_CLASS_DEFS = 2;
	public static final long INFOTYPE_INFO_CLASS_DEFS = 3;
	public static final long INFOTYPE_FULL_CLASS_DEFS = 4;
	public static final long INFOTYPE_BASE_CLASS_DEFS = 5;

	/**
	 * These limits count characters. The *_BYTES values below are derived from them.
	 */
	public static final int MAX_RDN_CHARS = 128;
	public static final int MAX_DN_CHARS = 256;
	public static final int MAX_SCHEMA_NAME_CHARS = 32;
	public static final int MAX_TREE_NAME_CHARS = 32;
	public static final int MAX_SAP_NAME_CHARS = 47;
	/**
	 * Each byte limit is twice the character limit plus two. For example, RDN gives 128 * 2 + 2 =
	 * 258, DN gives 256 * 2 + 2 = 514, and schema names give 32 * 2 + 2 = 66. Change a *_CHARS
	 * value and its *_BYTES value follows automatically.
	 */
	public static final int MAX_RDN_BYTES = MAX_RDN_CHARS * 2 + 2;
	public static final int MAX_DN_BYTES = MAX_DN_CHARS * 2 + 2;
	public static final int MAX_SCHEMA_NAME_BYTES = MAX_SCHEMA_NAME_CHARS * 2 + 2;
	public static final int MAX_ASN1_NAME = 32;
	public static final int MAX_VALUE = 64512;
	public static final int MAX_VALUES_IN_RDN = 64;
	public static final int MAX_RDNS_IN_DN = 129;
	public static final int MAX_TUNED_NAME_SIZE = 3106;

	/**
	 * These are the mode argument of openStream. The two values are distinct codes.
	 */
	public static final int STREAM_MODE_READ = 1;
	public static final int STREAM_MODE_WRITE = 2;

	public static final int REFERRAL_TYPE_ALIAS = 0;
	public static final int REFERRAL_TYPE_PARTITION = 1;

	/**
	 * These are single bits from 0x01 to 0x40, so one flags value can report several of these
	 * conditions together.
	 */
	public static final int ENTRY_AND_REFERRALS_TRUNCATED = 0x01;
	public static final int ENTRY_AND_REFERRALS_FILTERED_BY_TYPE = 0x02;
	public static final int ENTRY_AND_REFERRALS_FILTERED_BY_AVAILABILITY = 0x04;
	public static final int ENTRY_AND_REFERRALS_FILTERED_BY_TRANSPORT = 0x08;
	public static final int ENTRY_AND_REFERRALS_FILTERED_BY_VERSION = 0x10;
	public static final int ENTRY_AND_REFERRALS_ALIAS_DEREFERENCED = 0x20;
	public static final int ENTRY_AND_REFERRALS_ENTRY_IS_LOCAL = 0x40;

	/**
	 * NETADDRESS_TYPE_NONE is -1 and sits outside the consecutive range 0 to 13.
	 * NETADDRESS_TYPE_COUNT is 14, which counts only the real types, so -1 must never be used as
	 * an index.
	 */
	public static final int NETADDRESS_TYPE_NONE = -1;
	public static final int NETADDRESS_TYPE_IPX = 0;
	public static final int NETADDRESS_TYPE_IP = 1;
	public static final int NETADDRESS_TYPE_SDLC = 2;
	public static final int NETADDRESS_TYPE_TOKENRING = 3;
	public static final int NETADDRESS_TYPE_OSI = 4;
	public static final int NETADDRESS_TYPE_APPLETALK = 5;
	public static final int NETADDRESS_TYPE_NETBEUI = 6;
	public static final int NETADDRESS_TYPE_SOCKADDR = 7;
	public static final int NETADDRESS_TYPE_UDP = 8;
	public static final int NETADDRESS_TYPE_TCP = 9;
	public static final int NETADDRESS_TYPE_UDP6 = 10;
	public static final int NETADDRESS_TYPE_TCP6 = 11;
	public static final int NETADDRESS_TYPE_INTERNAL = 12;
	public static final int NETADDRESS_TYPE_URL = 13;
	static final int NETADDRESS_TYPE_COUNT = 14;

	/**
	 * All three ports are long rather than int. The UDP and TCP constants hold the same number.
	 */
	public static final long NETADDRESS_PORT_IPX = 0x451; /* 1105 */
	public static final long NETADDRESS_PORT_UDP = 0x20c; /* 524 */
	public static final long NETADDRESS_PORT_TCP = 0x20c; /* 524 */

	/**
	 * These are long single-bit flags, and the L suffix keeps them long. CONNECTION_FLAG_FORCE_NEW
	 * | CONNECTION_FLAG_SET_IDENTITY gives 3.
	 */
	public static final long CONNECTION_FLAG_FORCE_NEW = 0x00000001L;
	public static final long CONNECTION_FLAG_SET_IDENTITY = 0x00000002L;

	public static final int REMOVE_OLD_NAME_VALUES = 0x00000001;

	/*
	 * Load the dynamic library for dclient
	 */
	static {
		// The library has to load before isSound below, because isSound reaches the native
		// getDClientVersions. An UnsatisfiedLinkError is printed to standard error and the JVM
		// exits, so class loading never goes on without the library.
		try {
			System.loadLibrary(DCLIENT_LIB_NAME);
		} catch (UnsatisfiedLinkError e) {
			System.err.println(e);
			System.exit(-1);
		}

		/* Make sure the Dclient major and minor version match JClient's */
		if (!JClient.isSound()) {
			System.err.println(new StringBuffer(
					"Incompatible JClient/DClient package\n").append(
					jclientLevels()).toString());
			System.exit(-1);
		}
		// This runs on every successful class load, so any program that touches JClient prints the
		// banner to standard output.
		printCopyright();

	}

	/**
	 * This is a separate step from loading the library in the static block. It only calls the
	 * native start routine and adds nothing on the Java side.
	 */
	public static void initialize() {
		initializeDclient();
	}

	/**
	 * This only forwards to the native stop routine. Nothing on the Java side tracks whether
	 * initialize was called first.
	 */
	public static void cleanup() {
		terminateDclient();
	}

	private native static void initializeDclient();

	private native static void terminateDclient();

	/*
	 * Context natives, called by JCContext.
	 */
	static native int createContext() throws JCException;

	static native void resolveName(JCContext context, String name)
			throws JCException;

	static native int duplicateContext(JCContext context) throws JCException;

	/**
	 * This takes the raw int handle rather than a JCContext, matching the int values that
	 * createContext and duplicateContext return.
	 */
	static native void freeContext(int nativeHandle);

	static native void getCompatInfo(JCContext context, JCLong compat)
			throws JCException;

	/**
	 * Creates a virtual list of the entries that searchFilter finds from the context's entry,
	 * sorted by sortKey (null keeps the search order).
	 */
	public static JCEntryIterator createEntryIterator(JCContext context,
			JCSearchFilter searchFilter, JCEntryIteratorSortKey sortKey)
			throws JCException {
		// Both overloads differ only in which JCEntryVList constructor they call. Any JCException
		// comes from that constructor.
		return new JCEntryVList(context, searchFilter, sortKey);
	}

	/**
	 * Typedown form: the list holds the entries in scopeFlags' scope that have any of the
	 * comparisons' attributes, with the values of attributes.
	 */
	public static JCEntryIterator createEntryIterator(JCContext context,
			String[] comparisons, String[] attributes, int scopeFlags,
			JCEntryIteratorSortKey sortKey) throws JCException {
		return new JCEntryVList(context, comparisons, attributes, scopeFlags,
				sortKey);
	}

	public native static JCPingInfo ping(JCContext context) throws JCException;

	/**
	 * Both public request wrappers land here. inBufferLen is passed separately from inBuffer, and
	 * the int result comes straight from the native side.
	 */
	static native int request(JCContext context, int requestType, int function,
			int subFunction, byte[] inBuffer, int inBufferLen, byte[] outBuffer)
			throws JCException, OutOfMemoryError;

	public static int ndsRequest(JCContext context, int function,
			int subFunction, byte[] inBuffer, int inBufferLen, byte[] outBuffer)
			throws JCException, OutOfMemoryError {
		// NDS_REQUEST is 1, so a call here is the same as request(context, 1, function,
		// subFunction, inBuffer, inBufferLen, outBuffer).
		return (request(context, NDS_REQUEST, function, subFunction, inBuffer,
				inBufferLen, outBuffer));
	}

	public static int ncpRequest(JCContext context, int function,
			int subFunction, byte[] inBuffer, int inBufferLen, byte[] outBuffer)
			throws JCException, OutOfMemoryError {
		// The only difference from ndsRequest is the selector, NCP_REQUEST, which is 2.
		return (request(context, NCP_REQUEST, function, subFunction, inBuffer,
				inBufferLen, outBuffer));
	}

	/**
	 * The entryInfoFlags argument is an OR of the ENTRY_INFO_* bits declared above.
	 */
	public native static JCEntryInfo getEntryInfo(JCContext context,
			int entryInfoFlags)
			throws JCException, OutOfMemoryError, ClassFormatError,
			ClassCircularityError, NoClassDefFoundError, NoSuchMethodError;

	/**
	 * Several operations come in two forms. One returns an array of results; the other, like the
	 * next overload, hands each result to a callback object instead.
	 */
	public native static String[] listDirectories(JCContext context,
			String filter) throws JCException;

	public native static void listDirectories(JCContext context, String filter,
			JCListDirsCB callBack) throws JCException;

	public native static void listToCB(JCContext context, JCListFilter filter,
			int infoFlags, JCEntryInfoCB call_back)
			throws JCException, OutOfMemoryError, ClassFormatError,
			ClassCircularityError,
			NoClassDefFoundError, NoSuchMethodError;

	/*
	 * listToCB using a JCListEnumerator
	 */
	static native int listToJCListEnumerator(JCContext context,
			JCListFilter filter, int infoFlags, JCListEnumerator enumerator)
			throws JCException, OutOfMemoryError, ClassFormatError,
			ClassCircularityError, NoClassDefFoundError, NoSuchMethodError;

	public native static JCNetworkAddress getDefaultAddress()
			throws JCException;

	public native static int[] getTransportTypes() throws JCException;

	public native static void setDefaultAddress(JCNetworkAddress address)
			throws JCException;

	/**
	 * closeStream takes no stream handle, so the stream opened here is tied to the context that is
	 * passed in. Open and close with the same context.
	 */
	public native static long openStream(JCContext context, String name,
			int mode) throws JCException, OutOfMemoryError;

	public native static void closeStream(JCContext context)
			throws JCException;

	/**
	 * offset, len and the return value are long, while buffer is a Java array that holds at most
	 * Integer.MAX_VALUE bytes.
	 */
	public native static long readStream(JCContext context, long offset,
			long len, byte[] buffer) throws JCException, NoSuchFieldError,
			ExceptionInInitializerError, OutOfMemoryError,
			ArrayIndexOutOfBoundsException;

	public native static long writeStream(JCContext context, long offset,
			long len, byte[] buffer) throws JCException;

	/**
	 * This search reports through three callbacks: entry information, read data and search
	 * context. searchFromPartition below swaps the last one for a referral callback and returns a
	 * long.
	 */
	public native static void searchToCB(
			JCContext context, JCSearchFilter searchFilter,
			JCEntryInfoCB entryInfoCallback, JCReadCB readCallback,
			JCSearchContextCB searchContextCallback)
			throws JCException, NoSuchFieldError,
			NoSuchMethodError, ExceptionInInitializerError, OutOfMemoryError;

	public native static long searchFromPartition(
			JCContext context, JCSearchFilter searchFilter,
			JCEntryInfoCB entryInfoCallback, JCReadCB readCallback,
			JCSearchReferralCB searchReferralCallback)
			throws JCException, NoSuchFieldError,
			NoSuchMethodError, ExceptionInInitializerError, OutOfMemoryError;

	public native static boolean compareAttribute(JCContext context,
			JCValue value) throws JCException;

	public native static void createEntry(JCContext context, String name,
			JCValue[] jcvalues) throws JCException;

	public native static void mergeEntries(JCContext context,
			JCTimestamp remoteStamp, long flags) throws JCException;

	public native static void modifyEntry(JCContext context, JCValue[] values)
			throws JCException;

	public native static void modifyRDN(JCContext context, String newName,
			boolean deleteOldName) throws JCException;

	public native static void moveEntry(JCContext context,
			JCContext newParentContext, long newParentEntryId,
			String newName) throws JCException;

	public native static void mutateEntry(JCContext context,
			boolean deleteOldName, String newName) throws JCException;

	public native static void readEntry(JCContext context, long infoTypes,
			JCReadFilter filter, JCEntry entry) throws JCException;

	public native static void readEntry(JCContext context, long infoTypes,
			JCReadFilter filter, JCReadCB readCallback) throws JCException;

	public native static JCValue[] readEntry(JCContext context,
			long infoTypes, JCReadFilter filter) throws JCException;

	public native static void removeAttribute(JCContext context,
			String attrName) throws JCException;

	public native static void removeEntry(JCContext context)
			throws JCException;

	public native static void resendEntry(JCContext context)
			throws JCException;

	public native static void addOptionalsToClass(JCContext context,
			String name, String[] optionals)
			throws JCException;

	public native static void defineAttribute(JCContext context, String name,
			JCAttributeDef attrdef) throws JCException;

	public native static void defineClass(JCContext context, String name,
			JCClassDef classDef) throws JCException;

	public native static String[] listContainableClasses(JCContext context)
			throws JCException;

	public native static void listContainableClasses(JCContext context,
			JCListContainableClassesCB callback)
			throws JCException;

	public native static void modifyClass(JCContext context, String name,
			String[] addOptionals, String[] deleteOptionals,
			JCAclValue[] addAcls, JCAclValue[] deleteAcls)
			throws JCException;

	public native static void newSchemaEpoch(JCContext context)
			throws JCException;

	public native static void readAttributeDef(JCContext context, String name,
			JCInt infoFlags, JCLong attributeEpoch, JCLong flags,
			JCLong accessAttrDefFlags) throws JCException;

	public native static JCAttributeDef[] readAttributeDef(JCContext context,
			long infoType, String[] attributeNames) throws JCException;

	public native static void readAttributeDef(JCContext context,
			long infoType, String[] attributeNames,
			JCReadAttributeDefCB readAttrDefCB)
			throws JCException;

	public native static JCClassDef[] readClassDef(JCContext context,
			long infoType, String[] classNames) throws JCException;

	public native static void readClassDef(JCContext context, long infoType,
			String[] classNames, JCReadClassDefCB readClassDefCB)
			throws JCException;

	public native static void undefineAttribute(JCContext context, String name)
			throws JCException;

	/**
	 * This is only another name for undefineAttribute and keeps that method's behaviour and
	 * exceptions.
	 */
	public static void removeAttributeDefinition(JCContext context, String name)
			throws JCException {
		undefineAttribute(context, name);
	}

	public native static void undefineClass(JCContext context, String name)
			throws JCException;

	/**
	 * This is only another name for undefineClass and keeps that method's behaviour and
	 * exceptions.
	 */
	public static void removeClass(JCContext context, String name)
			throws JCException {
		undefineClass(context, name);
	}

	public native static void abortPartitionOperation(JCContext context,
			long operation) throws JCException;

	public native static void addFederationLink(
			JCContext context, String linkName, JCReferral referral,
			byte[] data) throws JCException;

	public native static void removeFederationLink(
			JCContext context, String linkName, String server)
			throws JCException;

	public native static void addReplica(JCContext context,
			long partitionFlags, String server, int replicaType)
			throws JCException;

	public native static void removeReplica(JCContext context,
			long partitionFlags, String server) throws JCException;

	public native static void changeReplicaType(JCContext context,
			long partitionFlags, String server, int replicaType)
			throws JCException;

	public native static void createOrphanPartition(
			JCContext context, String newPartitionName, String newParentName,
			String newPartitionServer, JCReferral copyRefs, byte[] copyData)
			throws JCException;

	public native static void removeOrphanPartition(JCContext context,
			String server) throws JCException;

	public native static void joinPartitions(JCContext context,
			long partitionflags) throws JCException;

	public native static long getPartitionEntryCount(JCContext context)
			throws JCException;

	public native static JCPartitionInfo getPartitionInfo(JCContext context,
			String server) throws JCException;

	public native static JCPartitionInfo[] listPartitions(JCContext context,
			long partitionFlags, String serverName)
			throws JCException;

	public native static void listPartitions(JCContext context,
			long partitionflags, JCPartitionListCB partitionListCB)
			throws JCException;

	public native static void receiveAllUpdates(JCContext context,
			String server) throws JCException;

	public native static void repairTimeStamps(JCContext context,
			long partitionFlags) throws JCException;

	public native static void requestPartitionSync(JCContext context,
			long partitionFlags) throws JCException;

	public native static void requestSchemaSync(JCContext context, long epoch)
			throws JCException;

	public native static void sendAllUpdates(JCContext context)
			throws JCException;

	public native static void splitPartition(JCContext context,
			long partitionFlags) throws JCException;

	public native static JCEntryData[] readReference(JCContext context,
			JCReferenceFilter filter) throws JCException;

	public native static void readReference(JCContext context,
			JCReferenceFilter filter, JCReadReferenceCB readCallback)
			throws JCException;

	/**
	 * These three package-private natives convert referral data. They work on a byte buffer or on
	 * JCNetworkAddress arrays and do not need a context.
	 */
	static native int wireGetReferralCount(byte[] buffer);

	static native JCNetworkAddress[] wireDecomposeReferral(byte[] buffer);

	static native byte[] wireComposeReferral(JCNetworkAddress[] addresses);

	/**
	 * @return String containing the JClient and DClient revision levels
	 */
	public static String jclientLevels() {
		// The three JCInt objects are output parameters filled in by the native call.
		JCInt major = new JCInt();
		JCInt minor = new JCInt();
		JCInt revision = new JCInt();

		// A JCException is swallowed, so the DClient line then shows whatever the new JCInt
		// objects hold rather than failing the whole string.
		try {
			getDClientVersions(major, minor, revision);
		} catch (JCException nex) {
			/* Do nothing - */
		}

		// With the constants above, the result looks like "JClient Revision: 1.0.17" followed by a
		// newline and "DClient Revision: a.b.c", where a.b.c are the native values.
		return new StringBuffer("JClient Revision: ").append(majorVersion)
				.append(".").append(minorVersion).append(".")
				.append(revisionLevel).append("\n").append(
						"DClient Revision: ").append(major.intValue()).append(
						".").append(minor.intValue()).append(".").append(
						revision.intValue()).toString();
	}

	/**
	 * Make sure we have the correct version of DClient
	 */
	public static boolean isSound() {
		JCInt major = new JCInt();
		JCInt minor = new JCInt();
		JCInt revision = new JCInt();
		// The result starts as false, so both a failed native call and a version mismatch leave it
		// false.
		boolean sound = false;

		try {
			getDClientVersions(major, minor, revision);
			// Only major and minor must match; the native revision is ignored. For example, a
			// native 1.0.5 passes, while 1.1.0 or 2.0.17 fail.
			if (major.intValue() == majorVersion
					&& minor.intValue() == minorVersion)
				sound = true;
		} catch (JCException nex) {
			/* Do nothing - sound is false */
		}

		return (sound);
	}

	/**
	 * @throws JCException
	 */
	private native static void getDClientVersions(JCInt majorVersion,
			JCInt minorVersion, JCInt revisionLevel) throws JCException;

	/** Displays JClient and DClient levels.
	 */
	private static void printCopyright() {
		// The version fields are gathered the same way as in jclientLevels, and a native failure
		// is ignored here too.
		JCInt major = new JCInt();
		JCInt minor = new JCInt();
		JCInt revision = new JCInt();
		StringBuffer sb;

		try {
			getDClientVersions(major, minor, revision);
		} catch (JCException nex) {
			/* Do nothing */
		}

		// The banner joins both versions with a dash. The constants here come first, then the
		// native major, minor and revision, giving text like "1.0.17-a.b.c" before the fixed
		// trailing sentence.
		sb = new StringBuffer("Novell JClient ").append(majorVersion).append(
				".");
		sb = sb.append(minorVersion).append(".").append(revisionLevel).append(
				"-");
		sb = sb.append(major.intValue()).append(".").append(minor.intValue())
				.append(".");
		sb = sb
				.append(revision.intValue())
				.append(
						".  Copyright 1999 Novell Inc. All Rights Reserved.");
		// The banner goes to standard output rather than standard error, unlike the failure
		// messages in the static initializer.
		System.out.println(sb.toString());
	}

}
