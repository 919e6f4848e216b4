/*
 * Loads gpuimage-library natively when the class first initializes, before either native YUV
 * method runs.
 */
package com.km.magicalphotoeffects.GLutil;

public class GPUImageNativeLibrary {

	static {
		System.loadLibrary("gpuimage-library");
	}

	public static native void YUVtoRBGA(byte[] yuv, int width, int height,
			int[] out);

	public static native void YUVtoARBG(byte[] yuv, int width, int height,
			int[] out);
}
