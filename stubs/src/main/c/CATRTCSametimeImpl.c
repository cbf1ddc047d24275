/* Stand-in for the native CATRTCSametimeImpl library: CATRTCEventDispatcher.dispatchEvent hands each event to
   catrtcsametimeimpl.CATRTCEvents.dispatch. Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
   -o libCATRTCSametimeImpl.so CATRTCSametimeImpl.c */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_lanvebex_collaborationinfra_CATRTCEventDispatcher_dispatchEvent(
    JNIEnv *env, jclass dispatcher, jstring eventType, jobjectArray params)
{
    jclass events = (*env)->FindClass(env, "catrtcsametimeimpl/CATRTCEvents");
    jmethodID dispatch;
    if (events == NULL)
        return -1;
    dispatch = (*env)->GetStaticMethodID(env, events, "dispatch", "(Ljava/lang/String;[Ljava/lang/Object;)I");
    if (dispatch == NULL)
        return -1;
    return (*env)->CallStaticIntMethod(env, events, dispatch, eventType, params);
}
