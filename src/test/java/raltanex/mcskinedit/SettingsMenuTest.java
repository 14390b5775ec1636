/*
 * Checks the Settings and Help menus against the editor's painted output and the saved
 * settings.xml. start fills the backgrounds folder with a red PNG of a fitting size, one whose
 * size is no multiple of 64x32 and one that is no image. It then starts the window with
 * drawbackgroundbehind true and backgroundalpha 1.0 and sets pixel (0,0) blue. drawn paints the
 * editor into an image and reads one pixel. saved reloads settings.xml from disk on each call, so
 * awaits see a value only once it is written.
 */
package raltanex.mcskinedit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import raltanex.mcskinedit.classes.BitImage;
import raltanex.mcskinedit.classes.Settings;
import raltanex.mcskinedit.frames.ProgramWindow;

class SettingsMenuTest {
	static final File BACKGROUNDS = new File(Ui.HOME, "backgrounds");
	static ProgramWindow pw;

	@BeforeAll
	static void start() throws Exception {
		// listFiles gives null when the folder is missing. Deleting old files leaves only the
		// three made here for the menu to list.
		for (File f : BACKGROUNDS.listFiles() == null ? new File[0] : BACKGROUNDS.listFiles())
			f.delete();
		Ui.png(new File(BACKGROUNDS, "red.png"), 640, 320, Color.RED);
		Ui.png(new File(BACKGROUNDS, "odd.png"), 100, 50, Color.RED);
		Files.write(new File(BACKGROUNDS, "broken.png").toPath(), new byte[] { 1 });
		pw = Ui.start("drawbackgroundbehind", "true", "backgroundalpha", "1.0");
		// The menu must show the values passed to Ui.start. The old-previewer item is off by
		// default.
		assertTrue(Ui.item(pw, "Settings", "Draw background behind image").isSelected(), "as settings.xml has it");
		assertTrue(Ui.item(pw, "Settings", "Background Alpha", "100%").isSelected(), "as settings.xml has it");
		assertFalse(Ui.item(pw, "Settings", "Use old behavior for previewer").isSelected(), "the default");
		Ui.onEdt(() -> pw.image.getImage().set(0, 0, Color.BLUE));
	}

	/**
	 * Wraps the exception Ui.paint may throw so drawn can be used inside await lambdas.
	 */
	static int drawn(int x, int y) {
		try {
			return Ui.paint(pw.editarea).getRGB(x, y);
		} catch (Exception ex) {
			throw new AssertionError(ex);
		}
	}

	/**
	 * Collects the texts of the JMenuItems directly inside the menu at path, skipping other
	 * components.
	 */
	static List<String> entries(String... path) {
		List<String> names = new ArrayList<String>();
		for (Component c : ((JMenu) Ui.item(pw, path)).getMenuComponents())
			if (c instanceof JMenuItem)
				names.add(((JMenuItem) c).getText());
		return names;
	}

	/**
	 * Returns null when settings.xml is missing or can't be read, so await keeps waiting instead
	 * of failing.
	 */
	static String saved(String key) {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(Ui.HOME, "settings.xml"))) {
			p.loadFromXML(in);
		} catch (Exception ex) {
			return null;
		}
		return p.getProperty(key);
	}

	/**
	 * Clicks the check item only when its state differs, giving the wanted state whatever the
	 * previous test left.
	 */
	static void behind(boolean on) throws Exception {
		JMenuItem item = Ui.item(pw, "Settings", "Draw background behind image");
		if (item.isSelected() != on)
			Ui.onEdt(item::doClick);
	}

	@Test
	void drawBackgroundBehindImageOnAndOffIsDrawnAndSaved() throws Exception {
		// With the background behind the image at full alpha, (0,0) shows the blue image. Turning
		// the option off draws the red background over it, and each toggle is saved.
		behind(true);
		Ui.onEdt(() -> pw.editarea.getSettings().setBackgroundAlpha(1f));
		Ui.menu(pw, "Settings", "Background image", "red.png");
		Ui.await(() -> drawn(0, 0) == Color.BLUE.getRGB());
		Ui.menu(pw, "Settings", "Draw background behind image");
		Ui.await(() -> drawn(0, 0) == Color.RED.getRGB() && "false".equals(saved("drawbackgroundbehind")));
		Ui.menu(pw, "Settings", "Draw background behind image");
		Ui.await(() -> drawn(0, 0) == Color.BLUE.getRGB() && "true".equals(saved("drawbackgroundbehind")));
	}

	@Test
	void backgroundAlphaEntriesSetHowStrongTheBackgroundIs() throws Exception {
		// Eleven entries: one that turns the background off and ten steps of 10%.
		assertEquals(List.of("Do not draw background", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"), entries("Settings", "Background Alpha"));
		Ui.menu(pw, "Settings", "Background image", "red.png");
		behind(false);
		Ui.await(() -> drawn(0, 0) == Color.RED.getRGB());
		// Alpha 0 shows blue and saves "0.0". At 50%, red over blue mixes to about 128 red and 128
		// blue, within 3 of each.
		Ui.menu(pw, "Settings", "Background Alpha", "Do not draw background");
		Ui.await(() -> drawn(0, 0) == Color.BLUE.getRGB() && "0.0".equals(saved("backgroundalpha")));
		Ui.menu(pw, "Settings", "Background Alpha", "50%");
		Ui.await(() -> Math.abs(new Color(drawn(0, 0)).getRed() - 128) < 3 && Math.abs(new Color(drawn(0, 0)).getBlue() - 128) < 3);
		Ui.menu(pw, "Settings", "Background Alpha", "100%");
		Ui.await(() -> drawn(0, 0) == Color.RED.getRGB() && "1.0".equals(saved("backgroundalpha")));
	}

	@Test
	void backgroundImagesAreListedChosenAndRefreshed() throws Exception {
		behind(false);
		Ui.onEdt(() -> pw.editarea.getSettings().setBackgroundAlpha(1f));
		// Default, then each usable image, then Refresh list. The odd-sized file and the broken
		// file are left out.
		assertEquals(List.of("Default", "red.png", "Refresh list"), entries("Settings", "Background image"), "odd.png's size is no multiple of 64x32, broken.png is no image");
		Ui.menu(pw, "Settings", "Background image", "Default");
		Ui.await(() -> drawn(0, 0) == Color.BLUE.getRGB());
		Ui.menu(pw, "Settings", "Background image", "red.png");
		Ui.await(() -> drawn(0, 0) == Color.RED.getRGB() && saved("backgroundimage").endsWith("red.png"));
		Ui.png(new File(BACKGROUNDS, "green.png"), 128, 64, Color.GREEN);
		// Refresh must add the 128x64 green.png to the entries and must not create a second
		// Background image submenu.
		Ui.menu(pw, "Settings", "Background image", "Refresh list");
		Ui.await(() -> entries("Settings", "Background image").size() == 4);
		Ui.settle();
		assertTrue(entries("Settings", "Background image").contains("green.png"));
		assertEquals(1, entries("Settings").stream().filter("Background image"::equals).count());
		Ui.menu(pw, "Settings", "Background image", "green.png");
		Ui.await(() -> drawn(0, 0) == Color.GREEN.getRGB());
	}

	@Test
	void backgroundAndOutsideColoursComeFromTheirDialogs() throws Exception {
		// (25,5) lies on the image area and (700,5) outside it, which starts out gray.
		int inside = drawn(25, 5), outside = drawn(700, 5);
		assertEquals(Color.GRAY.getRGB(), outside);
		Ui.menu(pw, "Settings", "Change background color");
		// Cancel in either colour dialog leaves both areas as they were.
		Ui.color("Please select a new background color", Color.ORANGE, "Cancel");
		Ui.menu(pw, "Settings", "Change outside color");
		Ui.color("Please select a new color for the outside area", Color.ORANGE, "Cancel");
		Ui.settle();
		assertEquals(inside, drawn(25, 5));
		assertEquals(outside, drawn(700, 5));
		// OK changes only its own area. Both colours are saved as ARGB integers.
		Ui.menu(pw, "Settings", "Change background color");
		Ui.color("Please select a new background color", Color.GREEN, "OK");
		Ui.await(() -> drawn(25, 5) == Color.GREEN.getRGB() && drawn(700, 5) == outside);
		Ui.menu(pw, "Settings", "Change outside color");
		Ui.color("Please select a new color for the outside area", Color.YELLOW, "OK");
		Ui.await(() -> drawn(700, 5) == Color.YELLOW.getRGB() && drawn(25, 5) == Color.GREEN.getRGB());
		Ui.await(() -> String.valueOf(Color.YELLOW.getRGB()).equals(saved("outsidecolor")) && String.valueOf(Color.GREEN.getRGB()).equals(saved("backgroundcolor")));
	}

	@Test
	void oldPreviewerBehaviourShowsTheImageAsItIs() throws Exception {
		BitImage img = pw.image.getImage();
		// A half-transparent red pixel at (0,20). The old behaviour shows it as dim red and makes
		// the preview array equal getImageAsSingleArray. The default makes it equal
		// getImageAsMinecraftArray, and no dim red shows.
		Ui.onEdt(() -> img.set(0, 20, new Color(255, 0, 0, 128)));
		Ui.menu(pw, "Settings", "Use old behavior for previewer");
		Ui.await(() -> dimRed(pw.previewer.getScreenshot()));
		assertArrayEquals(img.getImageAsSingleArray(), img.getImageAsPreviewArray());
		Ui.menu(pw, "Settings", "Use old behavior for previewer");
		Ui.await(() -> !dimRed(pw.previewer.getScreenshot()) && "false".equals(saved("useoldpreviewbehavios")));
		assertArrayEquals(img.getImageAsMinecraftArray(), img.getImageAsPreviewArray());
	}

	/**
	 * Matches red between 100 and 160 with no green or blue. For example, 255 red at alpha 128
	 * drawn over black gives 128.
	 */
	static boolean dimRed(BufferedImage shot) {
		for (int x = 0; x < shot.getWidth(); x++)
			for (int y = 0; y < shot.getHeight(); y++) {
				Color c = new Color(shot.getRGB(x, y));
				if (c.getRed() > 100 && c.getRed() < 160 && c.getGreen() == 0 && c.getBlue() == 0)
					return true;
			}
		return false;
	}

	/**
	 * Looks through this process's open file descriptors under /proc/self/fd and returns true
	 * while any of them resolves to a path ending in settings.xml.
	 */
	static boolean settingsFileOpen() {
		for (File fd : new File("/proc/self/fd").listFiles())
			try {
				if (fd.getCanonicalPath().endsWith("settings.xml"))
					return true;
			} catch (IOException ex) {
			}
		return false;
	}

	@Test
	void eachSaveWritesTheFileAndClosesIt() throws Exception {
		// Twenty quick saves must end with the last value on disk and no descriptor left open on
		// settings.xml.
		for (int i = 0; i < 20; i++)
			Settings.getInstance().setProperty("count", Integer.toString(i));
		Ui.await(() -> "19".equals(saved("count")) && !settingsFileOpen());
	}

	@Test
	void helpShowsAboutAndControls() throws Exception {
		// About must be modal and show an icon and a credits label, and Controls must list "Left
		// mouse: ". Both dialogs are disposed so they don't stay open for other tests.
		Ui.menu(pw, "Help", "About");
		JDialog about = Ui.dialog("About");
		assertTrue(about.isModal());
		assertNotNull(Ui.find(about, JLabel.class, l -> l.getIcon() != null));
		assertNotNull(Ui.find(about, JLabel.class, l -> "Jordan Ellery".equals(l.getText())));
		Ui.onEdt(about::dispose);
		Ui.menu(pw, "Help", "Controls");
		JDialog controls = Ui.dialog("Controlls");
		assertNotNull(Ui.find(controls, JLabel.class, l -> "Left mouse: ".equals(l.getText())));
		Ui.onEdt(controls::dispose);
	}
}
