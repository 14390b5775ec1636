/*
 * Tests the PartPicker dialog, which lays part images from the parts folder over the skin. start
 * fills that folder with a red a.png and a blue b.png, both 64x32, plus a text file the dialog
 * must skip, before the window starts. Each test opens the dialog from the Edit menu and presses
 * its buttons by action command. The dialog's first JList holds the parts in use and the second
 * the parts not yet used. The first PreviewPane shows the combined parts and the second the part
 * chosen from the second list.
 */
package raltanex.mcskinedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.panels.PreviewPane;

class PartPickerTest {
	static final Color CLEAR = new Color(0, 0, 0, 0);
	static final File PARTS = new File(Ui.HOME, "parts");
	static ProgramWindow pw;
	JDialog dialog;
	JList<?> used, avaible;

	@BeforeAll
	static void start() throws Exception {
		// listFiles gives null when the folder is missing, hence the empty array. Deleting old
		// files means the folder holds only the files made here.
		for (File f : PARTS.listFiles() == null ? new File[0] : PARTS.listFiles())
			f.delete();
		Ui.png(new File(PARTS, "a.png"), 64, 32, Color.RED);
		Ui.png(new File(PARTS, "b.png"), 64, 32, Color.BLUE);
		Files.write(new File(PARTS, "notes.txt").toPath(), new byte[] { 1 });
		pw = Ui.start();
	}

	@BeforeEach
	void blankSkin() throws Exception {
		Ui.onEdt(pw.image::reset);
	}

	/**
	 * Opens the dialog and waits until the second list holds the expected number of parts.
	 */
	void open(int parts) {
		Ui.menu(pw, "Edit", "PartPicker");
		dialog = Ui.dialog("SkinEdit PartsPicker");
		used = Ui.all(dialog, JList.class).get(0);
		avaible = Ui.all(dialog, JList.class).get(1);
		Ui.await(() -> avaible.getModel().getSize() == parts);
	}

	static List<String> names(JList<?> list) {
		List<String> names = new ArrayList<String>();
		ListModel<?> m = list.getModel();
		for (int i = 0; i < m.getSize(); i++)
			names.add(m.getElementAt(i).toString());
		return names;
	}

	void choose(JList<?> list, String name) throws Exception {
		Ui.onEdt(() -> list.setSelectedIndex(names(list).indexOf(name)));
	}

	void press(String command) throws Exception {
		JButton b = Ui.find(dialog, JButton.class, x -> command.equals(x.getActionCommand()));
		// ok is queued with later instead of being waited for, which leaves the test thread free
		// to wait for the dialog to close. Other buttons are clicked and waited on.
		if (command.equals("ok"))
			Ui.later(b::doClick);
		else
			Ui.onEdt(b::doClick);
	}

	PreviewPane preview(int i) {
		return Ui.all(dialog, PreviewPane.class).get(i);
	}

	@Test
	void listsThePartsFoldersPngsAndPreviewsTheChosenOne() throws Exception {
		open(2);
		assertEquals(List.of("a.png", "b.png"), names(avaible).stream().sorted().toList());
		// While the dialog is open, the main pane shows a message, and ok clears it.
		assertEquals("Close PartPicker to continue", pw.pane.getMessage());
		choose(avaible, "b.png");
		Ui.await(() -> PreviewTest.shows(preview(1).getScreenshot(), Color.BLUE));
		press("ok");
		Ui.await(() -> !dialog.isShowing());
		assertNull(pw.pane.getMessage());

		// Renaming the folder away checks that a missing parts folder gives an empty list and the
		// dialog still closes. finally puts the folder back for the other tests.
		File away = new File(Ui.HOME, "parts.away");
		assertTrue(PARTS.renameTo(away));
		try {
			open(0);
			press("ok");
			Ui.await(() -> !dialog.isShowing());
		} finally {
			away.renameTo(PARTS);
		}
	}

	@Test
	void buttonsMovePartsAndTheTopRowIsDrawnOverTheOthers() throws Exception {
		open(2);
		// add with nothing chosen does nothing. Each added part goes to the top of the used list,
		// and the top row is drawn over the rest, so after adding a and then b only blue shows.
		press("add");
		assertEquals(List.of(), names(used));
		choose(avaible, "a.png");
		press("add");
		choose(avaible, "b.png");
		press("add");
		assertEquals(List.of("b.png", "a.png"), names(used));
		assertEquals(List.of(), names(avaible));
		Ui.await(() -> PreviewTest.shows(preview(0).getScreenshot(), Color.BLUE) && !PreviewTest.shows(preview(0).getScreenshot(), Color.RED));
		// up and down move the chosen row one place and stop at the ends. From [b, a], two ups
		// give [a, b] and two downs give [b, a] again.
		choose(used, "a.png");
		press("up");
		press("up");
		assertEquals(List.of("a.png", "b.png"), names(used));
		press("down");
		press("down");
		assertEquals(List.of("b.png", "a.png"), names(used));
		press("up");
		Ui.await(() -> PreviewTest.shows(preview(0).getScreenshot(), Color.RED) && !PreviewTest.shows(preview(0).getScreenshot(), Color.BLUE));
		choose(used, "b.png");
		// remove sends b back to the second list. ok then lays the remaining red part onto the
		// skin.
		press("remove");
		assertEquals(List.of("a.png"), names(used));
		assertEquals(List.of("b.png"), names(avaible));
		press("ok");
		Ui.await(() -> Color.RED.equals(pw.image.getImage().get(0, 0)));
	}

	@Test
	void closingAsksAndAddsNoParts() throws Exception {
		open(2);
		choose(avaible, "a.png");
		press("add");
		// The close event is queued so the test can answer the confirm dialog. No keeps the picker
		// open, and Yes closes it without adding the chosen part.
		Ui.later(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Ui.answer("Confirm", "No");
		assertTrue(dialog.isShowing());
		Ui.later(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Ui.answer("Confirm", "Yes");
		Ui.await(() -> !dialog.isShowing());
		Ui.settle();
		assertEquals(CLEAR, pw.image.getImage().get(0, 0));
	}

	@Test
	void addBehindImageShowsPartsOnlyWhereTheImageIsTransparent() throws Exception {
		// With the check box ticked, a part fills only transparent pixels. Over green the pixel
		// stays green and over clear it turns red, both in the preview and after ok.
		for (Color under : new Color[] { Color.GREEN, CLEAR }) {
			Ui.onEdt(() -> pw.image.getImage().set(0, 0, under));
			open(2);
			choose(avaible, "a.png");
			press("add");
			JCheckBox behind = Ui.find(dialog, JCheckBox.class, c -> true);
			Ui.onEdt(behind::doClick);
			Color top = under == CLEAR ? Color.RED : Color.GREEN;
			Ui.await(() -> PreviewTest.shows(preview(0).getScreenshot(), top));
			press("ok");
			Ui.await(() -> !dialog.isShowing());
			Ui.settle();
			assertEquals(under == CLEAR ? Color.RED : Color.GREEN, pw.image.getImage().get(0, 0));
		}
	}
}
