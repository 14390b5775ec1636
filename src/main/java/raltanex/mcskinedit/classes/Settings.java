/*
 * Keeps the program's settings as one lazily loaded, shared Properties object stored as XML. The
 * first getInstance call tries each path in locations in order and loads the first readable file.
 * Each setProperty then updates the map and rewrites it on a background thread, to the first path
 * that accepts a write. The typed getters read the stored strings back and fall back to the given
 * default when a value is missing or can't be parsed.
 */
package raltanex.mcskinedit.classes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;

public class Settings extends Properties {

	private static Settings instance = null;

	/**
	 * Loading and saving both walk these paths front to back, so an earlier path wins whenever it
	 * can be read or written.
	 */
	private static final String[] locations = new String[]{
		Location.skinEdit()+"settings.xml",
		Location.settings()+"settings.xml",
		"settings.xml",
		System.getProperty("user.dir")+File.separator+".skinedit"+File.separator+"settings.xml"
	};

	public Settings() {
	}

	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
			boolean success = false;

			// A path that fails only prints and moves on; if none loads, the instance stays empty
			// and every getter returns its default.
			for (String location : locations) {
				try {
					System.out.println("Trying to load "+location);
					BufferedInputStream stream = new BufferedInputStream(new FileInputStream(location));
					instance.loadFromXML(stream);
					System.out.println("Success!");
					success = true;
					break;
				} catch (IOException ex) {
					System.out.println("Failed!");
				}
			}

			if (!success)
				System.out.println("No settings file found!");
		}

		return instance;
	}

	@Override
	public Object setProperty(String key, String def) {
		// The map is updated at once, so reads see the new value before the background save
		// finishes.
		Object old = super.setProperty(key, def);

		System.out.println("Saving settings...");

		// We won't wait for this to finish!
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				// One save at a time, so that no save empties the file while another writes it.
				synchronized (locations) {
					for (String location : locations) {
						// Opening the stream creates or truncates the file; a path whose folder
						// does not exist throws IOException, and the next path is tried.
						try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(location))) {
							// The header comment carries the time of this save.
							storeToXML(out, "\nSkinEdit settings\nAutomaticly generated at "+Calendar.getInstance().getTime().toString()+"\n\nBe careful when editing this file - don't edit unless you know what you are doing!\n");
							success = true;
							break;
						} catch (IOException ex) {
							System.out.println("Failed to save as "+location);
						}
					}
				}

				System.out.println(success ? "Settings saved!" : "Couldn't save settings!");
			}
		}).start();

		return old;
	}

	public boolean getBoolean(String key, boolean def) {
		String in = getProperty(key);

		if (in == null)
			return def;

		// Only "true" or "false", in any case, count; a value such as "yes" falls through and
		// returns def.
		if (in.equalsIgnoreCase("true"))
			return true;
		else if (in.equalsIgnoreCase("false"))
			return false;

		return def;
	}

	public int getInteger(String key, int def) {
		String in = getProperty(key);

		try {
			// A missing key gives null, which parseInt rejects with NumberFormatException, so def
			// covers both the absent case and a malformed value such as "12a".
			return Integer.parseInt(in);
		} catch(NumberFormatException ex) {
			return def;
		}
	}

	public float getFloat(String key, float def) {
		// A missing key is replaced by the default's string form, so parsing it gives back def; a
		// stored "abc" also yields def through the catch.
		String in = getProperty(key, Float.toString(def));

		try {
			return Float.parseFloat(in);
		} catch(NumberFormatException ex) {
			return def;
		}
	}
}
