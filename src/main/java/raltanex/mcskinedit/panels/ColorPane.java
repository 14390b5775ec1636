/*
 * Builds a panel with a preferred size of 320 by 320 that holds one ColorChooser.
 */
package raltanex.mcskinedit.panels;

import java.awt.Dimension;

import javax.swing.JPanel;

import raltanex.mcskinedit.panels.color.ColorChooser;

public class ColorPane extends JPanel {

	public ColorPane() {
		setPreferredSize(new Dimension(320, 320));
		
		ColorChooser chooser = new ColorChooser();
		// JPanel's default FlowLayout gives the chooser this preferred size.
		chooser.setPreferredSize(new Dimension(320, 170));
		add(chooser);
	}
	
}
