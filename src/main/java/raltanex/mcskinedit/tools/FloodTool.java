/*
 * Flood-fills the texture from the clicked pixel, with the main color on primary click and the
 * alternate color on secondary click, both through process.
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
 * Floodfill tool
 * 
 */
public class FloodTool implements Tool {

	public JComponent getSettings() {
		return new JLabel(getName());
	}

	public String getName() {
		return "Flood";
	}

	public Icon getIcon() {
		return ProgramIcon.getToolIcon("bucket");
	}

	public void doPrimary(Point p) {
		process(p, ProgramWindow.instance.color.getMain());
	}

	public void doSecondary(Point p) {
		process(p, ProgramWindow.instance.color.getAlt());
	}

	public void process(Point p, Color c) {
		int scale = ProgramWindow.instance.editarea.getScale();
		// Integer division by the zoom scale turns the screen point into the texture pixel it
		// falls in.
		p = new Point(p.x / scale, p.y / scale);
		ProgramWindow.instance.image.getImage().floodFill(p.x, p.y, c);
	}

	@Override
	public boolean allowDrag() {
		// Returns false, so under the Tool contract this tool does not accept dragging.
		return false;
	}

}
