/*
 * Stand-in for the native library "rx" that com.dorvotix.rx.Rx loads. Each check computes its answer
 * from what it is given: a() that the argument is a Context, b() that Rx.a is still a native method
 * (not replaced by a hook), c() the pid of a tracer attached to this process (0 = none found).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jint JNICALL Java_com_dorvotix_rx_Rx_a(JNIEnv *env, jclass cls, jobject context) {
    jclass contextClass = (*env)->FindClass(env, "android/content/Context");
    if (contextClass == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return context != NULL && (*env)->IsInstanceOf(env, context, contextClass) ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_com_dorvotix_rx_Rx_b(JNIEnv *env, jclass cls, jobject method) {
    const jint NATIVE = 0x100; /* java.lang.reflect.Modifier.NATIVE */
    if (method == NULL) {
        return 0;
    }
    jclass methodClass = (*env)->GetObjectClass(env, method);
    jmethodID getModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
    if (getModifiers == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jint modifiers = (*env)->CallIntMethod(env, method, getModifiers);
    return (modifiers & NATIVE) != 0 ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_com_dorvotix_rx_Rx_c(JNIEnv *env, jclass cls) {
    char line[256];
    int tracer = 0;
    FILE *status = fopen("/proc/self/status", "r");
    if (status == NULL) {
        return 0;
    }
    while (fgets(line, sizeof line, status) != NULL) {
        if (strncmp(line, "TracerPid:", 10) == 0) {
            sscanf(line + 10, "%d", &tracer);
            break;
        }
    }
    fclose(status);
    return tracer;
}
