/*
 * Decodes a photo at roughly screen size, lets the user place a fixed-aspect rectangle over it,
 * and saves the part under that rectangle. onCreate hands the decoded bitmap and the aspect to
 * CropView.setImage. onSizeChanged then works out how the photo fits the view, and onDraw and
 * onTouchEvent use that mapping to draw and edit the rectangle, which is kept in photo pixels
 * throughout. onClickSave asks CropView.getCroppedBitmap for the pixels under it.
 */
package com.km.magicalphotoeffects.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.km.magicalphotoeffects.R;
import com.km.magicalphotoeffects.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the photo of extra "image-path" with a crop rectangle of aspect "aspectX":"aspectY".
 * Save writes the part under the rectangle to temp_img.jpg at the external storage root and
 * finishes with RESULT_OK; Cancel or Back finishes with RESULT_CANCELED.
 */
public class CropImage extends Activity {

	private CropView mCropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		mCropView = (CropView) findViewById(R.id.cropView);
		Intent intent = getIntent();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Bitmap bitmap = null;
		try {
			// decodeUri halves the photo only while both sides stay at least screen size. It
			// throws for a missing file and returns null for one that is no image.
			bitmap = BitmapUtil.decodeUri(intent.getStringExtra("image-path"),
					metrics.widthPixels, metrics.heightPixels);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finishing here without setResult gives the caller RESULT_CANCELED, and the return keeps
		// setImage from getting a null bitmap.
		if (bitmap == null) {
			finish();
			return;
		}
		mCropView.setImage(bitmap, intent.getIntExtra("aspectX", 1),
				intent.getIntExtra("aspectY", 1));
	}

	public void onClickSave(View v) {
		File file = new File(Environment.getExternalStorageDirectory(), "temp_img.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			mCropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The result is set only after the JPEG is written; when writing throws, finish still
			// runs with no result, so the caller sees RESULT_CANCELED.
			setResult(RESULT_OK, new Intent());
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	public void onClickCancel(View v) {
		finish();
	}

	/**
	 * The photo fitted to the view, and the crop rectangle in photo pixels: dragged inside it
	 * moves, dragged by a corner it resizes about the opposite corner, its aspect kept.
	 */
	public static class CropView extends View {

		/**
		 * Lies outside the corner indices 0 to 3, so mDrag can tell a move from a corner drag.
		 */
		private static final int MOVE = 4;
		/**
		 * TOUCH_SIZE is in view pixels and is divided by mScale on each press; MIN_SIZE is a width
		 * in photo pixels.
		 */
		private static final float TOUCH_SIZE = 24, MIN_SIZE = 20;

		private Bitmap mBitmap;
		private RectF mCrop = new RectF();
		/**
		 * A photo point p shows at p * mScale plus mLeft or mTop; mLastX and mLastY hold the
		 * previous touch in photo pixels.
		 */
		private float mAspect, mScale, mLeft, mTop, mLastX, mLastY;
		/** 0 to 3: the corner being dragged (left ones even, top ones first); MOVE; -1: none. */
		private int mDrag = -1;
		private Paint mPaint = new Paint();

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.WHITE);
		}

		void setImage(Bitmap bitmap, int aspectX, int aspectY) {
			mBitmap = bitmap;
			mAspect = (float) aspectX / aspectY;
			// The widest rectangle of this aspect that fits is shrunk to 80 percent and centred: a
			// 200 x 100 photo with aspect 1 gets min(200, 100) * 0.8 = 80, the square 60, 10 to
			// 140, 90.
			float width = Math.min(bitmap.getWidth(), bitmap.getHeight() * mAspect) * 0.8f;
			float height = width / mAspect;
			mCrop.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
					(bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
			invalidate();
		}

		Bitmap getCroppedBitmap() {
			Rect rect = new Rect();
			mCrop.round(rect);
			// Rounding can push an edge past the photo; clipping keeps createBitmap's region
			// inside the source.
			rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			return Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			if (mBitmap != null) {
				// The whole photo fits, centred: a 200 x 100 photo in a 1000 x 1000 view gets
				// mScale 5, mLeft 0 and mTop 250.
				mScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
				mLeft = (w - mBitmap.getWidth() * mScale) / 2;
				mTop = (h - mBitmap.getHeight() * mScale) / 2;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// mScale stays 0 until onSizeChanged runs with a bitmap, so nothing is drawn or edited
			// before then.
			if (mScale == 0) {
				return;
			}
			canvas.translate(mLeft, mTop);
			canvas.scale(mScale, mScale);
			canvas.drawBitmap(mBitmap, 0, 0, null);
			// Divided by the scale so that after the canvas scaling the outline is 3 view pixels
			// wide.
			mPaint.setStrokeWidth(3 / mScale);
			canvas.drawRect(mCrop, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (mScale == 0) {
				return false;
			}
			float x = (event.getX() - mLeft) / mScale, y = (event.getY() - mTop) / mScale;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				float touch = TOUCH_SIZE / mScale;
				// A press inside starts a move, but a corner within reach overrides it; when
				// several corners are in reach, the last one in the loop wins.
				mDrag = mCrop.contains(x, y) ? MOVE : -1;
				for (int corner = 0; corner < 4; corner++) {
					if (Math.abs(x - (corner % 2 == 0 ? mCrop.left : mCrop.right)) < touch
							&& Math.abs(y - (corner < 2 ? mCrop.top : mCrop.bottom)) < touch) {
						mDrag = corner;
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && mDrag == MOVE) {
				// Each step is clamped so the rectangle stays in the photo: with 60 to 140 in a
				// 200 wide photo, a step of -1000 becomes max(-60, min(-1000, 60)) = -60, leaving
				// 0 to 80.
				mCrop.offset(Math.max(-mCrop.left, Math.min(x - mLastX, mBitmap.getWidth() - mCrop.right)),
						Math.max(-mCrop.top, Math.min(y - mLastY, mBitmap.getHeight() - mCrop.bottom)));
				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && mDrag >= 0) {
				resize(x, y);
				invalidate();
			}
			// Updated on every event, the press included, so the first move's step is measured
			// from the press point.
			mLastX = x;
			mLastY = y;
			return true;
		}

		/**
		 * Moves the dragged corner towards x, y, keeping the opposite one, the aspect and the
		 * rectangle inside the photo.
		 */
		private void resize(float x, float y) {
			boolean left = mDrag % 2 == 0, top = mDrag < 2;
			float anchorX = left ? mCrop.right : mCrop.left;
			float anchorY = top ? mCrop.bottom : mCrop.top;
			// This is the room from the fixed corner to the photo's edges on the dragged side; the
			// vertical room is turned into a width through the aspect.
			float maxWidth = Math.min(left ? anchorX : mBitmap.getWidth() - anchorX,
					(top ? anchorY : mBitmap.getHeight() - anchorY) * mAspect);
			// Takes the larger of the horizontal and vertical pull, so pulling along either axis
			// alone grows the rectangle.
			float width = Math.max(left ? anchorX - x : x - anchorX, (top ? anchorY - y : y - anchorY) * mAspect);
			// The max is taken first and maxWidth last, so maxWidth wins when the room is under
			// MIN_SIZE. With anchor 0, 10 in a 200 x 100 photo and the corner pulled to 95, 105,
			// width 95 is cut to min(200, 90) = 90, giving 0, 10 to 90, 100.
			width = Math.min(Math.max(width, MIN_SIZE), maxWidth);
			float height = width / mAspect;
			mCrop.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
					left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
		}
	}
}
