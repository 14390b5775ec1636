/*
 * Draws a saturation/brightness square for the current hue and lets the mouse pick a primary or
 * secondary color from it. The hue comes from a ColorSidePanel whose events arrive through
 * actionPerformed, which triggers a repaint. Each pick stores the color and notifies registered
 * listeners, passing 0 or 1 as the event id so they can tell which color changed.
 */
package raltanex.mcskinedit.panels.color;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ColorChooser extends JComponent implements ActionListener, MouseListener, MouseMotionListener {
    /**
     * Hue in the 0 to 1 range used for both painting and picking; it stays 0 until a side panel
     * event updates it.
     */
    private float h = 0.0f;
    private Color c = Color.RED;
    private Color c2 = Color.BLUE;
    
    private ArrayList<ActionListener> actionListeners = new ArrayList<ActionListener>();
    private String actioncommand = "";
    
    public ColorChooser() {
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    
    /**
     * Saturation falls from 1 at the left edge toward 0 at the right, and brightness from 1 at the
     * top toward 0 at the bottom; with a width of 250, column 125 gets saturation 1 - 125/250 =
     * 0.5.
     */
    public void paint(Graphics g) {
        for(int i=0;i<getSize().width;i++) {
            for(int j=0;j<getSize().height;j++) {
                g.setColor(Color.getHSBColor(h, 1f-(float)i/getSize().width, 1f-(float)j/getSize().height));
                g.fillRect(i, j, 1, 1);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        if(!(e.getSource() instanceof ColorSidePanel)) return;
        h = ((ColorSidePanel)e.getSource()).getH();
        repaint();
    }
    
    private void setColor(MouseEvent e) {
        // Points dragged outside the component are clamped to the square's edge. Drags report no
        // button of their own, so the held button is read from the modifiers.
        setColor(Color.getHSBColor(h, Math.max(0f, Math.min(1f, 1f-(float)e.getPoint().x/getSize().width)), Math.max(0f, Math.min(1f, 1f-(float)e.getPoint().y/getSize().height))), SwingUtilities.isLeftMouseButton(e));
    }
    
    // Event id 0 marks the primary color, 1 the secondary one
    public void setColor(Color c, boolean main) {
        if(main) this.c = c;
        else this.c2 = c;
        // Listeners are told on every pick, including each drag step, and must read the new value
        // back through getColor.
        for(ActionListener listener:actionListeners) {
            listener.actionPerformed(new ActionEvent(this, main?0:1, actioncommand));
        }
    }
    
    public Color getColor(boolean prim) {
        if(prim) return c;
        else return c2;
    }
    
    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }
    
    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }
    
    public void clearActionListeners() {
        actionListeners.clear();
    }
    
    public void setActionCommand(String command) {
        this.actioncommand = command;
    }

    public void mousePressed(MouseEvent e) {
        setColor(e);
    }

    public void mouseDragged(MouseEvent e) {
        setColor(e);
    }

    public void mouseReleased(MouseEvent e) {
        setColor(e);
    }
    
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
}
