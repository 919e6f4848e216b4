/*
 * Robolectric checks of the template parser, the two scaling modes, file decoding and the tattoo
 * edge fade, each built from inputs made in code.
 */
package com.km.magicalphotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.km.magicalphotoeffects.GLutil.MagicEffectUtil;
import com.km.magicalphotoeffects.bean.Template;
import com.km.magicalphotoeffects.templates.ResponseParser;
import com.km.magicalphotoeffects.util.BitmapUtil;
import com.km.magicalphotoeffects.util.ScalingUtilities;
import com.km.magicalphotoeffects.util.ScalingUtilities.ScalingLogic;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Templates, scaling, decoding and the tattoo's faded edges. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void parserLeavesAbsentKeysAndKeepsTheFramesBeforeABadOne() {
		// Absent keys leave null and 0. The third frame's rotation is not a number, so parsing
		// stops there and the fourth frame is dropped too, leaving two.
		ArrayList<Template> frames = ResponseParser.parseTemplateData(
				"{\"frames\":[{\"position\":\"1 2 3 4\"},{\"type\":\"tattoo\",\"rotation\":9},{\"rotation\":\"x\"},{}]}");
		assertEquals(2, frames.size());
		assertEquals("1 2 3 4", frames.get(0).position);
		assertNull(frames.get(0).type);
		assertEquals(0, frames.get(0).rotation);
		assertEquals(9, frames.get(1).rotation);
		// A list under any key other than "frames", and a null input, both give an empty list, not
		// null.
		assertEquals(0, ResponseParser.parseTemplateData("{\"frame\":[{}]}").size());
		assertEquals(0, ResponseParser.parseTemplateData(null).size());
	}

	@Test
	public void cropFillsFromTheCentreAndFitKeepsTheAspect() throws Exception {
		int[] pixels = new int[200 * 100];
		for (int i = 0; i < pixels.length; i++) {
			// Columns 0 to 49 and 150 to 199 are red, and 50 to 149 are blue.
			pixels[i] = i % 200 < 50 || i % 200 >= 150 ? Color.RED : Color.BLUE;
		}
		Bitmap wide = Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888);
		// The source is wider than the square, so CROP insets (200 - 100 * 50 / 50) / 2 = 50 on
		// each side and only the blue middle is used.
		Bitmap crop = ScalingUtilities.createScaledBitmap(wide, 50, 50, ScalingLogic.CROP);
		assertEquals(50, crop.getWidth());
		assertEquals(50, crop.getHeight());
		assertEquals(Color.BLUE, crop.getPixel(0, 25));
		assertEquals(Color.BLUE, crop.getPixel(49, 25));
		// FIT keeps the width here: height = 50 * 100 / 200 = 25.
		Bitmap fit = ScalingUtilities.createScaledBitmap(wide, 50, 50, ScalingLogic.FIT);
		assertEquals(50, fit.getWidth());
		assertEquals(25, fit.getHeight());
		// Here the target is the wider one (200 * 100 < 100 * 400), so the height is kept and
		// width = 100 * 200 / 100 = 200.
		Bitmap tall = ScalingUtilities.createScaledBitmap(wide, 400, 100, ScalingLogic.FIT);
		assertEquals(200, tall.getWidth());
		assertEquals(100, tall.getHeight());
	}

	@Test
	public void decodeThrowsForAMissingFileGivesNullForTextAndSubsamples() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		try {
			BitmapUtil.decodeUri(new File(dir, "missing.jpg").getPath(), 10, 10);
			fail();
		} catch (FileNotFoundException expected) {
		}
		File text = new File(dir, "text.jpg");
		text.createNewFile();
		// The empty file passes the isFile check but decodes to null.
		assertNull(BitmapUtil.decodeUri(text.getPath(), 10, 10));
		File photo = StartTest.writePhoto("big.png", 400, 300, Color.RED, Color.BLUE);
		// 400 x 300 against 100 x 50 halves to 200 x 150, then to 100 x 75; one more halving would
		// give 50 wide, under 100, so inSampleSize is 4.
		assertEquals(100, BitmapUtil.decodeUri(photo.getPath(), 100, 50).getWidth());
		// Halving once would give 200 x 150, under 300, so the photo decodes whole.
		assertEquals(400, BitmapUtil.decodeUri(photo.getPath(), 300, 300).getWidth());
	}

	@Test
	public void tattooEdgesFadeFromTheFirstVisiblePixel() {
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// Columns 0 to 2 stay transparent, so the fade has to start at column 3, not at the
		// bitmap's edge.
		for (int x = 3; x < 60; x++) {
			for (int y = 0; y < 60; y++) {
				bitmap.setPixel(x, y, Color.BLACK);
			}
		}
		Bitmap faded = MagicEffectUtil.getGraduallyTransparentEdgesBitmap(bitmap);
		assertEquals(0, Color.alpha(faded.getPixel(3, 30)));
		assertEquals(5, Color.alpha(faded.getPixel(8, 30)));
		assertEquals(16, Color.alpha(faded.getPixel(30, 16)));
		assertEquals(46, Color.alpha(faded.getPixel(30, 17)));
		assertEquals(255, Color.alpha(faded.getPixel(30, 30)));
	}
}
