/*
 * Checks the ErrorScreen window, which collects reports of uncaught exceptions from any thread,
 * warnings for unknown action commands, and a button that copies the report. text waits until
 * ErrorScreen.instance exists, then returns the content of its text area, or an empty string while
 * the screen is hidden.
 */
package raltanex.mcskinedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import raltanex.mcskinedit.frames.ErrorScreen;
import raltanex.mcskinedit.frames.ProgramWindow;

class ErrorScreenTest {
	static ProgramWindow pw;

	@BeforeAll
	static void start() throws Exception {
		pw = Ui.start();
	}

	static String text() {
		return Ui.await(() -> ErrorScreen.instance).isShowing() ? Ui.find(ErrorScreen.instance, JTextArea.class, a -> true).getText() : "";
	}

	@Test
	void uncaughtErrorsOnAnyThreadAreShownBelowTheHeader() throws Exception {
		new Thread(() -> {
			throw new IllegalStateException("first failure");
		}).start();
		Ui.await(() -> text().contains("first failure"));
		String first = text();
		assertTrue(first.startsWith("SkinEdit: SkinEdit - alpha 3 pre 6\nJava version: " + System.getProperty("java.version")));
		assertTrue(first.contains("Operating system: " + System.getProperty("os.name")));
		assertTrue(first.contains("        at raltanex.mcskinedit.ErrorScreenTest"));
		// After the screen is hidden, a second failure on the event thread must be appended after
		// a dashed line, with the earlier text kept in front of it.
		Ui.onEdt(() -> ErrorScreen.instance.setVisible(false));
		Ui.later(() -> {
			throw new IllegalArgumentException("second failure");
		});
		Ui.await(() -> text().contains("second failure"));
		assertTrue(text().startsWith(first + "\n------------------------------\n\n"));
	}

	@Test
	void anUnknownCommandIsReported() throws Exception {
		Ui.onEdt(() -> pw.actionPerformed(new ActionEvent(pw.frame, 0, "nonsense")));
		assertTrue(text().contains("Warning: Unknown actioncommand: nonsense"));
	}

	@Test
	void copyAndGoToForumCopiesTheTextAndShowsTheAddress() throws Exception {
		// An unknown command puts some text on the screen to copy. The button copies exactly that
		// text to the system clipboard and opens an input dialog holding Launcher.FORUM.
		Ui.onEdt(() -> pw.actionPerformed(new ActionEvent(pw.frame, 0, "to copy")));
		String shown = text();
		Ui.press(ErrorScreen.instance, "Copy and go to forum topic");
		JDialog d = Ui.dialog("Input");
		assertEquals(Launcher.FORUM, Ui.find(d, JTextField.class, f -> true).getText());
		Ui.answer("Input", "Cancel");
		assertEquals(shown, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}
}
