/*
 * Stand-in for the preview library (skintest2.jar), which cannot be had here: the model, which
 * only holds its skin.
 */
package net.minecraft.skintest.math;

import net.minecraft.skintest.gfx.Bitmap;

public class Zombie {
	public volatile Bitmap texture;
}
