/*
 * Erases texture pixels by writing a fully transparent color: primary click clears the one pixel
 * under the cursor, and secondary click flood-fills from it with transparency.
 */
package raltanex.mcskinedit.tools;

import java.awt.Color;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.icons.ProgramIcon;

/**
 * THe eraser - This is pretty much the Pen but with a hard set color of 0, 0, 0, 0 (audpha 0)
 * 
 */
public class EraseTool implements Tool {
	/**
	 * Alpha 0 makes the written pixel fully transparent; the one instance serves both clicks.
	 */
	private final Color trans = new Color(0, 0, 0, 0);

	public JComponent getSettings() {
		return new JLabel(getName());
	}

	public String getName() {
		return "Eraser";
	}

	public Icon getIcon() {
		return ProgramIcon.getToolIcon("eraser");
	}

	public void doPrimary(Point p) {
		p = toLocal(p);
		ProgramWindow.instance.image.getImage().set(p.x, p.y, trans);
	}

	public void doSecondary(Point p) {
		p = toLocal(p);
		ProgramWindow.instance.image.getImage().floodFill(p.x, p.y, trans);
	}

	private Point toLocal(Point p) {
		// Integer division maps screen to texture pixels, e.g. scale 8 turns (17, 9) into (2, 1).
		int scale = ProgramWindow.instance.editarea.getScale();
		return new Point(p.x / scale, p.y / scale);
	}

	@Override
	public boolean allowDrag() {
		return true;
	}

}
