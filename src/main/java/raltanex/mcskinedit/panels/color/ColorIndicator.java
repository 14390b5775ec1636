/*
 * Shows the primary and secondary colors as two overlapping swatches, updated from ColorChooser
 * events.
 */
package raltanex.mcskinedit.panels.color;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class ColorIndicator extends JComponent implements ActionListener {
    private Color[] colors = {Color.BLACK,Color.WHITE};
    
    public void paint(Graphics g) {
        // With a 320 by 70 size the offsets come out as 135 and 15.
        int xoff = (getSize().width-50)/2;
        int yoff = (getSize().height-40)/2;
        g.setColor(colors[1]);
        g.fillRect(xoff+30, yoff+10, 30, 20);
        g.setColor(colors[0]);
        g.fillRect(xoff+10, yoff, 30, 20);
    }

    public void actionPerformed(ActionEvent e) {
        if(!(e.getSource() instanceof ColorChooser)) return;
        System.out.println(e.getID());
        // The event id doubles as the array index, so 0 must mean primary and 1 secondary.
        colors[e.getID()] = ((ColorChooser)e.getSource()).getColor(e.getID() == 0);
        repaint();
    }
}
