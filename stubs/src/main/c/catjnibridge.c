/* Stand-in for the native host (CAD application) libraries of the Java automation bridge: CATJNIBridge, CATJNITools and the type libraries, over a small in-memory model. */
#define _XOPEN_SOURCE 700
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <ftw.h>
#include <unistd.h>

/* ---- model: one table of automation objects; the handle is the index ---- */
enum { K_FREE, K_APP, K_FDOC, K_FDESC, K_SCRIPTMGR, K_SCRIPTS, K_SCRIPT,
  K_ADOC, K_AMGR, K_AMODELS, K_AMODEL, K_CASES, K_CASE, K_BEXT, K_BEHAVIOR, K_PORT };
#define MAXOBJ 256
/* parent: the collection or behavior holding the object; current: the script index of a manager, the content of a port */
typedef struct { int kind; int refs; int deleted; int current; int seq; int parent; int active; char name[128]; char *text; } Obj;
static Obj objs[MAXOBJ];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static const char *kindNames[] = { "", "Application", "FunctionalDocument", "FunctionalDescription", "FunctGenScriptMgr", "FunctScripts", "FunctScript",
  "AnalysisDocument", "AnalysisManager", "AnalysisModels", "AnalysisModel", "AnalysisCases", "AnalysisCase", "BehaviorExtension", "Behavior", "Port" };
/* interfaces each kind answers to in QueryInterface (simple names, any package) */
static const char *kindItfs[][5] = {
  { 0 }, { "Application", "AnyObject", 0 }, { "FunctionalDocument", "Document", "AnyObject", 0 },
  { "FunctionalDescription", "FunctionalElement", "AnyObject", 0 }, { "FunctGenScriptMgr", "FunctionalFacet", "AnyObject", 0 },
  { "FunctScripts", "Collection", 0 }, { "FunctScript", "AnyObject", 0 },
  { "AnalysisDocument", "Document", "AnyObject", 0 }, { "AnalysisManager", "AnyObject", 0 }, { "AnalysisModels", "Collection", 0 },
  { "AnalysisModel", "AnyObject", 0 }, { "AnalysisCases", "Collection", 0 }, { "AnalysisCase", "AnyObject", 0 },
  { "BehaviorExtension", "Behavior", "AnyObject", 0 }, { "Behavior", "AnyObject", 0 }, { 0 } };
enum { H_APP = 1, H_FDOC, H_FDESC, H_SCRIPTMGR, H_SCRIPTS, H_ADOC, H_AMGR, H_AMODELS, H_AMODEL, H_CASES, H_BEXT, H_BEHAVIOR };

static void initModel(void) {
  objs[H_APP].kind = K_APP; objs[H_FDOC].kind = K_FDOC; objs[H_FDESC].kind = K_FDESC;
  objs[H_SCRIPTMGR].kind = K_SCRIPTMGR; objs[H_SCRIPTS].kind = K_SCRIPTS;
  objs[H_ADOC].kind = K_ADOC; objs[H_AMGR].kind = K_AMGR; objs[H_AMODELS].kind = K_AMODELS; objs[H_AMODEL].kind = K_AMODEL;
  objs[H_CASES].kind = K_CASES; objs[H_BEXT].kind = K_BEXT; objs[H_BEHAVIOR].kind = K_BEHAVIOR;
  objs[H_AMODEL].parent = H_AMODELS; objs[H_BEHAVIOR].parent = H_BEXT;
  strcpy(objs[H_FDOC].name, "FunctionalDocument1"); strcpy(objs[H_FDESC].name, "FunctionalDescription1");
  strcpy(objs[H_ADOC].name, "Analysis1"); strcpy(objs[H_AMODEL].name, "Finite Element Model.1"); strcpy(objs[H_BEHAVIOR].name, "Behavior1");
}

static jobject mainThread;      /* the Java thread that loaded the host libraries */
static pthread_t dispatching;   /* thread running a call handed to the main thread */
static int dispatchingSet;
static pthread_mutex_t mainLock;
static char *deleteOnExit[64]; static int nDelete;

static jobject currentThread(JNIEnv *env) {
  jclass c = (*env)->FindClass(env, "java/lang/Thread");
  return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "currentThread", "()Ljava/lang/Thread;"));
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  JNIEnv *env; pthread_mutexattr_t a;
  (*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8);
  if (mainThread == NULL) {
    mainThread = (*env)->NewGlobalRef(env, currentThread(env));
    pthread_mutexattr_init(&a); pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&mainLock, &a);
    initModel();
  }
  return JNI_VERSION_1_8;
}

static void throwScript(JNIEnv *env, const char *msg) {
  (*env)->ThrowNew(env, (*env)->FindClass(env, "com/lanvebex/javabridge/ScriptException"), msg);
}
static int handleOf(JNIEnv *env, jobject o) {
  jclass c = (*env)->FindClass(env, "com/lanvebex/javabridge/CATBaseDispatchJNIImpl");
  return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "_JNIBridgeItf", "I"));
}
static jboolean exportedOf(JNIEnv *env, jobject o) {
  jclass c = (*env)->FindClass(env, "com/lanvebex/javabridge/CATBaseDispatchJNIImpl");
  return (*env)->GetBooleanField(env, o, (*env)->GetFieldID(env, c, "_isExportedByRMI", "Z"));
}
/* a new Java wrapper of object h; the RMI export flag of the caller is passed on */
static jobject wrap(JNIEnv *env, jclass cls, int h, jboolean exported) {
  if (cls == NULL) return NULL;
  pthread_mutex_lock(&lock); objs[h].refs++; pthread_mutex_unlock(&lock);
  return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(IZ)V"), h, exported);
}
static jobject wrapNamed(JNIEnv *env, const char *cls, int h, jobject self) {
  return wrap(env, (*env)->FindClass(env, cls), h, self ? exportedOf(env, self) : JNI_FALSE);
}
static Obj *self(JNIEnv *env, jobject o, int kind) {
  int h = handleOf(env, o);
  if (h <= 0 || h >= MAXOBJ || objs[h].kind != kind || objs[h].deleted) { throwScript(env, "The object is no longer valid."); return NULL; }
  return &objs[h];
}
static char *dupString(JNIEnv *env, jstring s) {
  const char *c; char *r;
  if (s == NULL) return NULL;
  c = (*env)->GetStringUTFChars(env, s, NULL); r = strdup(c); (*env)->ReleaseStringUTFChars(env, s, c);
  return r;
}

/* ---- CATJNIBridge ---- */
JNIEXPORT jboolean JNICALL Java_com_lanvebex_javabridge_JNIThreadDispatcher_isInMainThread(JNIEnv *env, jclass c) {
  if (dispatchingSet && pthread_equal(dispatching, pthread_self())) return JNI_TRUE;
  return (*env)->IsSameObject(env, currentThread(env), mainThread);
}

/* the host has no event loop here: the call runs on the caller's thread, one at a time, as the main thread would */
JNIEXPORT jobject JNICALL Java_com_lanvebex_javabridge_JNIThreadDispatcher__1invokeInMainThread(JNIEnv *env, jclass c, jobject jc, jobject method, jobjectArray args) {
  pthread_t saved; int savedSet;
  jmethodID run = (*env)->FromReflectedMethod(env, method);
  pthread_mutex_lock(&mainLock);
  saved = dispatching; savedSet = dispatchingSet;
  dispatching = pthread_self(); dispatchingSet = 1;
  (*env)->CallVoidMethod(env, jc, run);
  dispatching = saved; dispatchingSet = savedSet;
  pthread_mutex_unlock(&mainLock);
  return NULL;
}

/* no message catalog in the stand-in: the default text is the message */
JNIEXPORT jstring JNICALL Java_com_lanvebex_javabridge_MsgCatalog_buildMessage__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass c, jstring k, jstring d) { return d; }
JNIEXPORT jstring JNICALL Java_com_lanvebex_javabridge_MsgCatalog_buildMessage__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass c, jstring k, jstring p1, jstring d) { return d; }
JNIEXPORT jstring JNICALL Java_com_lanvebex_javabridge_MsgCatalog_buildMessage__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass c, jstring k, jstring p1, jstring p2, jstring d) { return d; }

JNIEXPORT jboolean JNICALL Java_com_lanvebex_javabridge_interpreter_JNITrace__1isActive(JNIEnv *env, jclass c) {
  return getenv("CATJNI_TRACE") != NULL;
}
JNIEXPORT void JNICALL Java_com_lanvebex_javabridge_interpreter_JNITrace__1printTrace(JNIEnv *env, jclass c, jint level, jstring msg) {
  char *m = dupString(env, msg);
  if (m) { fprintf(stderr, "[%d] %s\n", level, m); free(m); }
}
JNIEXPORT void JNICALL Java_com_lanvebex_javabridge_interpreter_JNIPrintStream__1printLine(JNIEnv *env, jclass c, jboolean out, jstring line) {
  char *m = dupString(env, line);
  if (m) { fprintf(out ? stdout : stderr, "%s\n", m); fflush(out ? stdout : stderr); free(m); }
}

JNIEXPORT jboolean JNICALL Java_com_lanvebex_javabridge_CATBaseDispatchJNIImpl__1equals(JNIEnv *env, jobject o, jobject other) {
  return other != NULL && handleOf(env, o) == handleOf(env, other);
}
JNIEXPORT jstring JNICALL Java_com_lanvebex_javabridge_CATBaseDispatchJNIImpl__1toString(JNIEnv *env, jobject o) {
  char buf[200]; int h = handleOf(env, o);
  snprintf(buf, sizeof buf, "%s#%d %s", (h > 0 && h < MAXOBJ) ? kindNames[objs[h].kind] : "?", h, (h > 0 && h < MAXOBJ) ? objs[h].name : "");
  return (*env)->NewStringUTF(env, buf);
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_javabridge_CATBaseDispatchJNIImpl__1QueryInterface(JNIEnv *env, jobject o, jclass cls) {
  jclass cc = (*env)->FindClass(env, "java/lang/Class");
  jstring jn = (*env)->CallObjectMethod(env, cls, (*env)->GetMethodID(env, cc, "getSimpleName", "()Ljava/lang/String;"));
  char *n = dupString(env, jn); int h = handleOf(env, o), i, len; jobject r = NULL;
  len = strlen(n); if (len > 7 && strcmp(n + len - 7, "JNIImpl") == 0) n[len - 7] = 0;
  /* the application answers for the documents of the session and its behavior extension */
  if (h == H_APP && strcmp(n, "FunctionalDocument") == 0) h = H_FDOC;
  if (h == H_APP && strcmp(n, "AnalysisDocument") == 0) h = H_ADOC;
  if (h == H_APP && strcmp(n, "BehaviorExtension") == 0) h = H_BEXT;
  for (i = 0; h > 0 && h < MAXOBJ && kindItfs[objs[h].kind][i]; i++)
    if (strcmp(kindItfs[objs[h].kind][i], n) == 0) { r = wrap(env, cls, h, exportedOf(env, o)); break; }
  if (r == NULL && !(*env)->ExceptionCheck(env)) throwScript(env, "No such interface.");
  free(n);
  return r;
}
JNIEXPORT void JNICALL Java_com_lanvebex_javabridge_CATBaseDispatchJNIImpl_release(JNIEnv *env, jobject o) {
  int h = handleOf(env, o);
  pthread_mutex_lock(&lock);
  if (h > 0 && h < MAXOBJ && objs[h].refs > 0 && --objs[h].refs == 0 && objs[h].deleted) {
    free(objs[h].text); memset(&objs[h], 0, sizeof(Obj));
  }
  pthread_mutex_unlock(&lock);
}

static int rmOne(const char *p, const struct stat *s, int f, struct FTW *w) { return remove(p); }
static void deleteDirs(void) { int i; for (i = 0; i < nDelete; i++) nftw(deleteOnExit[i], rmOne, 16, FTW_DEPTH | FTW_PHYS); }
JNIEXPORT void JNICALL Java_com_lanvebex_javabridge_interpreter_OutputManager__1callDeleteDirectoryOnExit(JNIEnv *env, jclass c, jstring dir) {
  pthread_mutex_lock(&lock);
  if (nDelete == 0) atexit(deleteDirs);
  if (nDelete < 64) deleteOnExit[nDelete++] = dupString(env, dir);
  pthread_mutex_unlock(&lock);
}
JNIEXPORT jstring JNICALL Java_com_lanvebex_javabridge_interpreter_ClassPathManager_getExternalClasspath(JNIEnv *env, jclass c) {
  const char *v = getenv("CATJNI_CLASSPATH");
  return v ? (*env)->NewStringUTF(env, v) : NULL;
}
/* Windows only in the host */
JNIEXPORT jint JNICALL Java_com_lanvebex_javabridge_interpreter_JNIProcess_exec(JNIEnv *env, jclass c, jstring cmd, jobject err) { return -1; }

JNIEXPORT jshort JNICALL Java_com_lanvebex_javabridge_security_UserManager_getAuthenticationMechanism(JNIEnv *env, jclass c) {
  const char *v = getenv("CATJNI_AUTH");
  return v ? (jshort)atoi(v) : 0;
}
/* the operating system sign-in of the host is not there: refused */
JNIEXPORT jboolean JNICALL Java_com_lanvebex_javabridge_security_UserManager_authenticateFromOSLogin(JNIEnv *env, jclass c, jstring u, jstring p) { return JNI_FALSE; }
JNIEXPORT jstring JNICALL Java_com_lanvebex_javabridge_security_LDAPWrapper_getLDAPServerName(JNIEnv *env, jclass c) {
  const char *v = getenv("CATJNI_LDAP_HOST");
  return v ? (*env)->NewStringUTF(env, v) : NULL;
}
JNIEXPORT jint JNICALL Java_com_lanvebex_javabridge_security_LDAPWrapper_getLDAPServerPort(JNIEnv *env, jclass c) {
  const char *v = getenv("CATJNI_LDAP_PORT");
  return v ? atoi(v) : 0;
}

/* ---- CATJNITools ---- */
JNIEXPORT jobject JNICALL Java_com_lanvebex_javabridge_V5NativeApplication_Application(JNIEnv *env, jclass c) {
  return wrapNamed(env, "com/lanvebex/InfInterfaces/ApplicationJNIImpl", H_APP, NULL);
}

/* ---- type libraries ---- */
/* the live objects of a kind held by a parent, in creation order */
static int lastSeq;
static int elemAt(int kind, int parent, int index) {
  int h, g, before;
  for (h = 1; h < MAXOBJ; h++) {
    if (objs[h].kind != kind || objs[h].parent != parent || objs[h].deleted) continue;
    for (before = 0, g = 1; g < MAXOBJ; g++) if (objs[g].kind == kind && objs[g].parent == parent && !objs[g].deleted && objs[g].seq < objs[h].seq) before++;
    if (before + 1 == index) return h;
  }
  return 0;
}
static int elemNamed(int kind, int parent, const char *n) {
  int h;
  for (h = 1; h < MAXOBJ; h++) if (objs[h].kind == kind && objs[h].parent == parent && !objs[h].deleted && strcmp(objs[h].name, n) == 0) return h;
  return 0;
}
/* the same, for a name given by Java (none for null) */
static int named(JNIEnv *env, int kind, int parent, jstring name) {
  char *n = dupString(env, name); int h = n ? elemNamed(kind, parent, n) : 0;
  free(n);
  return h;
}
static int newObj(int kind, int parent, const char *n) {
  int h;
  pthread_mutex_lock(&lock);
  for (h = 1; h < MAXOBJ && objs[h].kind != K_FREE; h++);
  if (h < MAXOBJ) { objs[h].kind = kind; objs[h].parent = parent; objs[h].seq = ++lastSeq; snprintf(objs[h].name, sizeof objs[h].name, "%s", n); objs[h].text = strdup(""); }
  pthread_mutex_unlock(&lock);
  return h < MAXOBJ ? h : 0;
}
/* Item(index or name) of the collection o */
static jobject item(JNIEnv *env, jobject o, jobject index, int kind, const char *cls) {
  int h = 0;
  jclass nc = (*env)->FindClass(env, "java/lang/Number");
  if (index != NULL && (*env)->IsInstanceOf(env, index, nc))
    h = elemAt(kind, handleOf(env, o), (*env)->CallIntMethod(env, index, (*env)->GetMethodID(env, nc, "intValue", "()I")));
  else if (index != NULL && (*env)->IsInstanceOf(env, index, (*env)->FindClass(env, "java/lang/String")))
    h = named(env, kind, handleOf(env, o), (jstring)index);
  if (h == 0) { throwScript(env, "Nothing at that index."); return NULL; }
  return wrapNamed(env, cls, h, o);
}
/* a new object of a kind in the collection o, under a name no other one has */
static jobject create(JNIEnv *env, jobject o, jstring name, int kind, const char *cls) {
  int h = 0; char *n = dupString(env, name);
  if (n == NULL || *n == 0 || elemNamed(kind, handleOf(env, o), n)) throwScript(env, "A new, non-empty name is needed.");
  else if ((h = newObj(kind, handleOf(env, o), n)) == 0) throwScript(env, "Too many objects.");
  free(n);
  return h ? wrapNamed(env, cls, h, o) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_lanvebex_InfInterfaces_ApplicationJNIImpl__1InputBox(JNIEnv *env, jobject o, jstring prompt, jstring title, jstring def, jshort x, jshort y, jstring help, jint ctx) {
  /* no dialog in the stand-in: the user validates the default string */
  return self(env, o, K_APP) ? def : NULL;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctionalDocumentJNIImpl__1CurrentDescription(JNIEnv *env, jobject o) {
  return self(env, o, K_FDOC) ? wrapNamed(env, "com/lanvebex/CATFunctSystemItf/FunctionalDescriptionJNIImpl", H_FDESC, o) : NULL;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctionalDescriptionJNIImpl__1GetFacetByName(JNIEnv *env, jobject o, jstring name) {
  char *n; jobject r = NULL;
  if (!self(env, o, K_FDESC)) return NULL;
  n = dupString(env, name);
  if (n && strcmp(n, kindNames[K_SCRIPTMGR]) == 0) r = wrapNamed(env, "com/lanvebex/CATFunctSystemItf/FunctionalFacetJNIImpl", H_SCRIPTMGR, o);
  else throwScript(env, "No facet manager of that name.");
  free(n);
  return r;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctGenScriptMgrJNIImpl__1Scripts(JNIEnv *env, jobject o) {
  return self(env, o, K_SCRIPTMGR) ? wrapNamed(env, "com/lanvebex/CATFunctSystemItf/FunctScriptsJNIImpl", H_SCRIPTS, o) : NULL;
}
JNIEXPORT jint JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctGenScriptMgrJNIImpl__1CurrentScript__(JNIEnv *env, jobject o) {
  Obj *m = self(env, o, K_SCRIPTMGR);
  return m ? m->current : 0;
}
JNIEXPORT void JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctGenScriptMgrJNIImpl__1CurrentScript__I(JNIEnv *env, jobject o, jint i) {
  Obj *m = self(env, o, K_SCRIPTMGR);
  if (m == NULL) return;
  if (i != 0 && elemAt(K_SCRIPT, H_SCRIPTS, i) == 0) throwScript(env, "No script at that index.");
  else m->current = i;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctScriptsJNIImpl__1Elem(JNIEnv *env, jobject o, jobject index) {
  return self(env, o, K_SCRIPTS) ? item(env, o, index, K_SCRIPT, "com/lanvebex/CATFunctSystemItf/FunctScriptJNIImpl") : NULL;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctScriptsJNIImpl__1Create(JNIEnv *env, jobject o, jstring name) {
  return self(env, o, K_SCRIPTS) ? create(env, o, name, K_SCRIPT, "com/lanvebex/CATFunctSystemItf/FunctScriptJNIImpl") : NULL;
}
JNIEXPORT void JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctScriptsJNIImpl__1Delete(JNIEnv *env, jobject o, jobject script) {
  int h;
  if (!self(env, o, K_SCRIPTS)) return;
  if (script == NULL || !self(env, script, K_SCRIPT)) { if (!(*env)->ExceptionCheck(env)) throwScript(env, "No script given."); return; }
  h = handleOf(env, script);
  pthread_mutex_lock(&lock);
  objs[h].deleted = 1;
  if (objs[H_SCRIPTMGR].current != 0 && elemAt(K_SCRIPT, H_SCRIPTS, objs[H_SCRIPTMGR].current) == 0) objs[H_SCRIPTMGR].current = 0;
  pthread_mutex_unlock(&lock);
}
JNIEXPORT jstring JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctScriptJNIImpl__1ScriptText__(JNIEnv *env, jobject o) {
  Obj *s = self(env, o, K_SCRIPT);
  return s ? (*env)->NewStringUTF(env, s->text) : NULL;
}
JNIEXPORT void JNICALL Java_com_lanvebex_CATFunctSystemItf_FunctScriptJNIImpl__1ScriptText__Ljava_lang_String_2(JNIEnv *env, jobject o, jstring t) {
  Obj *s = self(env, o, K_SCRIPT); char *n;
  if (s == NULL) return;
  if (t == NULL) { throwScript(env, "The script text is null."); return; }
  n = dupString(env, t);
  pthread_mutex_lock(&lock); free(s->text); s->text = n; pthread_mutex_unlock(&lock);
}

/* analysis: the document's analysis manager, its model and the model's cases */
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATAnalysisInterfaces_AnalysisDocumentJNIImpl__1Analysis(JNIEnv *env, jobject o) {
  return self(env, o, K_ADOC) ? wrapNamed(env, "com/lanvebex/CATAnalysisInterfaces/AnalysisManagerJNIImpl", H_AMGR, o) : NULL;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATAnalysisInterfaces_AnalysisManagerJNIImpl__1AnalysisModels(JNIEnv *env, jobject o) {
  return self(env, o, K_AMGR) ? wrapNamed(env, "com/lanvebex/CATAnalysisInterfaces/AnalysisModelsJNIImpl", H_AMODELS, o) : NULL;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATAnalysisInterfaces_AnalysisModelsJNIImpl__1Item(JNIEnv *env, jobject o, jobject index) {
  return self(env, o, K_AMODELS) ? item(env, o, index, K_AMODEL, "com/lanvebex/CATAnalysisInterfaces/AnalysisModelJNIImpl") : NULL;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATAnalysisInterfaces_AnalysisModelJNIImpl__1AnalysisCases(JNIEnv *env, jobject o) {
  return self(env, o, K_AMODEL) ? wrapNamed(env, "com/lanvebex/CATAnalysisInterfaces/AnalysisCasesJNIImpl", H_CASES, o) : NULL;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATAnalysisInterfaces_AnalysisCasesJNIImpl__1NewCase(JNIEnv *env, jobject o, jstring name) {
  return self(env, o, K_CASES) ? create(env, o, name, K_CASE, "com/lanvebex/CATAnalysisInterfaces/AnalysisCaseJNIImpl") : NULL;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATAnalysisInterfaces_AnalysisCasesJNIImpl__1Item(JNIEnv *env, jobject o, jobject index) {
  return self(env, o, K_CASES) ? item(env, o, index, K_CASE, "com/lanvebex/CATAnalysisInterfaces/AnalysisCaseJNIImpl") : NULL;
}

/* behavior: the extension selects one of its behaviors; an active behavior holds its output ports by name */
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATBehaviorInterfaces_BehaviorExtensionJNIImpl__1SelectBehavior(JNIEnv *env, jobject o, jstring name) {
  int h;
  if (!self(env, o, K_BEXT)) return NULL;
  if ((h = named(env, K_BEHAVIOR, H_BEXT, name)) == 0) { throwScript(env, "No behavior of that name."); return NULL; }
  return wrapNamed(env, "com/lanvebex/CATBehaviorInterfaces/BehaviorJNIImpl", h, o);
}
JNIEXPORT void JNICALL Java_com_lanvebex_CATBehaviorInterfaces_BehaviorJNIImpl__1Activate(JNIEnv *env, jobject o) {
  Obj *b = self(env, o, K_BEHAVIOR);
  if (b) b->active = 1;
}
JNIEXPORT void JNICALL Java_com_lanvebex_CATBehaviorInterfaces_BehaviorJNIImpl__1PutOutput(JNIEnv *env, jobject o, jstring port, jobject content) {
  Obj *b = self(env, o, K_BEHAVIOR); char *n; int p;
  if (b == NULL) return;
  if (!b->active) { throwScript(env, "The behavior is not active."); return; }
  if (port == NULL || content == NULL) { throwScript(env, "A port name and a content are needed."); return; }
  if ((p = named(env, K_PORT, handleOf(env, o), port)) == 0) { n = dupString(env, port); p = newObj(K_PORT, handleOf(env, o), n); free(n); }
  if (p == 0) { throwScript(env, "Too many objects."); return; }
  objs[p].current = handleOf(env, content);
}
/* CATPortOutput (4) for a port holding a content, CATPortIdle (0) for no such port */
JNIEXPORT jint JNICALL Java_com_lanvebex_CATBehaviorInterfaces_BehaviorJNIImpl__1TestOutput(JNIEnv *env, jobject o, jstring port) {
  return self(env, o, K_BEHAVIOR) && named(env, K_PORT, handleOf(env, o), port) ? 4 : 0;
}
JNIEXPORT jobject JNICALL Java_com_lanvebex_CATBehaviorInterfaces_BehaviorJNIImpl__1GetOutput(JNIEnv *env, jobject o, jstring port) {
  int p;
  if (!self(env, o, K_BEHAVIOR)) return NULL;
  if ((p = named(env, K_PORT, handleOf(env, o), port)) == 0) { throwScript(env, "No output on that port."); return NULL; }
  return wrapNamed(env, "com/lanvebex/InfInterfaces/AnyObjectJNIImpl", objs[p].current, o);
}
