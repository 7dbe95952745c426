/*
 * Stand-in for the SDK's native 360 player (a renderer, not in this project). It draws and decodes
 * nothing: it keeps the path, position, time and state of one player and reports each state change
 * back through PlayerActivity.changeStateCallbackMethod, as the real player does. Setup (from
 * OFAndroid's first resume) reports create, then loading and ready once a path is preloaded, or an
 * error without one; the commands report playing, paused, finished, or loading and ready again.
 */
#include <jni.h>
#include <string.h>

enum { ST_CREATE = 1, ST_LOADING = 2, ST_READY = 3, ST_PLAYING = 4, ST_PAUSED = 5, ST_FINISHED = 7, ST_ERROR = 8 };

static char path[4096];
static float position, time_s;
static int state, looped, touch, accelerometer;

static void report(JNIEnv *env, jobject activity, int s) {
    jclass cls = (*env)->FindClass(env, "com/galsalor/kaboore/sdk/PlayerActivity");
    jmethodID mid = (*env)->GetMethodID(env, cls, "changeStateCallbackMethod", "(I)V");
    state = s;
    (*env)->CallVoidMethod(env, activity, mid, s);
}

static void load(JNIEnv *env, jobject activity) {
    if (path[0]) {
        report(env, activity, ST_LOADING);
        report(env, activity, ST_READY);
    } else {
        report(env, activity, ST_ERROR);
    }
}

JNIEXPORT void JNICALL Java_cc_midevia_OFAndroid_setup(JNIEnv *env, jclass cls, jobject activity) {
    position = time_s = 0;
    report(env, activity, ST_CREATE);
    load(env, activity);
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1preloadPath(JNIEnv *env, jobject thiz, jstring p) {
    const char *s = (*env)->GetStringUTFChars(env, p, NULL);
    strncpy(path, s, sizeof(path) - 1);
    (*env)->ReleaseStringUTFChars(env, p, s);
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1sendPlayerCommand(JNIEnv *env, jobject thiz, jstring c) {
    const char *cmd = (*env)->GetStringUTFChars(env, c, NULL);
    int play = !strcmp(cmd, "CMD_PLAY"), pause = !strcmp(cmd, "CMD_PAUSE");
    int stop = !strcmp(cmd, "CMD_STOP"), reload = !strcmp(cmd, "CMD_RELOAD");
    (*env)->ReleaseStringUTFChars(env, c, cmd);
    if (play && (state == ST_READY || state == ST_PAUSED || state == ST_FINISHED)) {
        report(env, thiz, ST_PLAYING);
    } else if (pause && state == ST_PLAYING) {
        report(env, thiz, ST_PAUSED);
    } else if (stop && (state == ST_PLAYING || state == ST_PAUSED)) {
        position = time_s = 0;
        report(env, thiz, ST_FINISHED);
    } else if (reload) {
        position = time_s = 0;
        load(env, thiz);
    }
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setplaybackPosition(JNIEnv *env, jobject thiz, jfloat p) {
    position = p;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setPlaybackTime(JNIEnv *env, jobject thiz, jfloat t) {
    time_s = t;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setLooped(JNIEnv *env, jobject thiz, jboolean on) {
    looped = on;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setTouchEventsEnabled(JNIEnv *env, jobject thiz, jboolean on) {
    touch = on;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setAccelerometerEventsEnabled(JNIEnv *env, jobject thiz, jboolean on) {
    accelerometer = on;
}
