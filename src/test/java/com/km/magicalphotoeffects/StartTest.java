/*
 * Robolectric tests walking through Start, the photo picker, the crop screen and SetPhotoActivity
 * in turn. Robolectric records started activities instead of running them, so each test builds the
 * next activity from the recorded intent and hands results back to Start through receiveResult.
 * writePhoto creates test photos on the emulated external storage, and the other test classes use
 * it too.
 */
package com.km.magicalphotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.km.magicalphotoeffects.crop.CropImage;
import com.km.magicalphotoeffects.customeGallery.ImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Start, the photo picker and the square crop, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The left width / 2 columns get leftColor and the rest get rightColor, so a 200 wide photo
	 * splits at x 100; the name may include folders.
	 */
	static File writePhoto(String name, int width, int height, int leftColor, int rightColor) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(rightColor);
		for (int x = 0; x < width / 2; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, leftColor);
			}
		}
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Always written as PNG, whatever the name's extension, so the colours come back exactly;
		// decoding goes by content, not by name.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private Start launch() {
		// Start is built with the intent a launcher would send for the package.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.km.magicalphotoeffects");
		return (Start) Robolectric.buildActivity(Start.class, launcher).setup().get();
	}

	@Test
	public void startShowsSelectPhotoTracksTheScreenAndBackLeaves() {
		Start start = launch();
		Button button = (Button) start.findViewById(R.id.buttonSelectPhoto);
		assertEquals("Select Photo", button.getText().toString());
		// The first "Tracker" log line names the start screen.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("StartScreen"));
		button.performClick();
		assertEquals(ImagePickerActivity.class.getName(),
				shadowOf(start).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Back is sent as a key press followed by its release.
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(start.isFinishing());
	}

	@Test
	public void pickerListsThePhotosAndStartCropsTheTappedOne() throws Exception {
		// Adds a nested folder, an upper-case extension and a non-image file; the picker should
		// list exactly the two photos.
		File photo = writePhoto("DCIM/Camera/a.jpg", 40, 40, Color.RED, Color.BLUE);
		writePhoto("b.PNG", 40, 40, Color.RED, Color.BLUE);
		new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
		Start start = launch();
		start.findViewById(R.id.buttonSelectPhoto).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, grid.getAdapter().getCount());
		// The listing order is not fixed, so the photo's position is looked up.
		int index = grid.getAdapter().getItem(0).equals(photo) ? 0 : 1;
		grid.performItemClick(null, index, index);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Start gets the picker's result by hand, as the framework would deliver it.
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		Intent crop = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(photo.getAbsolutePath(), crop.getStringExtra("image-path"));
		// Start asks CropImage for a square crop.
		assertEquals(1, crop.getIntExtra("aspectX", 0));

		ImagePickerActivity backed = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
		backed.onBackPressed();
		// Back leaves the picker cancelled; Start then starts nothing and stays open.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(start).getNextStartedActivityForResult());
		assertFalse(start.isFinishing());
	}

	private static void drag(View view, float x, float y, float dx, float dy) {
		// One move event carries the whole displacement, so CropView clamps it in a single step.
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void cropMovesAndResizesTheSquareSavesItAndStartOpensSetPhoto() throws Exception {
		File photo = writePhoto("photo.png", 200, 100, Color.RED, Color.BLUE);
		Start start = launch();
		start.findViewById(R.id.buttonSelectPhoto).performClick();
		Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
		shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
		ShadowActivity.IntentForResult crop = shadowOf(start).getNextStartedActivityForResult();
		CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		View view = cropImage.findViewById(R.id.cropView);
		// Repeats the fit that CropView.onSizeChanged computes, to turn photo pixels into view
		// pixels.
		float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
		float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
		// The 80 pixel square starts centred on the red and blue halves: drag it far to the left,
		drag(view, left + 100 * scale, top + 50 * scale, -1000, 0);
		// then its bottom-right corner, now at 80, 90, past the bottom of the photo.
		drag(view, left + 80 * scale, top + 90 * scale, 15 * scale, 15 * scale);
		cropImage.findViewById(R.id.buttonSave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropImage).getResultCode());
		File saved = new File(Environment.getExternalStorageDirectory(), "temp_img.jpg");
		Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
		// The moved square 0, 10 to 80, 90 grows about its top-left corner to 90, stopped by the
		// photo's bottom.
		assertEquals(90, cropped.getWidth());
		assertEquals(90, cropped.getHeight());
		// xy takes only 0 and 89, the crop's top-left and bottom-right pixels. Both lie in the red
		// half, columns 0 to 99, and the loose thresholds allow for JPEG.
		for (int xy = 0; xy < 90; xy += 89) {
			assertTrue(Color.red(cropped.getPixel(xy, xy)) > 200 && Color.blue(cropped.getPixel(xy, xy)) < 50);
		}
		shadowOf(start).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropImage).getResultIntent());
		// Start passes the saved crop to SetPhotoActivity as "imageuri" and finishes.
		Intent set = shadowOf(start).getNextStartedActivity();
		assertEquals(SetPhotoActivity.class.getName(), set.getComponent().getClassName());
		assertEquals(saved.getPath(), set.getStringExtra("imageuri"));
		assertTrue(start.isFinishing());
	}

	@Test
	public void cropCancelAndAnUndecodablePathFinishWithoutAResult() throws Exception {
		Intent intent = new Intent().putExtra("image-path", writePhoto("p.png", 50, 50, Color.RED, Color.RED).getPath());
		CropImage cancelled = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		cancelled.findViewById(R.id.buttonCancel).performClick();
		assertTrue(cancelled.isFinishing());
		// Cancel finishes without setting a result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		File text = new File(Environment.getExternalStorageDirectory(), "text.jpg");
		text.createNewFile();
		// A file that is no image makes CropImage finish in onCreate, also with RESULT_CANCELED.
		CropImage undecodable = Robolectric.buildActivity(CropImage.class, new Intent().putExtra("image-path", text.getPath())).setup().get();
		assertTrue(undecodable.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(undecodable).getResultCode());
	}
}
