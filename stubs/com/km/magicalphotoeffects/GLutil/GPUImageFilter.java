/*
 * Stand-in for GPUImage's filter base (an OpenGL ES shader in GPUImage): a filter here turns the
 * image's pixels into a new bitmap on the CPU.
 */
package com.km.magicalphotoeffects.GLutil;

import android.graphics.Bitmap;

public abstract class GPUImageFilter {

	abstract int[] apply(int[] pixels, int width, int height);

	Bitmap apply(Bitmap image) {
		int width = image.getWidth(), height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		return Bitmap.createBitmap(apply(pixels, width, height), width, height, Bitmap.Config.ARGB_8888);
	}
}
