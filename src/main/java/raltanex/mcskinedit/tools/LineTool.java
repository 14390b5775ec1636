/*
 * Draws straight lines between two successive clicks: the first click stores an endpoint, and the
 * second draws the line to it and starts over.
 */
package raltanex.mcskinedit.tools;

import java.awt.Color;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.icons.ProgramIcon;

public class LineTool implements Tool {
	/**
	 * Pending first endpoint in texture coordinates, or null when no line is started; both buttons
	 * share it, so the line takes the color of the second click.
	 */
	private Point save;

	public JComponent getSettings() {
		return new JLabel(getName());
	}

	public String getName() {
		return "Line";
	}

	public Icon getIcon() {
		return ProgramIcon.getToolIcon("line");
	}

	public void doPrimary(Point p) {
		drawLine(p, ProgramWindow.instance.color.getMain());
	}

	public void doSecondary(Point p) {
		drawLine(p, ProgramWindow.instance.color.getAlt());
	}

	private void drawLine(Point p, Color c) {
		p = toLocal(p);
		if (save == null) {
			save = p;
		} else {
			ProgramWindow.instance.image.getImage().drawLine(save, p, c);
			// Clearing it makes the next click begin a new line, not continue from this endpoint.
			save = null;
		}
	}

	private Point toLocal(Point p) {
		int scale = ProgramWindow.instance.editarea.getScale();
		return new Point(p.x / scale, p.y / scale);
	}

	@Override
	public boolean allowDrag() {
		return false;
	}

}
