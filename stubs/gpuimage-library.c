/*
 * Stand-in for GPUImage's native library gpuimage-library: the two JNI functions of
 * GLutil.GPUImageNativeLibrary. Each converts an NV21 camera frame (width*height bytes of Y,
 * then a V,U pair for each 2x2 block) with BT.601 video-range coefficients into one int a pixel,
 * row by row, alpha 255: YUVtoARBG as Android colours (0xAARRGGBB), YUVtoRBGA with the bytes in
 * R, G, B, A order in memory.
 */
#include <jni.h>

static int clamp(int v) {
	return v < 0 ? 0 : v > 255 ? 255 : v;
}

static void convert(JNIEnv *env, jbyteArray yuv, jint width, jint height, jintArray out, int rgba) {
	unsigned char *y = (*env)->GetPrimitiveArrayCritical(env, yuv, 0);
	jint *pixels = (*env)->GetPrimitiveArrayCritical(env, out, 0);
	for (int j = 0; j < height; j++) {
		for (int i = 0; i < width; i++) {
			const unsigned char *vu = y + width * height + (j / 2) * width + (i & ~1);
			int c = 298 * (y[j * width + i] - 16) + 128, v = vu[0] - 128, u = vu[1] - 128;
			int r = clamp((c + 409 * v) >> 8), g = clamp((c - 100 * u - 208 * v) >> 8), b = clamp((c + 516 * u) >> 8);
			jint *pixel = pixels + j * width + i;
			if (rgba) {
				unsigned char *bytes = (unsigned char *) pixel;
				bytes[0] = r, bytes[1] = g, bytes[2] = b, bytes[3] = 255;
			} else {
				*pixel = (jint) (0xFF000000u | r << 16 | g << 8 | b);
			}
		}
	}
	(*env)->ReleasePrimitiveArrayCritical(env, out, pixels, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, yuv, y, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_km_magicalphotoeffects_GLutil_GPUImageNativeLibrary_YUVtoRBGA(
		JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out) {
	convert(env, yuv, width, height, out, 1);
}

JNIEXPORT void JNICALL Java_com_km_magicalphotoeffects_GLutil_GPUImageNativeLibrary_YUVtoARBG(
		JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out) {
	convert(env, yuv, width, height, out, 0);
}
