/*
 * Entry screen that starts a chain of activity results: picking an image opens a square crop, and
 * a successful crop opens the photo-effects screen on a fixed file in external storage, after
 * which this screen closes.
 */
package com.km.magicalphotoeffects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.magicalphotoeffects.bean.AppConstant;
import com.km.magicalphotoeffects.crop.CropImage;
import com.km.magicalphotoeffects.customeGallery.ImagePickerActivity;

import java.io.File;

public class Start extends Activity {

	/**
	 * Request codes tell the picker result apart from the crop result in onActivityResult.
	 */
	public static final int 	REQUEST_GALLERY_IMAGE 	= 1;
	private static final int 	CROP_REQUEST_GALLERY_IMG 	= 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		/** Get tracker. */
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		/** Set screen name. */
		t.setScreenName("StartScreen");
		/** Send a screen view. */
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When an ad is ready, back shows it, closes this screen and consumes the key, and
			// otherwise the default back handling runs.
			if (AdMobManager.isReady(getApplication())) {
				AdMobManager.show();
				finish();
				return true;
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}


	public void onClickSelectPhoto(View v) {
		Intent intent = new Intent(this, ImagePickerActivity.class);
		startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) 
		{
		case REQUEST_GALLERY_IMAGE:
			if(resultCode == Activity.RESULT_OK) 
			{
				if(data != null )
				{
					String path = data.getStringExtra("path");
					Intent intent = new Intent(this,CropImage.class);
					// An aspect ratio of 1 by 1 requests a square crop of the picked image path.
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("squareCrop", "squareCrop");
					intent.putExtra("image-path", path);
					startActivityForResult(intent, CROP_REQUEST_GALLERY_IMG);
				}
			}
			break;
		case CROP_REQUEST_GALLERY_IMG:
			if (resultCode == Activity.RESULT_OK) 
			{
				if(data != null )
				{
					// The crop result's data is only checked for null, and the next screen is
					// always given the fixed temp_img.jpg path in external storage.
					String filePath = "" + Environment.getExternalStorageDirectory();
					filePath += File.separator + "temp_img.jpg";
					if (filePath != null) 
					{
							Intent createImageIntent = new Intent(this,SetPhotoActivity.class);
							createImageIntent.putExtra(AppConstant.EXTRA_IMAGE_URI, filePath);
							startActivity(createImageIntent);
							// Finishing here removes this screen from the back stack, so backing
							// out of the effects screen does not return to it.
							finish();
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
