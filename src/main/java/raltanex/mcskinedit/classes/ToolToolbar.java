package raltanex.mcskinedit.classes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.tools.Tool;
import raltanex.mcskinedit.tools.ToolHandler;

public class ToolToolbar extends JToolBar implements ActionListener {

	// The current tool's settings
	JComponent settings;

	public static ToolToolbar setupToolbar() {
		ToolToolbar bar = new ToolToolbar("SkinEdit Tools");
		// Hint shown after the tool buttons until the first setTool removes it.
		bar.settings = new JLabel("\u2190 Select a tool to start");

		for (Tool t : ToolHandler.getTools()) {
			Launcher.dbg("Toolbar added tool: "+t.getName());
			JButton cur = new JButton(t.getIcon());
			cur.addActionListener(bar);
			// The tool name is the action command, and actionPerformed uses it as the key into
			// ToolHandler.tools.
			cur.setActionCommand(t.getName());
			cur.setToolTipText(t.getName());
			bar.add(cur);
		}
		bar.add(bar.settings);

		return bar;
	}

	private ToolToolbar(String text) {
		super(text);
	}

	/**
	 * Sets the current toolsettings.
	 * Call this if you have changed the tool dynamicly.
	 */
	public void setTool(Tool t) {
		// The old settings must be removed before adding, or both would sit in the toolbar.
		remove(settings);
		settings = t.getSettings();
		add(settings, BorderLayout.CENTER);
		// Lays the toolbar out again so the swapped settings component shows.
		validate();
	}

	public void actionPerformed(ActionEvent e) {
		ProgramWindow.instance.editarea.setTool(e.getActionCommand());
		setTool(ToolHandler.tools.get(e.getActionCommand()));
	}
}
