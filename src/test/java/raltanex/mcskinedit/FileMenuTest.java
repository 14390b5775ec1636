/*
 * Exercises New, Load, Save, Save As and Exit in the File menu against real files in a temporary
 * folder, answering each dialog Ui opens. Each test starts from a reset skin, and the main colour
 * here draws opaque black, as the saved pixels show. Exit is caught by a security manager that
 * turns System.exit into an exception; exitBy records the exception's message in the exit field
 * for the test thread to read.
 */
package raltanex.mcskinedit;

import static java.awt.event.MouseEvent.BUTTON1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import raltanex.mcskinedit.classes.Settings;
import raltanex.mcskinedit.frames.ProgramWindow;

class FileMenuTest {
	static final Color CLEAR = new Color(0, 0, 0, 0);
	static ProgramWindow pw;
	/**
	 * Written on the event thread inside exitBy and read by the test thread, hence volatile. null
	 * means no exit was attempted.
	 */
	static volatile String exit;

	@BeforeAll
	static void start() throws Exception {
		pw = Ui.start();
	}

	@BeforeEach
	void blankSkin() throws Exception {
		Ui.onEdt(pw.image::reset);
	}

	/**
	 * Reads a saved file back, checks that it is 64x32, then returns one ARGB pixel.
	 */
	static int filePixel(File f, int x, int y) throws Exception {
		BufferedImage img = ImageIO.read(f);
		assertEquals(64, img.getWidth());
		assertEquals(32, img.getHeight());
		return img.getRGB(x, y);
	}

	@Test
	void newAsksThenGivesABlankSavedSkin() throws Exception {
		Ui.click(pw, 0, 0, BUTTON1);
		// Answering No keeps the drawn pixel. With a file name set, Yes must give a clear image
		// that is marked saved and has no file name, and undo can't bring the drawing back.
		Ui.menu(pw, "File", "New");
		Ui.answer("Confirm", "No");
		assertEquals(Color.BLACK, pw.image.getImage().get(0, 0));
		Ui.onEdt(() -> pw.image.setFilename(new File("old.png")));
		Ui.menu(pw, "File", "New");
		Ui.answer("Confirm", "Yes");
		Ui.await(() -> CLEAR.equals(pw.image.getImage().get(0, 0)));
		assertTrue(pw.image.isImageSaved());
		assertNull(pw.image.getFilename());
		Ui.onEdt(pw.image::undo);
		assertEquals(CLEAR, pw.image.getImage().get(0, 0));
	}

	@Test
	void loadReplacesTheImageOrSaysWhyNot(@TempDir File dir) throws Exception {
		File skin = Ui.png(new File(dir, "skin.png"), 64, 32, Color.RED);
		Ui.click(pw, 5, 5, BUTTON1);
		// Loading a red 64x32 PNG replaces the drawing, marks it saved under that file and stores
		// its folder as lastfilelocation. Undo can't bring back the old pixel, and the preview
		// shows the red.
		Ui.menu(pw, "File", "Load");
		Ui.chooseFile(skin);
		Ui.await(() -> Color.RED.equals(pw.image.getImage().get(0, 0)));
		assertEquals(CLEAR, pw.image.getImage().get(5, 5));
		assertTrue(pw.image.isImageSaved());
		assertEquals(skin, pw.image.getFilename());
		assertEquals(dir.getPath(), Settings.getInstance().getProperty("lastfilelocation"));
		Ui.onEdt(pw.image::undo);
		assertEquals(CLEAR, pw.image.getImage().get(5, 5));
		Ui.await(() -> PreviewTest.shows(pw.previewer.getScreenshot(), Color.RED));

		Ui.menu(pw, "File", "Load");
		// A missing file brings up a message. A 128x64 image and a one-byte file are both refused,
		// and the red image and its file name stay.
		Ui.chooseFile(new File(dir, "none.png"));
		JDialog d = Ui.dialog("Message");
		assertNotNull(Ui.find(d, JLabel.class, l -> "The file doesn't exist.".equals(l.getText())));
		Ui.answer("Message", "OK");

		Ui.menu(pw, "File", "Load");
		Ui.chooseFile(Ui.png(new File(dir, "big.png"), 128, 64, Color.BLUE));
		Ui.settle();
		assertEquals(Color.RED, pw.image.getImage().get(0, 0));
		assertEquals(skin, pw.image.getFilename());

		Ui.menu(pw, "File", "Load");
		Ui.chooseFile(Files.write(new File(dir, "broken.png").toPath(), new byte[] { 1 }).toFile());
		Ui.settle();
		assertEquals(skin, pw.image.getFilename());
	}

	@Test
	void saveOpensSaveAsFirstThenWritesTheSameFileAgain(@TempDir File dir) throws Exception {
		Ui.click(pw, 1, 1, BUTTON1);
		// The first Save has no file yet, so it asks for one; choosing "a" writes a.png with the
		// extension added. The second Save writes to a.png again without asking.
		Ui.menu(pw, "File", "Save");
		Ui.chooseFile(new File(dir, "a"));
		File a = new File(dir, "a.png");
		Ui.await(() -> pw.image.isImageSaved());
		assertEquals(Color.BLACK.getRGB(), filePixel(a, 1, 1));
		assertTrue(pw.image.isImageSaved());
		Ui.click(pw, 2, 2, BUTTON1);
		Ui.menu(pw, "File", "Save");
		Ui.await(() -> pw.image.isImageSaved());
		assertEquals(Color.BLACK.getRGB(), filePixel(a, 2, 2));
	}

	@Test
	void saveAsWritesAPngAndOverwritesOnlyAfterYes(@TempDir File dir) throws Exception {
		Ui.click(pw, 3, 3, BUTTON1);
		File b = new File(dir, "b.png");
		Files.write(b.toPath(), new byte[] { 1 });
		Ui.menu(pw, "File", "Save As");
		// Choosing "b" when b.png exists asks before overwriting. No keeps the one-byte file, and
		// Yes replaces it with the PNG.
		Ui.chooseFile(new File(dir, "b"));
		Ui.answer("Confirm", "No");
		assertEquals(1, b.length());
		Ui.menu(pw, "File", "Save As");
		Ui.chooseFile(b);
		Ui.answer("Confirm", "Yes");
		Ui.await(() -> b.length() > 1);
		assertEquals(Color.BLACK.getRGB(), filePixel(b, 3, 3));
		assertEquals(dir.getPath(), Settings.getInstance().getProperty("lastfilelocation"));
	}

	/**
	 * Runs r on the event thread and records the message of any SecurityException. Because the
	 * security manager below throws instead of exiting, "exit 0" in exit means System.exit(0) was
	 * called.
	 */
	static void exitBy(Runnable r) {
		exit = null;
		Ui.later(() -> {
			try {
				r.run();
			} catch (SecurityException ex) {
				exit = ex.getMessage();
			}
		});
	}

	@Test
	@SuppressWarnings("removal")
	void exitAndTheCloseButtonAskAboutUnsavedChanges() throws Exception {
		// checkPermission allows everything, so only exits are blocked.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// With nothing changed, Exit quits at once. After a click, Cancel keeps the window.
			// Closing with Yes opens the save dialog, and choosing no file there stops the exit.
			// Closing with No quits without saving.
			exitBy(Ui.item(pw, "File", "Exit")::doClick);
			Ui.await(() -> "exit 0".equals(exit));
			Ui.click(pw, 0, 0, BUTTON1);
			exitBy(Ui.item(pw, "File", "Exit")::doClick);
			Ui.answer("Confirm", "Cancel");
			exitBy(() -> pw.frame.dispatchEvent(new WindowEvent(pw.frame, WindowEvent.WINDOW_CLOSING)));
			Ui.answer("Confirm", "Yes");
			Ui.chooseFile(null);
			assertNull(exit);
			assertTrue(pw.frame.isShowing());
			assertFalse(pw.image.isImageSaved());
			exitBy(() -> pw.frame.dispatchEvent(new WindowEvent(pw.frame, WindowEvent.WINDOW_CLOSING)));
			Ui.answer("Confirm", "No");
			Ui.await(() -> "exit 0".equals(exit));
		} finally {
			// Removing the manager in finally lets later tests exit normally even if an assertion
			// fails.
			System.setSecurityManager(null);
		}
	}
}
