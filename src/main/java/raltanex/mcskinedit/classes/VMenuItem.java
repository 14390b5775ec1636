/*
 * Menu item that carries a File, which callers can read or replace after creation.
 */
package raltanex.mcskinedit.classes;

import java.io.File;

import javax.swing.JMenuItem;

public class VMenuItem extends JMenuItem {

	private File value;

	public VMenuItem(String text, File file) {
		super(text);
		value = file;
	}

	/**
	 * shortcut is passed to JMenuItem as its mnemonic key.
	 */
	public VMenuItem(String text, int shortcut, File file) {
		super(text, shortcut);
		value = file;
	}

	public void setValue(File file) {
		value = file;
	}

	public File getValue() {
		return value;
	}
}
