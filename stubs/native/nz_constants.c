/* Stand-in for the app's native library nz-constants (not in the tree; a JVM can't load an Android one).
 * nzSecret() holds no secret of its own: it returns the JVM system property "nz.secret" (empty if unset). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_lanrevan_LanrevanUtils_LanrevanUtilsSignals_nzSecret(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "nz.secret"), (*env)->NewStringUTF(env, ""));
}
