/*
 * A panel that adds nothing to JPanel; its constructor is empty.
 */
package raltanex.mcskinedit.panels.color;

import javax.swing.JPanel;

public class ColorPalette extends JPanel {
    
    public ColorPalette() {
        
    }
    
}
