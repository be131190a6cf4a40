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
        root.values.add(classValue("Tree Root"));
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
        return e == root || e.parent == root ? e.rdn : e.rdn + "." + dn(e.parent);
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

    static JCValue classValue(String className) {
        return new JCClassnameValue(OBJECT_CLASS, OPERATION_ADD_VALUE, 0, null, className);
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

    // ---- load, version, contexts

    static synchronized void getDClientVersions(JCInt major, JCInt minor, JCInt revision) {
        // Reports a fixed version 1.0.0, where the real client reports the version of the library
        // actually loaded.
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

    // ---- entry information

    static synchronized JCEntryInfo getEntryInfo(JCContext context, int entryInfoFlags)
            throws JCException {
        return info(entry(context), entryInfoFlags, 0);
    }

    // ---- create, modify, compare, remove

    static synchronized void createEntry(JCContext context, String name, JCValue[] jcvalues)
            throws JCException {
        Entry parent = entry(context);
        if (child(parent, name) != null)
            throw new JCException("an entry named " + name + " exists under " + dn(parent));
        List<JCValue> values = new ArrayList<>();
        for (JCValue v : jcvalues)
            if (indexOf(values, v) < 0)
                add(values, v);
        Entry e = new Entry(parent, name);
        e.values = values;
        if (baseClass(e) == null)
            throw new JCException("no Object Class value for " + name);
        e.created = e.modificationStamp = stamp(e);
        parent.children.add(e);
    }

    static synchronized void modifyEntry(JCContext context, JCValue[] values) throws JCException {
        Entry e = entry(context);
        List<JCValue> result = new ArrayList<>(e.values);
        for (JCValue v : values) {
            int at = indexOf(result, v);
            switch (v.operation) {
            case OPERATION_ADD_VALUE:
            case OPERATION_ADD_ATTRIBUTE:
            case OPERATION_ADDITIONAL_VALUE:
                if (at >= 0 && v.operation == OPERATION_ADD_VALUE)
                    throw new JCException("value " + v + " of " + v.attributeName
                        + " already present on " + dn(e));
                if (at < 0)
                    add(result, v);
                break;
            case OPERATION_OVERWRITE_VALUE:
                if (at >= 0)
                    result.set(at, v);
                else
                    add(result, v);
                break;
            case OPERATION_REMOVE_ATTRIBUTE:
            case OPERATION_CLEAR_ATTRIBUTE:
                if (!result.removeIf(x -> x.attributeName.equalsIgnoreCase(v.attributeName))
                    && v.operation == OPERATION_REMOVE_ATTRIBUTE)
                    throw new JCException("no attribute " + v.attributeName + " on " + dn(e));
                break;
            case OPERATION_REMOVE_VALUE:
            case OPERATION_CLEAR_VALUE:
                if (at < 0 && v.operation == OPERATION_REMOVE_VALUE)
                    throw new JCException("no value " + v + " of " + v.attributeName
                        + " on " + dn(e));
                if (at >= 0)
                    result.remove(at);
                break;
            default:
                throw new JCException("unknown operation " + v.operation);
            }
        }
        e.values = result;
        touch(e);
    }

    static synchronized boolean compareAttribute(JCContext context, JCValue value)
            throws JCException {
        return indexOf(entry(context).values, value) >= 0;
    }

    static synchronized void removeAttribute(JCContext context, String attrName)
            throws JCException {
        Entry e = entry(context);
        if (!e.values.removeIf(v -> v.attributeName.equalsIgnoreCase(attrName)))
            throw new JCException("no attribute " + attrName + " on " + dn(e));
        touch(e);
    }

    static synchronized void removeEntry(JCContext context) throws JCException {
        Entry e = entry(context);
        if (e == root || !e.children.isEmpty())
            throw new JCException("can't remove " + dn(e) + ": it is [Root] or has subordinates");
        e.parent.children.remove(e);
    }

    // ---- rename, move, mutate

    static JCValue namingValue(String rdn) {
        int at = rdn.indexOf('=');
        return new JCCIstringValue(rdn.substring(0, at), OPERATION_ADD_VALUE, 0, null,
            rdn.substring(at + 1));
    }

    static void checkFree(Entry parent, String rdn, Entry e) throws JCException {
        Entry other = child(parent, rdn);
        if (other != null && other != e)
            throw new JCException("an entry named " + rdn + " exists under " + dn(parent));
    }

    static synchronized void modifyRDN(JCContext context, String newName, boolean deleteOldName)
            throws JCException {
        Entry e = entry(context);
        checkFree(e.parent, newName, e);
        if (deleteOldName) {
            int old = indexOf(e.values, namingValue(e.rdn));
            if (old >= 0)
                e.values.remove(old);
        }
        JCValue naming = namingValue(newName);
        if (indexOf(e.values, naming) < 0)
            add(e.values, naming);
        e.rdn = newName;
        touch(e);
    }

    static synchronized void moveEntry(JCContext context, JCContext newParentContext,
            long newParentEntryId, String newName) throws JCException {
        Entry e = entry(context);
        Entry parent = null;
        if (newParentContext != null)
            parent = entry(newParentContext);
        else
            for (Entry x : tree(root, new ArrayList<>()))
                if (x.id == newParentEntryId)
                    parent = x;
        if (parent == null)
            throw new JCException("no entry with ID " + newParentEntryId);
        for (Entry x = parent; x != null; x = x.parent)
            if (x == e)
                throw new JCException("can't move " + dn(e) + " under itself");
        String rdn = newName == null ? e.rdn : newName;
        checkFree(parent, rdn, e);
        e.parent.children.remove(e);
        parent.children.add(e);
        e.parent = parent;
        e.rdn = rdn;
        touch(e);
    }

    static synchronized void mutateEntry(JCContext context, boolean deleteOldName, String newName)
            throws JCException {
        Entry e = entry(context);
        JCValue oldClass = classValue(baseClass(e)), newClass = classValue(newName);
        e.values.removeIf(v -> same(v, newClass) || (deleteOldName && same(v, oldClass)));
        int at = e.values.size();
        for (int i = e.values.size() - 1; i >= 0; i--)
            if (e.values.get(i).attributeName.equalsIgnoreCase(OBJECT_CLASS))
                at = i;
        e.values.add(at, newClass);
        touch(e);
    }

    // ---- read values

    static List<JCValue> read(Entry e, long infoTypes, JCReadFilter filter) {
        List<JCValue> out = new ArrayList<>();
        if (filter != null && filter.classNames != null && !contains(filter.classNames, baseClass(e)))
            return out;
        boolean names = infoTypes == ATTR_INFO_ATTRIBUTE_NAMES
            || (filter != null && filter.attributesOnly);
        String last = null;
        for (JCValue v : e.values) {
            if (filter != null && filter.attributeNames != null
                && !contains(filter.attributeNames, v.attributeName))
                continue;
            if (!names || !v.attributeName.equalsIgnoreCase(last))
                out.add(v);
            last = v.attributeName;
        }
        return out;
    }

    static synchronized void readEntry(JCContext context, long infoTypes, JCReadFilter filter,
            JCEntry entry) throws JCException {
        entry.values = readEntry(context, infoTypes, filter);
    }

    static synchronized void readEntry(JCContext context, long infoTypes, JCReadFilter filter,
            JCReadCB readCallback) throws JCException {
        for (JCValue v : readEntry(context, infoTypes, filter))
            readCallback.callback(v);
    }

    static synchronized JCValue[] readEntry(JCContext context, long infoTypes,
            JCReadFilter filter) throws JCException {
        return read(entry(context), infoTypes, filter).toArray(new JCValue[0]);
    }

    // ---- list

    static synchronized String[] listDirectories(JCContext context, String filter)
            throws JCException {
        List<String> names = new ArrayList<>();
        for (Entry e : entry(context).children)
            if (isContainer(e) && like(filter, e.rdn))
                names.add(e.rdn);
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names.toArray(new String[0]);
    }

    static synchronized void listDirectories(JCContext context, String filter,
            JCListDirsCB callBack) throws JCException {
        for (String name : listDirectories(context, filter))
            callBack.callback(name);
    }

    static synchronized void listToCB(JCContext context, JCListFilter filter, int infoFlags,
            JCEntryInfoCB call_back) throws JCException {
        for (Entry e : new ArrayList<>(entry(context).children)) {
            boolean matches = filter == null || (like(filter.rdn, e.rdn)
                && (filter.classNames == null || contains(filter.classNames, baseClass(e))));
            if (matches || isContainer(e))
                call_back.callback(info(e, infoFlags, matches ? ENTRY_FLAG_MATCHES_LIST_FILTER : 0));
        }
    }

    // ---- search

    /** Adds e, met below the base, and what lies under it to out; refers partition roots. */
    static void walk(Entry e, List<Entry> out, List<Entry> referrals, boolean partitionOnly,
            boolean deep) {
        if (e.partition != null && (partitionOnly || referrals != null)) {
            if (referrals != null)
                referrals.add(e);
            return;
        }
        out.add(e);
        if (deep)
            for (Entry child : e.children)
                walk(child, out, referrals, partitionOnly, true);
    }

    /** The matches of filter from base, in tree order; referrals gets the partition roots met. */
    static List<Entry> search(Entry base, JCSearchFilter filter, List<Entry> referrals)
            throws JCException {
        long scope = filter.scope;
        if (scope < SEARCH_SCOPE_ENTRY || scope > SEARCH_SCOPE_PARTITION)
            throw new JCException("unknown search scope " + scope);
        List<Entry> scoped = new ArrayList<>();
        if (scope != SEARCH_SCOPE_SUBORDINATES)
            scoped.add(base);
        if (scope != SEARCH_SCOPE_ENTRY)
            for (Entry child : base.children)
                walk(child, scoped, referrals, scope == SEARCH_SCOPE_PARTITION,
                    scope != SEARCH_SCOPE_SUBORDINATES);
        List<Entry> found = new ArrayList<>();
        for (Entry e : scoped)
            if ((filter.maxObjectsBeforeBreak <= 0 || found.size() < filter.maxObjectsBeforeBreak)
                && matches(e, filter.sexp))
                found.add(e);
        return found;
    }

    static boolean matches(Entry e, JCSearchExp exp) throws JCException {
        if (exp == null)
            return true;
        switch (exp.type) {
        case SEARCH_EXP_ITEM:
            return matches(e, exp.value);
        case SEARCH_EXP_OR:
            for (JCSearchExp x : exp.subExp.expressions)
                if (matches(e, x))
                    return true;
            return false;
        case SEARCH_EXP_AND:
            for (JCSearchExp x : exp.subExp.expressions)
                if (!matches(e, x))
                    return false;
            return true;
        case SEARCH_EXP_NOT:
            return !matches(e, exp.subExp.expressions[0]);
        default:
            throw new JCException("unknown search expression type " + exp.type);
        }
    }

    static boolean matches(Entry e, JCValue item) throws JCException {
        String wanted = item.toString();
        switch (item.operation) {
        case SEARCH_OP_RDN:
            return like(wanted, e.rdn);
        case SEARCH_OP_BASE_CLASS:
            return like(wanted, baseClass(e));
        case SEARCH_OP_MODIFICATION_GREATER_OR_EQUAL:
            return !e.modificationTime.before(item.timestamp.time);
        case SEARCH_OP_EQUAL:
        case SEARCH_OP_APPROX:
        case SEARCH_OP_GREATER_OR_EQUAL:
        case SEARCH_OP_LESS_OR_EQUAL:
        case SEARCH_OP_PRESENT:
            for (JCValue v : e.values)
                if (v.attributeName.equalsIgnoreCase(item.attributeName)
                    && holds(item.operation, v.toString(), wanted))
                    return true;
            return false;
        default:
            throw new JCException("search operation " + item.operation + " not supported");
        }
    }

    static boolean holds(int operation, String value, String wanted) {
        switch (operation) {
        case SEARCH_OP_GREATER_OR_EQUAL:
            return value.compareToIgnoreCase(wanted) >= 0;
        case SEARCH_OP_LESS_OR_EQUAL:
            return value.compareToIgnoreCase(wanted) <= 0;
        case SEARCH_OP_PRESENT:
            return true;
        default:
            return like(wanted, value);
        }
    }

    static void deliver(Entry e, JCSearchFilter filter, JCEntryInfoCB entryInfoCallback,
            JCReadCB readCallback, JCSearchContextCB searchContextCallback) throws JCException {
        if (entryInfoCallback != null)
            entryInfoCallback.callback(info(e, filter.entryFlags, 0));
        if (readCallback != null)
            for (JCValue v : read(e, filter.valueInfoType, filter.rfilter))
                readCallback.callback(v);
        if (searchContextCallback != null) {
            JCContext match = new JCContext();
            contexts.get(match.nativeHandle).entry = e;
            try {
                searchContextCallback.callback(match);
            } finally {
                match.free();
            }
        }
    }

    static synchronized void searchToCB(JCContext context, JCSearchFilter searchFilter,
            JCEntryInfoCB entryInfoCallback, JCReadCB readCallback,
            JCSearchContextCB searchContextCallback) throws JCException {
        for (Entry e : search(entry(context), searchFilter, null))
            deliver(e, searchFilter, entryInfoCallback, readCallback, searchContextCallback);
    }

    static synchronized long searchFromPartition(JCContext context, JCSearchFilter searchFilter,
            JCEntryInfoCB entryInfoCallback, JCReadCB readCallback,
            JCSearchReferralCB searchReferralCallback) throws JCException {
        List<Entry> referrals = new ArrayList<>();
        List<Entry> found = search(entry(context), searchFilter, referrals);
        for (Entry e : found)
            deliver(e, searchFilter, entryInfoCallback, readCallback, null);
        if (searchReferralCallback != null)
            for (Entry e : referrals) {
                List<JCNetworkAddress> addresses = new ArrayList<>();
                for (JCPartitionInfo r : e.partition.replicas)
                    if (defaultAddress != null)
                        addresses.add(defaultAddress);
                searchReferralCallback.callback(dn(e), new JCReferral(REFERRAL_TYPE_PARTITION,
                    addresses.toArray(new JCNetworkAddress[0])));
            }
        return found.size();
    }

    // ---- virtual list

    static void sort(VList v, JCEntryIteratorSortKey sortKey) {
        v.key = sortKey == null ? null : sortKey.attributeNames;
        v.list = new ArrayList<>(v.found);
        if (v.key != null)
            v.list.sort((a, b) -> {
                for (String attribute : v.key) {
                    String x = firstValue(a, attribute), y = firstValue(b, attribute);
                    int order = x == null ? (y == null ? 0 : 1)
                        : y == null ? -1 : x.compareToIgnoreCase(y);
                    if (order != 0)
                        return order;
                }
                return 0;
            });
        v.index = -1;
    }

    static int clamp(VList v, long index) {
        return (int) Math.max(-1, Math.min(v.list.size() - 1, index));
    }

    static JCEntryData item(VList v, int index) {
        Entry e = v.list.get(index);
        return new JCEntryData(info(e, v.filter.entryFlags, 0),
            read(e, v.filter.valueInfoType, v.filter.rfilter).toArray(new JCValue[0]));
    }

    static synchronized int initVlistIterator(JCContext context, JCSearchFilter searchFilter,
            JCEntryIteratorSortKey sortKey) throws JCException {
        VList v = new VList();
        v.filter = searchFilter;
        v.found = search(entry(context), searchFilter, null);
        sort(v, sortKey);
        vlists.put(++lastHandle, v);
        return lastHandle;
    }

    static synchronized void termVlistIterator(int nativeIterator) {
        vlists.remove(nativeIterator);
    }

    static synchronized boolean isVlistIteratorPositionable(int nativeIterator) {
        VList v = vlists.get(nativeIterator);
        return v != null && v.key != null;
    }

    static synchronized int getVlistPosition(int nativeIterator, int valueCount)
            throws JCException {
        VList v = vlist(nativeIterator);
        return valueCount > 0 && !v.list.isEmpty() ? v.index * valueCount / v.list.size() : v.index;
    }

    static synchronized void setVlistPosition(int nativeIterator, int position, int distance)
            throws JCException {
        VList v = vlist(nativeIterator);
        v.index = clamp(v, distance > 0 ? (long) position * v.list.size() / distance : position);
    }

    static synchronized void setVlistPositionFromIterator(int nativeIterator,
            int anotherNativeIterator, int distance) throws JCException {
        VList v = vlist(nativeIterator);
        v.index = clamp(v, (long) vlist(anotherNativeIterator).index + distance);
    }

    static synchronized void setVlistIndex(int nativeIterator, JCEntryIteratorSortKey sortKey)
            throws JCException {
        sort(vlist(nativeIterator), sortKey);
    }

    static synchronized long getVlistCount(int nativeIterator, long valueCount, int accessFlags)
            throws JCException {
        int size = vlist(nativeIterator).list.size();
        return valueCount > 0 ? Math.min(size, valueCount) : size;
    }

    static synchronized long skipVlist(int nativeIterator, long valueCount, int accessFlags)
            throws JCException {
        VList v = vlist(nativeIterator);
        int from = v.index;
        v.index = clamp(v, from + valueCount);
        return Math.abs(v.index - from);
    }

    static synchronized void typedownVList(int nativeIterator, int index, String comparison,
            String attribute, int count) throws JCException {
        VList v = vlist(nativeIterator);
        if (attribute == null) {
            if (v.key == null || index < 0 || index >= v.key.length)
                throw new JCException("no sort key attribute at index " + index);
            attribute = v.key[index];
        }
        int at = 0;
        while (at < v.list.size()) {
            String value = firstValue(v.list.get(at), attribute);
            if (value != null && value.compareToIgnoreCase(comparison) >= 0)
                break;
            at++;
        }
        v.index = clamp(v, at);
    }

    static synchronized JCEntryData[] getVlistItem(int nativeIterator, JCContext context,
            int direction, long valueCount, int accessFlags) throws JCException {
        VList v = vlist(nativeIterator);
        int size = v.list.size(), from, to;
        switch (direction) {
        case 0:
            from = v.index;
            to = v.index + 1;
            break;
        case 1:
            from = v.index + 1;
            to = (int) Math.min(size, from + valueCount);
            if (to > from)
                v.index = to - 1;
            break;
        case 2:
            to = Math.max(v.index, 0);
            from = (int) Math.max(0, to - valueCount);
            if (to > from)
                v.index = from;
            break;
        case 3:
        case 4:
            from = direction == 3 ? 0 : size - 1;
            to = from + 1;
            if (size > 0)
                v.index = from;
            break;
        default:
            throw new JCException("unknown direction " + direction);
        }
        List<JCEntryData> items = new ArrayList<>();
        for (int i = Math.max(from, 0); i < to && i < size; i++)
            items.add(item(v, i));
        return items.toArray(new JCEntryData[0]);
    }

    // ---- references

    static synchronized JCEntryData[] readReference(JCContext context, JCReferenceFilter filter)
            throws JCException {
        String name = dn(entry(context));
        List<JCEntryData> out = new ArrayList<>();
        for (Entry e : tree(root, new ArrayList<>())) {
            List<JCValue> refs = new ArrayList<>();
            for (JCValue v : e.values)
                if ((filter.attributeNames == null || contains(filter.attributeNames, v.attributeName))
                    && v.toString().equalsIgnoreCase(name))
                    refs.add(v);
            if (!refs.isEmpty())
                out.add(new JCEntryData(info(e, filter.entryInfoFlags, 0), refs.toArray(new JCValue[0])));
        }
        return out.toArray(new JCEntryData[0]);
    }

    static synchronized void readReference(JCContext context, JCReferenceFilter filter,
            JCReadReferenceCB readCallback) throws JCException {
        for (JCEntryData data : readReference(context, filter))
            readCallback.callback(data);
    }

    // ---- streams

    static Context stream(JCContext context, int mode) throws JCException {
        Context c = context(context);
        if (c.stream == null || (mode != 0 && c.streamMode != mode))
            throw new JCException(c.stream == null ? "no stream open on " + dn(c.entry)
                : "stream " + c.stream + " of " + dn(c.entry) + " is not open in mode " + mode);
        return c;
    }

    static synchronized long openStream(JCContext context, String name, int mode)
            throws JCException {
        Context c = context(context);
        if (c.stream != null)
            throw new JCException("stream " + c.stream + " of " + dn(c.entry) + " is open already");
        byte[] data = c.entry.streams.get(name);
        if (mode == STREAM_MODE_WRITE && data == null)
            c.entry.streams.put(name, data = new byte[0]);
        if (data == null || (mode != STREAM_MODE_READ && mode != STREAM_MODE_WRITE))
            throw new JCException("can't open stream " + name + " of " + dn(c.entry)
                + " in mode " + mode);
        c.stream = name;
        c.streamMode = mode;
        return data.length;
    }

    static synchronized long readStream(JCContext context, long offset, long len, byte[] buffer)
            throws JCException {
        Context c = stream(context, STREAM_MODE_READ);
        byte[] data = c.entry.streams.get(c.stream);
        if (offset >= data.length)
            return 0;
        int n = (int) Math.min(Math.min(len, buffer.length), data.length - offset);
        System.arraycopy(data, (int) offset, buffer, 0, n);
        return n;
    }

    static synchronized long writeStream(JCContext context, long offset, long len, byte[] buffer)
            throws JCException {
        Context c = stream(context, STREAM_MODE_WRITE);
        byte[] data = c.entry.streams.get(c.stream);
        if (offset + len > data.length)
            data = Arrays.copyOf(data, (int) (offset + len));
        System.arraycopy(buffer, 0, data, (int) offset, (int) len);
        c.entry.streams.put(c.stream, data);
        return len;
    }

    static synchronized void closeStream(JCContext context) throws JCException {
        stream(context, 0).stream = null;
    }

    // ---- addresses

    static synchronized int[] getTransportTypes() {
        return new int[] { NETADDRESS_TYPE_TCP, NETADDRESS_TYPE_UDP };
    }

    static synchronized void setDefaultAddress(JCNetworkAddress address) throws JCException {
        if (address == null || (address.type != NETADDRESS_TYPE_TCP
            && address.type != NETADDRESS_TYPE_UDP))
            throw new JCException("default address must be TCP or UDP");
        defaultAddress = address;
    }

    static synchronized JCNetworkAddress getDefaultAddress() throws JCException {
        if (defaultAddress == null)
            throw new JCException("no default address set");
        return defaultAddress;
    }

    // ---- raw requests

    static synchronized int request(JCContext context, int requestType, int function,
            int subFunction, byte[] inBuffer, int inBufferLen, byte[] outBuffer)
            throws JCException {
        // Copies the request bytes into the reply and returns their count, ignoring the request
        // type and function numbers; a real NCP or NDS request returns the server's own reply
        // instead.
        context(context);
        if (outBuffer.length < inBufferLen)
            throw new JCException("reply buffer of " + outBuffer.length + " bytes is too short for "
                + inBufferLen);
        System.arraycopy(inBuffer, 0, outBuffer, 0, inBufferLen);
        return inBufferLen;
    }

    // ---- ping

    static int depth(Entry e) {
        return e == root ? 0 : 1 + depth(e.parent);
    }

    static synchronized JCPingInfo ping(JCContext context) throws JCException {
        context(context);
        int rootMost = Integer.MAX_VALUE;
        for (Entry e : tree(root, new ArrayList<>()))
            if (e.partition != null && replica(e.partition, SERVER) != null)
                rootMost = Math.min(rootMost, depth(e));
        JCPartitionInfo rootReplica = replica(root.partition, SERVER);
        long flags = JCPingInfo.SERVER_FLAG_TIME_SYNCHRONIZED
            | (rootReplica != null && rootReplica.replicaType == REPLICA_TYPE_MASTER
                ? JCPingInfo.SERVER_FLAG_ROOT_MOST_MASTER : 0);
        int[] os = new int[3];
        String[] parts = System.getProperty("os.version").split("\\D+");
        for (int i = 0; i < os.length && i < parts.length; i++)
            os[i] = parts[i].isEmpty() ? 0 : Integer.parseInt(parts[i]);
        // The OS name, version and hardware fields come from the local JVM's system properties,
        // whereas a real ping reports those of the server pinged.
        return new JCPingInfo(flags, 0, 0, 0, rootMost, 0, os[0], os[1], os[2],
            new JCTimestamp(now(), 0, 0), SERVER, TREE, System.getProperty("os.name"),
            System.getProperty("os.arch"), null);
    }

    // ---- schema

    /** The definitions of names (null: all, in definition order); an unknown name fails. */
    static <T> List<T> definitions(Map<String, T> defs, String[] names, String kind)
            throws JCException {
        List<T> out = new ArrayList<>();
        for (String name : names == null ? defs.keySet().toArray(new String[0]) : names) {
            T def = defs.get(key(name));
            if (def == null)
                throw new JCException(kind + " " + name + " is not defined");
            out.add(def);
        }
        return out;
    }

    static JCAttributeDef attributeDef(String name) throws JCException {
        return definitions(attributeDefs, new String[] { name }, "attribute").get(0);
    }

    static JCClassDef classDef(String name) throws JCException {
        return definitions(classDefs, new String[] { name }, "class").get(0);
    }

    /** a's names followed by those of b that a lacks. */
    static String[] union(String[] a, String[] b) {
        List<String> out = new ArrayList<>(Arrays.asList(a == null ? new String[0] : a));
        for (String name : b == null ? new String[0] : b)
            if (!contains(out.toArray(new String[0]), name))
                out.add(name);
        return out.toArray(new String[0]);
    }

    static JCAclValue[] union(JCAclValue[] a, JCAclValue[] b) {
        List<JCAclValue> out = new ArrayList<>(Arrays.asList(a == null ? new JCAclValue[0] : a));
        for (JCAclValue acl : b == null ? new JCAclValue[0] : b)
            if (indexOf(out, acl) < 0)
                out.add(acl);
        return out.toArray(new JCAclValue[0]);
    }

    static synchronized void defineAttribute(JCContext context, String name,
            JCAttributeDef attrdef) throws JCException {
        context(context);
        if (attributeDefs.containsKey(key(name)))
            throw new JCException("attribute " + name + " is defined already");
        attributeDefs.put(key(name), new JCAttributeDef(name, attrdef.syntax, attrdef.flags));
        attributeEpochs.put(key(name), schemaEpoch);
    }

    static synchronized JCAttributeDef[] readAttributeDef(JCContext context, long infoType,
            String[] attributeNames) throws JCException {
        context(context);
        List<JCAttributeDef> out = definitions(attributeDefs, attributeNames, "attribute");
        out.replaceAll(d -> infoType == INFOTYPE_ATTR_DEF_NAMES ? new JCAttributeDef(d.name, 0, 0)
            : new JCAttributeDef(d.name, d.syntax, d.flags));
        return out.toArray(new JCAttributeDef[0]);
    }

    static synchronized void readAttributeDef(JCContext context, long infoType,
            String[] attributeNames, JCReadAttributeDefCB readAttrDefCB) throws JCException {
        for (JCAttributeDef def : readAttributeDef(context, infoType, attributeNames))
            readAttrDefCB.callback(def);
    }

    static synchronized void readAttributeDef(JCContext context, String name, JCInt infoFlags,
            JCLong attributeEpoch, JCLong flags, JCLong accessAttrDefFlags) throws JCException {
        context(context);
        JCAttributeDef def = attributeDef(name);
        infoFlags.value = (int) INFOTYPE_ATTR_DEFS;
        attributeEpoch.value = attributeEpochs.get(key(name));
        flags.value = def.flags;
        accessAttrDefFlags.value = def.flags & 0x398;
    }

    static synchronized void undefineAttribute(JCContext context, String name)
            throws JCException {
        context(context);
        attributeDef(name);
        attributeDefs.remove(key(name));
    }

    static synchronized void defineClass(JCContext context, String name, JCClassDef classDef)
            throws JCException {
        context(context);
        if (classDefs.containsKey(key(name)))
            throw new JCException("class " + name + " is defined already");
        classDefs.put(key(name), copy(name, classDef));
    }

    /** A definition named name with copies of d's lists, so neither side's later changes reach the other. */
    static JCClassDef copy(String name, JCClassDef d) {
        return new JCClassDef(name, d.flags, copy(d.superClasses), copy(d.containmentClasses),
            copy(d.mandatoryAttributes), copy(d.optionalAttributes), copy(d.defaultAcls));
    }

    static <T> T[] copy(T[] a) {
        return a == null ? null : a.clone();
    }

    /** Merges the lists of def's superclasses, transitively, into expanded. */
    static void expand(JCClassDef def, JCClassDef expanded) {
        for (String name : def.superClasses == null ? new String[0] : def.superClasses) {
            JCClassDef sup = classDefs.get(key(name));
            if (sup == null)
                continue;
            expanded.superClasses = union(expanded.superClasses, sup.superClasses);
            expanded.containmentClasses = union(expanded.containmentClasses, sup.containmentClasses);
            expanded.mandatoryAttributes = union(expanded.mandatoryAttributes, sup.mandatoryAttributes);
            expanded.optionalAttributes = union(expanded.optionalAttributes, sup.optionalAttributes);
            expanded.defaultAcls = union(expanded.defaultAcls, sup.defaultAcls);
            expand(sup, expanded);
        }
    }

    static synchronized JCClassDef[] readClassDef(JCContext context, long infoType,
            String[] classNames) throws JCException {
        context(context);
        List<JCClassDef> defs = definitions(classDefs, classNames, "class");
        JCClassDef[] out = new JCClassDef[defs.size()];
        for (int i = 0; i < out.length; i++) {
            JCClassDef d = defs.get(i);
            if (infoType == INFOTYPE_CLASS_DEF_NAMES || infoType == INFOTYPE_INFO_CLASS_DEFS)
                out[i] = new JCClassDef(d.name, infoType == INFOTYPE_CLASS_DEF_NAMES ? 0 : d.flags,
                    null, null, null, null, null);
            else
                out[i] = copy(d.name, d);
            if (infoType == INFOTYPE_EXPANDED_CLASS_DEFS || infoType == INFOTYPE_FULL_CLASS_DEFS)
                expand(d, out[i]);
        }
        return out;
    }

    static synchronized void readClassDef(JCContext context, long infoType, String[] classNames,
            JCReadClassDefCB readClassDefCB) throws JCException {
        for (JCClassDef def : readClassDef(context, infoType, classNames))
            readClassDefCB.callback(def);
    }

    static synchronized void addOptionalsToClass(JCContext context, String name,
            String[] optionals) throws JCException {
        context(context);
        JCClassDef def = classDef(name);
        def.optionalAttributes = union(def.optionalAttributes, optionals);
    }

    static synchronized void modifyClass(JCContext context, String name, String[] addOptionals,
            String[] deleteOptionals, JCAclValue[] addAcls, JCAclValue[] deleteAcls)
            throws JCException {
        context(context);
        JCClassDef def = classDef(name);
        List<String> optionals = new ArrayList<>(Arrays.asList(union(def.optionalAttributes, addOptionals)));
        optionals.removeIf(o -> deleteOptionals != null && contains(deleteOptionals, o));
        List<JCAclValue> acls = new ArrayList<>(Arrays.asList(union(def.defaultAcls, addAcls)));
        acls.removeIf(a -> deleteAcls != null && indexOf(Arrays.asList(deleteAcls), a) >= 0);
        def.optionalAttributes = optionals.toArray(new String[0]);
        def.defaultAcls = acls.toArray(new JCAclValue[0]);
    }

    static synchronized void undefineClass(JCContext context, String name) throws JCException {
        context(context);
        classDef(name);
        classDefs.remove(key(name));
    }

    static synchronized String[] listContainableClasses(JCContext context) throws JCException {
        String base = baseClass(entry(context));
        List<String> names = new ArrayList<>();
        for (JCClassDef def : classDefs.values())
            if (def.containmentClasses != null && contains(def.containmentClasses, base))
                names.add(def.name);
        return names.toArray(new String[0]);
    }

    static synchronized void listContainableClasses(JCContext context,
            JCListContainableClassesCB callback) throws JCException {
        for (String name : listContainableClasses(context))
            callback.callback(name);
    }

    static synchronized void newSchemaEpoch(JCContext context) throws JCException {
        context(context);
        schemaEpoch++;
    }

    static synchronized void requestSchemaSync(JCContext context, long epoch) throws JCException {
        context(context);
        if (epoch > schemaEpoch)
            throw new JCException("schema epoch " + epoch + " not reached yet (now " + schemaEpoch + ")");
    }

    // ---- partitions

    static Partition partitionAt(JCContext context) throws JCException {
        Entry e = entry(context);
        if (e.partition == null)
            throw new JCException(dn(e) + " is not a partition root");
        return e.partition;
    }

    /** The entries of the partition rooted at root, subordinate partitions left out. */
    static List<Entry> partitionEntries(Entry partitionRoot) {
        List<Entry> out = new ArrayList<>();
        out.add(partitionRoot);
        for (Entry child : partitionRoot.children)
            walk(child, out, null, true, true);
        return out;
    }

    static void setStates(Partition p, String server) {
        for (JCPartitionInfo r : p.replicas)
            if (r.replicaState == REPLICA_STATE_NEW_REPLICA
                && (server == null || r.serverName.equalsIgnoreCase(server)))
                r.replicaState = REPLICA_STATE_ON;
    }

    /** Every replica of every partition, then the orphan partitions. */
    static List<JCPartitionInfo> replicas() {
        List<JCPartitionInfo> out = new ArrayList<>();
        for (Entry e : tree(root, new ArrayList<>()))
            if (e.partition != null)
                for (JCPartitionInfo r : e.partition.replicas)
                    out.add(new JCPartitionInfo(dn(e), r.serverName, r.replicaType,
                        r.replicaState, r.replicaNumber));
        out.addAll(orphans);
        return out;
    }

    static synchronized void splitPartition(JCContext context, long partitionFlags)
            throws JCException {
        Entry e = entry(context);
        if (e.partition != null)
            throw new JCException(dn(e) + " is a partition root already");
        Partition p = new Partition();
        for (JCPartitionInfo r : partitionRoot(e).partition.replicas)
            p.replicas.add(new JCPartitionInfo(null, r.serverName, r.replicaType,
                REPLICA_STATE_ON, ++lastReplicaNumber));
        e.partition = p;
    }

    static synchronized void joinPartitions(JCContext context, long partitionflags)
            throws JCException {
        Entry e = entry(context);
        if (e == root)
            throw new JCException("[Root] has no parent partition to join");
        partitionAt(context);
        e.partition = null;
    }

    static synchronized void addReplica(JCContext context, long partitionFlags, String server,
            int replicaType) throws JCException {
        Partition p = partitionAt(context);
        if (replica(p, server) != null)
            throw new JCException("server " + server + " holds a replica of the partition already");
        if (replicaType != REPLICA_TYPE_SECONDARY && replicaType != REPLICA_TYPE_READONLY)
            throw new JCException("a new replica must be SECONDARY or READONLY, not " + replicaType);
        p.replicas.add(new JCPartitionInfo(null, server, replicaType, REPLICA_STATE_NEW_REPLICA,
            ++lastReplicaNumber));
    }

    static synchronized void removeReplica(JCContext context, long partitionFlags, String server)
            throws JCException {
        Partition p = partition(context);
        JCPartitionInfo r = heldReplica(p, server);
        if (r.replicaType == REPLICA_TYPE_MASTER)
            throw new JCException("can't remove the master replica on " + server);
        p.replicas.remove(r);
    }

    static synchronized void changeReplicaType(JCContext context, long partitionFlags,
            String server, int replicaType) throws JCException {
        Partition p = partition(context);
        JCPartitionInfo r = heldReplica(p, server);
        if (replicaType == REPLICA_TYPE_MASTER) {
            for (JCPartitionInfo other : p.replicas)
                if (other.replicaType == REPLICA_TYPE_MASTER)
                    other.replicaType = REPLICA_TYPE_SECONDARY;
        } else if (r.replicaType == REPLICA_TYPE_MASTER)
            throw new JCException("the master replica on " + server + " can't be changed to "
                + replicaType);
        r.replicaType = replicaType;
    }

    static synchronized JCPartitionInfo getPartitionInfo(JCContext context, String server)
            throws JCException {
        Entry partitionRoot = partitionRoot(entry(context));
        JCPartitionInfo r = heldReplica(partitionRoot.partition, server);
        return new JCPartitionInfo(dn(partitionRoot), r.serverName, r.replicaType,
            r.replicaState, r.replicaNumber);
    }

    static synchronized JCPartitionInfo[] listPartitions(JCContext context, long partitionFlags,
            String serverName) throws JCException {
        context(context);
        List<JCPartitionInfo> out = replicas();
        out.removeIf(r -> !r.serverName.equalsIgnoreCase(serverName));
        return out.toArray(new JCPartitionInfo[0]);
    }

    static synchronized void listPartitions(JCContext context, long partitionflags,
            JCPartitionListCB partitionListCB) throws JCException {
        context(context);
        for (JCPartitionInfo r : replicas())
            partitionListCB.callback(r);
    }

    static synchronized long getPartitionEntryCount(JCContext context) throws JCException {
        return partitionEntries(partitionRoot(entry(context))).size();
    }

    static synchronized void requestPartitionSync(JCContext context, long partitionFlags)
            throws JCException {
        setStates(partition(context), null);
    }

    static synchronized void sendAllUpdates(JCContext context) throws JCException {
        setStates(partition(context), null);
    }

    static synchronized void receiveAllUpdates(JCContext context, String server)
            throws JCException {
        setStates(partition(context), server);
    }

    static synchronized void abortPartitionOperation(JCContext context, long operation)
            throws JCException {
        partition(context).replicas.removeIf(r -> r.replicaState == REPLICA_STATE_NEW_REPLICA);
    }

    static synchronized void repairTimeStamps(JCContext context, long partitionFlags)
            throws JCException {
        for (Entry e : partitionEntries(partitionRoot(entry(context))))
            e.modificationStamp = stamp(e);
    }

    static synchronized void mergeEntries(JCContext context, JCTimestamp remoteStamp, long flags)
            throws JCException {
        Entry e = entry(context);
        int order = remoteStamp.time.compareTo(e.modificationStamp.time);
        if (order > 0 || (order == 0 && remoteStamp.sequence > e.modificationStamp.sequence))
            e.modificationStamp = remoteStamp;
    }

    static synchronized void resendEntry(JCContext context) throws JCException {
        entry(context);
    }

    static synchronized void addFederationLink(JCContext context, String linkName,
            JCReferral referral, byte[] data) throws JCException {
        Partition p = partitionAt(context);
        if (p.links.containsKey(linkName))
            throw new JCException("federation link " + linkName + " exists already");
        p.links.put(linkName, referral);
    }

    static synchronized void removeFederationLink(JCContext context, String linkName,
            String server) throws JCException {
        Partition p = partition(context);
        heldReplica(p, server);
        if (!p.links.containsKey(linkName))
            throw new JCException("no federation link " + linkName);
        p.links.remove(linkName);
    }

    static synchronized void createOrphanPartition(JCContext context, String newPartitionName,
            String newParentName, String newPartitionServer, JCReferral copyRefs, byte[] copyData)
            throws JCException {
        context(context);
        boolean taken = false;
        for (JCPartitionInfo o : orphans)
            taken |= o.partitionName.equalsIgnoreCase(newPartitionName);
        for (Entry e : tree(root, new ArrayList<>()))
            taken |= dn(e).equalsIgnoreCase(newPartitionName);
        if (taken)
            throw new JCException("the name " + newPartitionName + " exists already");
        orphans.add(new JCPartitionInfo(newPartitionName, newPartitionServer, REPLICA_TYPE_MASTER,
            REPLICA_STATE_ON, ++lastReplicaNumber));
    }

    static synchronized void removeOrphanPartition(JCContext context, String server)
            throws JCException {
        context(context);
        if (!orphans.removeIf(o -> o.serverName.equalsIgnoreCase(server)))
            throw new JCException("server " + server + " holds no orphan partition");
    }
}
