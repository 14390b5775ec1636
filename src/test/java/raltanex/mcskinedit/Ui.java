package raltanex.mcskinedit;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import raltanex.mcskinedit.classes.Location;
import raltanex.mcskinedit.frames.ProgramWindow;

/** Starts the program as a user does and answers its windows and dialogs. */
public final class Ui {
	/** Where the program looks for settings.xml, skintest2.jar, parts/ and backgrounds/. */
	public static final File HOME = new File(Location.skinEdit());

	private Ui() {
	}

	/** Starts the program through Launcher.main with the preview library in place and its notices seen. */
	public static ProgramWindow start(String... settings) throws Exception {
		// seen skips the notices, and jar places the preview library.
		Thread main = launch(true, true, settings);
		main.join(30000);
		if (main.isAlive())
			fail("start blocked");
		return ProgramWindow.instance;
	}

	/** Writes settings.xml (none at all for a first start), places or removes skintest2.jar, runs Launcher.main. */
	public static Thread launch(boolean seen, boolean jar, String... settings) throws Exception {
		File xml = new File(HOME, "settings.xml");
		// Deleted first, so a first start never finds a file left by an earlier test.
		xml.delete();
		if (seen) {
			Properties p = new Properties();
			p.setProperty("hascheckedjavaversion", "true");
			p.setProperty("hasdisplayeddevmessage", "true");
			// Settings come as key, value pairs. An odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < settings.length; i += 2)
				p.setProperty(settings[i], settings[i + 1]);
			try (OutputStream out = new FileOutputStream(xml)) {
				p.storeToXML(out, null);
			}
		}
		File lib = new File(HOME, "skintest2.jar");
		if (jar)
			Files.copy(new File(HOME.getParentFile(), "skintest2.jar").toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
		else
			lib.delete();
		// Launcher.main runs on its own thread because it can block in modal dialogs, which the
		// caller answers from the test thread.
		Thread main = new Thread(() -> Launcher.main(new String[0]));
		main.start();
		return main;
	}

	/** Waits up to 20 s for a value that is neither null nor false. */
	public static <T> T await(Supplier<T> value) {
		// Polls every 50 ms, so about 400 tries in 20 s.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			T v = value.get();
			// FALSE counts as not yet, so boolean conditions such as !d.isShowing() can be
			// awaited.
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				// Interruption ends the wait, and it fails as a timeout.
				break;
			}
		}
		fail("timed out");
		// Never reached, because fail throws.
		return null;
	}

	/** Runs r on the event thread and waits for it, failing after 20 s if that thread is stuck. */
	public static void onEdt(Runnable r) throws Exception {
		// get rethrows anything r throws, wrapped in ExecutionException.
		FutureTask<Void> task = new FutureTask<Void>(r, null);
		later(task);
		task.get(20, TimeUnit.SECONDS);
	}

	/** Lets the event thread finish what a closed dialog's caller goes on with. */
	public static void settle() throws Exception {
		onEdt(() -> {
		});
		// The second empty task also waits for work that events queued ahead of the first one
		// queued in turn.
		onEdt(() -> {
		});
	}

	/** For what opens a modal dialog: runs it on the event thread without waiting. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Clicks the menu item at this path, e.g. "File", "New". */
	public static void menu(ProgramWindow pw, String... path) {
		// Queued without waiting, because doClick may open a modal dialog and stay blocked until
		// it closes.
		later(item(pw, path)::doClick);
	}

	public static JMenuItem item(ProgramWindow pw, String... path) {
		MenuElement e = pw.frame.getJMenuBar();
		for (String name : path) {
			// A JMenu's items come through its popup menu, while the bar's come directly.
			MenuElement[] subs = e instanceof JMenu ? ((JMenu) e).getPopupMenu().getSubElements() : e.getSubElements();
			// If no item matches, e is null. A later step then throws NullPointerException, and
			// the last step returns null. With duplicate names, the last match wins.
			e = null;
			for (MenuElement s : subs)
				if (name.equals(((JMenuItem) s).getText()))
					e = s;
		}
		return (JMenuItem) e;
	}

	/** The showing dialog with this title. */
	public static JDialog dialog(String title) {
		return await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			return null;
		});
	}

	/** Presses the button with this text in the dialog with this title, and waits until it closes. */
	public static void answer(String title, String button) {
		JDialog d = dialog(title);
		press(d, button);
		// press only queues the click, so this waits for the close.
		await(() -> !d.isShowing());
	}

	/** Types into the input dialog with this title and presses the button. */
	public static void input(String title, String text, String button) throws Exception {
		JDialog d = dialog(title);
		onEdt(() -> find(d, JTextField.class, f -> true).setText(text));
		press(d, button);
	}

	/** Chooses the colour in the colour dialog with this title and presses the button. */
	public static void color(String title, Color color, String button) throws Exception {
		JDialog d = dialog(title);
		onEdt(() -> find(d, JColorChooser.class, c -> true).setColor(color));
		press(d, button);
	}

	/** Chooses the file in the showing file chooser, or cancels it for null. */
	public static void chooseFile(File file) throws Exception {
		JFileChooser fc = await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JFileChooser.class, c -> true) != null)
					return find((JDialog) w, JFileChooser.class, c -> true);
			return null;
		});
		later(() -> {
			if (file == null) {
				fc.cancelSelection();
			} else {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
		await(() -> !fc.isShowing());
	}

	public static void press(Container c, String text) {
		// Waits for the button, since the dialog's contents may not be built yet.
		AbstractButton b = await(() -> find(c, AbstractButton.class, x -> text.equals(x.getText())));
		later(b::doClick);
	}

	/** The first component of this type, depth first, that passes the test; null if none. */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		List<T> all = all(c, type);
		for (T t : all)
			if (test.test(t))
				return t;
		return null;
	}

	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first: each component is listed before its own children.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** Sends a mouse event to the component, as the button's press, drag, release or click. */
	public static void mouse(Component c, int id, int x, int y, int button) throws Exception {
		// Only BUTTON3 gets its own mask. Every other button is sent with button 1's mask.
		int mask = button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1, false, button)));
	}

	/** A user's click on skin pixel (x, y) of the edit area, at scale 10. */
	public static void click(ProgramWindow pw, int x, int y, int button) throws Exception {
		// Aims at the centre of the 10 px cell. Pixel (3, 2) becomes (35, 25).
		mouse(pw.editarea, MouseEvent.MOUSE_PRESSED, x * 10 + 5, y * 10 + 5, button);
		mouse(pw.editarea, MouseEvent.MOUSE_RELEASED, x * 10 + 5, y * 10 + 5, button);
		mouse(pw.editarea, MouseEvent.MOUSE_CLICKED, x * 10 + 5, y * 10 + 5, button);
	}

	/** What the component paints. */
	public static BufferedImage paint(Component c) throws Exception {
		// A component with zero width or height makes this constructor throw.
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
		onEdt(() -> c.paint(img.createGraphics()));
		return img;
	}

	/** Writes a PNG of this size, transparent but for pixel (0, 0) in the colour. */
	public static File png(File file, int w, int h, Color color) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, color.getRGB());
		// Creates missing folders. A file with no parent folder throws NullPointerException here.
		file.getParentFile().mkdirs();
		ImageIO.write(img, "png", file);
		return file;
	}
}
