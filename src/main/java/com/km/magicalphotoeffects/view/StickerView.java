package com.km.magicalphotoeffects.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the finished picture centred.
 */
public class StickerView extends View {

	private Bitmap mBackgroundBitmap;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		mBackgroundBitmap = bitmap;
		invalidate();
	}

	/**
	 * A new copy of the shown picture, so the caller may recycle it.
	 */
	public Bitmap getSavedBitmap() {
		return mBackgroundBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBackgroundBitmap != null) {
			canvas.drawBitmap(mBackgroundBitmap,
					(getWidth() - mBackgroundBitmap.getWidth()) / 2f,
					(getHeight() - mBackgroundBitmap.getHeight()) / 2f, null);
		}
	}
}
