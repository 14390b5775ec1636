/*
 * Non-modal dialog that lists key and mouse combinations beside their actions in a two-column
 * grid, with a footnote below, shown as soon as it is constructed.
 */
package raltanex.mcskinedit.frames;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lists the mouse and keyboard controls.
 */
public class ControllsBox extends JDialog {

	private JPanel main;

	public ControllsBox(JFrame loc) {
		// With no modal flag the dialog is non-modal, so the caller keeps running while it is
		// open.
		super(loc, "Controlls");
		setResizable(false);
		main = new JPanel(new BorderLayout());
		// This grid replaces the BorderLayout given on the line above, so the rows fill two
		// columns.
		main.setLayout(new GridLayout(0, 2));
		// The dialog's content uses BorderLayout, so the grid goes in the centre and the footnote
		// label goes south.
		add(main, BorderLayout.CENTER);

		addNote("Left mouse", "Draw the selected color");
		addNote("Right mouse", "Erase. Only the hat supports transparent in game");
		addNote("Middle mouse", "Copy color. Same as CTRL + Right mouse");
		addNote("CTRL + Left mouse", "Flood fill");
		addNote("CTRL + Right mouse", "Copy color. Same as Middle mouse");
		addNote("ALT + Left mouse *", "Dodge tool. Best effect when dragged");
		addNote("CTRL + ALT + Left mouse *", "Extra powerful dodge");
		addNote("ALT + Right mouse *", "Burn tool. Best effect when dragged");
		addNote("CTRL + ALT + Right mouse *", "Extra powerful burn");
		add(new JLabel("(* Doesn't support brushsize currently)"), BorderLayout.SOUTH);

		pack();
		// Adds 8 pixels of width beyond the packed size.
		setSize(getSize().width+8, getSize().height);
		setLocationRelativeTo(loc);
		setVisible(true);
	}

	/**
	 * Each call adds exactly two cells, which keeps each key and its description on the same grid
	 * row.
	 */
	private void addNote(String key, String val) {
		main.add(new JLabel(key+": "));
		main.add(new JLabel(val));
	}
}
