/*
 * Shows a modal dialog where the user moves part images from an "available" list, filled from PNG
 * files in the parts folder, into an ordered "used" list, previewing them together with the base
 * image. show() builds the dialog, and because the dialog is modal the constructor's setVisible
 * call blocks until dispose() runs; show() then reads the used list and the checkbox to build the
 * returned image. Each button and the checkbox route through actionPerformed by action command,
 * and every command ends by rebuilding the preview. Closing the window is routed to the "close"
 * command, which asks before discarding the chosen parts.
 */
package raltanex.mcskinedit.frames.partpicker;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.classes.BitImage;
import raltanex.mcskinedit.classes.Location;
import raltanex.mcskinedit.classes.PNGFilenameFilter;
import raltanex.mcskinedit.classes.PickerListItem;
import raltanex.mcskinedit.frames.ProgramWindow;
import raltanex.mcskinedit.icons.ProgramIcon;
import raltanex.mcskinedit.panels.PreviewPane;

public class PartsPicker implements ActionListener, WindowListener{
	private final JDialog frame;
	private final JPanel main;
	/**
	 * The used list holds the chosen parts in stacking order, with index 0 ending on top; the
	 * available list holds parts not yet chosen. Add and remove move an item from one model to the
	 * other.
	 */
	private final JList used, avaible;
	private final DefaultListModel usedData, avaibleData;
	private final PreviewPane prew;
	private final BitImage img;
	private final PreviewPane itemPrew;
	private final JCheckBox addBehindImage;

	/**
	 * Gets an icon stored next to this class
	 * 
	 * @param name
	 *            The name of the icon
	 * @return The icon
	 */
	private static ImageIcon getIcon(String name) {
		return new ImageIcon(PartsPicker.class.getResource(name + ".png"));
	}

	private PartsPicker(JFrame parent, BitImage img) {
		this.img = img;
		// Modal, so setVisible at the end of the constructor does not return until the dialog is
		// disposed.
		frame = new JDialog(parent, "SkinEdit PartsPicker",true);
		ProgramWindow.instance.pane.setMessage("PartPicker is loading...");
		// The program icons are fetched on a separate thread, apart from the code that builds the
		// dialog.
		new Thread(new Runnable() {
			public void run() {
				// Below Java 6 only a single icon image can be set, so the first list entry, the
				// 128 px one, is used.
				if (Launcher.JAVAVERSION >= 6) {
					frame.setIconImages(ProgramIcon.getProgramIcons());
				} else {
					frame.setIconImage(ProgramIcon.getProgramIcons().get(0));
				}
			}
		}).start();
		// The window's close button does nothing by itself; windowClosing sends the "close"
		// command instead, so the user is asked first.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(this);
		main = new JPanel(new BorderLayout());
		used = new JList(usedData = new DefaultListModel());
		// The available model may still be filling on another thread after this returns.
		avaible = new JList(avaibleData = getAvaible());
		prew = new PreviewPane();
		JPanel buttonContainer = new JPanel(new GridLayout(0, 1, 2, 4));
		
		JButton add = new JButton(getIcon("Add"));
		add.addActionListener(this);
		add.setActionCommand("add");
		buttonContainer.add(add);
		
		JButton remove = new JButton(getIcon("Remove"));
		remove.addActionListener(this);
		remove.setActionCommand("remove");
		buttonContainer.add(remove);
		
		JButton up = new JButton(getIcon("Up"));
		up.addActionListener(this);
		up.setActionCommand("up");
		buttonContainer.add(up);
		
		JButton down = new JButton(getIcon("Down"));
		down.addActionListener(this);
		down.setActionCommand("down");
		buttonContainer.add(down);
		
		JButton ok = new JButton(getIcon("Yes"));
		ok.addActionListener(this);
		ok.setActionCommand("ok");
		buttonContainer.add(ok);
		JScrollPane sUsed = new JScrollPane(used);
		JScrollPane sAvaible = new JScrollPane(avaible);
		// The used list starts empty, so it takes the available list's preferred size to give both
		// columns the same width.
		sUsed.setPreferredSize(sAvaible.getPreferredSize());
		main.add(sUsed, BorderLayout.WEST);
		main.add(buttonContainer, BorderLayout.CENTER);
		main.add(sAvaible, BorderLayout.EAST);
		
		JPanel settings = new JPanel(new BorderLayout());
		itemPrew = new PreviewPane(1);
		addBehindImage = new JCheckBox("Add behind image", false);
		addBehindImage.setToolTipText("Whether the parts should be added behind the current image instead of on top of them");
		addBehindImage.addActionListener(this);
		addBehindImage.setActionCommand("behind");
		settings.add(itemPrew, BorderLayout.NORTH);
		settings.add(addBehindImage, BorderLayout.CENTER);
		// Selecting an available part shows it alone in the small preview; a cleared selection
		// (index -1) leaves the last shown part.
		avaible.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (avaible.getSelectedIndex() > -1) {
					itemPrew.setImage(((PickerListItem) avaibleData.get(avaible.getSelectedIndex())).getBitImage());
				}
			}
		});
		JPanel extra = new JPanel(new BorderLayout());
		extra.add(prew, BorderLayout.WEST);
		extra.add(main, BorderLayout.CENTER);
		extra.add(settings, BorderLayout.EAST);
		frame.add(extra);
		frame.setResizable(true);
		frame.pack();
		frame.setLocationRelativeTo(parent);
		ProgramWindow.instance.pane.setMessage("Close PartPicker to continue");
		prew.start();
		itemPrew.start();
		updatePreview();
		frame.setVisible(true);
	}

	/**
	 * Returns an empty model when the parts folder does not exist; otherwise the PNG files are
	 * loaded on another thread and added on the event thread.
	 */
	private DefaultListModel getAvaible() {
		final DefaultListModel model = new DefaultListModel();
		final File folder = new File(Location.skinEdit() + File.separator + "parts" + File.separator);
		if (!folder.isDirectory()) {
			return model;
		}
		new Thread(new Runnable() {
			public void run() {
				for (File f : folder.listFiles(new PNGFilenameFilter(false))) {
					final PickerListItem item = new PickerListItem(f);
					// The list shows the model, so it is changed on the event thread only.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							model.addElement(item);
						}
					});
				}
			}
		}).start();
		return model;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Add moves the selected available part to the top of the used list. The available list
		// then keeps a selection at the same index, or at the new last index when the last item
		// was taken; e.g. with 3 items and index 2 taken, 2 equals the new size 2, so index 1 is
		// selected.
		if (cmd.equals("add")) {
			int i = avaible.getSelectedIndex();
			if (i < 0) {
				return;
			}
			usedData.add(0, avaibleData.remove(i));
			// The new part goes to index 0 and is selected there.
			used.setSelectedIndex(0);
			if (i == avaibleData.size()) {
				i--;
			}
			avaible.setSelectedIndex(i);
		} else if (cmd.equals("remove")) {
			int i = used.getSelectedIndex();
			if (i < 0) {
				return;
			}
			// Remove sends the part to the end of the available list; the used selection follows
			// the same clamping as add.
			avaibleData.addElement(usedData.remove(i));
			if (i == usedData.size()) {
				i--;
			}
			used.setSelectedIndex(i);
		} else if (cmd.equals("up")) {
			int i = used.getSelectedIndex();
			// Index 0 is already at the top and -1 means nothing is selected, so in neither case
			// does anything move.
			if (i < 1) {
				return;
			}
			usedData.add(i - 1, usedData.remove(i));
			used.setSelectedIndex(i - 1);
		} else if (cmd.equals("down")) {
			int i = used.getSelectedIndex();
			// The last item cannot move down; e.g. with 4 parts, index 3 returns here.
			if (i < 0 || i >= usedData.getSize() - 1) {
				return;
			}
			usedData.add(i + 1, usedData.remove(i));
			used.setSelectedIndex(i + 1);
		} else if (cmd.equals("close")) {
			if (JOptionPane.showConfirmDialog(frame, "Are you sure you want to close the window\n\nAll your added parts will be lost", "Confirm",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				// Clearing the used list first means show() then builds the image with no parts in
				// it.
				usedData.clear();
				dispose();
			}
		} else if (cmd.equals("ok")) {
			// OK keeps the used list as it is, so show() returns those parts.
			dispose();
		} else if (cmd.equals("behind")) {
			// Only the preview changes, below.
		} else {
			System.err.println("Unknown actioncommand " + cmd);
		}
		updatePreview();
	}

	private void dispose() {
		System.out.println("STOPPED");
		// Stops the two previews started in the constructor.
		prew.stop();
		itemPrew.stop();
		frame.dispose();
		ProgramWindow.instance.pane.removeMessage();
	}

	private BitImage getAllImages() {
		BitImage total = new BitImage(img.getWidth(), img.getHeight());
		// Walks from the last index down, so index 0 is appended last and lands over the others,
		// matching the top-first order of the used list.
		for (int i = usedData.size() - 1; i >= 0; i--) {
			total.append(((PickerListItem) usedData.get(i)).getBitImage());
		}
		return total;
	}

	/**
	 * Calls the preview to build all the selected images again
	 */
	private void updatePreview() {
		// The preview is the base image with all chosen parts appended over it, or the parts with
		// the base image over them when "Add behind image" is ticked.
		BitImage total = addBehindImage.isSelected() ? getAllImages() : new BitImage(img);
		total.append(addBehindImage.isSelected() ? img : getAllImages());
		prew.setImage(total);
	}

	/**
	 * Blocks while the modal dialog is open, then returns the chosen parts; with "Add behind image"
	 * ticked, the base image is laid over them.
	 */
	public static BitImage show(JFrame parent, BitImage bg) {
		PartsPicker p = new PartsPicker(parent, bg);
		// Runs after the constructor returns, that is after the dialog has been disposed.
		BitImage parts = p.getAllImages();
		if (p.addBehindImage.isSelected())
			parts.append(bg);
		return parts;
	}

	public void windowClosing(WindowEvent e) {
		// Routes the window's close button through the confirmation in actionPerformed.
		actionPerformed(new ActionEvent(this,1,"close"));
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
