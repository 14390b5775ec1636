/*
 * Changes the shade of the clicked texture pixel by an amount set on a slider, passing it as
 * positive on primary click and negated on secondary click.
 */
package raltanex.mcskinedit.tools;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;

import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.icons.ProgramIcon;

/**
 * The dodge/burn tool - This tool allows you to manipulate a point's shade
 * 
 */
public class ShadeTool implements Tool {
	/**
	 * Range 0 to 100 with default 25; divided by 1000 below, the amount runs from 0 to 0.1, so the
	 * default is 0.025, or -0.025 on secondary click.
	 */
	JSlider pwr = new JSlider(0, 100, 25);

	public ShadeTool() {
		pwr.setToolTipText("Ammount of power with the dodge/burn");
	}

	public JComponent getSettings() {
		return pwr;
	}

	public String getName() {
		return "Shade Tool (Dodge and burn)";
	}

	public Icon getIcon() {
		return ProgramIcon.getToolIcon("shade");
	}

	public void doPrimary(Point p) {
		p = toLocal(p);
		ProgramWindow.instance.image.getImage().shade(p.x, p.y,
				(float) (pwr.getValue() / 1000D));
	}

	public void doSecondary(Point p) {
		p = toLocal(p);
		ProgramWindow.instance.image.getImage().shade(p.x, p.y,
				(float) (-pwr.getValue() / 1000D));
	}

	@Override
	public boolean allowDrag() {
		return true;
	}

	private Point toLocal(Point p) {
		int scale = ProgramWindow.instance.editarea.getScale();
		return new Point(p.x / scale, p.y / scale);
	}
}
