package com.km.magicalphotoeffects.GLutil;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** An NV21 frame of a white, a black, a red and a blue 2x2 block, converted by the native library. */
public class GPUImageNativeLibraryTest {

	private static final int W = 0xFFFFFFFF, K = 0xFF000000, R = 0xFFFF0000, B = 0xFF0000FF;

	@Test
	public void convertsNv21ToArgbAndRgbaPixels() {
		byte[] y = { (byte) 235, (byte) 235, 16, 16, 81, 81, 41, 41 };
		byte[] nv21 = new byte[24];
		System.arraycopy(y, 0, nv21, 0, 8);
		System.arraycopy(y, 0, nv21, 8, 8);
		byte[] vu = { (byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 240, 90, 110, (byte) 240 };
		System.arraycopy(vu, 0, nv21, 16, 8);
		int[] argb = new int[16];
		GPUImageNativeLibrary.YUVtoARBG(nv21, 8, 2, argb);
		assertArrayEquals(new int[] { W, W, K, K, R, R, B, B, W, W, K, K, R, R, B, B }, argb);
		int[] rgba = new int[16];
		GPUImageNativeLibrary.YUVtoRBGA(nv21, 8, 2, rgba);
		// R, G, B, A in memory: little-endian ints read 0xAABBGGRR.
		int r = 0xFF0000FF, b = 0xFFFF0000;
		assertArrayEquals(new int[] { W, W, K, K, r, r, b, b, W, W, K, K, r, r, b, b }, rgba);
	}
}
