/*
 * Collects error reports in one shared window. The first addError builds the frame and writes a
 * header with program, Java and operating system details; every report is then appended after a
 * dashed separator. Closing only hides the window, so later errors show up in the same text area
 * below all earlier ones. The button copies the whole text and opens Launcher's forum address.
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

public class ErrorScreen extends JFrame implements ActionListener {

	/**
	 * Null until the first error, then created by addError and reused for every later report.
	 */
	public static ErrorScreen instance;

	/**
	 * Written before every error, including the first, so the header stays apart from the reports.
	 */
	private static final String newline = "\n------------------------------\n\n";

	private JTextArea errors;

	public static void addError(String error) {
		if (instance == null) {
			instance = new ErrorScreen();
			instance.append("SkinEdit: "+Launcher.TITLE+"\n");
			instance.append("Java version: "+System.getProperty("java.version")+" (by "+System.getProperty("java.vendor")+")\n");
			// No trailing newline here; the separator that follows begins with one.
			instance.append("Operating system: "+System.getProperty("os.name")+" version "+System.getProperty("os.version")+" ("+System.getProperty("os.arch")+")");
		}

		instance.append(newline);
		System.err.println("ErrorScreen displaying error:\n"+error);
		instance.append(error);
		// Showing the frame again brings back a window the user hid, and always-on-top keeps it
		// above other windows.
		instance.setVisible(true);
		instance.requestFocus();
		instance.setAlwaysOnTop(true);
	}

	public static void addError(Throwable ex) {
		addError(ex, null);
	}

	public static void addError(Throwable ex, String msg) {
		// A null message gives just the trace; otherwise the message sits on its own line above
		// the trace.
		if (msg == null) {
			msg = "";
		} else {
			msg += "\n";
		}

		msg += exStr(ex);

		addError(msg);
	}

	/**
	 * Same format as CrashScreenOld.exStr: the throwable's toString, then one indented "at" line
	 * per stack frame.
	 */
	private static String exStr(Throwable ex) {
		String ret = ex+"\n";
		for (StackTraceElement s : ex.getStackTrace())
			ret +="        at "+s.getClassName()+"."+s.getMethodName()+"("+s.getFileName()+":"+s.getLineNumber()+")\n";
		return ret;
	}

	private ErrorScreen() {
		super("SkinEdit errors");
		// Hiding keeps the instance and its text alive for the next addError.
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		JPanel pane = new JPanel(new BorderLayout());
		add(pane);

		JLabel text = new JLabel("SkinEdit encountered a problem! Please report this error in the forum!", JLabel.CENTER);
		pane.add(text, BorderLayout.NORTH);

		errors = new JTextArea(20, 40);
		errors.setEditable(false);
		errors.setForeground(new Color(128,0,0));
		pane.add(new JScrollPane(errors), BorderLayout.CENTER);

		JButton button = new JButton("Copy and go to forum topic");
		button.addActionListener(this);
		pane.add(button, BorderLayout.SOUTH);

		// Sizes the frame to fit the 20-row by 40-column text area before centering it on the
		// screen.
		pack();
		
		setLocationRelativeTo(null);
	}

	private void append(String error) {
		errors.append(error);
	}

	private void displayForum() {
        try {
			// Copies everything shown, the header and every error so far, not just the latest one.
			StringSelection stringSelection = new StringSelection(errors.getText());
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
				// Shows the address in an editable field so it can be copied by hand.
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
