/*
 * Checks the 3D previewer of a running window and the small HTTP server in offlinemode. shows
 * scans a rendered image for an exact colour and is also used by the other test classes.
 */
package raltanex.mcskinedit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import raltanex.mcskinedit.classes.Settings;
import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.offlinemode.HTTPServer;

class PreviewTest {
	static ProgramWindow pw;

	@BeforeAll
	static void start() throws Exception {
		pw = Ui.start();
	}

	/**
	 * Compares getRGB values, so alpha must match as well. It returns at the first match.
	 */
	static boolean shows(BufferedImage img, Color c) {
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == c.getRGB())
					return true;
		return false;
	}

	@Test
	void aPixelDrawnWithThePenShowsInThePreview() throws Exception {
		assertFalse(pw.previewer.isBroken());
		Ui.onEdt(() -> Ui.find(pw.color, JColorChooser.class, c -> true).setColor(Color.RED));
		Ui.click(pw, 10, 20, MouseEvent.BUTTON1);
		Ui.await(() -> shows(pw.previewer.getScreenshot(), Color.RED));
	}

	@Test
	void takeScreenshotSavesThePreviewAsPngAndAsksBeforeOverwriting(@TempDir File dir) throws Exception {
		// Take screenshot saves the preview as a 320x320 PNG, adds .png to "shot", and stores the
		// canonical folder as lastscreenshotlocation.
		Ui.press(pw.frame.getContentPane(), "Take screenshot");
		Ui.chooseFile(new File(dir, "shot"));
		File shot = new File(dir, "shot.png");
		String folder = dir.getCanonicalPath();
		Ui.await(() -> Settings.getInstance().getProperty("lastscreenshotlocation", "").equals(folder));
		BufferedImage img = ImageIO.read(shot);
		assertEquals(320, img.getWidth());
		assertEquals(320, img.getHeight());

		// A one-byte shot.png exists again, so choosing it asks before overwriting. No must keep
		// the file and let the previewer resume.
		Files.write(shot.toPath(), new byte[] { 1 });
		Ui.press(pw.frame.getContentPane(), "Take screenshot");
		Ui.chooseFile(shot);
		Ui.answer("Overwrite", "No");
		Ui.await(() -> !pw.previewer.getPaused());
		assertEquals(1, shot.length(), "No keeps the old file");
	}

	@Test
	void offlineServerAnswersEachRequestWithTheDefaultSkinEvenAfterAFailedOne() throws Exception {
		// startServer returns the port it listens on, or -1 when disableofflinemode is true.
		int port = new HTTPServer().startServer();
		byte[] def;
		try (InputStream in = HTTPServer.class.getResourceAsStream("def.png")) {
			def = in.readAllBytes();
		}
		// A linger time of 0 makes close send a reset, so the server sees a failed connection.
		// Both later requests must still get 200 with exactly the bytes of def.png.
		try (Socket reset = new Socket("localhost", port)) {
			reset.setSoLinger(true, 0);
		}
		for (int i = 0; i < 2; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port).openConnection();
			// The read timeout turns a server that stopped answering into a failure instead of a
			// hang.
			c.setReadTimeout(20000);
			assertEquals(200, c.getResponseCode());
			assertEquals(def.length, c.getContentLength());
			try (InputStream in = c.getInputStream()) {
				assertArrayEquals(def, in.readAllBytes());
			}
		}
		Settings.getInstance().setProperty("disableofflinemode", "true");
		try {
			assertEquals(-1, new HTTPServer().startServer());
		} finally {
			// Restoring the setting lets later tests still get a server.
			Settings.getInstance().setProperty("disableofflinemode", "false");
		}
	}
}
