package raltanex.mcskinedit.classes;

import java.io.File;
import java.net.URISyntaxException;

/**
 * The folders SkinEdit reads from and writes to. Both paths end in a file separator.
 */
public class Location {

	private Location() {
	}

	/**
	 * The folder that holds the running program: the folder of its jar, or its classes folder
	 * when run unpacked.
	 */
	public static String skinEdit() {
		try {
			File home = new File(Location.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (home.isFile())
				home = home.getParentFile();
			return home.getPath() + File.separator;
		} catch (URISyntaxException ex) {
			return System.getProperty("user.dir") + File.separator;
		}
	}

	/**
	 * The user's own settings folder, .skinedit in the home folder.
	 */
	public static String settings() {
		return System.getProperty("user.home") + File.separator + ".skinedit" + File.separator;
	}
}
