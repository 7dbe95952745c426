/*
 * Stand-in for the SDK's native 360 player (a renderer, not in this project). It draws and decodes
 * nothing: it keeps the path, position, time and state of one player and reports each state change
 * back through PlayerActivity.changeStateCallbackMethod, as the real player does. Setup (from
 * OFAndroid's first resume, with the size of the screen it draws on) reports create, then loading
 * and ready once a path is preloaded, or an error without one; the commands report playing, paused,
 * finished, or loading and ready again, and so does setting a new path. Every other setting is kept
 * as given, and the camera's direction, position and forced rotation are answered back; the 2D and
 * 3D images, texts and buttons are shown nowhere.
 */
#include <jni.h>
#include <string.h>

enum { ST_CREATE = 1, ST_LOADING = 2, ST_READY = 3, ST_PLAYING = 4, ST_PAUSED = 5, ST_FINISHED = 7, ST_ERROR = 8 };

static char path[4096], player_type[64], projection[64], sound_command[64], sound_path[4096];
static float position, time_s, rate, volume, aspect_ratio, vertical_padding, horizontal_padding;
static float image_anchor[2], image_scale[2], image_rotation, image_transparency, transition;
static float axis_offset[3], direction[3] = { 0, 0, -1 }, camera_position[3], forced_rotation[4];
static float sound_position[3], sound_rate, sound_pan, sound_playback_position, sound_volume;
static int state, looped, touch, accelerometer, screen_width, screen_height, fov, keep_ratio;
static int sound_loop, align_with_sensor;
static jobject shader;

static void report(JNIEnv *env, jobject activity, int s) {
    jclass cls = (*env)->FindClass(env, "com/galsalor/kaboore/sdk/PlayerActivity");
    jmethodID mid = (*env)->GetMethodID(env, cls, "changeStateCallbackMethod", "(I)V");
    state = s;
    (*env)->CallVoidMethod(env, activity, mid, s);
}

static void keep(JNIEnv *env, jstring value, char *into, size_t size) {
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    strncpy(into, s, size - 1);
    (*env)->ReleaseStringUTFChars(env, value, s);
}

static jfloatArray answer(JNIEnv *env, const float *values, int count) {
    jfloatArray array = (*env)->NewFloatArray(env, count);
    (*env)->SetFloatArrayRegion(env, array, 0, count, values);
    return array;
}

static void load(JNIEnv *env, jobject activity) {
    if (path[0]) {
        report(env, activity, ST_LOADING);
        report(env, activity, ST_READY);
    } else {
        report(env, activity, ST_ERROR);
    }
}

JNIEXPORT void JNICALL Java_cc_midevia_OFAndroid_setup(JNIEnv *env, jclass cls, jobject activity, jint width, jint height) {
    screen_width = width;
    screen_height = height;
    position = time_s = 0;
    report(env, activity, ST_CREATE);
    load(env, activity);
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1preloadPath(JNIEnv *env, jobject thiz, jstring p) {
    keep(env, p, path, sizeof(path));
}

JNIEXPORT jboolean JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1isPathPreloaded(JNIEnv *env, jobject thiz, jstring p) {
    const char *s = (*env)->GetStringUTFChars(env, p, NULL);
    jboolean preloaded = path[0] && !strcmp(path, s);
    (*env)->ReleaseStringUTFChars(env, p, s);
    return preloaded;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1releasePreloadPath(JNIEnv *env, jobject thiz, jstring p) {
    if (Java_com_galsalor_kaboore_sdk_PlayerActivity__1isPathPreloaded(env, thiz, p)) {
        path[0] = 0;
    }
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setPath(JNIEnv *env, jobject thiz, jstring p) {
    keep(env, p, path, sizeof(path));
    position = time_s = 0;
    load(env, thiz);
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1loadAssets(JNIEnv *env, jobject thiz, jobject assets) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setPlayerType(JNIEnv *env, jobject thiz, jstring t) {
    keep(env, t, player_type, sizeof(player_type));
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setProjectionType(JNIEnv *env, jobject thiz, jstring t) {
    keep(env, t, projection, sizeof(projection));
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

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setPlaybackRate(JNIEnv *env, jobject thiz, jfloat r) {
    rate = r;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setVolumen(JNIEnv *env, jobject thiz, jfloat v) {
    volume = v;
}

JNIEXPORT jint JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1getScreenWidth(JNIEnv *env, jobject thiz) {
    return screen_width;
}

JNIEXPORT jint JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1getScreenHeight(JNIEnv *env, jobject thiz) {
    return screen_height;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setCameraFov(JNIEnv *env, jobject thiz, jint degrees) {
    fov = degrees;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setCameraAspectRatio(JNIEnv *env, jobject thiz, jfloat ratio) {
    aspect_ratio = ratio;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1centerCamera(JNIEnv *env, jobject thiz) {
    direction[0] = direction[1] = 0;
    direction[2] = -1;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setCameraAxisOffset(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat z) {
    axis_offset[0] = x;
    axis_offset[1] = y;
    axis_offset[2] = z;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setMaintainVideoAspectRatio(JNIEnv *env, jobject thiz, jboolean on) {
    keep_ratio = on;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setVideoVerticalPadding(JNIEnv *env, jobject thiz, jfloat factor) {
    vertical_padding = factor;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setVideoHorizontalPadding(JNIEnv *env, jobject thiz, jfloat factor) {
    horizontal_padding = factor;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setImage2DAnchorPoint(JNIEnv *env, jobject thiz, jfloat x, jfloat y) {
    image_anchor[0] = x;
    image_anchor[1] = y;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1clearImages2D(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1clearTexts2D(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1clearImages3D(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1clearTexts3D(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1clearButtons2D(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1clearButtons3D(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setImage2DScale(JNIEnv *env, jobject thiz, jfloat sx, jfloat sy) {
    image_scale[0] = sx;
    image_scale[1] = sy;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setImage2DRotation(JNIEnv *env, jobject thiz, jfloat r) {
    image_rotation = r;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setImage2DTransparency(JNIEnv *env, jobject thiz, jfloat t) {
    image_transparency = t;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setTransitionTimeout(JNIEnv *env, jobject thiz, jfloat t) {
    transition = t;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setSoundPlayerCommand(JNIEnv *env, jobject thiz, jstring c) {
    keep(env, c, sound_command, sizeof(sound_command));
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setSoundPosition(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat z) {
    sound_position[0] = x;
    sound_position[1] = y;
    sound_position[2] = z;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setSoundPlaybackRate(JNIEnv *env, jobject thiz, jfloat r) {
    sound_rate = r;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setSoundLoop(JNIEnv *env, jobject thiz, jboolean on) {
    sound_loop = on;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setSoundPan(JNIEnv *env, jobject thiz, jfloat pan) {
    sound_pan = pan;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setSoundPlaybackPosition(JNIEnv *env, jobject thiz, jfloat p) {
    sound_playback_position = p;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setSoundVolumen(JNIEnv *env, jobject thiz, jfloat v) {
    sound_volume = v;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setSoundPath(JNIEnv *env, jobject thiz, jstring p) {
    keep(env, p, sound_path, sizeof(sound_path));
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1showImage2D(JNIEnv *env, jobject thiz, jstring asset,
        jint x, jint y, jint width, jint height, jfloat duration, jfloat when) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1applyImage2DEffect(JNIEnv *env, jobject thiz, jint when,
        jboolean alpha_effect, jboolean rotate_effect, jboolean scale_effect, jboolean translate_effect,
        jfloat alpha, jfloat rotation, jfloat sx, jfloat sy, jfloat x, jfloat y, jfloat z) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1showImage3D(JNIEnv *env, jobject thiz, jstring asset,
        jint x, jint y, jint z, jint width, jint height, jfloat duration, jfloat when) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1showText2D(JNIEnv *env, jobject thiz, jstring text,
        jint x, jint y, jfloat duration, jfloat when) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1showText3D(JNIEnv *env, jobject thiz, jstring text,
        jint x, jint y, jint z, jfloat duration, jfloat when) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1showButton2D(JNIEnv *env, jobject thiz, jstring id,
        jstring asset, jstring on_focus, jstring on_click, jint x, jint y, jint width, jint height, jfloat duration, jfloat when) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1showButton3D(JNIEnv *env, jobject thiz, jstring id,
        jstring asset, jstring on_focus, jstring on_click, jint x, jint y, jint z, jint width, jint height, jfloat duration, jfloat when) {
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setShader(JNIEnv *env, jobject thiz, jobject s) {
    if (shader) {
        (*env)->DeleteGlobalRef(env, shader);
    }
    shader = (*env)->NewGlobalRef(env, s);
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1clearShader(JNIEnv *env, jobject thiz, jobject s) {
    if (shader && (*env)->IsSameObject(env, shader, s)) {
        (*env)->DeleteGlobalRef(env, shader);
        shader = NULL;
    }
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setAlignWithSensorOrientation(JNIEnv *env, jobject thiz, jboolean on) {
    align_with_sensor = on;
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setCameraDirection(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat z) {
    direction[0] = x;
    direction[1] = y;
    direction[2] = z;
}

JNIEXPORT jfloatArray JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1getCameraDirection(JNIEnv *env, jobject thiz) {
    return answer(env, direction, 3);
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setCameraForcedRotation(JNIEnv *env, jobject thiz, jfloat degree,
        jfloat x, jfloat y, jfloat z) {
    forced_rotation[0] = degree;
    forced_rotation[1] = x;
    forced_rotation[2] = y;
    forced_rotation[3] = z;
}

JNIEXPORT jfloatArray JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1getCameraForcedRotation(JNIEnv *env, jobject thiz) {
    return answer(env, forced_rotation, 4);
}

JNIEXPORT void JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1setCameraPosition(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat z) {
    camera_position[0] = x;
    camera_position[1] = y;
    camera_position[2] = z;
}

JNIEXPORT jfloatArray JNICALL Java_com_galsalor_kaboore_sdk_PlayerActivity__1getCameraPosition(JNIEnv *env, jobject thiz) {
    return answer(env, camera_position, 3);
}
