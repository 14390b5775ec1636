/*
 * Builds and runs the editor's main window, which shows the skin image, an edit area, a color
 * chooser and a preview pane, and handles its menus, window closing and a small script console.
 * The constructor shows a loading frame, runs the one-time notices, then builds the shared
 * components, lays them out, installs the menus and starts the previewer last. Every menu item,
 * button and check box sends an action command string to the single actionPerformed dispatcher,
 * which acts on the shared ImageHandle, the EditArea's settings and the persistent Settings store.
 * The background image submenu is rebuilt from a folder on disk whenever the list is refreshed.
 */
package raltanex.mcskinedit.frames;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.classes.ImageHandle;
import raltanex.mcskinedit.classes.Location;
import raltanex.mcskinedit.classes.RadioButtonWithValue;
import raltanex.mcskinedit.classes.Settings;
import raltanex.mcskinedit.classes.ToolToolbar;
import raltanex.mcskinedit.classes.VMenuItem;
import raltanex.mcskinedit.frames.partpicker.PartsPicker;
import raltanex.mcskinedit.icons.ProgramIcon;
import raltanex.mcskinedit.panels.EditArea;
import raltanex.mcskinedit.panels.PreviewPane;
import raltanex.mcskinedit.panels.ProgramPane;
import raltanex.mcskinedit.panels.TempColorChooser;

/**
 * Serves as the listener for its own menus and frame, so all user commands arrive through
 * actionPerformed and windowClosing.
 */
public class ProgramWindow implements ActionListener, WindowListener {
	
	/**
	 * Set as the first step of the constructor, so it points at the window while its components
	 * are still being built.
	 */
	public static ProgramWindow instance;
	
	/**
	 * The top-level window. Its close button is routed through windowClosing rather than closing
	 * directly.
	 */
	public final JFrame frame;
	public final EditArea editarea;
	public final TempColorChooser color;
	public final PreviewPane previewer;
	public final ImageHandle image;
	public final ProgramPane pane;
	public final ToolToolbar toolbar;
	
	/**
	 * Replaced by a fresh menu on each call to createBackgroundMenu, so other code must not keep a
	 * reference to an older instance.
	 */
	JMenu bgimage;
	/**
	 * The Settings menu. The background image submenu is removed from it and added back at its end
	 * on every rebuild.
	 */
	JMenu sett;
	
	/**
	 * The script console frame and engine start as null and are created together on the first call
	 * to scriptWindow.
	 */
	private JFrame sframe;
	private ScriptEngine js;
	
	/**
	 * Fails with an exception from any component it builds. The frame is shown early with only a
	 * loading message, then packed, centred and shown again once the real panels are in place.
	 */
	public ProgramWindow() throws Exception {
		instance=this;
		System.out.println("Copyright "+Launcher.YEAR+" Jane Example");
		frame=new JFrame(Launcher.TITLE);
		frame.addWindowListener(this);
		// The close button does nothing by itself, so windowClosing alone decides whether to ask
		// about unsaved changes or to exit.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setResizable(false);
		pane=new ProgramPane(new BorderLayout());
		pane.setMessage("SkinEdit is loading...");
		frame.add(pane);
		frame.setSize(770,717);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		
		// Each notice is gated by a stored flag that is set right after its check, so each runs
		// once per settings store. For example, on version 5 the warning is shown and the flag
		// set, and later starts skip the whole block.
		if(!Settings.getInstance().getBoolean("hascheckedjavaversion", false)) {
			if(Launcher.JAVAVERSION<5) {
				JOptionPane.showMessageDialog(frame, "You are using an unsupported java version. Please upgrade to Java 5 or newer (java 6 recomended)\n\nYor java version: Java "+Launcher.JAVAVERSION+"\n\nThis warning won't be displayed again.", "Warning", JOptionPane.WARNING_MESSAGE);
			}
			else if(Launcher.JAVAVERSION==5) {
				JOptionPane.showMessageDialog(frame, "The Java 5 compatibility is still being tested. Expect bugs!\n\nThis warning won't be displayed again.", "Warning", JOptionPane.WARNING_MESSAGE);
			}
			
			Settings.getInstance().setProperty("hascheckedjavaversion", "true");
		}
		
		if(!Settings.getInstance().getBoolean("hasdisplayeddevmessage", false)) {
			JOptionPane.showMessageDialog(frame, "Welcome to SkinEdit. This is not an official release, this means there will be bugs. You are using this at your own risk.\n\n" +
					"- Undo and redo doesn't work at all\n" +
					"- Most background settings doesn't work at all\n" +
					"- The controlls in help is outdated. A lot.\n" +
					"- The program has been tested on Windows 7 64-bit and Ubuntu 9.10 32-bit, I hope it works for everyone.\n\n" +
					"See the readme.txt for all the improvements and fixes I've been able to finish!\n\n" +
					"Finally I ask you to report the file if you didn't download skinedit from SolidFiles or moddb/indiedb (The links in the forum thread)\n" +
					"This is because people are making money from my hard work and that won't be tolarated!\n\n" +
					"(This message won't be displayed again)", "Welcome to SkinEdit!", JOptionPane.INFORMATION_MESSAGE);
			
			Settings.getInstance().setProperty("hasdisplayeddevmessage", "true");
		}
		
		// Icons load on a separate thread so the constructor can go on building panels. For
		// versions above 5 the full icon list is set, otherwise only its first entry.
		new Thread(new Runnable() {
			public void run() {
				if(Launcher.JAVAVERSION>5) {
					frame.setIconImages(ProgramIcon.getProgramIcons());
				} else {
					frame.setIconImage(ProgramIcon.getProgramIcons().get(0));
				}
				System.out.println("Program icons loaded");
				
			}
		}).start();		
		image=new ImageHandle();
		color=new TempColorChooser();
		previewer=new PreviewPane();
		editarea=new EditArea();
		
		// The screenshot button goes through the same dispatcher as the menus, using the
		// "previewscreenshot" command.
		final JButton prewScr=new JButton("Take screenshot");
		prewScr.setActionCommand("previewscreenshot");
		prewScr.addActionListener(this);
		
		final JPanel prewArea=new JPanel(new BorderLayout());
		prewArea.add(previewer, BorderLayout.NORTH);
		prewArea.add(prewScr, BorderLayout.SOUTH);
		
		toolbar=ToolToolbar.setupToolbar();
		final JPanel tbpane=new JPanel(new BorderLayout());
		tbpane.add(toolbar, BorderLayout.NORTH);
		tbpane.add(editarea, BorderLayout.CENTER);
		
		// Preview and button go east, the color chooser west, and the toolbar stacked over the
		// edit area north in the shared pane.
		pane.add(prewArea, BorderLayout.EAST);
		pane.add(color, BorderLayout.WEST);
		pane.add(tbpane, BorderLayout.NORTH);
		
		setupMenus();
		
		// The loading message is cleared before pack, so the frame is sized to the real panels and
		// then centred again for that size.
		pane.removeMessage();
		frame.pack();
		Launcher.dbg("PROGRAM WINDOWSIZE "+frame.getSize());
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		
		// Started only after the frame is visible and all components exist.
		previewer.start();
	}

	/**
	 * Builds the File, Edit, Settings and Help menus. Each item gets an action command matched by
	 * actionPerformed, so a renamed command must be changed in both places. It must run after
	 * editarea exists, since check boxes and radio buttons read their starting state from its
	 * settings.
	 */
	private void setupMenus() {
		final JMenuBar menu=new JMenuBar();
		
		final JMenu file=new JMenu("File", true);
		final JMenuItem filenew=new JMenuItem("New", KeyEvent.VK_N);
		filenew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
		filenew.setActionCommand("new");
		filenew.addActionListener(this);
		file.add(filenew);
		
		final JMenuItem fileload=new JMenuItem("Load", KeyEvent.VK_L);
		fileload.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		fileload.setActionCommand("load");
		fileload.addActionListener(this);
		file.add(fileload);
		
		final JMenuItem filesave=new JMenuItem("Save", KeyEvent.VK_S);
		filesave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		filesave.setActionCommand("save");
		filesave.addActionListener(this);
		file.add(filesave);
		
		final JMenuItem filesaveas=new JMenuItem("Save As", KeyEvent.VK_A);
		filesaveas.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
		filesaveas.setActionCommand("saveas");
		filesaveas.addActionListener(this);
		file.add(filesaveas);
		
		file.addSeparator();
		
		final JMenuItem fileexit=new JMenuItem("Exit", KeyEvent.VK_E);
		fileexit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
		fileexit.setActionCommand("exit");
		fileexit.addActionListener(this);
		file.add(fileexit);
		
		menu.add(file);
		
		final JMenu edit=new JMenu("Edit");
		final JMenuItem editundo=new JMenuItem("Undo", KeyEvent.VK_U);
		editundo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
		editundo.setActionCommand("undo");
		editundo.addActionListener(this);
		edit.add(editundo);
		
		final JMenuItem editredo=new JMenuItem("Redo", KeyEvent.VK_R);
		editredo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
		editredo.setActionCommand("redo");
		editredo.addActionListener(this);
		edit.add(editredo);
		
		edit.addSeparator();
		final JMenuItem editautoshade=new JMenuItem("Add noise", KeyEvent.VK_A);
		editautoshade.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
		editautoshade.setActionCommand("autoshade");
		editautoshade.addActionListener(this);
		edit.add(editautoshade);
		
		edit.addSeparator();
		final JMenuItem editshowpicker=new JMenuItem("PartPicker", KeyEvent.VK_P);
		editshowpicker.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
		editshowpicker.setActionCommand("partpicker");
		editshowpicker.addActionListener(this);
		edit.add(editshowpicker);
		
		menu.add(edit);
		
		sett=new JMenu("Settings");
		// Starts checked when the edit area's settings already draw the background behind the
		// image.
		final JCheckBoxMenuItem bgfront=new JCheckBoxMenuItem("Draw background behind image", editarea.getSettings().isDrawBgBehindImage());
		bgfront.setActionCommand("drawbgunder");
		bgfront.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
		bgfront.addActionListener(this);
		sett.add(bgfront);
		
		// The box is worded as the old behavior, so its checked state is the negation of the
		// simulate-previewer setting, here and again in the "previewbehavior" handler.
		final JCheckBoxMenuItem prewold=new JCheckBoxMenuItem("Use old behavior for previewer", !editarea.getSettings().isSimmulatePreviewer());
		prewold.setActionCommand("previewbehavior");
		prewold.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
		prewold.addActionListener(this);
		sett.add(prewold);
		
		final JMenu bgalpha=new JMenu("Background Alpha");
		final ButtonGroup bgalphag=new ButtonGroup();
		
		// All alpha choices share one button group, so selecting one deselects the others, and
		// each carries its alpha value for the "setbgalpha" handler.
		final RadioButtonWithValue<Float> nobgalpha=new RadioButtonWithValue<Float>("Do not draw background", 0f, editarea.getSettings().getBackgroundAlpha()==0f);
		nobgalpha.setActionCommand("setbgalpha");
		nobgalpha.addActionListener(this);
		nobgalpha.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.ALT_MASK));
		bgalphag.add(nobgalpha);
		bgalpha.add(nobgalpha);
		
		// Steps alpha by 0.1 while it stays below 1 and pairs the steps with accelerator keys
		// counted up from '1'. The first pass gives 0.1, labelled "10%", with Alt+1.
		float alpha=0.1f;
		char acc='1';
		while(alpha<1) {
			// The label truncates alpha*100 to an int, and the item starts selected only when the
			// stored alpha equals this float step exactly.
			final RadioButtonWithValue<Float> cur=new RadioButtonWithValue<Float>((int)(alpha*100)+"%", alpha, editarea.getSettings().getBackgroundAlpha()==alpha);
			cur.setActionCommand("setbgalpha");
			
			// Accelerators stop after Alt+9, so any later step would get no key.
			if(acc<='9') {
				cur.setAccelerator(KeyStroke.getKeyStroke(acc, InputEvent.ALT_MASK));
				acc++;
			}
			
			cur.addActionListener(this);
			bgalphag.add(cur);
			bgalpha.add(cur);
			alpha+=0.1f;
		}
		
		// 100% is added outside the loop, because the loop stops before reaching 1, and it takes
		// Alt+0.
		final RadioButtonWithValue<Float> fullbgalpha=new RadioButtonWithValue<Float>("100%", 1F, editarea.getSettings().getBackgroundAlpha()==1F);
		fullbgalpha.setActionCommand("setbgalpha");
		fullbgalpha.addActionListener(this);
		fullbgalpha.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.ALT_MASK));
		bgalphag.add(fullbgalpha);
		bgalpha.add(fullbgalpha);
		
		sett.add(bgalpha);
		
		bgimage=new JMenu("Background Image");
		
		final JMenuItem bgcolor=new JMenuItem("Change background color", 'b');
		bgcolor.setActionCommand("changebgcolor");
		bgcolor.addActionListener(this);
		sett.add(bgcolor);
		
		final JMenuItem outsidecolor=new JMenuItem("Change outside color", 'o');
		outsidecolor.setActionCommand("changeoutsidecolor");
		outsidecolor.addActionListener(this);
		sett.add(outsidecolor);
		
		menu.add(sett);
		
		// Called after sett exists and bgimage holds a placeholder, since the rebuild first
		// removes bgimage from sett.
		createBackgroundMenu();
		
		final JMenu help=new JMenu("Help");
		final JMenuItem helpabout=new JMenuItem("About", KeyEvent.VK_A);
		helpabout.setActionCommand("about");
		helpabout.addActionListener(this);
		help.add(helpabout);
		
		final JMenuItem helpcontrol=new JMenuItem("Controls", KeyEvent.VK_C);
		helpcontrol.setActionCommand("control");
		helpcontrol.addActionListener(this);
		help.add(helpcontrol);
		
		menu.add(help);
		frame.setJMenuBar(menu);
		
	}
	
	/**
	 * Rebuilds the background image submenu: a Default entry, one entry per accepted image in the
	 * backgrounds folder, and a refresh entry that calls this method again.
	 */
	private void createBackgroundMenu() {
		// Removing the old submenu first keeps repeated refreshes from stacking duplicate submenus
		// in Settings.
		sett.remove(bgimage);
		bgimage=new JMenu("Background image");
		
		final JMenuItem defimg=new JMenuItem("Default");
		defimg.setActionCommand("bgdefault");
		defimg.addActionListener(this);
		bgimage.add(defimg);
		// The folder sits under Location.skinEdit(). If it is absent or not a directory, only
		// Default and Refresh are listed.
		final File bgfolder=new File(Location.skinEdit()+File.separator+"backgrounds"+File.separator);
		System.out.println(bgfolder);
		if(bgfolder.exists() && bgfolder.isDirectory()) {
			bgimage.addSeparator();
			
			// Accepts readable regular files whose name ends in a supported suffix and whose image
			// size is a multiple of 64 wide and 32 high.
			class ImageFileFilter implements FileFilter {

				private final String[] supported;
				
				public ImageFileFilter() {
					// On version 6 and later the suffixes come from ImageIO's readers, lowercased
					// and deduplicated so that "JPG" and "jpg" count once. Older versions accept
					// only png.
					if(Launcher.JAVAVERSION>=6) {
						final ArrayList<String> tmp=new ArrayList<String>();
						for(String s : ImageIO.getReaderFileSuffixes()) {
							s=s.toLowerCase();
							if(tmp.contains(s)) continue;
							
							tmp.add(s);
						}
						supported=new String[tmp.size()];
						for(int i=0; i<tmp.size(); i++) {
							supported[i]=tmp.get(i);
						}
					} else {
						supported=new String[1];
						supported[0]="png";
					}
				}
				
				public boolean accept(File pathname) {
					// Directories and unreadable files are rejected before any image loading is
					// tried.
					if(!pathname.canRead() || !pathname.isFile()) return false;
					
					final String name=pathname.getName().toLowerCase();
					for(String s : supported) {
						// Only the first matching suffix is tested. Its size check decides the
						// result, with no fall-through to later suffixes.
						if(name.endsWith(s.toLowerCase())) {
							try {
								final Image tmp=Toolkit.getDefaultToolkit().getImage(pathname.toURI().toURL());
								// Waits until the toolkit has loaded the image or given up on
								// it; a file that does not decode keeps the size -1.
								new ImageIcon(tmp);
								// For example, 128 by 64 passes, while 64 by 48 fails because 48 %
								// 32 is 16. An undecoded file's size of -1 also fails, since -1 %
								// 64 is -1.
								if(tmp.getWidth(frame)%64!=0 || tmp.getHeight(frame)%32!=0) {
									return false;
								}
								return true;
							} catch (MalformedURLException e) {
								return false;
							}
						}
					}
					return false;
				}
			}
			
			// Each accepted file becomes a menu item that carries its File as the value read by
			// the "changebg" handler.
			for(File f : bgfolder.listFiles(new ImageFileFilter())) {
				final VMenuItem c=new VMenuItem(f.getName(), f);
				c.addActionListener(this);
				c.setActionCommand("changebg");
				bgimage.add(c);
			}
		}
		
		// Refresh always comes last, after the folder entries if there are any.
		bgimage.addSeparator();
		final JMenuItem rel=new JMenuItem("Refresh list");
		rel.setActionCommand("reloadbgs");
		rel.addActionListener(this);
		bgimage.add(rel);
		
		sett.add(bgimage);
	}

	/**
	 * Redraws the edit area and hands the previewer the current image, since the previewer takes a
	 * new image rather than repainting itself.
	 */
	public void repaintAll() {
		editarea.repaint();
		previewer.setImage(image.getImage());
	}
	
	/**
	 * Dispatches on the action command string through one chain of comparisons. Handlers that read
	 * the event source check its type first and return quietly if it does not match. Commands with
	 * no handler are reported to ErrorScreen and stderr.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("load"))
			image.showLoadImage();
		else if(e.getActionCommand().equals("save")) {
			image.saveImage();
		} else if (e.getActionCommand().equals("saveas")) {
			image.showSaveImage();
		} else if (e.getActionCommand().equals("new")) {
			image.showNewImage();
		} else if (e.getActionCommand().equals("about")) {
			new AboutBox(frame);
		} else if (e.getActionCommand().equals("exit")) {
			// Exit takes the same path as the window's close button. The null event is fine
			// because windowClosing never reads it.
			windowClosing(null);
		} else if (e.getActionCommand().equals("drawbgunder")) {
			// The checked state is read from the source component itself, so this command only
			// works for check box items.
			if(!(e.getSource() instanceof JCheckBoxMenuItem)) return;
			final JCheckBoxMenuItem cur=(JCheckBoxMenuItem)e.getSource();
			editarea.getSettings().setDrawBgBehindImage(cur.isSelected());
			editarea.repaint();
		} else if (e.getActionCommand().equals("previewbehavior")) {
			if(!(e.getSource() instanceof JCheckBoxMenuItem)) return;
			final JCheckBoxMenuItem cur=(JCheckBoxMenuItem)e.getSource();
			// Checked means old behavior, so simulation is set to the inverse. The previewer is
			// given the image again so the change shows at once.
			editarea.getSettings().setSimmulatePreviewer(!cur.isSelected());
			previewer.setImage(image.getImage());
		} else if (e.getActionCommand().equals("setbgalpha")) {
			// The generic type is erased at runtime, so only the raw class can be checked here.
			// The cast assumes every "setbgalpha" button was built with a Float value.
			if(!(e.getSource() instanceof RadioButtonWithValue<?>)) return;
			@SuppressWarnings("unchecked")
			final RadioButtonWithValue<Float> cur=(RadioButtonWithValue<Float>)e.getSource();
			editarea.getSettings().setBackgroundAlpha(cur.getValue());
			editarea.repaint();
		} else if (e.getActionCommand().equals("undo")) {
			image.undo();
		} else if (e.getActionCommand().equals("redo")) {
			image.redo();
		} else if (e.getActionCommand().equals("changebgcolor")) {
			final Color nev=JColorChooser.showDialog(frame, "Please select a new background color", editarea.getSettings().getBackgroundColor());
			// A cancelled chooser returns null, which leaves the color unchanged, though the edit
			// area still repaints.
			if(nev!=null) editarea.getSettings().setBackgroundColor(nev);
			editarea.repaint();
		} else if (e.getActionCommand().equals("changeoutsidecolor")) {
			final Color nev=JColorChooser.showDialog(frame, "Please select a new color for the outside area", editarea.getSettings().getOutsideColor());
			if(nev!=null) editarea.getSettings().setOutsideColor(nev);
			editarea.repaint();
		} else if (e.getActionCommand().equals("control")) {
			new ControllsBox(frame);
		} else if (e.getActionCommand().equals("bgdefault")) {
			editarea.getSettings().setBackgroundImage(Toolkit.getDefaultToolkit().getImage(EditArea.class.getResource("background.png")));
			// The stored path is the resource URL's path, kept under the same key as a chosen file
			// so the last pick persists.
			Settings.getInstance().setProperty("backgroundimage", EditArea.class.getResource("background.png").getPath());
			editarea.repaint();
		} else if (e.getActionCommand().equals("changebg")) {
			if(!(e.getSource() instanceof VMenuItem)) return;
			
			try {
				final VMenuItem v=(VMenuItem)e.getSource();
				editarea.getSettings().setBackgroundImage(Toolkit.getDefaultToolkit().getImage(v.getValue().toURI().toURL()));
				// The file's path is stored under the same key used by "bgdefault". Any failure in
				// this block is only printed, and the current background stays as it was.
				Settings.getInstance().setProperty("backgroundimage", v.getValue().getPath());
				editarea.repaint();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (e.getActionCommand().equals("reloadbgs")) {
			createBackgroundMenu();
		} else if (e.getActionCommand().equals("autoshade")) {
			// The slider value is scaled by 1/500. For example, a value of 50 gives a force of
			// 0.1.
			final float force=SliderOptionPane.show(frame)/500F;
			final Random r=new Random();
			// The undo state is saved before any pixel changes, so the whole noise pass forms one
			// undo step.
			image.addUndo();
			for(int x=0; x<image.getImage().getWidth(); x++) {
				for(int y=0; y<image.getImage().getHeight(); y++) {
					// Each pixel gets its own offset, uniform in [-force, force). With force 0.1
					// the offsets range from -0.1 up to 0.1.
					final float cur=(r.nextFloat()*(force*2)-force);
					image.getImage().shade(x, y, cur);
				}
			}
			repaintAll();
		} else if (e.getActionCommand().equals("previewscreenshot")) {
			if(previewer.isBroken()) {
				JOptionPane.showMessageDialog(frame, "This button takes a screenshot of the previewer.\n\nThe previewer is currently disabled and therefore no screenshot can be taken.\nSorry. :(" , "Screenshot", JOptionPane.WARNING_MESSAGE);
			} else {
				// The previewer is paused while the dialogs are open. The finally block restores
				// the earlier state even after an early return or an exception.
				final boolean paused=previewer.getPaused();
				previewer.setPaused(true);
				try {
					final BufferedImage img=previewer.getScreenshot(2, 2);
					final JFileChooser ch=new JFileChooser(Settings.getInstance().getProperty("lastscreenshotlocation", System.getProperty("user.dir")));
					ch.setDialogType(JFileChooser.SAVE_DIALOG);
					final int res=ch.showSaveDialog(frame);
					// Cancelling the chooser returns here without writing anything. The finally
					// block still restores the pause state.
					if(res!=JFileChooser.APPROVE_OPTION) return;
					File save=ch.getSelectedFile();
					if(save==null) {
						JOptionPane.showMessageDialog(frame, "Invalid filename!", "Error saving file", JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					// Names without a .png suffix get one added, so "skin" is saved as "skin.png".
					// The overwrite checks below test that final name.
					if(!save.getAbsolutePath().toLowerCase().endsWith(".png")) {
						System.out.println("Appended .png to screenshot filename");
						save=new File(save.getAbsolutePath()+".png");
					}
					
					// An existing file that cannot be written is refused before the overwrite
					// question is asked.
					if(!save.canWrite() && save.exists()) {
						JOptionPane.showMessageDialog(frame, "File exists already and can't be overwritten", "Error saving file", JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					// Only an explicit No cancels. Yes and any other dialog result go on to write
					// the file.
					if(save.exists() && JOptionPane.showConfirmDialog(frame, "The file already exists.\nDo you want to overwrite the old file?", "Overwrite", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.NO_OPTION) return;
					
					ImageIO.write(img, "png", save);
					// The parent folder is remembered and becomes the chooser's starting folder
					// next time.
					Settings.getInstance().setProperty("lastscreenshotlocation", save.getParentFile().getCanonicalPath());
				} catch (IOException ex) {
					ErrorScreen.addError(ex, "Error saving previewer screenshot");
				} finally {
					previewer.setPaused(paused);
				}
			}
		} else if(e.getActionCommand().equals("partpicker")) {
			// The picker's result is appended to the current image, then both views are refreshed.
			image.getImage().append(PartsPicker.show(frame, image.getImage()));
			repaintAll();
		} else {
			// Reaching this branch means a component sent a command with no handler.
			ErrorScreen.addError("Warning: Unknown actioncommand: "+e.getActionCommand());
			System.err.println("Warning: Unknown actioncommand: "+e.getActionCommand()+"! (please report this)");
		}
	}
	
	/**
	 * Opens a console that runs JavaScript against this window. The frame and engine are built on
	 * the first call and only shown again after that.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private void scriptWindow() {
		// The frame hides rather than disposes on close, so this check keeps the same console and
		// any script state across openings.
		if(sframe == null) {
			sframe = new JFrame("SkinEdit JS");
			sframe.setLayout(new BorderLayout());
			final JTextArea stext = new JTextArea(20, 35);
			stext.setLineWrap(false);
			
			stext.addKeyListener(new KeyListener() {
			
				@Override
				public void keyTyped(KeyEvent e) {}
				
				@Override
				public void keyPressed(KeyEvent e) {
					// Ctrl+Enter runs the whole text area. A non-null result is printed, and
					// script errors go to stderr without closing the console.
					if(e.getKeyCode()==KeyEvent.VK_ENTER && e.isControlDown()) {
						try {
							System.out.println("[JS] Running code...");
							final Object out=js.eval(stext
									.getText());
							if (out != null) {
								System.out.println("[JS] Output: " +out.toString());
							}
							// Holding Alt as well keeps the code in the box for another run.
							// Otherwise the text is cleared after a successful run.
							if(!e.isAltDown())
								stext.setText("");
							System.out
									.println("[JS] ___________________");
						} catch (ScriptException ex) {
							System.err.println("[JS] Script error:");
							ex.printStackTrace();
						}
					}
				}
				
				@Override
				public void keyReleased(KeyEvent e) {}
			});
			sframe.add(new JScrollPane(stext));
			sframe.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			sframe.pack();
			// The engine is found by the "js" extension and gets this window bound as "pw", so
			// scripts reach the public fields such as image and editarea.
			js = new ScriptEngineManager().getEngineByExtension("js");
			js.put("pw", this);
		}
		sframe.setVisible(true);
	}
	
	/**
	 * With no unsaved changes it stops the previewer and exits. Otherwise it asks, and Yes opens
	 * the save dialog and keeps the window open.
	 */
	public void windowClosing(WindowEvent e) {
		if(image.isImageSaved()) {
			if(previewer!=null)
				previewer.stop();
			System.exit(0);
		} else {
			final int res=JOptionPane.showConfirmDialog(frame, "You've got unsaved changes.\n\nDo you want to save your changes?", "Confirm", JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel, or closing the question dialog, matches neither branch, so the program keeps
			// running.
			if(res==JOptionPane.YES_OPTION) {
				image.showSaveImage();
			} else if(res==JOptionPane.NO_OPTION){
				if(previewer!=null)
					previewer.stop();
				System.exit(0);
			}
		}
	}
	
	/**
	 * Only windowClosing does anything. The remaining listener methods are empty.
	 */
	public void windowClosed(WindowEvent e) {
		
	}

	public void windowOpened(WindowEvent e) {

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
