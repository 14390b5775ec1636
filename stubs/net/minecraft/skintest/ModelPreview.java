/*
 * Stand-in for the preview library (skintest2.jar), a 3D renderer that cannot be had here. It
 * draws the skin flat, not as a model: while started and not paused, the current texture is drawn
 * into the screen bitmap and onto the canvas.
 */
package net.minecraft.skintest;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import net.minecraft.skintest.gfx.Bitmap;
import net.minecraft.skintest.gfx.ImageBitmap;
import net.minecraft.skintest.math.Zombie;

public class ModelPreview extends Canvas implements Runnable {
	private final Zombie zombie = new Zombie();
	private final ImageBitmap screenBitmap;
	private volatile boolean paused;
	private volatile Thread thread;

	public ModelPreview(int scale, String skinUrl) {
		int size = 160 * scale;
		setPreferredSize(new Dimension(size, size));
		setSize(size, size);
		screenBitmap = new ImageBitmap(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
		Bitmap texture = new Bitmap(64, 32);
		try {
			texture.setPixels(ImageIO.read(new URL(skinUrl)).getRGB(0, 0, 64, 32, null, 0, 64));
		} catch (Exception ex) {
			System.out.println("[Preview] Couldn't load " + skinUrl + ": " + ex);
		}
		zombie.texture = texture;
	}

	public void start() {
		thread = new Thread(this, "Preview");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		thread = null;
	}

	public void run() {
		while (thread == Thread.currentThread()) {
			if (!paused) {
				render();
				repaint();
			}
			try {
				Thread.sleep(40);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	private void render() {
		Bitmap t = zombie.texture;
		BufferedImage skin = new BufferedImage(t.width, t.height, BufferedImage.TYPE_INT_ARGB);
		skin.setRGB(0, 0, t.width, t.height, t.pixels, 0, t.width);
		int w = screenBitmap.width, h = screenBitmap.height, px = w / t.width;
		Graphics2D g = screenBitmap.getImage().createGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, w, h);
		g.drawImage(skin, (w - t.width * px) / 2, (h - t.height * px) / 2, t.width * px, t.height * px, null);
		g.dispose();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(screenBitmap.getImage(), 0, 0, null);
	}

	@Override
	public void update(Graphics g) {
		paint(g);
	}
}
