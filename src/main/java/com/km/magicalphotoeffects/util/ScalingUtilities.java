package com.km.magicalphotoeffects.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

	/**
	 * CROP fills the whole destination from the centre of the source, FIT keeps the whole source
	 * inside it.
	 */
	public enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * Returns a new bitmap: dstWidth x dstHeight for CROP, the largest size of the source's
	 * aspect inside it for FIT.
	 */
	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight,
			ScalingLogic logic) {
		Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
		int width = dstWidth, height = dstHeight;
		boolean wider = src.getWidth() * dstHeight > src.getHeight() * dstWidth;
		if (logic == ScalingLogic.CROP) {
			if (wider) {
				srcRect.inset((src.getWidth() - src.getHeight() * dstWidth / dstHeight) / 2, 0);
			} else {
				srcRect.inset(0, (src.getHeight() - src.getWidth() * dstHeight / dstWidth) / 2);
			}
		} else if (wider) {
			height = Math.max(1, dstWidth * src.getHeight() / src.getWidth());
		} else {
			width = Math.max(1, dstHeight * src.getWidth() / src.getHeight());
		}
		Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(src, srcRect, new Rect(0, 0, width, height),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}
