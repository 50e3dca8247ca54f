/*
 * Renders strings with SystemFontRenderer under Robolectric's native graphics mode, so real pixels
 * come back, then checks the pixel buffer's size against the reported width and height and looks
 * for the fill and stroke colours in it.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemFontRendererTest {

	/**
	 * Counts exact colour matches only; antialiased edge pixels are blends and are not counted, so
	 * the tests only require more than zero.
	 */
	private static int count(int[] pixels, int color) {
		int n = 0;
		for (int pixel : pixels) {
			if (pixel == color) n++;
		}
		return n;
	}

	@Test
	public void drawsTheStringsPixelsAndMetrics() {
		SystemFontRenderer plain = new SystemFontRenderer("sans-serif", 32, Color.RED, 0, Color.BLUE, 0);
		int[] pixels = plain.drawString("Levels");
		int w = plain.getWidth("Levels"), h = plain.getHeight("Levels");
		assertTrue(w > 0 && h > 0);
		assertEquals(w * h, pixels.length);
		assertTrue(count(pixels, Color.RED) > 0);
		// Ascender and descender are both positive, while the string's top is negative, that is,
		// above the baseline.
		assertTrue(plain.getAscender() > 0 && plain.getDescender() > 0 && plain.getTop("Levels") < 0);
	}

	@Test
	public void strokeGrowsEachSideAndOutlinesTheFill() {
		SystemFontRenderer outlined = new SystemFontRenderer("sans-serif", 32, Color.RED, 3, Color.BLUE, 0);
		int[] pixels = outlined.drawString("Levels");
		// A stroke of 3 adds 3 pixels on every side, so a w by h string gives a buffer of (w + 6)
		// * (h + 6) pixels.
		assertEquals((outlined.getWidth("Levels") + 6) * (outlined.getHeight("Levels") + 6), pixels.length);
		assertTrue(count(pixels, Color.RED) > 0 && count(pixels, Color.BLUE) > 0);

		// A negative stroke is none
		SystemFontRenderer negative = new SystemFontRenderer("sans-serif", 32, Color.RED, -3, Color.BLUE, 0);
		pixels = negative.drawString("Levels");
		assertEquals(negative.getWidth("Levels") * negative.getHeight("Levels"), pixels.length);
		assertEquals(0, count(pixels, Color.BLUE));
	}
}
