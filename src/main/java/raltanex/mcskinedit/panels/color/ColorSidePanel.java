/*
 * Draws a vertical hue strip and lets the mouse choose a hue by its vertical position. The hue is
 * clamped to 0..1, stored, marked with a black box, and announced to listeners, which read it back
 * through getH.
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

public class ColorSidePanel extends JComponent implements MouseListener,
        MouseMotionListener {
    
    private float h = 0f;
    
    private ArrayList<ActionListener> actionListeners = new ArrayList<ActionListener>();
    private String actioncommand = "";
    
    public ColorSidePanel() {
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    
    /**
     * Each row gets hue row/height, so with a height of 250, row 125 gets hue 0.5.
     */
    public void paint(Graphics g) {
        for(int i=0;i<getSize().height;i++) {
            g.setColor(Color.getHSBColor((float)i/getSize().height ,1,1));
            g.fillRect(0, i, getSize().width, 1);
        }
        g.setColor(Color.BLACK);
        // The marker is a box a third of the width tall, centred on the hue row; with hue 0.5,
        // height 250 and width 25 it spans y 121 to 129.
        g.drawRect(0, (int)(h*getSize().height)-getSize().width/6, getSize().width, getSize().width/3);
    }
    
    private void setH(MouseEvent e) {
        setH((float)e.getPoint().y/getSize().height);
    }
    
    public void setH(float h) {
        // Points above or below the strip give values outside 0..1 and are clamped here.
        this.h = Math.min(1, Math.max(h, 0));
        for(ActionListener listener:actionListeners) {
            // Events always carry id 0; the new hue is not in the event itself.
            listener.actionPerformed(new ActionEvent(this, 0, actioncommand));
        }
        repaint();
    }
    
    public float getH() {
        return h;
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
        setH(e);
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mouseClicked(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {
        setH(e);
    }

    public void mouseMoved(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {
        setH(e);
    }
}
