/*
 * Holds shared constants: an intent extra key, the app folder and file names, an output directory
 * path, and drawable resource ID arrays for four effect groups, each in thumbnail and full-size
 * form.
 */
package com.km.magicalphotoeffects.bean;

import android.os.Environment;

import com.km.magicalphotoeffects.R;

public class AppConstant {

	public static final String EXTRA_IMAGE_URI = "imageuri";

	public static final String APP_FOLDER = "MagicalPhotoEffects";

	public static final String JSON_FILE = "frames.txt";

	public static final String FILE_EXTENSION = ".png";

	public static final String TATTOO = "tattoo";

	/**
	 * Evaluated once when the class initializes, joining the external storage root and APP_FOLDER
	 * with a slash.
	 */
	public static final String output = Environment
			.getExternalStorageDirectory() + "/" + APP_FOLDER;

	/**
	 * Each thumbnail array holds two IDs, the same length as its full-size array below.
	 */
	public static int[] EFFECT_POKER_THUMB = { R.drawable.thubm_poker_frame_1,
			R.drawable.thubm_poker_frame_2 };

	public static int[] EFFECT_UMBRELLA_THUMB = {
			R.drawable.thubm_umbrella_frame_3,
			R.drawable.thubm_umbrella_frame_4 };

	public static int[] EFFECT_SEA_COAST_THUMB = {
			R.drawable.thubm_sea_frame_5, R.drawable.thubm_sea_frame_6, };

	public static int[] EFFECT_TATTOOS_THUMB = { R.drawable.thumb_armtattoo_frame_7,
			R.drawable.thumb_armtattoo_frame_8, };

	public static int[] EFFECT_POKER = { R.drawable.poker_frame_1,
			R.drawable.poker_frame_2 };

	public static int[] EFFECT_UMBRELLA = { R.drawable.umbrella_frame_3,
			R.drawable.umbrella_frame_4 };

	public static int[] EFFECT_SEA_COAST = { R.drawable.sea_frame_5,
			R.drawable.sea_frame_6, };

	public static int[] EFFECT_TATTOOS = { R.drawable.armtattoo_frame_7, R.drawable.armtattoo_frame_8 };
}
