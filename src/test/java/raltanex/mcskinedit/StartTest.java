/*
 * Drives the program's first start end to end through the Ui helper, and checks Launcher's private
 * version parser by reflection. The first test starts with no settings.xml, dismisses the welcome
 * notice, then checks the window's menus, toolbar, blank 64x32 skin and the two flags written back
 * to settings.xml. The second swaps the java.version property through sample strings and restores
 * it afterwards.
 */
package raltanex.mcskinedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import raltanex.mcskinedit.frames.ProgramWindow;

class StartTest {

	@Test
	void firstStartShowsTheEditorAndTheWelcomeNoticeOnce() throws Exception {
		// With false, no settings.xml is written, so the program sees a first start; true copies
		// the preview jar in.
		Thread main = Ui.launch(false, true);
		Ui.answer("Welcome to SkinEdit!", "OK");
		// Launcher.main stays blocked while the modal notice is open, so this join ends only once
		// it was answered.
		main.join(30000);
		assertFalse(main.isAlive());
		ProgramWindow pw = ProgramWindow.instance;
		assertTrue(pw.frame.isShowing());
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < pw.frame.getJMenuBar().getMenuCount(); i++)
			menus.add(pw.frame.getJMenuBar().getMenu(i).getText());
		assertEquals(List.of("File", "Edit", "Settings", "Help"), menus);
		assertEquals(6, Ui.all(pw.toolbar, JButton.class).size());
		assertTrue(pw.editarea.isShowing() && pw.color.isShowing() && pw.previewer.isShowing());
		assertEquals(64, pw.image.getImage().getWidth());
		assertEquals(32, pw.image.getImage().getHeight());
		assertEquals(Color.GRAY, new Color(Ui.paint(pw.editarea).getRGB(300, 100)), "blank skin over the gray background");
		assertTrue(Ui.find(pw.frame.getContentPane(), JButton.class, b -> b.getText().equals("Take screenshot")).isShowing());
		// Polled because the file may appear after main returns: null until it parses with exactly
		// two entries, and await fails after 20 s.
		Properties saved = Ui.await(() -> {
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(new File(Ui.HOME, "settings.xml"))) {
				p.loadFromXML(in);
			} catch (Exception ex) {
				return null;
			}
			return p.size() == 2 ? p : null;
		});
		assertEquals("true", saved.getProperty("hascheckedjavaversion"));
		assertEquals("true", saved.getProperty("hasdisplayeddevmessage"));
	}

	@Test
	void javaVersionIsTheMajorVersionInOldAndNewForms() throws Exception {
		// invoke(null) below requires the method to be static and take no arguments.
		Method parse = Launcher.class.getDeclaredMethod("javaversion");
		parse.setAccessible(true);
		String real = System.getProperty("java.version");
		try {
			// Each pair is an input and its expected major version: "1.6.0_20" gives 6 from the
			// old 1.x form, "22-ea" gives 22 with the suffix dropped.
			for (String[] c : new String[][] { { "1.6.0_20", "6" }, { "1.5.0", "5" }, { "17.0.21", "17" }, { "21", "21" }, { "22-ea", "22" } }) {
				System.setProperty("java.version", c[0]);
				assertEquals(Integer.parseInt(c[1]), parse.invoke(null), c[0]);
			}
		} finally {
			// Restores the real value so later tests and the JVM see it again.
			System.setProperty("java.version", real);
		}
	}
}
