/*
 * Stand-in for GPUImage's Sobel edge detection, on the CPU: the Sobel edge strength of the
 * image's grey values, bright edges on black, opaque. The line size is how many pixels apart the
 * sampled neighbours are.
 */
package com.km.magicalphotoeffects.GLutil;

import android.graphics.Color;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {

	private float mLineSize = 1f;

	public void setLineSize(float size) {
		mLineSize = size;
	}

	@Override
	int[] apply(int[] pixels, int width, int height) {
		float[] grey = new float[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			grey[i] = (0.2125f * Color.red(c) + 0.7154f * Color.green(c) + 0.0721f * Color.blue(c)) / 255f;
		}
		int d = Math.max(1, Math.round(mLineSize));
		int[] edges = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			int up = Math.max(y - d, 0) * width, down = Math.min(y + d, height - 1) * width, row = y * width;
			for (int x = 0; x < width; x++) {
				int left = Math.max(x - d, 0), right = Math.min(x + d, width - 1);
				float h = grey[up + right] + 2 * grey[row + right] + grey[down + right]
						- grey[up + left] - 2 * grey[row + left] - grey[down + left];
				float v = grey[down + left] + 2 * grey[down + x] + grey[down + right]
						- grey[up + left] - 2 * grey[up + x] - grey[up + right];
				int e = Math.min(255, Math.round(255 * (float) Math.sqrt(h * h + v * v)));
				edges[row + x] = Color.rgb(e, e, e);
			}
		}
		return edges;
	}
}
