/*
 * Paints single texture pixels with the main or alternate color and supplies a translucent preview
 * cursor sized to the zoom; each click scales the point down, sets the pixel and repaints the
 * window.
 */
package raltanex.mcskinedit.tools;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.classes.BitImage;
import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.icons.ProgramIcon;

/**
 * the pen/pencil - sets exactly one pixel to the selected color
 * 
 */
public class PenTool implements Tool {
	JPanel settings;
	ToolCursor cursor;
	/**
	 * Read once when the tool is built, so ProgramWindow.instance must already be set by then.
	 */
	private ProgramWindow pw = ProgramWindow.instance;

	public PenTool() {
		settings = new JPanel();
		cursor = new ToolCursor() {

			@Override
			public boolean snapToPixel() {
				return true;
			}

			@Override
			public Image getCursorImage() {
				// Read on every call, so the preview follows changes to the main color.
				Color c = pw.color.getMain();
				// A cell is scale screen pixels wide, and trimming two leaves a one-pixel margin:
				// scale 8 gives a 6x6 square, while scale 1 or 2 still gives 1.
				int size = Math.max(pw.editarea.getScale() - 2, 1);
				// Alpha 128 draws the preview half transparent over the texture.
				return new BitImage(size, size, new Color(c.getRed(), c
						.getGreen(), c.getBlue(), 128)).getImage(1F);
			}

			@Override
			public Point getCursorOffset() {
				// From scale 3 up, (1, 1) matches the trimmed margin and centres the square in its
				// cell.
				return pw.editarea.getScale() >= 3 ? new Point(1, 1) : new Point();
			}

		};
	}

	public JComponent getSettings() {
		return settings;
	}

	public ToolCursor getCursor() {
		return cursor;
	}

	public Icon getIcon() {
		return ProgramIcon.getToolIcon("pen");
	}

	public String getName() {
		return "Pen";
	}

	public void doPrimary(Point p) {
		Launcher.dbg("Primary pen");
		process(p, pw.color.getMain());
	}

	public void doSecondary(Point p) {
		process(p, pw.color.getAlt());
	}

	private void process(Point org, Color c) {
		int scale = ProgramWindow.instance.editarea.getScale();
		Point p = new Point(org.x / scale, org.y / scale);
		pw.image.getImage().set(p.x, p.y, c);
		System.out.println("Just set " + p.x + ", " + p.y);
		pw.repaintAll();
	}

	@Override
	public boolean allowDrag() {
		return true;
	}

}
