package raltanex.mcskinedit.panels;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.classes.Settings;
import raltanex.mcskinedit.frames.ErrorScreen;
import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.tools.Tool;
import raltanex.mcskinedit.tools.ToolCursor;
import raltanex.mcskinedit.tools.ToolHandler;

/**
 * An area where the image is shown and the user can edit it
 * 
 * 
 */
public class EditArea extends JComponent implements MouseMotionListener, MouseListener {
	/**
	 * The settings
	 */
	private EditAreaConfig settings = new EditAreaConfig();
	/**
	 * The current tool
	 */
	private Tool tool;

	/**
	 * Creates a new EditArea
	 */
	public EditArea() {
		// 640x320 is the 64x32 skin at the default scale of 10.
		setPreferredSize(new Dimension(640, 320));
		setTool("Pen");
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * The scale
	 */
	private int scale = 10;
	/**
	 * Creeper?
	 */
	public boolean creeper = false;

	/**
	 * The current mouse location
	 */
	private Point mouseLocation = new Point(1, 1);

	public void paint(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
		// The outside color fills the area beside the skin, the stored backgroundcolor (gray when
		// none is set) the skin's own area.
		g.setColor(getSettings().getOutsideColor());
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(new Color(Settings.getInstance().getInteger("backgroundcolor", Color.GRAY.getRGB())));
		g.fillRect(0, 0, ProgramWindow.instance.image.getImage().getWidth() * getScale(), ProgramWindow.instance.image.getImage().getHeight() * getScale());
		// With drawbackgroundbehind set, the background image is drawn before the skin; otherwise
		// it is drawn over the skin.
		if (Settings.getInstance().getBoolean("drawbackgroundbehind", false)) {
			drawBackground(g);
		}
		g.drawImage(ProgramWindow.instance.image.getImage().getImage(getScale()), 0, 0, this);
		if (!Settings.getInstance().getBoolean("drawbackgroundbehind", false)) {
			drawBackground(g);
		}
		if (mouseLocation != null && tool.getCursor() != null) {
			ToolCursor c = tool.getCursor();
			int snap = c.snapToPixel() ? getScale() : 1;
			g.drawImage(c.getCursorImage(), mouseLocation.x / snap * snap + c.getCursorOffset().x, mouseLocation.y / snap * snap + c.getCursorOffset().y, this);
		}
	}

	private void drawBackground(Graphics2D g) {
		Composite old = g.getComposite();
		// Draws the background at the backgroundalpha setting (default 0.2), then restores the old
		// composite so later drawing is not faded.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Settings.getInstance().getFloat("backgroundalpha", 0.2f)));
		g.drawImage(getSettings().getBackgroundImage(), 0, 0, this);
		g.setComposite(old);
	}

	/**
	 * Sets the tools based on name
	 * 
	 * @param name
	 *            The name of the tool to set
	 */
	public void setTool(String name) {
		Tool t = ToolHandler.getTool(name);
		// An unknown name leaves the current tool in place and reports an error.
		if (t == null) {
			ErrorScreen.addError("Tried to set to a NULL tool! (" + name + ")");
			return;
		}
		Launcher.dbg("Tool is now " + t.getName() + "!");
		this.tool = t;
	}

	/**
	 * Returns the settings
	 * 
	 * @return The settings
	 */
	public EditAreaConfig getSettings() {
		return settings;
	}

	/**
	 * Returns the scale
	 * 
	 * @return The scale
	 */
	public int getScale() {
		return scale;
	}

	/**
	 * Sets the current scale
	 * 
	 * @param scale
	 *            The scale
	 */
	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * The mouse has been dragged
	 */
	public void mouseDragged(MouseEvent e) {
		// While a tool that allows dragging is in use, each drag event applies the tool with the
		// button pressed in mousePressed.
		if (tool.allowDrag()) {
			process(e.getPoint(), holding);
		}
		if (mouseLocation != null) {
			mouseLocation = e.getPoint();
			repaint();
		}
	}

	/**
	 * The mouse has moved
	 */
	public void mouseMoved(MouseEvent e) {
		if (mouseLocation != null) {
			mouseLocation = e.getPoint();
			repaint();
		}
	}

	/**
	 * The mouse has entered the area
	 */
	public void mouseEntered(MouseEvent e) {
		mouseLocation = e.getPoint();
		repaint();
	}

	/**
	 * The mouse has exited the area
	 */
	public void mouseExited(MouseEvent e) {
		mouseLocation = null;
		repaint();
	}

	/**
	 * The mouse has been clicked
	 */
	public void mouseClicked(MouseEvent e) {
		process(e.getPoint(), e.getButton());
	}

	private int holding = -1;

	/**
	 * The mouse has been pressed
	 */
	public void mousePressed(MouseEvent e) {
		// An undo step is recorded, and the image is marked unsaved, on every press, even when no
		// tool runs.
		ProgramWindow.instance.image.addUndo();
		ProgramWindow.instance.image.setImageSaved(false);
		holding = e.getButton();
	}

	/**
	 * The mouse has been released
	 */
	public void mouseReleased(MouseEvent e) {
		// -1 means no button is held; process() ignores it.
		holding = -1;
	}

	/**
	 * Process a tool with a mouse button in a point
	 * 
	 * @param p
	 *            The point to affect
	 * @param button
	 *            The button pressed
	 */
	public void process(Point p, int button) {
		// Only the primary and secondary buttons apply the tool; each use repaints the whole
		// window.
		if (button == -1) {
			Launcher.dbg("Button -1!!!");
		} else if (button == MouseEvent.BUTTON1) {
			Launcher.dbg("Used primary...");
			tool.doPrimary(p);
			ProgramWindow.instance.repaintAll();
		} else if (button == MouseEvent.BUTTON3) {
			Launcher.dbg("Used secondary...");
			tool.doSecondary(p);
			ProgramWindow.instance.repaintAll();
		} else {
			Launcher.dbg("Used unknown button...");
		}
	}
}
