/*
 * Unit tests for BitImage that need no window: out-of-bounds set and get, four-way flood fill,
 * lines, brightness shading, and refusal of a file that is no image. Each test builds its own
 * image, and the count helper tallies the pixels of one colour to show how many changed.
 */
package raltanex.mcskinedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import raltanex.mcskinedit.classes.BitImage;
import raltanex.mcskinedit.classes.PNGFilenameFilter;

class BitImageTest {
	/**
	 * A new BitImage holds this transparent black in each pixel, so tests compare against it to
	 * prove a pixel was left alone.
	 */
	static final Color CLEAR = new Color(0, 0, 0, 0);

	/**
	 * Scans every column and row for pixels equal to c. Color.equals also compares alpha, and a
	 * null from get never matches.
	 */
	static int count(BitImage img, Color c) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (c.equals(img.get(x, y)))
					n++;
		return n;
	}

	@Test
	void setAndGetKeepToTheBounds() {
		BitImage img = new BitImage(64, 32);
		// Each point lies one step outside the 64x32 image on one side. set must ignore it, and
		// get must return null rather than throw.
		for (int[] p : new int[][] { { -1, 0 }, { 0, -1 }, { 64, 0 }, { 0, 32 } }) {
			img.set(p[0], p[1], Color.RED);
			assertNull(img.get(p[0], p[1]));
		}
		assertEquals(0, count(img, Color.RED));
		img.set(63, 31, Color.RED);
		assertEquals(Color.RED, img.get(63, 31));
	}

	@Test
	void floodFillStopsAtOtherColoursAndDiagonals() {
		// Blue pixels at (0,7), (1,6) … (7,0) form an anti-diagonal. Filling from (0,0) reaches
		// only cells with x+y<7, which is 7+6+…+1 = 28, because a four-way fill can't pass between
		// diagonal neighbours.
		BitImage img = new BitImage(8, 8);
		for (int i = 0; i < 8; i++)
			img.set(i, 7 - i, Color.BLUE);
		img.floodFill(0, 0, Color.RED);
		assertEquals(28, count(img, Color.RED), "the triangle above the diagonal, not through it");
		assertEquals(Color.RED, img.get(6, 0));
		assertEquals(CLEAR, img.get(7, 7));
		// Filling with the colour already there must leave the count at 28, and it must also
		// finish.
		img.floodFill(0, 0, Color.RED);
		assertEquals(28, count(img, Color.RED), "same colour changes nothing");
	}

	@Test
	void drawLineReachesTheEndInEveryDirectionWithoutGaps() {
		// The endpoints cover steep and shallow slopes in each direction, plus the zero-length
		// line to (5,5) itself.
		for (int[] end : new int[][] { { 15, 5 }, { 15, 9 }, { 10, 15 }, { 5, 15 }, { 0, 12 }, { 0, 5 }, { 2, 0 }, { 10, 0 }, { 14, 1 }, { 5, 5 } }) {
			BitImage img = new BitImage(16, 16);
			img.drawLine(new Point(5, 5), new Point(end[0], end[1]), Color.RED);
			String at = end[0] + "," + end[1];
			assertEquals(Color.RED, img.get(5, 5), at);
			assertEquals(Color.RED, img.get(end[0], end[1]), at);
			// A line with no gaps and no doubled pixels has one pixel per step along its longer
			// axis. To (15,9) that is max(10,4)+1 = 11.
			assertEquals(Math.max(Math.abs(end[0] - 5), Math.abs(end[1] - 5)) + 1, count(img, Color.RED), at);
		}
	}

	@Test
	void shadeKeepsHueClampsBrightnessAndSkipsTransparent() {
		BitImage img = new BitImage(4, 1);
		img.set(0, 0, Color.WHITE);
		img.set(1, 0, Color.BLACK);
		img.set(2, 0, new Color(200, 50, 100));
		// Lightening white and darkening black must leave both unchanged, so brightness is clamped
		// to 0..1. The transparent pixel 3 is skipped.
		img.shade(0, 0, 0.5f);
		img.shade(1, 0, -0.5f);
		img.shade(2, 0, -0.1f);
		img.shade(3, 0, 0.5f);
		assertEquals(Color.WHITE, img.get(0, 0));
		assertEquals(Color.BLACK, img.get(1, 0));
		float[] was = Color.RGBtoHSB(200, 50, 100, null), now = Color.RGBtoHSB(img.get(2, 0).getRed(), img.get(2, 0).getGreen(), img.get(2, 0).getBlue(), null);
		assertEquals(was[0], now[0], 0.01f);
		// Darkening by 0.1 lowers HSB brightness by that much, and hue stays within 0.01 of where
		// it started.
		assertEquals(was[2] - 0.1f, now[2], 0.01f);
		assertEquals(CLEAR, img.get(3, 0));
	}

	@Test
	void aFileThatIsNoImageIsRefusedWithoutHanging(@TempDir File dir) throws Exception {
		// A one-byte file named .png. Both the loader and the filename filter must reject it, and
		// the timeout fails the test if either blocks.
		Files.write(new File(dir, "broken.png").toPath(), new byte[] { 1 });
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			assertNull(BitImage.getFromFile(new File(dir, "broken.png").toURI().toURL()));
			assertFalse(new PNGFilenameFilter().accept(dir, "broken.png"));
		});
	}
}
