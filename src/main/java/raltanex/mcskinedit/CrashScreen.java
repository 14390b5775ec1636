/*
 * Shows a fixed-size window that reports a crash, printing the given error text in red on black
 * below a short notice. Its one button runs displayForum, which copies the error to the system
 * clipboard and then opens the forum address from Launcher.FORUM in the browser. When either step
 * fails, it falls back to a dialog. Closing the window ends the whole program.
 */
package raltanex.mcskinedit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CrashScreen extends JFrame implements ActionListener {
	
	/**
	 * Raw error text without the heading line; this is what the button copies.
	 */
	String text;
	
	public CrashScreen(String err) {
		super("CRASHED: SkinEdit - alpha 3 pre 3 (dedicated to pixelpal)");
		JPanel pane = new JPanel(new BorderLayout());
		add(pane);
		JPanel ep = new JPanel(new BorderLayout());
		ep.add(new JLabel("SkinEdit has crashed!"), "North");
		ep.add(new JLabel("Please report this crash at the forum together with the error message"), "South");
		pane.add(ep, "North");
		JTextArea errorarea = new JTextArea("SkinEdit - alpha 3 pre 3 (dedicated to pixelpal)\n" + err, 10, 50);
		errorarea.setEditable(false);
		errorarea.setLineWrap(true);
		errorarea.setBackground(Color.BLACK);
		errorarea.setForeground(Color.RED);
		pane.add(errorarea, "Center");
		JButton button = new JButton("Copy and go to forum topic");
		button.addActionListener(this);
		pane.add(button, "South");
		// Closing the window exits the JVM rather than just hiding it.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		pack();
		setVisible(true);
		text = err;
	}
	
	private void displayForum() {
		try {
			StringSelection stringSelection = new StringSelection(text);
			Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard() ;
			clpbrd.setContents(stringSelection, null);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Couldn't copy to clipboard, please do this manually!");
		}
		// Browsing is tried only when the desktop reports BROWSE support; otherwise the address is
		// shown in an input dialog so the user can select and copy it.
		Desktop desktop = Desktop.getDesktop();
		if(desktop.isSupported(Desktop.Action.BROWSE)){
			try {
				URI uri = new URI(Launcher.FORUM);
				desktop.browse(uri);
			} catch (Exception ex) {
				JOptionPane.showInputDialog(this, "Couldn't open your browser, please use this link to go to the forum", Launcher.FORUM);
			}
		} else {
			JOptionPane.showInputDialog(this, "Couldn't open your browser, please use this link to go to the forum", Launcher.FORUM);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		displayForum();
	}
}
