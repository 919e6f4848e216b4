/*
 * Rebuilds a LinearLayout as a row of clickable thumbnails, one per drawable resource, and reports
 * taps to an EffectSelectListener. Each view carries both values the listener later receives.
 */
package com.km.magicalphotoeffects.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.magicalphotoeffects.R;
import com.km.magicalphotoeffects.listener.EffectSelectListener;

import java.util.ArrayList;

public class UtilUIEffectMenu
{

	public static ArrayList<ImageView> Views = new ArrayList<ImageView>();

	/**
	 * Rebuilds the row with one thumbSize-square image per drawable, with 15 px side and 10 px
	 * top/bottom margins.
	 */
	public static void loadEffects(final Context context,LinearLayout view,final EffectSelectListener listener,int[] drawableArray)
	{
		int thumbSize = (int) context.getResources().getDimension(R.dimen.texture_view_size);
		LinearLayout linearlayout = null;
		// With a null layout the thumbnails are still built and wired, but they are attached
		// nowhere.
		if (view != null)
		{
			linearlayout = view;
			linearlayout.removeAllViewsInLayout();
		}
		Views.clear();
		for (int i = 0; i < drawableArray.length; i++)
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
			int mLeft = 15, mTop = 10, mRight = 15, mBottom = 10;
			layoutParams.setMargins(mLeft, mTop, mRight, mBottom);
			final ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(drawableArray[i]);
			// The drawable resource id doubles as the view id, and it is passed to onEffectSelect
			// as the effect. Duplicate drawables give views the same id.
			imageView.setId(drawableArray[i]);
			// The tag stores the array position, so a tap on the third drawable reports index 2.
			imageView.setTag(i);
			imageView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The listener is only invoked on a tap, so a null listener fails then rather
					// than at load time.
					listener.onEffectSelect(imageView.getId(), (Integer)imageView.getTag());
				}
			});

			if (linearlayout != null)
				linearlayout.addView(imageView);
		}

	}
}
