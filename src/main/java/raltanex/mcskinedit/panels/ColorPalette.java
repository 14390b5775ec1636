/*
 * Empty Swing component subclass that adds no members, so it keeps default JComponent behavior.
 */
package raltanex.mcskinedit.panels;

import javax.swing.JComponent;

public class ColorPalette extends JComponent {

	
	
}
