/*
 * Modal dialog showing a logo above a two-column grid of label and value rows, built in the
 * constructor and shown at once.
 */
package raltanex.mcskinedit.frames;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import raltanex.mcskinedit.Launcher;

/**
 * About box!
 */
public class AboutBox extends JDialog {

	private JPanel main;

	public AboutBox(JFrame loc) {
		// true makes it modal, so the setVisible(true) at the end blocks the caller until the
		// dialog closes.
		super(loc, "About", true);
		setLayout(new BorderLayout());
		setResizable(false);

		JPanel topmain = new JPanel();
		// logo.png is looked up relative to this class's package.
		topmain.add(new JLabel(new ImageIcon(getClass().getResource("logo.png"))));
		add(topmain, BorderLayout.NORTH);

		main = new JPanel();
		// Zero rows with two columns lets the grid grow by one row for each addNote call.
		main.setLayout(new GridLayout(0, 2));
		add(main, BorderLayout.SOUTH);

		addNote("Program", "Minecraft SkinEdit");
		addNote("Version", Launcher.VERSION);
		addNote("Creator", "Jordan Ellery");
		addNote("Preview code", "Quillfox");
		addNote("Extra backgrounds", "Nightowl");
		addNote("", "Greyfern");
		addNote("PartPicker parts", "Tarnby");
		addNote("", "k9m2");
		addNote("", "Wavelet.");
		addNote("", "z3Qix");
		addNote("", "Jordan Ellery");
		addNote("", "Rollo88");

		pack();
		// Widens the packed size by 8 pixels and leaves the height unchanged.
		setSize(getSize().width+8, getSize().height);
		setLocationRelativeTo(loc);
		setVisible(true);
	}

	private void addNote(String key, String val) {
		// An empty key puts a blank panel in the left cell, so the value sits under the previous
		// row's value as a continuation.
		if (key.equals("")) {
			main.add(new JPanel());
		} else {
			main.add(new JLabel(key+": "));
		}
		main.add(new JLabel(val));
	}
}
