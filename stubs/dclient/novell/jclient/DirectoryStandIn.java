/*
 * Stand-in for the native client library (libdclient.so) and the directory server behind it,
 * which can't be had here. dclient.c hands every native call on to the static method of the same
 * name and descriptor here. It is one server, SERVER1 of tree LOCAL_TREE, keeping the directory
 * tree, its schema, partitions and replicas in memory for as long as the JVM lives.
 */
package novell.jclient;

import static novell.jclient.JClient.*;
import static novell.jclient.JCValue.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class DirectoryStandIn {

    static final String SERVER = "SERVER1";
    static final String TREE = "LOCAL_TREE";
    static final String OBJECT_CLASS = "Object Class";

    /** One entry of the tree. */
    static final class Entry {
        final int id = ++lastId;
        String rdn;
        Entry parent;
        final List<Entry> children = new ArrayList<>();
        List<JCValue> values = new ArrayList<>();
        JCTimestamp created;
        JCTimestamp modificationStamp;
        Date modificationTime = now();
        int revisions;
        final Map<String, byte[]> streams = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** Set on a partition root only. */
        Partition partition;

        Entry(Entry parent, String rdn) {
            this.parent = parent;
            this.rdn = rdn;
        }
    }

    /** A partition: its replicas (partitionName unused) and federation links. */
    static final class Partition {
        final List<JCPartitionInfo> replicas = new ArrayList<>();
        final Map<String, JCReferral> links = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    /** A context: the entry it is on and its open stream. */
    static final class Context {
        Entry entry;
        String stream;
        int streamMode;
    }

    /** A virtual list over search results. */
    static final class VList {
        JCSearchFilter filter;
        List<Entry> found;
        List<Entry> list;
        String[] key;
        int index = -1;
    }

    static int lastId;
    static int lastHandle;
    static int sequence;
    static int lastReplicaNumber = 1;
    static long schemaEpoch = 1;
    static boolean initialized;
    static JCNetworkAddress defaultAddress;
    static final Entry root = new Entry(null, "[Root]");
    static final Map<Integer, Context> contexts = new HashMap<>();
    static final Map<Integer, VList> vlists = new HashMap<>();
    static final Map<String, JCAttributeDef> attributeDefs = new LinkedHashMap<>();
    static final Map<String, Long> attributeEpochs = new HashMap<>();
    static final Map<String, JCClassDef> classDefs = new LinkedHashMap<>();
    static final List<JCPartitionInfo> orphans = new ArrayList<>();

    static {
        root.partition = new Partition();
        root.partition.replicas.add(new JCPartitionInfo(null, SERVER, REPLICA_TYPE_MASTER,
                REPLICA_STATE_ON, 1));
        root.values.add(new JCClassnameValue(OBJECT_CLASS, OPERATION_ADD_VALUE, 0, null, "Tree Root"));
        root.created = root.modificationStamp = stamp(root);
    }

    private DirectoryStandIn() {
    }

    // ---- helpers

    static Date now() {
        return new Date(System.currentTimeMillis() / 1000 * 1000);
    }

    static JCTimestamp stamp(Entry e) {
        JCPartitionInfo local = replica(partitionRoot(e).partition, SERVER);
        return new JCTimestamp(now(), ++sequence, local == null ? 0 : local.replicaNumber);
    }

    static void touch(Entry e) {
        e.revisions++;
        e.modificationTime = now();
        e.modificationStamp = stamp(e);
    }

    static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    static String dn(Entry e) {
        return e == root ? e.rdn : e.parent == root ? e.rdn : e.rdn + "." + dn(e.parent);
    }

    /** The entries from e down, parents first, siblings as created. */
    static List<Entry> tree(Entry e, List<Entry> out) {
        out.add(e);
        for (Entry child : e.children)
            tree(child, out);
        return out;
    }

    static Entry find(String name) throws JCException {
        for (Entry e : tree(root, new ArrayList<>()))
            if (dn(e).equalsIgnoreCase(name))
                return e;
        throw new JCException("no entry named " + name);
    }

    static Entry child(Entry parent, String rdn) {
        for (Entry e : parent.children)
            if (e.rdn.equalsIgnoreCase(rdn))
                return e;
        return null;
    }

    static Context context(JCContext context) throws JCException {
        Context c = context == null ? null : contexts.get(context.nativeHandle);
        if (c == null)
            throw new JCException("unknown or freed context");
        return c;
    }

    static Entry entry(JCContext context) throws JCException {
        return context(context).entry;
    }

    static VList vlist(int handle) throws JCException {
        VList v = vlists.get(handle);
        if (v == null)
            throw new JCException("unknown or closed iterator " + handle);
        return v;
    }

    static int open(Entry e) {
        Context c = new Context();
        c.entry = e;
        contexts.put(++lastHandle, c);
        return lastHandle;
    }

    static boolean contains(String[] names, String name) {
        for (String n : names)
            if (n.equalsIgnoreCase(name))
                return true;
        return false;
    }

    /** Whether s matches pattern, * a wildcard, ignoring case; a null pattern matches all. */
    static boolean like(String pattern, String s) {
        if (pattern == null)
            return true;
        StringBuffer regex = new StringBuffer();
        String[] parts = pattern.split("\\*", -1);
        for (int i = 0; i < parts.length; i++)
            regex.append(i == 0 ? "" : ".*").append(Pattern.quote(parts[i]));
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
            .matcher(s).matches();
    }

    static boolean same(JCValue a, JCValue b) {
        return a.attributeName.equalsIgnoreCase(b.attributeName) && a.syntax == b.syntax
            && a.toString().equalsIgnoreCase(b.toString());
    }

    static int indexOf(List<? extends JCValue> values, JCValue v) {
        for (int i = 0; i < values.size(); i++)
            if (same(values.get(i), v))
                return i;
        return -1;
    }

    /** Adds v after the last value of its attribute, keeping values grouped by attribute. */
    static void add(List<JCValue> values, JCValue v) {
        int at = values.size();
        for (int i = 0; i < values.size(); i++)
            if (values.get(i).attributeName.equalsIgnoreCase(v.attributeName))
                at = i + 1;
        values.add(at, v);
    }

    static String firstValue(Entry e, String attribute) {
        for (JCValue v : e.values)
            if (v.attributeName.equalsIgnoreCase(attribute))
                return v.toString();
        return null;
    }

    static String baseClass(Entry e) {
        return firstValue(e, OBJECT_CLASS);
    }

    static boolean isContainer(Entry e) {
        JCClassDef def = baseClass(e) == null ? null : classDefs.get(key(baseClass(e)));
        return !e.children.isEmpty() || (def != null && (def.flags & 0x1) != 0);
    }

    static Entry partitionRoot(Entry e) {
        while (e.partition == null)
            e = e.parent;
        return e;
    }

    static Partition partition(JCContext context) throws JCException {
        return partitionRoot(entry(context)).partition;
    }

    static JCPartitionInfo replica(Partition p, String server) {
        for (JCPartitionInfo r : p.replicas)
            if (r.serverName.equalsIgnoreCase(server))
                return r;
        return null;
    }

    static JCPartitionInfo heldReplica(Partition p, String server) throws JCException {
        JCPartitionInfo r = replica(p, server);
        if (r == null)
            throw new JCException("server " + server + " holds no replica of the partition");
        return r;
    }

    static JCEntryInfo info(Entry e, long mask, int extraFlags) {
        JCEntryInfo info = new JCEntryInfo();
        Entry partitionRoot = partitionRoot(e);
        JCPartitionInfo local = replica(partitionRoot.partition, SERVER);
        if ((mask & ENTRY_INFO_OUTPUT_FIELDS) != 0)
            info.setOutputFields((int) mask);
        if ((mask & ENTRY_INFO_ENTRY_ID) != 0)
            info.setEntryID(e.id);
        if ((mask & ENTRY_INFO_ENTRY_FLAGS) != 0)
            info.setEntryFlags((isContainer(e) ? ENTRY_FLAG_CONTAINER_ENTRY : 0)
                | (e.partition != null ? ENTRY_FLAG_PARTITION_ROOT : 0) | extraFlags);
        if ((mask & ENTRY_INFO_SUBORDINATE_COUNT) != 0)
            info.setSubordinateCount(e.children.size());
        if ((mask & ENTRY_INFO_MODIFICATION_TIME) != 0)
            info.setModificationTime(e.modificationTime);
        if ((mask & ENTRY_INFO_MODIFICATION_TIMESTAMP) != 0)
            info.setModificationTimestamp(e.modificationStamp);
        if ((mask & ENTRY_INFO_CREATION_TIMESTAMP) != 0)
            info.setCreationTimestamp(e.created);
        if ((mask & ENTRY_INFO_PARTITION_ROOT_ID) != 0)
            info.setPartitionRootID(partitionRoot.id);
        if ((mask & ENTRY_INFO_PARENT_ID) != 0)
            info.setParentID(e == root ? 0 : e.parent.id);
        if ((mask & ENTRY_INFO_REVISION_COUNT) != 0)
            info.setRevisionCount(e.revisions);
        if ((mask & ENTRY_INFO_REPLICA_TYPE) != 0 && local != null)
            info.setReplicaType(local.replicaType);
        if ((mask & ENTRY_INFO_BASE_CLASS) != 0)
            info.setBaseClass(baseClass(e));
        if ((mask & ENTRY_INFO_ENTRY_RDN) != 0)
            info.setEntryRDN(e.rdn);
        if ((mask & ENTRY_INFO_ENTRY_DN) != 0)
            info.setEntryDN(dn(e));
        if ((mask & ENTRY_INFO_PARTITION_ROOT_DN) != 0)
            info.setPartitionRootDN(dn(partitionRoot));
        if ((mask & ENTRY_INFO_PARENT_DN) != 0)
            info.setParentDN(e == root ? "" : dn(e.parent));
        if ((mask & ENTRY_INFO_PURGE_TIME) != 0)
            info.setPurgeTime(0L);
        if ((mask & ENTRY_INFO_DEREFERENCED_BASE_CLASS) != 0)
            info.setDereferencedBaseClass(baseClass(e));
        if ((mask & ENTRY_INFO_REPLICA_NUMBER) != 0 && local != null)
            info.setReplicaNumber(local.replicaNumber);
        if ((mask & ENTRY_INFO_REPLICA_STATE) != 0 && local != null)
            info.setReplicaState(local.replicaState);
        return info;
    }

    // ---- job 1: load, version, contexts

    static synchronized void getDClientVersions(JCInt major, JCInt minor, JCInt revision) {
        major.value = 1;
        minor.value = 0;
        revision.value = 0;
    }

    static synchronized void initializeDclient() {
        initialized = true;
    }

    static synchronized void terminateDclient() {
        contexts.clear();
        vlists.clear();
        initialized = false;
    }

    static synchronized int createContext() throws JCException {
        if (!initialized)
            throw new JCException("not initialized: call JClient.initialize() first");
        return open(root);
    }

    static synchronized void resolveName(JCContext context, String name) throws JCException {
        context(context).entry = find(name);
    }

    static synchronized int duplicateContext(JCContext context) throws JCException {
        return open(entry(context));
    }

    static synchronized void freeContext(int handle) {
        contexts.remove(handle);
    }

    static synchronized void getCompatInfo(JCContext context, JCLong compat) throws JCException {
        context(context);
        compat.value = Long.getLong("dclient.compat", 880);
    }

    // ---- job 2: entry information

    static synchronized JCEntryInfo getEntryInfo(JCContext context, int entryInfoFlags)
            throws JCException {
        return info(entry(context), entryInfoFlags, 0);
    }
}
