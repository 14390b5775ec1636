/*
 * Stand-in for the preview library (skintest2.jar), which cannot be had here: a plain ARGB
 * picture, pixels in x + y * width order.
 */
package net.minecraft.skintest.gfx;

public class Bitmap {
	public final int width, height;
	public final int[] pixels;

	public Bitmap(int width, int height) {
		this(width, height, new int[width * height]);
	}

	protected Bitmap(int width, int height, int[] pixels) {
		this.width = width;
		this.height = height;
		this.pixels = pixels;
	}

	public void setPixels(int[] pixels) {
		System.arraycopy(pixels, 0, this.pixels, 0, Math.min(pixels.length, this.pixels.length));
	}
}
