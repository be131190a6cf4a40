/*
 * Stand-in for the native client library libdclient.so, which can't be had here. Each JNI
 * function hands its call on to the static method of the same name and descriptor in
 * novell.jclient.DirectoryStandIn, which keeps one server's directory in memory. An exception
 * that method throws stays pending and comes out of the native.
 */
#include <jni.h>
#include "novell_jclient_JClient.h"
#include "novell_jclient_JCEntryVList.h"

#define L "Lnovell/jclient/"

static jclass standIn(JNIEnv *env)
{
	static jclass cls;
	if (!cls) {
		jclass local = (*env)->FindClass(env, "novell/jclient/DirectoryStandIn");
		if (local)
			cls = (*env)->NewGlobalRef(env, local);
	}
	return cls;
}

static jmethodID method(JNIEnv *env, const char *name, const char *sig)
{
	jclass cls = standIn(env);
	return cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
}

#define CALL(T, name, sig, ...) \
	jmethodID m = method(env, name, sig); \
	return m ? (*env)->CallStatic##T##Method(env, standIn(env), m, ##__VA_ARGS__) : 0;

#define CALLV(name, sig, ...) \
	jmethodID m = method(env, name, sig); \
	if (m) \
		(*env)->CallStaticVoidMethod(env, standIn(env), m, ##__VA_ARGS__);

JNIEXPORT void JNICALL Java_novell_jclient_JClient_initializeDclient(JNIEnv *env, jclass k)
{ CALLV("initializeDclient", "()V") }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_terminateDclient(JNIEnv *env, jclass k)
{ CALLV("terminateDclient", "()V") }

JNIEXPORT jint JNICALL Java_novell_jclient_JClient_createContext(JNIEnv *env, jclass k)
{ CALL(Int, "createContext", "()I") }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_resolveName(JNIEnv *env, jclass k, jobject a, jstring b)
{ CALLV("resolveName", "(" L "JCContext;Ljava/lang/String;)V", a, b) }

JNIEXPORT jint JNICALL Java_novell_jclient_JClient_duplicateContext(JNIEnv *env, jclass k, jobject a)
{ CALL(Int, "duplicateContext", "(" L "JCContext;)I", a) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_freeContext(JNIEnv *env, jclass k, jint a)
{ CALLV("freeContext", "(I)V", a) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_getCompatInfo(JNIEnv *env, jclass k, jobject a, jobject b)
{ CALLV("getCompatInfo", "(" L "JCContext;" L "JCLong;)V", a, b) }

JNIEXPORT jobject JNICALL Java_novell_jclient_JClient_ping(JNIEnv *env, jclass k, jobject a)
{ CALL(Object, "ping", "(" L "JCContext;)" L "JCPingInfo;", a) }

JNIEXPORT jint JNICALL Java_novell_jclient_JClient_request(JNIEnv *env, jclass k, jobject a, jint b, jint c, jint d, jbyteArray e, jint f, jbyteArray g)
{ CALL(Int, "request", "(" L "JCContext;III[BI[B)I", a, b, c, d, e, f, g) }

JNIEXPORT jobject JNICALL Java_novell_jclient_JClient_getEntryInfo(JNIEnv *env, jclass k, jobject a, jint b)
{ CALL(Object, "getEntryInfo", "(" L "JCContext;I)" L "JCEntryInfo;", a, b) }

JNIEXPORT jobjectArray JNICALL Java_novell_jclient_JClient_listDirectories__Lnovell_jclient_JCContext_2Ljava_lang_String_2(JNIEnv *env, jclass k, jobject a, jstring b)
{ CALL(Object, "listDirectories", "(" L "JCContext;Ljava/lang/String;)[Ljava/lang/String;", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_listDirectories__Lnovell_jclient_JCContext_2Ljava_lang_String_2Lnovell_jclient_JCListDirsCB_2(JNIEnv *env, jclass k, jobject a, jstring b, jobject c)
{ CALLV("listDirectories", "(" L "JCContext;Ljava/lang/String;" L "JCListDirsCB;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_listToCB(JNIEnv *env, jclass k, jobject a, jobject b, jint c, jobject d)
{ CALLV("listToCB", "(" L "JCContext;" L "JCListFilter;I" L "JCEntryInfoCB;)V", a, b, c, d) }

JNIEXPORT jobject JNICALL Java_novell_jclient_JClient_getDefaultAddress(JNIEnv *env, jclass k)
{ CALL(Object, "getDefaultAddress", "()" L "JCNetworkAddress;") }

JNIEXPORT jintArray JNICALL Java_novell_jclient_JClient_getTransportTypes(JNIEnv *env, jclass k)
{ CALL(Object, "getTransportTypes", "()[I") }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_setDefaultAddress(JNIEnv *env, jclass k, jobject a)
{ CALLV("setDefaultAddress", "(" L "JCNetworkAddress;)V", a) }

JNIEXPORT jlong JNICALL Java_novell_jclient_JClient_openStream(JNIEnv *env, jclass k, jobject a, jstring b, jint c)
{ CALL(Long, "openStream", "(" L "JCContext;Ljava/lang/String;I)J", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_closeStream(JNIEnv *env, jclass k, jobject a)
{ CALLV("closeStream", "(" L "JCContext;)V", a) }

JNIEXPORT jlong JNICALL Java_novell_jclient_JClient_readStream(JNIEnv *env, jclass k, jobject a, jlong b, jlong c, jbyteArray d)
{ CALL(Long, "readStream", "(" L "JCContext;JJ[B)J", a, b, c, d) }

JNIEXPORT jlong JNICALL Java_novell_jclient_JClient_writeStream(JNIEnv *env, jclass k, jobject a, jlong b, jlong c, jbyteArray d)
{ CALL(Long, "writeStream", "(" L "JCContext;JJ[B)J", a, b, c, d) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_searchToCB(JNIEnv *env, jclass k, jobject a, jobject b, jobject c, jobject d, jobject e)
{ CALLV("searchToCB", "(" L "JCContext;" L "JCSearchFilter;" L "JCEntryInfoCB;" L "JCReadCB;" L "JCSearchContextCB;)V", a, b, c, d, e) }

JNIEXPORT jlong JNICALL Java_novell_jclient_JClient_searchFromPartition(JNIEnv *env, jclass k, jobject a, jobject b, jobject c, jobject d, jobject e)
{ CALL(Long, "searchFromPartition", "(" L "JCContext;" L "JCSearchFilter;" L "JCEntryInfoCB;" L "JCReadCB;" L "JCSearchReferralCB;)J", a, b, c, d, e) }

JNIEXPORT jboolean JNICALL Java_novell_jclient_JClient_compareAttribute(JNIEnv *env, jclass k, jobject a, jobject b)
{ CALL(Boolean, "compareAttribute", "(" L "JCContext;" L "JCValue;)Z", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_createEntry(JNIEnv *env, jclass k, jobject a, jstring b, jobjectArray c)
{ CALLV("createEntry", "(" L "JCContext;Ljava/lang/String;[" L "JCValue;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_mergeEntries(JNIEnv *env, jclass k, jobject a, jobject b, jlong c)
{ CALLV("mergeEntries", "(" L "JCContext;" L "JCTimestamp;J)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_modifyEntry(JNIEnv *env, jclass k, jobject a, jobjectArray b)
{ CALLV("modifyEntry", "(" L "JCContext;[" L "JCValue;)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_modifyRDN(JNIEnv *env, jclass k, jobject a, jstring b, jboolean c)
{ CALLV("modifyRDN", "(" L "JCContext;Ljava/lang/String;Z)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_moveEntry(JNIEnv *env, jclass k, jobject a, jobject b, jlong c, jstring d)
{ CALLV("moveEntry", "(" L "JCContext;" L "JCContext;JLjava/lang/String;)V", a, b, c, d) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_mutateEntry(JNIEnv *env, jclass k, jobject a, jboolean b, jstring c)
{ CALLV("mutateEntry", "(" L "JCContext;ZLjava/lang/String;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_readEntry__Lnovell_jclient_JCContext_2JLnovell_jclient_JCReadFilter_2Lnovell_jclient_JCEntry_2(JNIEnv *env, jclass k, jobject a, jlong b, jobject c, jobject d)
{ CALLV("readEntry", "(" L "JCContext;J" L "JCReadFilter;" L "JCEntry;)V", a, b, c, d) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_readEntry__Lnovell_jclient_JCContext_2JLnovell_jclient_JCReadFilter_2Lnovell_jclient_JCReadCB_2(JNIEnv *env, jclass k, jobject a, jlong b, jobject c, jobject d)
{ CALLV("readEntry", "(" L "JCContext;J" L "JCReadFilter;" L "JCReadCB;)V", a, b, c, d) }

JNIEXPORT jobjectArray JNICALL Java_novell_jclient_JClient_readEntry__Lnovell_jclient_JCContext_2JLnovell_jclient_JCReadFilter_2(JNIEnv *env, jclass k, jobject a, jlong b, jobject c)
{ CALL(Object, "readEntry", "(" L "JCContext;J" L "JCReadFilter;)[" L "JCValue;", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_removeAttribute(JNIEnv *env, jclass k, jobject a, jstring b)
{ CALLV("removeAttribute", "(" L "JCContext;Ljava/lang/String;)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_removeEntry(JNIEnv *env, jclass k, jobject a)
{ CALLV("removeEntry", "(" L "JCContext;)V", a) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_resendEntry(JNIEnv *env, jclass k, jobject a)
{ CALLV("resendEntry", "(" L "JCContext;)V", a) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_addOptionalsToClass(JNIEnv *env, jclass k, jobject a, jstring b, jobjectArray c)
{ CALLV("addOptionalsToClass", "(" L "JCContext;Ljava/lang/String;[Ljava/lang/String;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_defineAttribute(JNIEnv *env, jclass k, jobject a, jstring b, jobject c)
{ CALLV("defineAttribute", "(" L "JCContext;Ljava/lang/String;" L "JCAttributeDef;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_defineClass(JNIEnv *env, jclass k, jobject a, jstring b, jobject c)
{ CALLV("defineClass", "(" L "JCContext;Ljava/lang/String;" L "JCClassDef;)V", a, b, c) }

JNIEXPORT jobjectArray JNICALL Java_novell_jclient_JClient_listContainableClasses__Lnovell_jclient_JCContext_2(JNIEnv *env, jclass k, jobject a)
{ CALL(Object, "listContainableClasses", "(" L "JCContext;)[Ljava/lang/String;", a) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_listContainableClasses__Lnovell_jclient_JCContext_2Lnovell_jclient_JCListContainableClassesCB_2(JNIEnv *env, jclass k, jobject a, jobject b)
{ CALLV("listContainableClasses", "(" L "JCContext;" L "JCListContainableClassesCB;)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_modifyClass(JNIEnv *env, jclass k, jobject a, jstring b, jobjectArray c, jobjectArray d, jobjectArray e, jobjectArray f)
{ CALLV("modifyClass", "(" L "JCContext;Ljava/lang/String;[Ljava/lang/String;[Ljava/lang/String;[" L "JCAclValue;[" L "JCAclValue;)V", a, b, c, d, e, f) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_newSchemaEpoch(JNIEnv *env, jclass k, jobject a)
{ CALLV("newSchemaEpoch", "(" L "JCContext;)V", a) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_readAttributeDef__Lnovell_jclient_JCContext_2Ljava_lang_String_2Lnovell_jclient_JCInt_2Lnovell_jclient_JCLong_2Lnovell_jclient_JCLong_2Lnovell_jclient_JCLong_2(JNIEnv *env, jclass k, jobject a, jstring b, jobject c, jobject d, jobject e, jobject f)
{ CALLV("readAttributeDef", "(" L "JCContext;Ljava/lang/String;" L "JCInt;" L "JCLong;" L "JCLong;" L "JCLong;)V", a, b, c, d, e, f) }

JNIEXPORT jobjectArray JNICALL Java_novell_jclient_JClient_readAttributeDef__Lnovell_jclient_JCContext_2J_3Ljava_lang_String_2(JNIEnv *env, jclass k, jobject a, jlong b, jobjectArray c)
{ CALL(Object, "readAttributeDef", "(" L "JCContext;J[Ljava/lang/String;)[" L "JCAttributeDef;", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_readAttributeDef__Lnovell_jclient_JCContext_2J_3Ljava_lang_String_2Lnovell_jclient_JCReadAttributeDefCB_2(JNIEnv *env, jclass k, jobject a, jlong b, jobjectArray c, jobject d)
{ CALLV("readAttributeDef", "(" L "JCContext;J[Ljava/lang/String;" L "JCReadAttributeDefCB;)V", a, b, c, d) }

JNIEXPORT jobjectArray JNICALL Java_novell_jclient_JClient_readClassDef__Lnovell_jclient_JCContext_2J_3Ljava_lang_String_2(JNIEnv *env, jclass k, jobject a, jlong b, jobjectArray c)
{ CALL(Object, "readClassDef", "(" L "JCContext;J[Ljava/lang/String;)[" L "JCClassDef;", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_readClassDef__Lnovell_jclient_JCContext_2J_3Ljava_lang_String_2Lnovell_jclient_JCReadClassDefCB_2(JNIEnv *env, jclass k, jobject a, jlong b, jobjectArray c, jobject d)
{ CALLV("readClassDef", "(" L "JCContext;J[Ljava/lang/String;" L "JCReadClassDefCB;)V", a, b, c, d) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_undefineAttribute(JNIEnv *env, jclass k, jobject a, jstring b)
{ CALLV("undefineAttribute", "(" L "JCContext;Ljava/lang/String;)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_undefineClass(JNIEnv *env, jclass k, jobject a, jstring b)
{ CALLV("undefineClass", "(" L "JCContext;Ljava/lang/String;)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_abortPartitionOperation(JNIEnv *env, jclass k, jobject a, jlong b)
{ CALLV("abortPartitionOperation", "(" L "JCContext;J)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_addFederationLink(JNIEnv *env, jclass k, jobject a, jstring b, jobject c, jbyteArray d)
{ CALLV("addFederationLink", "(" L "JCContext;Ljava/lang/String;" L "JCReferral;[B)V", a, b, c, d) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_removeFederationLink(JNIEnv *env, jclass k, jobject a, jstring b, jstring c)
{ CALLV("removeFederationLink", "(" L "JCContext;Ljava/lang/String;Ljava/lang/String;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_addReplica(JNIEnv *env, jclass k, jobject a, jlong b, jstring c, jint d)
{ CALLV("addReplica", "(" L "JCContext;JLjava/lang/String;I)V", a, b, c, d) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_removeReplica(JNIEnv *env, jclass k, jobject a, jlong b, jstring c)
{ CALLV("removeReplica", "(" L "JCContext;JLjava/lang/String;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_changeReplicaType(JNIEnv *env, jclass k, jobject a, jlong b, jstring c, jint d)
{ CALLV("changeReplicaType", "(" L "JCContext;JLjava/lang/String;I)V", a, b, c, d) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_createOrphanPartition(JNIEnv *env, jclass k, jobject a, jstring b, jstring c, jstring d, jobject e, jbyteArray f)
{ CALLV("createOrphanPartition", "(" L "JCContext;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;" L "JCReferral;[B)V", a, b, c, d, e, f) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_removeOrphanPartition(JNIEnv *env, jclass k, jobject a, jstring b)
{ CALLV("removeOrphanPartition", "(" L "JCContext;Ljava/lang/String;)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_joinPartitions(JNIEnv *env, jclass k, jobject a, jlong b)
{ CALLV("joinPartitions", "(" L "JCContext;J)V", a, b) }

JNIEXPORT jlong JNICALL Java_novell_jclient_JClient_getPartitionEntryCount(JNIEnv *env, jclass k, jobject a)
{ CALL(Long, "getPartitionEntryCount", "(" L "JCContext;)J", a) }

JNIEXPORT jobject JNICALL Java_novell_jclient_JClient_getPartitionInfo(JNIEnv *env, jclass k, jobject a, jstring b)
{ CALL(Object, "getPartitionInfo", "(" L "JCContext;Ljava/lang/String;)" L "JCPartitionInfo;", a, b) }

JNIEXPORT jobjectArray JNICALL Java_novell_jclient_JClient_listPartitions__Lnovell_jclient_JCContext_2JLjava_lang_String_2(JNIEnv *env, jclass k, jobject a, jlong b, jstring c)
{ CALL(Object, "listPartitions", "(" L "JCContext;JLjava/lang/String;)[" L "JCPartitionInfo;", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_listPartitions__Lnovell_jclient_JCContext_2JLnovell_jclient_JCPartitionListCB_2(JNIEnv *env, jclass k, jobject a, jlong b, jobject c)
{ CALLV("listPartitions", "(" L "JCContext;J" L "JCPartitionListCB;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_receiveAllUpdates(JNIEnv *env, jclass k, jobject a, jstring b)
{ CALLV("receiveAllUpdates", "(" L "JCContext;Ljava/lang/String;)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_repairTimeStamps(JNIEnv *env, jclass k, jobject a, jlong b)
{ CALLV("repairTimeStamps", "(" L "JCContext;J)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_requestPartitionSync(JNIEnv *env, jclass k, jobject a, jlong b)
{ CALLV("requestPartitionSync", "(" L "JCContext;J)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_requestSchemaSync(JNIEnv *env, jclass k, jobject a, jlong b)
{ CALLV("requestSchemaSync", "(" L "JCContext;J)V", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_sendAllUpdates(JNIEnv *env, jclass k, jobject a)
{ CALLV("sendAllUpdates", "(" L "JCContext;)V", a) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_splitPartition(JNIEnv *env, jclass k, jobject a, jlong b)
{ CALLV("splitPartition", "(" L "JCContext;J)V", a, b) }

JNIEXPORT jobjectArray JNICALL Java_novell_jclient_JClient_readReference__Lnovell_jclient_JCContext_2Lnovell_jclient_JCReferenceFilter_2(JNIEnv *env, jclass k, jobject a, jobject b)
{ CALL(Object, "readReference", "(" L "JCContext;" L "JCReferenceFilter;)[" L "JCEntryData;", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_readReference__Lnovell_jclient_JCContext_2Lnovell_jclient_JCReferenceFilter_2Lnovell_jclient_JCReadReferenceCB_2(JNIEnv *env, jclass k, jobject a, jobject b, jobject c)
{ CALLV("readReference", "(" L "JCContext;" L "JCReferenceFilter;" L "JCReadReferenceCB;)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JClient_getDClientVersions(JNIEnv *env, jclass k, jobject a, jobject b, jobject c)
{ CALLV("getDClientVersions", "(" L "JCInt;" L "JCInt;" L "JCInt;)V", a, b, c) }

JNIEXPORT jint JNICALL Java_novell_jclient_JCEntryVList_initVlistIterator(JNIEnv *env, jobject self, jobject a, jobject b, jobject c)
{ CALL(Int, "initVlistIterator", "(" L "JCContext;" L "JCSearchFilter;" L "JCEntryIteratorSortKey;)I", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JCEntryVList_termVlistIterator(JNIEnv *env, jobject self, jint a)
{ CALLV("termVlistIterator", "(I)V", a) }

JNIEXPORT jboolean JNICALL Java_novell_jclient_JCEntryVList_isVlistIteratorPositionable(JNIEnv *env, jobject self, jint a)
{ CALL(Boolean, "isVlistIteratorPositionable", "(I)Z", a) }

JNIEXPORT jint JNICALL Java_novell_jclient_JCEntryVList_getVlistPosition(JNIEnv *env, jobject self, jint a, jint b)
{ CALL(Int, "getVlistPosition", "(II)I", a, b) }

JNIEXPORT void JNICALL Java_novell_jclient_JCEntryVList_setVlistPosition(JNIEnv *env, jobject self, jint a, jint b, jint c)
{ CALLV("setVlistPosition", "(III)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JCEntryVList_setVlistPositionFromIterator(JNIEnv *env, jobject self, jint a, jint b, jint c)
{ CALLV("setVlistPositionFromIterator", "(III)V", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JCEntryVList_setVlistIndex(JNIEnv *env, jobject self, jint a, jobject b)
{ CALLV("setVlistIndex", "(I" L "JCEntryIteratorSortKey;)V", a, b) }

JNIEXPORT jlong JNICALL Java_novell_jclient_JCEntryVList_getVlistCount(JNIEnv *env, jobject self, jint a, jlong b, jint c)
{ CALL(Long, "getVlistCount", "(IJI)J", a, b, c) }

JNIEXPORT jlong JNICALL Java_novell_jclient_JCEntryVList_skipVlist(JNIEnv *env, jobject self, jint a, jlong b, jint c)
{ CALL(Long, "skipVlist", "(IJI)J", a, b, c) }

JNIEXPORT void JNICALL Java_novell_jclient_JCEntryVList_typedownVList(JNIEnv *env, jobject self, jint a, jint b, jstring c, jstring d, jint e)
{ CALLV("typedownVList", "(IILjava/lang/String;Ljava/lang/String;I)V", a, b, c, d, e) }

JNIEXPORT jobjectArray JNICALL Java_novell_jclient_JCEntryVList_getVlistItem(JNIEnv *env, jobject self, jint a, jobject b, jint c, jlong d, jint e)
{ CALL(Object, "getVlistItem", "(I" L "JCContext;IJI)[" L "JCEntryData;", a, b, c, d, e) }

