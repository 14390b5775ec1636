/*
 * Frame that shows one error text in a read-only scrolling area, with a button that copies the
 * text to the clipboard and opens Launcher's forum address in the browser. The constructor
 * prefixes the title, echoes the text to stderr, then builds and shows the window. When crash is
 * true, closing the frame exits the JVM. exStr turns a throwable and its stack frames into text
 * for such a report.
 */
package raltanex.mcskinedit.frames;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import raltanex.mcskinedit.Launcher;

public class CrashScreenOld extends JFrame implements ActionListener {

	String text;

	/**
	 * The one-argument form treats the error as a crash.
	 */
	public CrashScreenOld(String err) {
		this(err, true);
	}

	public CrashScreenOld(String err, boolean crash) {
		// The title is prepended before printing and storing, so both the console and the copied
		// text carry it.
		err = Launcher.TITLE+"\n"+err;
		System.err.println(err);
		// title also feeds the lowercased wording of the report label, giving "crash" or
		// "unexpected error".
		String title = crash?"Crash":"Unexpected error";
		setTitle(title+": "+Launcher.TITLE);

		JPanel pane = new JPanel(new BorderLayout());
		add(pane);

		JPanel ep = new JPanel(new BorderLayout());
		ep.add(new JLabel("SkinEdit encountered a problem!"), BorderLayout.NORTH);
		ep.add(new JLabel("Please report this "+title.toLowerCase()+" at the forum together with the error message"), BorderLayout.SOUTH);
		pane.add(ep, BorderLayout.NORTH);

		JTextArea errorarea = new JTextArea(err, 10, 50);
		errorarea.setEditable(false);
		errorarea.setLineWrap(true);
		errorarea.setBackground(Color.BLACK);
		errorarea.setForeground(Color.RED);
		pane.add(new JScrollPane(errorarea), BorderLayout.CENTER);

		JButton button = new JButton("Copy and go to forum topic");
		button.addActionListener(this);
		pane.add(button, BorderLayout.SOUTH);

		// Without crash, the frame keeps JFrame's default close action and hides, and the program
		// goes on running.
		if (crash)
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		pack();
		setLocationRelativeTo(null);
		setVisible(true);

		// Kept for displayForum, which copies this full text, title line included.
		text = err;
	}

	/**
	 * A clipboard failure only shows a warning, and the browser step still runs. If browsing is
	 * unsupported or fails, an input dialog shows the address so the user can copy it by hand.
	 */
	private void displayForum() {
        try {
			StringSelection stringSelection = new StringSelection(text);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Couldn't copy to clipboard, please do this manually!");
		}

		Desktop desktop = Desktop.getDesktop();

		if (desktop.isSupported(Desktop.Action.BROWSE)) {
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

	/**
	 * Gives the throwable's toString, then one indented line per frame, for example "at
	 * pkg.Cls.run(Cls.java:42)".
	 */
	public static String exStr(Throwable ex) {
		String ret = ex+"\n";
		for (StackTraceElement s : ex.getStackTrace())
			ret +="        at "+s.getClassName()+"."+s.getMethodName()+"("+s.getFileName()+":"+s.getLineNumber()+")\n";
		return ret;
	}
}
