/*
 * Robolectric tests that open SetPhotoActivity on a photo written by StartTest.writePhoto and read
 * the result back through StickerView.getSavedBitmap. They sample colours at points given on a 240
 * x 320 frame, scaled to the shown picture, and compare each channel with a small tolerance. The
 * effect panel is driven by clicking category buttons and the thumbnails added to
 * linearLayout_container.
 */
package com.km.magicalphotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.km.magicalphotoeffects.bean.AppConstant;
import com.km.magicalphotoeffects.view.StickerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The photo in its frames, the effect panel, the tattoo sketch and Save. */
@RunWith(RobolectricTestRunner.class)
public class SetPhotoActivityTest {

	/**
	 * PHOTO is the test photo's colour; the others are the colours expected from the frames the
	 * tests pick, at the points they sample.
	 */
	private static final int PHOTO = 0xFFE040FB, POKER_1 = 0xFF1B5E20, SEA_6 = 0xFFF9A825, ARM_7 = 0xFFE0AC69;

	private SetPhotoActivity open(File photo) {
		SetPhotoActivity activity = Robolectric.buildActivity(SetPhotoActivity.class,
				new Intent().putExtra("imageuri", photo.getPath())).setup().get();
		// setup brings the activity up to resumed; idling the main looper runs the work it posted
		// before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The shown picture's colour at a point of the 240 x 320 frame. */
	private static int shown(SetPhotoActivity activity, int x, int y) {
		Bitmap shown = ((StickerView) activity.findViewById(R.id.photoView)).getSavedBitmap();
		// For a shown picture 480 wide the scale is 2, so the point 120, 150 is read at 240, 300.
		float scale = shown.getWidth() / 240f;
		return shown.getPixel((int) (x * scale), (int) (y * scale));
	}

	private static void assertColor(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			// Each 8-bit channel may differ by up to 3, allowing for rounding in scaling and
			// blending.
			assertEquals(expected >>> shift & 255, actual >>> shift & 255, 3);
		}
	}

	private static View thumbnail(SetPhotoActivity activity, int index) {
		// Thumbnails are the container's children, in the order the panel lists them.
		return ((ViewGroup) activity.findViewById(R.id.linearLayout_container)).getChildAt(index);
	}

	@Test
	public void showsThePhotoInTheFirstFrameAndClosesOnAFileThatIsNoImage() throws Exception {
		SetPhotoActivity activity = open(StartTest.writePhoto("photo.png", 100, 100, PHOTO, PHOTO));
		assertColor(PHOTO, shown(activity, 120, 150));
		// A corner and the bottom middle are frame, while the centre is the photo.
		assertColor(POKER_1, shown(activity, 10, 10));
		assertColor(POKER_1, shown(activity, 120, 300));

		File text = new File(Environment.getExternalStorageDirectory(), "text.jpg");
		text.createNewFile();
		SetPhotoActivity closed = open(text);
		// A file that is no image gives a toast and finishes; Save pressed afterwards is still
		// handled and reports the failure.
		assertEquals(closed.getString(R.string.not_supported_file), ShadowToast.getTextOfLatestToast());
		assertTrue(closed.isFinishing());
		closed.findViewById(R.id.buttonSave).performClick();
		assertEquals("Unable TO Save Image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void effectPanelShowsACategorysThumbnailsAndDoneOrBackHidesIt() throws Exception {
		SetPhotoActivity activity = open(StartTest.writePhoto("photo.png", 100, 100, PHOTO, PHOTO));
		View panel = activity.findViewById(R.id.layout_effects);
		activity.findViewById(R.id.buttonUmbrella).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Umbrella has two thumbnails, and each carries its drawable's resource id as its view id.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.linearLayout_container)).getChildCount());
		assertEquals(R.drawable.thubm_umbrella_frame_4, thumbnail(activity, 1).getId());
		((ViewGroup) panel).getChildAt(1).performClick();
		// Clicking the panel's second child closed the panel.
		assertEquals(View.GONE, panel.getVisibility());
		activity.findViewById(R.id.buttonTattoos).performClick();
		assertEquals(R.drawable.thumb_armtattoo_frame_7, thumbnail(activity, 0).getId());
		// The first Back only hides the panel; the second finishes the activity.
		activity.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aThumbnailShowsThePhotoInItsFrame() throws Exception {
		File photo = StartTest.writePhoto("photo.png", 100, 100, PHOTO, PHOTO);
		SetPhotoActivity activity = open(photo);
		activity.findViewById(R.id.buttonSeaCoast).performClick();
		// Picks the second sea coast frame.
		thumbnail(activity, 1).performClick();
		assertColor(SEA_6, shown(activity, 10, 10));
		assertColor(PHOTO, shown(activity, 120, 150));
		assertColor(SEA_6, shown(activity, 120, 250));

		// The photo is gone when the next thumbnail is picked: the screen says so and keeps its picture.
		photo.delete();
		thumbnail(activity, 0).performClick();
		assertEquals(activity.getString(R.string.not_supported_file), ShadowToast.getTextOfLatestToast());
		assertColor(SEA_6, shown(activity, 10, 10));
	}

	@Test
	public void aTattooThumbnailDrawsTheSketchOnTheArm() throws Exception {
		SetPhotoActivity activity = open(StartTest.writePhoto("photo.png", 100, 100, Color.BLACK, Color.WHITE));
		activity.findViewById(R.id.buttonTattoos).performClick();
		thumbnail(activity, 0).performClick();
		// The photo fits the slot 70 90 170 230 at 70, 90: its black and white halves meet at x 120.
		assertColor(ARM_7, shown(activity, 90, 140));
		assertColor(ARM_7, shown(activity, 150, 140));
		assertColor(ARM_7, shown(activity, 10, 10));
		// Scans columns 115 to 124 around the seam for the darkest red value, which the sketch
		// line must bring below 80.
		int darkest = 255;
		for (int x = 115; x < 125; x++) {
			darkest = Math.min(darkest, Color.red(shown(activity, x, 140)));
		}
		assertTrue("sketch line " + darkest, darkest < 80);
		// The sketch fades out at the photo's edges, so no line shows at its top.
		assertColor(ARM_7, shown(activity, 120, 90));
	}

	@Test
	public void saveWritesTheShownPictureAsPng() throws Exception {
		SetPhotoActivity activity = open(StartTest.writePhoto("photo.png", 100, 100, PHOTO, PHOTO));
		// Background tasks run inline, so the save is done once the looper is idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.buttonSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The progress dialog is gone once saving ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.saving_msg), ShadowToast.getTextOfLatestToast());
		File[] saved = new File(AppConstant.output).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		Bitmap shown = ((StickerView) activity.findViewById(R.id.photoView)).getSavedBitmap();
		// The saved PNG must hold exactly the shown pixels.
		assertTrue(shown.sameAs(BitmapFactory.decodeFile(saved[0].getPath())));

		// A file where the output folder should be: nothing can be written, and Save says so.
		saved[0].delete();
		new File(AppConstant.output).delete();
		new File(AppConstant.output).createNewFile();
		activity.findViewById(R.id.buttonSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Unable TO Save Image", ShadowToast.getTextOfLatestToast());
	}
}
