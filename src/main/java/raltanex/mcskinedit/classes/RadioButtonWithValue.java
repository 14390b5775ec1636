package raltanex.mcskinedit.classes;

import javax.swing.JRadioButtonMenuItem;

/**
 * Adds a value to a JRadioButtonMenuItem.
 */
public class RadioButtonWithValue<T> extends JRadioButtonMenuItem {

	/**
	 * Set only by the constructor, with no setter, so it stays whatever was passed, null included.
	 */
	private T value;

	/**
	 * @param text
	 * The button text
	 * @param val
	 * The button value
	 */
	public RadioButtonWithValue(String text, T val) {
		this(text, val, false);
	}

	public RadioButtonWithValue(String text, T val, boolean sel) {
		super(text, sel);
		value = val;
	}

	/**
	 * Gives you the value of this button.
	 */
	public T getValue() {
		return value;
	}
}
