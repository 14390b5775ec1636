/*
 * Lays out the hue strip on the right, the color square on the left and the swatch indicator
 * below. It chains hue changes into the square and color picks into the indicator.
 */
package raltanex.mcskinedit.panels.color;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class ColorPane extends JPanel {
    
    public ColorPane() {
        super();
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(320,320));
        ColorSidePanel csp = new ColorSidePanel();
        csp.setPreferredSize(new Dimension(25, 250));
        add(csp, BorderLayout.EAST);
        ColorChooser cho = new ColorChooser();
        cho.setPreferredSize(new Dimension(250, 290));
        csp.addActionListener(cho);
        add(cho, BorderLayout.WEST);
        ColorIndicator ci = new ColorIndicator();
        ci.setPreferredSize(new Dimension(320,70));
        cho.addActionListener(ci);
        add(ci, BorderLayout.SOUTH);
    }
    
    /**
     * Fills the whole pane with the Graphics object's current color before normal painting draws
     * the children.
     */
    public void paint(Graphics g) {
        g.fillRect(0, 0, getSize().width, getSize().height);
        super.paint(g);
    }
}
