/*
 * Stand-in for the 3D engine behind com.zalsator.threedpalfreev.AvatarRenderer, which is not
 * available here. It implements the renderer's five native methods without drawing: it keeps the
 * surface size and the last touch (position and code: 0 down or move, 1 up, 2 double tap).
 */
#include <jni.h>

static int initialized;
static int surface_width, surface_height;
static float touch_x, touch_y;
static int touch_code = -1;

JNIEXPORT jint JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeInit(JNIEnv *env, jclass cls)
{
    initialized = 1;
    return 0;
}

JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeResize(JNIEnv *env, jclass cls, jint w, jint h)
{
    surface_width = w;
    surface_height = h;
}

JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeRender(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeTerminate(JNIEnv *env, jclass cls)
{
    initialized = 0;
}

JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeTouch(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint code)
{
    touch_x = x;
    touch_y = y;
    touch_code = code;
}
