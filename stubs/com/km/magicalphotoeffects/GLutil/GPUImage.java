/*
 * Stand-in for GPUImage (it draws with OpenGL ES, which Robolectric lacks): it applies the filter
 * to the image on the CPU.
 */
package com.km.magicalphotoeffects.GLutil;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

	private Bitmap mImage;
	private GPUImageFilter mFilter;

	public GPUImage(Context context) {
	}

	public void setImage(Bitmap bitmap) {
		mImage = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	public Bitmap getBitmapWithFilterApplied() {
		return mFilter.apply(mImage);
	}
}
