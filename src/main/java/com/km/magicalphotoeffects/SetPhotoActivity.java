/*
 * Composes the user's photo into a chosen decorative frame and saves the result as a PNG. Once the
 * sticker view is first laid out, the photo path from the launching intent is decoded within the
 * display bounds, the frame templates are loaded from assets, and template 0 is rendered. Picking
 * a thumbnail from one of the four effect menus maps it to a template index and a full frame
 * drawable, decodes the photo again and renders again. Rendering scales the photo into the
 * template's rectangle, blends it onto the frame and fits the frame to the view, and saving takes
 * the view's bitmap on a background thread.
 */
package com.km.magicalphotoeffects;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.magicalphotoeffects.GLutil.MagicEffectUtil;
import com.km.magicalphotoeffects.bean.AppConstant;
import com.km.magicalphotoeffects.bean.Template;
import com.km.magicalphotoeffects.listener.EffectSelectListener;
import com.km.magicalphotoeffects.templates.ResponseParser;
import com.km.magicalphotoeffects.util.BitmapUtil;
import com.km.magicalphotoeffects.util.ProcessProgressDialog;
import com.km.magicalphotoeffects.util.ScalingUtilities;
import com.km.magicalphotoeffects.util.UtilUIEffectMenu;
import com.km.magicalphotoeffects.view.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class SetPhotoActivity extends Activity implements	EffectSelectListener {
	/***************************** Widgets **********************************/
	private View mViewEffect;
	/**
	 * Effect menus fill this container with thumbnails, and a click on a thumbnail is reported
	 * back through onEffectSelect.
	 */
	private LinearLayout mLinearLayoutEffectContainer;
	private ProcessProgressDialog mProcessProgressDialog;

	/***************************** Variables **********************************/
	private ArrayList<Template> frames;
	/**
	 * Maps each thumbnail drawable ID to the index of its template in frames, and is filled by
	 * prepareHashMap before any selection can arrive.
	 */
	private HashMap<Integer, Integer> map;
	/**
	 * The full-size frame drawable that prepareSlices decodes, and it is switched by
	 * onEffectSelect together with the template index.
	 */
	int mFrameResourceID;
	/**
	 * Orientation-aware screen bounds from getMetrics, used as the target size whenever the photo
	 * is decoded.
	 */
	private int displayWidth;
	private int displayHeight;
	Resources res;
	File dir;

	private Bitmap mBmpImage;
	private StickerView mStickerView;

	/**
	 * The photo path is kept so that every new effect can decode the photo again from the source.
	 */
	private String mPathGallery;
	/**
	 * Working copy of the photo, and prepareSlices replaces it with a scaled (and for tattoos,
	 * processed) version.
	 */
	private Bitmap mPickedBitmap;
	
	

	/**************************************
	 * Open activity with the extra thru intent Key: "imageuri" , value:String
	 * image path
	 * 
	 **********************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_photo);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getMetrics(getResources());

		mViewEffect = findViewById(R.id.layout_effects);
		mLinearLayoutEffectContainer = (LinearLayout) findViewById(R.id.linearLayout_container);
		mStickerView = (StickerView) findViewById(R.id.photoView);
		res = getResources();
		mFrameResourceID = R.drawable.poker_frame_1;
		prepareHashMap();
		
		// Rendering waits for layout because prepareSlices fits the frame to the sticker view's
		// width and height, which are still 0 before the first layout pass.
		mStickerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself, so this setup runs only once per layout of
						// the activity.
						mStickerView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
						
						Intent intent = getIntent();
						if (intent != null) {
							mPathGallery = intent.getStringExtra(AppConstant.EXTRA_IMAGE_URI);
							// Start never sets this extra, so the default of true applies and the
							// photo is always decoded.
							boolean isGallery = intent.getBooleanExtra(
									"isGallery", true);
							if (isGallery) {
								try {
									mPickedBitmap = BitmapUtil.decodeUri(
											mPathGallery, displayWidth,
											displayHeight);
									if (mPickedBitmap == null) {
										Toast.makeText(
												SetPhotoActivity.this,
												getString(R.string.not_supported_file),
												Toast.LENGTH_LONG).show();
										finish();
										return;
									}
								} catch (Exception e) {
									Toast.makeText(
											SetPhotoActivity.this,
											getString(R.string.not_supported_file),
											Toast.LENGTH_LONG).show();
									finish();
									return;
								}

							}
						}
						// Template order in frames.txt must match the indexes in prepareHashMap.
						// The first render uses index 0, which pairs with the initial mFrameResourceID.
						frames  = ResponseParser.getAssetTemplateList(SetPhotoActivity.this, AppConstant.JSON_FILE);
						prepareSlices(0);
					}
				});
		/** Get tracker. */
	    Tracker t = ((ApplicationController) getApplication()).getTracker();
		/** Set screen name. */
	    t.setScreenName("SetPhotoActivity");
		/** Send a screen view. */
	    t.send(new HitBuilders.AppViewBuilder().build());
	    // An ad is shown when the screen opens, but only if one is ready.
	    if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}
	}

	
	/**
	 * Decodes the file at full size with no sampling, unlike BitmapUtil.decodeUri, which is given
	 * the display bounds.
	 */
	public Bitmap getBitmapFromPath(String path) {

        return BitmapFactory.decodeFile(path);

}
	

	@Override
	protected void onDestroy() {
		// Both bitmaps are recycled here and set to null, so their pixel memory is released as
		// soon as the screen is destroyed.
		if (mPickedBitmap != null) {
			mPickedBitmap.recycle();
			mPickedBitmap = null;
		}
		if (mBmpImage != null) {
			mBmpImage.recycle();
			mBmpImage = null;
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Width is the long side in landscape and the short side otherwise. For example, metrics of
	 * 1080x1920 give 1080x1920 in portrait but 1920x1080 in landscape.
	 */
	private void getMetrics(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		displayWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.max(metrics.widthPixels, metrics.heightPixels) : Math.min(
				metrics.widthPixels, metrics.heightPixels);
		displayHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.min(metrics.widthPixels, metrics.heightPixels) : Math.max(
				metrics.widthPixels, metrics.heightPixels);
	}

	/** Returns whether the image was written. */
	private boolean saveOutput(Bitmap bitmap) {
		// Each save creates a new file named from the current time in milliseconds, so a later
		// save does not overwrite an earlier one.
		File dir = new File(AppConstant.output);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir + File.separator + System.currentTimeMillis()
				+ AppConstant.FILE_EXTENSION);
		boolean saved = false;
		FileOutputStream out = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			out = new FileOutputStream(file);
			// The result of compress decides the return value, and any exception turns it into
			// false.
			saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			saved = false;
			try {
				if (out != null) out.close();
			} catch (Exception closeFailed) {
			}
		}

		// The given bitmap is recycled even after a failed write, so callers must not use it after
		// this call.
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
		}
		return saved;
	}

	

	/**
	 * Each of the four effect buttons opens the same panel and fills it with a different thumbnail
	 * set.
	 */
	public void onClickTattoosEffect(View v) {
		mViewEffect.setVisibility(View.VISIBLE);
		UtilUIEffectMenu.loadEffects(this, mLinearLayoutEffectContainer, this,
				AppConstant.EFFECT_TATTOOS_THUMB);
	}
	public void onClickUmbrellaEffect(View v) {
		mViewEffect.setVisibility(View.VISIBLE);
		UtilUIEffectMenu.loadEffects(this, mLinearLayoutEffectContainer, this,
				AppConstant.EFFECT_UMBRELLA_THUMB);
	}
	public void onClickPokerEffect(View v) {
		mViewEffect.setVisibility(View.VISIBLE);
		UtilUIEffectMenu.loadEffects(this, mLinearLayoutEffectContainer, this,
				AppConstant.EFFECT_POKER_THUMB);
	}
	public void onClickSeaCoastEffect(View v) {
		mViewEffect.setVisibility(View.VISIBLE);
		UtilUIEffectMenu.loadEffects(this, mLinearLayoutEffectContainer, this,
				AppConstant.EFFECT_SEA_COAST_THUMB);
	}
	
	public void onClickEffectDone(View v) {
		mViewEffect.setVisibility(View.GONE);
	}

	/**
	 * Saving only needs a picked photo to be present, since the bitmap that gets written comes
	 * from the sticker view.
	 */
	public void onClickSave(View v) {
		if (mPickedBitmap != null) {
			new BackgroundTask().execute();
		}else{
			Toast.makeText(this, "Unable TO Save Image", Toast.LENGTH_LONG).show();
		}
	}

	class BackgroundTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			mProcessProgressDialog = new ProcessProgressDialog(
					SetPhotoActivity.this);
		}

		/**
		 * The composed view bitmap is read and written off the UI thread, and the boolean result
		 * goes on to onPostExecute.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			Bitmap saveBitmap = mStickerView.getSavedBitmap();
			return saveOutput(saveBitmap);
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			if (mProcessProgressDialog != null) {
				mProcessProgressDialog.dismissDialog();
			}
			// After a save that worked, either an ad or the saved toast is shown, never both.
			if (!saved) {
				Toast.makeText(SetPhotoActivity.this, "Unable TO Save Image", Toast.LENGTH_LONG).show();
			} else if (AdMobManager.isReady(getApplication())) {
				AdMobManager.show();
			} else {
				Toast.makeText(SetPhotoActivity.this,
				getString(R.string.saving_msg), Toast.LENGTH_LONG).show();
			}
		}

	}
	@Override
	public void onBackPressed() {
		// The first back press only closes an open effect panel, and a second one leaves the
		// screen, showing an ad first if one is ready.
		if(mViewEffect.isShown())
			mViewEffect.setVisibility(View.GONE);
		else{
			if(AdMobManager.isReady(getApplication())){
			    AdMobManager.show();
				}
			super.onBackPressed();
		}
	}

	@Override
	public void onEffectSelect(int effect, int index) {
		// The effect value is a thumbnail ID. For example, thubm_sea_frame_5 gives template index
		// 4 and, through the switch, the full frame sea_frame_5.
		int i = map.get(effect);
		switch (effect) 
		{
		case R.drawable.thubm_poker_frame_1:
			mFrameResourceID = R.drawable.poker_frame_1;
			break;
		case R.drawable.thubm_poker_frame_2:
			mFrameResourceID = R.drawable.poker_frame_2;
			break;
		case R.drawable.thubm_sea_frame_5:
			mFrameResourceID = R.drawable.sea_frame_5;
			break;
		case R.drawable.thubm_sea_frame_6:
			mFrameResourceID = R.drawable.sea_frame_6;
			break;
		case R.drawable.thubm_umbrella_frame_3:
			mFrameResourceID = R.drawable.umbrella_frame_3;
			break;
		case R.drawable.thubm_umbrella_frame_4:
			mFrameResourceID = R.drawable.umbrella_frame_4;
			break;
		case R.drawable.thumb_armtattoo_frame_7:
			mFrameResourceID = R.drawable.armtattoo_frame_7;
			break;
		case R.drawable.thumb_armtattoo_frame_8:
			mFrameResourceID = R.drawable.armtattoo_frame_8;
			break;
		// An ID that is not listed here keeps the previous frame drawable.
		default:
			break;
		}
		
		 // The photo is decoded again because the previous render replaced mPickedBitmap with a
		 // cropped or tattoo-processed version that cannot be used as a source.
		 try{
			 	if (mPickedBitmap != null) {
				mPickedBitmap.recycle();
				mPickedBitmap = null;
			}
			mPickedBitmap = BitmapUtil.decodeUri(mPathGallery, displayWidth,
					displayHeight);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		// If decoding fails, the current frame stays as it is and the user only sees a toast.
		if (mPickedBitmap == null) {
			Toast.makeText(this, getString(R.string.not_supported_file), Toast.LENGTH_LONG).show();
			return;
		}
		prepareSlices(i);
		
	}

	

	/**
	 * Renders template frameNumber onto the current frame drawable. The frame is decoded as
	 * mutable so that the photo can be blended into it.
	 */
	private void prepareSlices(int frameNumber) {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inMutable=true;
		Bitmap bitmapFrame = BitmapFactory.decodeResource(getResources(),
				mFrameResourceID,options);
		Template template = frames.get(frameNumber);
		Rect photoRect = parseRect(template.position);
		// Tattoo templates fit the photo inside the rectangle and process it before blending.
		// Other templates crop it to fill the rectangle and blend it at the template's rotation.
		if (template.type.equalsIgnoreCase(AppConstant.TATTOO)) 
		{
			mPickedBitmap = ScalingUtilities.createScaledBitmap(
					mPickedBitmap, photoRect.width(), photoRect.height(),
					ScalingUtilities.ScalingLogic.FIT);
			mPickedBitmap = MagicEffectUtil.getTattoo(this, mPickedBitmap);
			bitmapFrame = MagicEffectUtil.getBlendedBitmapTattoo(
					bitmapFrame, mPickedBitmap, photoRect.left, photoRect.top);
		} else
		{
			mPickedBitmap = ScalingUtilities.createScaledBitmap(
					mPickedBitmap, photoRect.width(), photoRect.height(),
					ScalingUtilities.ScalingLogic.CROP);
			bitmapFrame = MagicEffectUtil.getBlendedBitmap(bitmapFrame,
					mPickedBitmap, photoRect.left, photoRect.top,
					template.rotation);
		}

		// The composed frame is fitted to the view's current size, which is why this must run
		// after layout.
		bitmapFrame = ScalingUtilities.createScaledBitmap(bitmapFrame,
				mStickerView.getWidth(), mStickerView.getHeight(),
				ScalingUtilities.ScalingLogic.FIT);
		mStickerView.setBackgroundBitmap(bitmapFrame);

	}
	
	/**
	 * Maps only the top-left and bottom-right corners through the matrix and truncates them to
	 * ints, so the result is an axis-aligned rectangle between the mapped corners.
	 */
	private void transformRect(Rect rect, Matrix defToScreenMatrix) {
		// mapping top-left corner
		float[] leftTop = new float[] { rect.left, rect.top };
		defToScreenMatrix.mapPoints(leftTop);
		// mapping bottom-right corner
		float[] rightBottom = new float[] { rect.right, rect.bottom };
		defToScreenMatrix.mapPoints(rightBottom);
		rect.set((int) leftTop[0], (int) leftTop[1], (int) rightBottom[0],
				(int) rightBottom[1]);
	}

	/**
	 * Expects four space-separated integers. For example, "10 20 310 420" gives a 300x400
	 * rectangle at (10,20). Any other token count returns an empty rectangle, and a non-numeric
	 * token makes Integer.valueOf throw.
	 */
	private Rect parseRect(String rectAsStr) {
		Rect r = new Rect();
		StringTokenizer st = new StringTokenizer(rectAsStr, " ");
		if (st.countTokens() == 4) {
			r.left = Integer.valueOf(st.nextToken());
			r.top = Integer.valueOf(st.nextToken());
			r.right = Integer.valueOf(st.nextToken());
			r.bottom = Integer.valueOf(st.nextToken());
		}
		return r;
	}
	
	private void prepareHashMap() {
		map = new HashMap<Integer, Integer>();
		map.put(R.drawable.thubm_poker_frame_1, 0);
		map.put(R.drawable.thubm_poker_frame_2, 1);
		map.put(R.drawable.thubm_umbrella_frame_3, 2);
		map.put(R.drawable.thubm_umbrella_frame_4, 3);
		map.put(R.drawable.thubm_sea_frame_5, 4);
		map.put(R.drawable.thubm_sea_frame_6, 5);
		map.put(R.drawable.thumb_armtattoo_frame_7, 6);
		map.put(R.drawable.thumb_armtattoo_frame_8, 7);
		
	}

}
