/* Stand-in for the native web-services bridge CATJWSJNIBridgeCpp: creates the C++ components that
 * implement web services (by CLSID) and runs their methods for the JNI stubs, and gives the host's
 * environment. Known component: "CATEchoImpl" implementing ICATEcho (the sample service). */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

extern char **environ;

/* The host's environment: the process variables whose names begin with CAT (CATInstallPath,
 * CATJWS_TRACE_FILE, CATJWS_TRACE_LIST...), as "<length>;<name><length>;<value>" records. */
JNIEXPORT jstring JNICALL Java_com_lanvebex_catjwsinfra_jnibridge_CppEnvironmentJni_getNativeEnvironment(JNIEnv *env, jclass cls)
{
  size_t size = 1;
  char **e, *out, *p, *eq;
  jstring result;
  for (e = environ; *e != NULL; e++) size += strlen(*e) + 24;
  out = p = (char *) malloc(size);
  *p = 0;
  for (e = environ; *e != NULL; e++) {
    eq = strchr(*e, '=');
    if (strncmp(*e, "CAT", 3) == 0 && eq != NULL && eq[1] != 0)
      p += sprintf(p, "%d;%.*s%d;%s", (int) (eq - *e), (int) (eq - *e), *e, (int) strlen(eq + 1), eq + 1);
  }
  result = (*env)->NewStringUTF(env, out);
  free(out);
  return result;
}

typedef struct { char clsid[128]; char iid[128]; } Component;

JNIEXPORT jlong JNICALL Java_com_lanvebex_catjwsinfra_jnibridge_JniStubBase__1instantiate(JNIEnv *env, jclass cls, jstring clsid, jstring iid)
{
  const char *c = (*env)->GetStringUTFChars(env, clsid, NULL);
  const char *i = iid == NULL ? "" : (*env)->GetStringUTFChars(env, iid, NULL);
  Component *component = NULL;
  if (strcmp(c, "CATEchoImpl") == 0 && strlen(i) < sizeof(component->iid)) {
    component = (Component *) calloc(1, sizeof(Component));
    strcpy(component->clsid, c);
    strcpy(component->iid, i);
  }
  (*env)->ReleaseStringUTFChars(env, clsid, c);
  if (iid != NULL) (*env)->ReleaseStringUTFChars(env, iid, i);
  if (component == NULL)
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "No C++ component for this CLSID");
  return (jlong) (intptr_t) component;
}

JNIEXPORT void JNICALL Java_com_lanvebex_catjwsinfra_jnibridge_JniStubBase__1release(JNIEnv *env, jclass cls, jlong handle)
{
  free((void *) (intptr_t) handle);
}

/* ICATEcho::echo of CATEchoImpl: "echo: " + text; an empty text fails with CATServiceException 1. */
JNIEXPORT jstring JNICALL Java_com_lanvebex_catjwsinfra_catjwssample_ICATEchoJniStub__1echo(JNIEnv *env, jclass cls, jlong handle, jstring text)
{
  const char *t;
  char *out;
  jstring result;
  if (handle == 0 || text == NULL || (*env)->GetStringUTFLength(env, text) == 0) {
    jclass exc = (*env)->FindClass(env, "com/lanvebex/catjwsinfra/CATServiceException");
    jmethodID init = (*env)->GetMethodID(env, exc, "<init>", "(I[Ljava/lang/String;Ljava/lang/String;)V");
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), (*env)->NewStringUTF(env, "text"));
    (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, exc, init, (jint) 1, args, (*env)->NewStringUTF(env, "Empty text")));
    return NULL;
  }
  t = (*env)->GetStringUTFChars(env, text, NULL);
  out = (char *) malloc(strlen(t) + 7);
  strcpy(out, "echo: ");
  strcat(out, t);
  (*env)->ReleaseStringUTFChars(env, text, t);
  result = (*env)->NewStringUTF(env, out);
  free(out);
  return result;
}
