package raltanex.mcskinedit.tools;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.icons.ProgramIcon;

/**
 * Class for Color picking with a tool - This saves any color you click on to
 * the primary or alternate color
 * 
 */
public class ColorPickTool implements Tool {
	/**
	 * Captured when the tool is constructed, so ProgramWindow.instance must already be set by then
	 * or every click fails on a null window.
	 */
	ProgramWindow pw = ProgramWindow.instance;

	public JComponent getSettings() {
		return new JLabel(getName());
	}

	public String getName() {
		return "Color picker";
	}

	public Icon getIcon() {
		return ProgramIcon.getToolIcon("picker");
	}

	public void doPrimary(Point p) {
		p = toLocal(p);
		pw.color.setMain(pw.image.getImage().get(p.x, p.y));
	}

	public void doSecondary(Point p) {
		p = toLocal(p);
		pw.color.setAlt(pw.image.getImage().get(p.x, p.y));
	}

	/**
	 * Integer division floors toward zero: at scale 8, screen point (17, 9) maps to texture pixel
	 * (2, 1).
	 */
	private Point toLocal(Point p) {
		int scale = pw.editarea.getScale();
		return new Point(p.x / scale, p.y / scale);
	}

	@Override
	public boolean allowDrag() {
		return true;
	}

}
