/*
 * Starts the program without its preview library and answers the dialog that asks where to fetch
 * it. Giving the file address of skintest2.jar next to HOME's parent copies the jar into HOME byte
 * for byte and makes the previewer work. Cancel leaves the previewer broken and writes no jar. The
 * previewer then paints red, and the screenshot button only shows a warning.
 */
package raltanex.mcskinedit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import raltanex.mcskinedit.frames.ProgramWindow;

class LibraryDownloadTest {

	@Test
	void withoutTheLibraryItIsDownloadedFromTheGivenAddressAndLoaded() throws Exception {
		File built = new File(Ui.HOME.getParentFile(), "skintest2.jar");
		Thread main = Ui.launch(true, false);
		Ui.input("Input", built.toURI().toString(), "OK");
		Ui.answer("Message", "OK");
		// Waits up to 30 seconds for the launch thread to finish starting.
		main.join(30000);
		assertFalse(ProgramWindow.instance.previewer.isBroken());
		assertArrayEquals(Files.readAllBytes(built.toPath()), Files.readAllBytes(new File(Ui.HOME, "skintest2.jar").toPath()));
	}

	@Test
	void cancelLeavesThePreviewBrokenAndScreenshotWarns() throws Exception {
		Thread main = Ui.launch(true, false);
		Ui.answer("Input", "Cancel");
		main.join(30000);
		ProgramWindow pw = ProgramWindow.instance;
		assertTrue(pw.previewer.isBroken());
		assertFalse(new File(Ui.HOME, "skintest2.jar").exists(), "so the next start asks again");
		assertTrue(PreviewTest.shows(Ui.paint(pw.previewer), Color.RED), "paints Preview broken");
		Ui.press(pw.frame.getContentPane(), "Take screenshot");
		Ui.answer("Screenshot", "OK");
	}
}
