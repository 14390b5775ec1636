/*
 * Stand-in for the preview library (skintest2.jar), which cannot be had here: a Bitmap whose
 * pixels are those of a BufferedImage.
 */
package net.minecraft.skintest.gfx;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class ImageBitmap extends Bitmap {
	private final BufferedImage image;

	public ImageBitmap(BufferedImage image) {
		super(image.getWidth(), image.getHeight(), ((DataBufferInt) image.getRaster().getDataBuffer()).getData());
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}
}
