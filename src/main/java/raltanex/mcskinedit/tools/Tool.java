package raltanex.mcskinedit.tools;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Points passed in are screen coordinates in the edit area; each tool divides them by the editor
 * scale itself.
 */
public interface Tool {
	/**
	 * gets the setting panel to edit some tool settings
	 */
	public JComponent getSettings();

	/**
	 * gets the name of the tool
	 */
	public String getName();

	/**
	 * Gets the icon drawn for the tool
	 */
	public Icon getIcon();

	/**
	 * do something with the primary click(left click)
	 * 
	 * @param p the point clicked
	 */
	public void doPrimary(Point p);

	/**
	 * do somethign with the secondary click (rightclick)
	 * 
	 * @param p the point clicked
	 */
	public void doSecondary(Point p);

	/**
	 * Determine if the tool accepts dragging or not
	 */
	public boolean allowDrag();

	/**
	 * The cursor drawn under the mouse in the edit area, or null for none
	 */
	public default ToolCursor getCursor() {
		return null;
	}
}
