/*
 * Stand-in for GPUImage's colour invert filter, on the CPU: 255 minus each of red, green and
 * blue, alpha kept.
 */
package com.km.magicalphotoeffects.GLutil;

public class GPUImageColorInvertFilter extends GPUImageFilter {

	@Override
	int[] apply(int[] pixels, int width, int height) {
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] ^= 0x00FFFFFF;
		}
		return pixels;
	}
}
