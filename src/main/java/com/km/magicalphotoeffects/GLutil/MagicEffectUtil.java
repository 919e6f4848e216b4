package com.km.magicalphotoeffects.GLutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Util to create blended bitmap with tattoo
 */
public class MagicEffectUtil {

	/**
	 * Creates blended bitmap from given Bitmaps
	 * 
	 * @param frameBitmap
	 *            frame Bitmap
	 * @param bitmapToBlend
	 *            Photo bitmap
	 * @param x
	 *            position x
	 * @param y
	 *            position y
	 * @param rotation
	 *            rotation
	 * @return blended bitmap
	 */
	public static Bitmap getBlendedBitmap(Bitmap frameBitmap,
			Bitmap bitmapToBlend, int x, int y, int rotation) {

		int w, h;
		Canvas c;
		Paint paint;
		w = frameBitmap.getWidth();
		h = frameBitmap.getHeight();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);

		// Bitmap to hold the result, it takes size of frame bitmap
		Bitmap intermediate_bitmap = Bitmap.createBitmap(w, h,
				frameBitmap.getConfig());

		// Rotating yields a new, larger bitmap, so x and y place the top-left of the rotated
		// bounds, not of the original photo.
		if (rotation != 0) {
			// Apply rotation
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			bitmapToBlend = Bitmap.createBitmap(bitmapToBlend, 0, 0,
					bitmapToBlend.getWidth(), bitmapToBlend.getHeight(), matrix,
					true);
		}
		// Photo first, frame second: the frame's opaque areas cover the photo and its transparent
		// areas let it show through.
		c = new Canvas(intermediate_bitmap);
		// Apply photo
		c.drawBitmap(bitmapToBlend, x, y, null);
		// Add frame to the photo
		c.drawBitmap(frameBitmap, 0, 0, null);
		return intermediate_bitmap;
	}

	/**
	 * Gets sketch of the portion from the Bitmap using Sobel Edge detection
	 * 
	 * @param sourceBitmap
	 *            source Bitmap
	 * @return Tattoo bitmap
	 */
	public static Bitmap getTattoo(Context context, Bitmap sourceBitmap) {

		// Step 1: Detect edges
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setImage(sourceBitmap);
		GPUImageSobelEdgeDetection sobelEdgeDetection = new GPUImageSobelEdgeDetection();
		sobelEdgeDetection.setLineSize(0.8f);
		gpuImage.setFilter(sobelEdgeDetection);
		// Step 2: Change the image to negative by using GPUImage framework
		gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
		gpuImage.setFilter(new GPUImageColorInvertFilter());
		Bitmap sobelBitmap = gpuImage.getBitmapWithFilterApplied();
		int w = sobelBitmap.getWidth();
		int h = sobelBitmap.getHeight();

		return Bitmap.createBitmap(sobelBitmap, 0, 0, w, h);
	}

	/**
	 * Draws a blended bitmap using frame and tattoo bitmaps
	 * 
	 * @param frameBitmap
	 *            frame bitmap
	 * @param tattooBitmap
	 *            tattoo bitmap
	 * @param x
	 *            position x
	 * @param y
	 *            position y
	 * @return blended bitmap
	 */
	public static Bitmap getBlendedBitmapTattoo(Bitmap frameBitmap,
			Bitmap tattooBitmap, int x, int y) {

		int w, h;
		Canvas c, frameCanvas;
		Paint paint;
		w = frameBitmap.getWidth();
		h = frameBitmap.getHeight();

		Bitmap.Config config = frameBitmap.getConfig();
		// getConfig() can return null, and createBitmap needs a config, so fall back to ARGB_8888.
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);

		// The tattoo passed in is recycled by the fade step below and must not be used by callers
		// afterwards.
		Bitmap intermediate_bitmap = Bitmap.createBitmap(w, h, config);

		// Tattoo bitmap with gradually transparent png image
		tattooBitmap = MagicEffectUtil
				.getGraduallyTransparentEdgesBitmap(tattooBitmap);

		// Draw frame bitmap to intermediate bitmap
		c = new Canvas(intermediate_bitmap);
		c.drawBitmap(frameBitmap, 0, 0, null);

		// SRC_ATOP draws the tattoo only where the frame already has pixels, keeping the frame's
		// alpha.
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_ATOP));
		// Draw tattoo to frame
		c.drawBitmap(tattooBitmap, x, y, paint);

		// Draw tattoo to frame image
		frameCanvas = new Canvas(frameBitmap);
		// DARKEN keeps the darker value per channel, so dark tattoo lines mark the frame while
		// lighter pixels leave it unchanged.
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DARKEN));
		frameCanvas.drawBitmap(intermediate_bitmap, 0, 0, paint);

		// frameBitmap is drawn on in place and returned, so it must be mutable.
		return frameBitmap;
	}

	/**
	 * Draws a translucent of the bitmap by applying alpha values to it
	 * 
	 * @param sourceBitmap
	 *            source bitmap, recycled by this method
	 * @return bitmap with gradually transparent edges
	 */
	public static Bitmap getGraduallyTransparentEdgesBitmap(Bitmap sourceBitmap) {
		// Bitmap on which transparent effect needs to be applied
		Bitmap bitmap;
		// Used to draw bitmap onto the translucent one
		Canvas canvas;
		// Used to hold the active alpha value
		int currentAlpha = 0;
		// Alpha step once the edge is past its first pixels
		int alphaStep = 30;
		int totalErodePixels = 255;
		int totalErodePercentage = 255;

		int pixel, r, g, b, a;
		int width, height;

		// Copied into ARGB_8888 so setPixel can store alpha; the source is recycled right after
		// and is unusable to callers.
		bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAlpha(0xFF);
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		sourceBitmap.recycle();

		width = bitmap.getWidth();
		height = bitmap.getHeight();

		// Top edge of tattoo image is transparent
		for (int j = 0; j < width; j++) {
			for (int i = 0; i < height; i++) {
				// Ramp per line: alpha 0 to 16 in steps of 1, then 46, 76 up to 226; the next
				// value, 256, ends the line. So 24 visible pixels fade from each edge. The break
				// leaves only the inner loop.
				if (currentAlpha > totalErodePercentage) {
					// Stop processing
					break;
				}

				pixel = bitmap.getPixel(j, i);
				a = Color.alpha(pixel);

				// Fully transparent pixels neither change nor advance the ramp, so the fade starts
				// at the first visible pixel of each line.
				if (a != 0) {
					// Alpha is only ever lowered, so later passes keep the lower value where edges
					// overlap, as at corners.
					if (a > currentAlpha || a == totalErodePixels) {
						r = Color.red(pixel);
						g = Color.green(pixel);
						b = Color.blue(pixel);

						bitmap.setPixel(j, i, Color.argb(currentAlpha, r, g, b));
					}

					if (currentAlpha > 15) {
						currentAlpha += alphaStep;
					} else {
						currentAlpha++;
					}
				}
			}

			// Reset so each column starts its own fade from zero.
			currentAlpha = 0;

		}

		currentAlpha = 0;

		// Bottom edge of tattoo image is transparent
		for (int j = 0; j < width; j++) {
			for (int i = height - 1; i >= 0; i--) {
				if (currentAlpha > totalErodePercentage) {
					break;
				}
				pixel = bitmap.getPixel(j, i);
				a = Color.alpha(pixel);
				if (a != 0) {
					if (a > currentAlpha || a == totalErodePixels) {
						r = Color.red(pixel);
						g = Color.green(pixel);
						b = Color.blue(pixel);
						bitmap.setPixel(j, i, Color.argb(currentAlpha, r, g, b));
					}
					if (currentAlpha > 15) {
						currentAlpha += alphaStep;
					} else {
						currentAlpha++;
					}
				}
			}

			currentAlpha = 0;
		}

		currentAlpha = 0;
		/*
		 * Left edge of tattoo image is transparent
		 */
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (currentAlpha > totalErodePercentage) {
					// Stop processing
					break;
				}

				pixel = bitmap.getPixel(j, i);
				a = Color.alpha(pixel);

				if (a != 0) {
					if (a > currentAlpha || a == totalErodePixels) {
						r = Color.red(pixel);
						g = Color.green(pixel);
						b = Color.blue(pixel);

						bitmap.setPixel(j, i, Color.argb(currentAlpha, r, g, b));
					}

					if (currentAlpha > 15) {
						currentAlpha += alphaStep;
					} else {
						currentAlpha++;
					}
				}
			}
			currentAlpha = 0;
		}

		currentAlpha = 0;

		// set right
		for (int i = 0; i < height; i++) {
			for (int j = width - 1; j >= 0; j--) {
				if (currentAlpha > totalErodePercentage) {
					// Stop processing
					break;
				}

				pixel = bitmap.getPixel(j, i);
				a = Color.alpha(pixel);

				if (a != 0) {
					if (a > currentAlpha || a == totalErodePixels) {
						r = Color.red(pixel);
						g = Color.green(pixel);
						b = Color.blue(pixel);

						bitmap.setPixel(j, i, Color.argb(currentAlpha, r, g, b));
					}

					if (currentAlpha > 15) {
						currentAlpha += alphaStep;
					} else {
						currentAlpha++;
					}
				}
			}

			currentAlpha = 0;
		}

		return bitmap;
	}
}
