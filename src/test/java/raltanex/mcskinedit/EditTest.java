/*
 * Drives the editing tools of a running ProgramWindow with simulated clicks, toolbar buttons and
 * menu items, then reads the image back to check pixels. Each test starts from a reset skin with
 * red in the first colour tab, blue in the second and the Pen chosen, so the left button paints
 * red and the right button blue. Changes to Swing state go through Ui.onEdt or Ui's event helpers.
 * The preview updates later, so preview checks use await. All tests share one window, so each must
 * work whatever the test before it left behind.
 */
package raltanex.mcskinedit;

import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON3;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import raltanex.mcskinedit.classes.BitImage;
import raltanex.mcskinedit.frames.ProgramWindow;

class EditTest {
	/**
	 * Transparent black, the value a reset image holds in each pixel.
	 */
	static final Color CLEAR = new Color(0, 0, 0, 0);
	static ProgramWindow pw;

	@BeforeAll
	static void start() throws Exception {
		pw = Ui.start();
	}

	@BeforeEach
	void blankSkinRedAndBlue() throws Exception {
		// The colour panel holds two JColorChooser tabs. Index 0 sets the main colour (left
		// button) and index 1 the alternate colour (right button), as the colour-tab test
		// confirms.
		List<JColorChooser> tabs = Ui.all(pw.color, JColorChooser.class);
		Ui.onEdt(() -> {
			pw.image.reset();
			tabs.get(0).setColor(Color.RED);
			tabs.get(1).setColor(Color.BLUE);
		});
		tool("Pen");
	}

	/**
	 * Picks a tool by clicking the toolbar button whose action command equals name exactly.
	 */
	static void tool(String name) throws Exception {
		JButton b = Ui.find(pw.toolbar, JButton.class, x -> name.equals(x.getActionCommand()));
		Ui.onEdt(b::doClick);
	}

	static BitImage img() {
		return pw.image.getImage();
	}

	/**
	 * Writes a pixel straight into the image on the event thread instead of through a tool.
	 */
	static void set(int x, int y, Color c) throws Exception {
		Ui.onEdt(() -> img().set(x, y, c));
	}

	@Test
	void penSetsTheClickedPixelAndEachPixelOfADrag() throws Exception {
		// Ui.click takes image pixel coordinates. The raw mouse events below use editor component
		// coordinates instead.
		Ui.click(pw, 1, 1, BUTTON1);
		Ui.click(pw, 2, 1, BUTTON3);
		assertEquals(Color.RED, img().get(1, 1));
		assertEquals(Color.BLUE, img().get(2, 1));
		// A press, drags every 10 screen pixels and a release trace a horizontal stroke. Image
		// pixels 4 to 6 in row 5 must all be set, and pixel 7, past the release point, must not.
		Ui.mouse(pw.editarea, MouseEvent.MOUSE_PRESSED, 35, 55, BUTTON1);
		for (int x = 45; x <= 65; x += 10)
			Ui.mouse(pw.editarea, MouseEvent.MOUSE_DRAGGED, x, 55, BUTTON1);
		Ui.mouse(pw.editarea, MouseEvent.MOUSE_RELEASED, 65, 55, BUTTON1);
		for (int x = 4; x <= 6; x++)
			assertEquals(Color.RED, img().get(x, 5));
		assertEquals(CLEAR, img().get(7, 5));
	}

	@Test
	void floodFillsTheConnectedRegionOfOneColour() throws Exception {
		// A full-height green column at x=10 splits the 64x32 image into two clear regions that
		// don't touch.
		for (int y = 0; y < 32; y++)
			set(10, y, Color.GREEN);
		tool("Flood");
		// Left-clicking fills the left region red as far as (9,31). The green wall and the right
		// side stay as they were until the right-click fills the right region blue.
		Ui.click(pw, 0, 0, BUTTON1);
		assertEquals(Color.RED, img().get(9, 31));
		assertEquals(Color.GREEN, img().get(10, 3));
		assertEquals(CLEAR, img().get(11, 0));
		Ui.click(pw, 63, 31, BUTTON3);
		assertEquals(Color.BLUE, img().get(11, 0));
	}

	@Test
	void eraserClearsAPixelOrARegion() throws Exception {
		// The left button erases only the pixel it hits. The right button clears the whole
		// connected region, here every red pixel, while the green one at (5,5) stays.
		Ui.onEdt(() -> img().clear(Color.RED));
		set(5, 5, Color.GREEN);
		tool("Eraser");
		Ui.click(pw, 0, 0, BUTTON1);
		assertEquals(CLEAR, img().get(0, 0));
		assertEquals(Color.RED, img().get(1, 0));
		Ui.click(pw, 2, 2, BUTTON3);
		assertEquals(CLEAR, img().get(63, 31));
		assertEquals(Color.GREEN, img().get(5, 5));
	}

	@Test
	void lineDrawsFromTheFirstClickToTheSecond() throws Exception {
		// The first Line click only sets the start and paints nothing; the second draws the line.
		// From (0,0) to (6,3) the line climbs one row every two columns, passing (2,1) and (4,2).
		tool("Line");
		Ui.click(pw, 0, 0, BUTTON1);
		assertEquals(CLEAR, img().get(0, 0));
		Ui.click(pw, 6, 3, BUTTON1);
		for (int[] p : new int[][] { { 0, 0 }, { 2, 1 }, { 4, 2 }, { 6, 3 } })
			assertEquals(Color.RED, img().get(p[0], p[1]));
	}

	@Test
	void colorPickerSetsTheColoursThePenUses() throws Exception {
		set(5, 5, Color.GREEN);
		set(6, 6, Color.MAGENTA);
		// Picking with the left button makes green the main colour and with the right makes
		// magenta the alternate. The Pen then paints with both.
		tool("Color picker");
		Ui.click(pw, 5, 5, BUTTON1);
		Ui.click(pw, 6, 6, BUTTON3);
		tool("Pen");
		Ui.click(pw, 0, 0, BUTTON1);
		Ui.click(pw, 1, 0, BUTTON3);
		assertEquals(Color.GREEN, img().get(0, 0));
		assertEquals(Color.MAGENTA, img().get(1, 0));
	}

	@Test
	void shadeToolLightensAndDarkensBySliderValue() throws Exception {
		tool("Shade Tool (Dodge and burn)");
		// The power slider is found as the toolbar JSlider that is visible once this tool is
		// chosen.
		JSlider power = Ui.find(pw.toolbar, JSlider.class, s -> s.isShowing());
		Ui.onEdt(() -> power.setValue(100));
		Color gray = new Color(100, 100, 100);
		set(0, 0, gray);
		set(1, 0, gray);
		Ui.click(pw, 0, 0, BUTTON1);
		Ui.click(pw, 1, 0, BUTTON3);
		Ui.click(pw, 2, 0, BUTTON1);
		// At power 100 a left click raises the gray's HSB brightness by 0.1, from 100/255 ≈ 0.392
		// to ≈ 0.492. A right click lowers it by 0.1, and the transparent pixel (2,0) stays as it
		// was.
		assertEquals(Color.getHSBColor(0, 0, 100 / 255f + 0.1f), img().get(0, 0));
		assertEquals(Color.getHSBColor(0, 0, 100 / 255f - 0.1f), img().get(1, 0));
		assertEquals(CLEAR, img().get(2, 0));
	}

	@Test
	void choosingInEitherTabSetsThatColourAndTheTab() throws Exception {
		List<JColorChooser> tabs = Ui.all(pw.color, JColorChooser.class);
		set(0, 0, Color.ORANGE);
		tool("Color picker");
		// After orange is picked into the main colour, setting the tabs again must still change
		// both colours and each tab's background.
		Ui.click(pw, 0, 0, BUTTON1);
		Ui.onEdt(() -> {
			tabs.get(0).setColor(Color.RED);
			tabs.get(1).setColor(Color.CYAN);
		});
		assertEquals(Color.RED, pw.color.getMain(), "after a pick the tab's colour takes again");
		assertEquals(Color.CYAN, pw.color.getAlt());
		JTabbedPane tab = Ui.find(pw.color, JTabbedPane.class, t -> true);
		assertEquals(Color.RED, tab.getBackgroundAt(0));
		assertEquals(Color.CYAN, tab.getBackgroundAt(1));
	}

	@Test
	void undoAndRedoStepThroughPressesAndShowAtOnce() throws Exception {
		Ui.click(pw, 0, 0, BUTTON1);
		Ui.click(pw, 1, 0, BUTTON1);
		Ui.menu(pw, "Edit", "Undo");
		Ui.await(() -> CLEAR.equals(img().get(1, 0)));
		assertEquals(Color.RED, img().get(0, 0));
		Ui.menu(pw, "Edit", "Undo");
		Ui.menu(pw, "Edit", "Undo");
		Ui.await(() -> CLEAR.equals(img().get(0, 0)) && !PreviewTest.shows(pw.previewer.getScreenshot(), Color.RED));
		Ui.menu(pw, "Edit", "Redo");
		Ui.await(() -> Color.RED.equals(img().get(0, 0)));
		assertEquals(CLEAR, img().get(1, 0));
		Ui.await(() -> PreviewTest.shows(pw.previewer.getScreenshot(), Color.RED));
	}

	@Test
	void aNewStepClearsRedoAndAnUnchangedPressAddsNoStep() throws Exception {
		// Clicking the same pixel three times makes one step, because the later clicks change
		// nothing, so two undos return to the blank image. A new click at (5,5) must then drop the
		// redo history, so redo can't bring back (0,0).
		Ui.click(pw, 0, 0, BUTTON1);
		Ui.click(pw, 0, 0, BUTTON1);
		Ui.click(pw, 0, 0, BUTTON1);
		Ui.onEdt(() -> {
			pw.image.undo();
			pw.image.undo();
		});
		assertEquals(CLEAR, img().get(0, 0));
		Ui.click(pw, 5, 5, BUTTON1);
		Ui.onEdt(pw.image::redo);
		assertEquals(CLEAR, img().get(0, 0));
	}

	@Test
	void addNoiseShadesEveryPixelInOneUndoStepAndShowsIt() throws Exception {
		Color gray = new Color(100, 100, 100);
		Ui.onEdt(() -> {
			// A gray image with one clear pixel. The repaint and the await make sure the preview
			// shows nothing but gray and black before noise is added.
			img().clear(gray);
			img().set(0, 0, CLEAR);
			pw.repaintAll();
		});
		BitImage before = new BitImage(img());
		Ui.await(() -> !previewShowsOtherThan(gray));
		Ui.menu(pw, "Edit", "Add noise");
		// Cancelling the slider dialog must leave the image exactly as it was.
		Ui.answer("Add noise", "Cancel");
		assertEquals(before, img());
		Ui.menu(pw, "Edit", "Add noise");
		Ui.answer("Add noise", "OK");
		Ui.await(() -> !before.equals(img()));
		// Noise changes the gray pixels but skips the transparent one, and a single Undo restores
		// the whole image.
		assertEquals(CLEAR, img().get(0, 0));
		Ui.await(() -> previewShowsOtherThan(gray));
		Ui.menu(pw, "Edit", "Undo");
		Ui.await(() -> before.equals(img()));
	}

	/**
	 * True once any preview pixel is neither the gray nor opaque black. Pixels of those two
	 * colours count as unchanged.
	 */
	static boolean previewShowsOtherThan(Color gray) {
		BufferedImage shot = pw.previewer.getScreenshot();
		for (int x = 0; x < shot.getWidth(); x++)
			for (int y = 0; y < shot.getHeight(); y++)
				if (shot.getRGB(x, y) != gray.getRGB() && shot.getRGB(x, y) != Color.BLACK.getRGB())
					return true;
		return false;
	}

	@Test
	void thePenDrawsItsCursorUnderTheMouseOtherToolsNone() throws Exception {
		// A mouse move at screen (105,55). With the Pen a gray cursor is drawn aligned to the
		// pixel grid, so (99,54) is gray and (104,54) is not. After Flood is chosen, (104,54)
		// reads gray because no cursor covers it.
		Ui.mouse(pw.editarea, MouseEvent.MOUSE_MOVED, 105, 55, 0);
		assertNotEquals(Color.GRAY.getRGB(), Ui.paint(pw.editarea).getRGB(104, 54));
		assertEquals(Color.GRAY.getRGB(), Ui.paint(pw.editarea).getRGB(99, 54), "snapped to the pixel grid");
		tool("Flood");
		assertEquals(Color.GRAY.getRGB(), Ui.paint(pw.editarea).getRGB(104, 54));
		assertTrue(pw.editarea.isShowing());
	}
}
