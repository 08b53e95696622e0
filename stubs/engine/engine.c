/*
 * Stand-in for the game's native engine, which is not in this repository and is not rebuilt.
 * It implements each native method that the Java side declares, and does no more of the
 * engine's side than is needed for it to be seen: every call it takes is recorded, in order,
 * one line each ("name(arguments)"), and engine.EngineRecord.take() reads that record back.
 * nativeWasInstallInfoProcessed answers from its own state: false until install info was set.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *record_text;
static size_t record_used;
static jboolean install_info_processed = JNI_FALSE;

static void record(const char *format, ...)
{
    va_list args;
    va_start(args, format);
    int length = vsnprintf(NULL, 0, format, args);
    va_end(args);

    pthread_mutex_lock(&lock);
    record_text = realloc(record_text, record_used + length + 2);
    va_start(args, format);
    vsnprintf(record_text + record_used, length + 1, format, args);
    va_end(args);
    record_used += length;
    record_text[record_used++] = '\n';
    record_text[record_used] = '\0';
    pthread_mutex_unlock(&lock);
}

static void record_string(JNIEnv *env, const char *name, jstring text)
{
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    record("%s(%s)", name, chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL Java_com_AnanasApplication_nativeOnLoadComplete(JNIEnv *env, jclass cls, jobject soundPool, jint sampleId, jint status)
{
    record("nativeOnLoadComplete(%d,%d)", sampleId, status);
}

JNIEXPORT void JNICALL Java_com_TalreTo_TextField_nativeOnTextChanged(JNIEnv *env, jclass cls, jint id)
{
    record("nativeOnTextChanged(%d)", id);
}

JNIEXPORT void JNICALL Java_com_TalreTo_TextField_nativeOnUnSelect(JNIEnv *env, jclass cls, jint id)
{
    record("nativeOnUnSelect(%d)", id);
}

JNIEXPORT jboolean JNICALL Java_com_tornevex_HouseOfFun_Jni_JniCommon_nativeWasInstallInfoProcessed(JNIEnv *env, jclass cls)
{
    record("nativeWasInstallInfoProcessed()");
    pthread_mutex_lock(&lock);
    jboolean processed = install_info_processed;
    pthread_mutex_unlock(&lock);
    return processed;
}

JNIEXPORT void JNICALL Java_com_tornevex_HouseOfFun_Jni_JniCommon_nativeSetInstallInfo(JNIEnv *env, jclass cls, jstring installInfo)
{
    record_string(env, "nativeSetInstallInfo", installInfo);
    pthread_mutex_lock(&lock);
    install_info_processed = JNI_TRUE;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_tornevex_HouseOfFun_Jni_JniCommon_nativeSetIAttributionInfo(JNIEnv *env, jclass cls, jstring attributionInfo)
{
    record_string(env, "nativeSetIAttributionInfo", attributionInfo);
}

JNIEXPORT void JNICALL Java_com_tornevex_HouseOfFun_Jni_JniCommon_SetLinearAcceleration(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
    record("SetLinearAcceleration(%.3f,%.3f,%.3f)", x, y, z);
}

JNIEXPORT jstring JNICALL Java_engine_EngineRecord_take(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    jstring calls = (*env)->NewStringUTF(env, record_used ? record_text : "");
    record_used = 0;
    pthread_mutex_unlock(&lock);
    return calls;
}
