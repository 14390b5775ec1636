package raltanex.mcskinedit.panels;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.classes.BitImage;
import raltanex.mcskinedit.classes.Location;
import raltanex.mcskinedit.classes.Settings;
import raltanex.mcskinedit.frames.ErrorScreen;
import raltanex.mcskinedit.offlinemode.HTTPServer;

/**
 * Panel that hosts the 3D model canvas, loaded by reflection from skintest2.jar in the SkinEdit
 * folder. When loading or starting fails, broken is set and paint draws an error text instead of
 * the canvas.
 */
public class PreviewPane extends JPanel{
	private static final String JARDOWNLOADURL = "https://minecraft.net/skin/skintest2.jar"; //The URL to the jar file
	private final String DEFAULTSKIN = "http://www.minecraft.net/img/char.png"; //The default skin on minecraft.net
	private static final String MODELPREVIEW = "net.minecraft.skintest.ModelPreview"; //ModelPreview class name in jar
	private static final String ZOMBIE = "net.minecraft.skintest.math.Zombie"; //Zombie class name in jar
	private static final String BITMAP = "net.minecraft.skintest.gfx.Bitmap"; //Bitmap class name in jar
	private static final String SCREENBITMAP = "net.minecraft.skintest.gfx.ImageBitmap"; //ImageBitmap class name in jar
	private File jar = new File(Location.skinEdit()+File.separator+"skintest2.jar"); //File of jar file
	private Method bitMapSetPixels; //The bitmap method which sets bitmap data
	private Object bitmapObj; //The actual bitmap object of the model
	private Canvas modelPreviewObj; //The ModelPreview canvas obj
	private Class modelPreview; //The class for ModelPreview
	private Class screenBitmapClass; //The class for ImageBitmap
	private Object screenBitmapObj; //The ImageBitmap object
	private Field screenBitmapField; //The ImageBitmap field in ModelPreview
	private Field pausedField;
	private boolean broken; //Was there any failiure while creating the bitmap
	private boolean started; //Whether the model is currently started or stopped
	
	/**
	 * Constructs the panel, accepts default size
	 * @see #PreviewPane(int)
	 */
	public PreviewPane(){
		this(2);
	}
	
	/**
	 * Constructs the panel
	 * @param scale The size of model (scale*160)
	 */
	public PreviewPane(int scale){
		// Both sides are scale*160, so the default scale of 2 gives 320x320.
		setPreferredSize(new Dimension(scale*160,scale*160)); //Should be square size
		
		// The setting defaults to false. When it is set, no jar is loaded and no canvas is added.
		if(Settings.getInstance().getBoolean("disable3dpreview",false))
			return;
		
		// getJar sets broken itself when it fails, so returning here leaves the panel showing the
		// error text.
		if(!jar.exists() && !getJar()){ //If the jar doesn't exist or can't be downloaded, then broke
			return;
		}
		
		try{
			URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}); //Loader for the jar
			modelPreview = loader.loadClass(MODELPREVIEW);
			Class zombie = loader.loadClass(ZOMBIE);
			Class bitmap = loader.loadClass(BITMAP);
			screenBitmapClass = loader.loadClass(SCREENBITMAP);
			
			// A port of -1 means the local server did not start, and the canvas then loads the
			// default skin address instead.
			int port = new HTTPServer().startServer();
			String url;
			if(port!=-1){
				url = "http://localhost:"+port;
			}else{
				url = DEFAULTSKIN;
			}
			
			// The first public constructor is given the scale and the skin address.
			modelPreviewObj = (Canvas)modelPreview.getConstructors()[0].newInstance(scale,url); //Assign the canvas object to the current one
			
			// The texture is reached through the private zombie field, so it has to be made
			// accessible first.
			Field zombieField = modelPreview.getDeclaredField("zombie"); //Pointer to field "zombie"
			zombieField.setAccessible(true); //So it can be read
			Object zombieObj = zombieField.get(modelPreviewObj); //Then get it
			
			Field bitmapField = zombie.getDeclaredField("texture");
			
			// setImage needs the texture object as its target, so this keeps reading until the
			// field is non-null.
			while((bitmapObj=bitmapField.get(zombieObj))==null){ //Wait until the texture has been set
				//Do nothing, only wait
			}
			bitMapSetPixels = bitmap.getDeclaredMethod("setPixels", int[].class); //Find setPixels(int[])
			bitMapSetPixels.setAccessible(true);
			// The canvas is only added once every reflection lookup has succeeded.
			add(modelPreviewObj);
		}catch(Exception ex){
			broken = true;
			ex.printStackTrace(); //What was wrong
			JOptionPane.showMessageDialog(this, "Preview functionallity corrupted!\n\nTry downloading \"skintest2.jar\" manually!"); //Show some error popup
		}
	}
	
	/**
	 * Prompts the user for a URL and downloads the jar file from it
	 * @return True if the file was successfully downloaded, otherwise false
	 */
	private boolean getJar(){
		// The output file is opened before the URL is asked for, so a write-permission problem is
		// reported without downloading anything.
		BufferedOutputStream file;
		try{
			file = new BufferedOutputStream(new FileOutputStream(jar)); //Open output file
		}catch(Exception ex){
			// These two endings cover the access-denied wording used on different platforms.
			if(ex instanceof FileNotFoundException && ex.getMessage()!=null && (ex.getMessage().endsWith("(Access is denied)") || ex.getMessage().endsWith("(Permission denied)"))){
				//Oh noes! Access denied!
				JOptionPane.showMessageDialog(this, "Previewer can't be installed because SkinEdit doesn't have permission to write to skintest2.jar\n\nPlease move SkinEdit to a folder without permission restriction.", "Error", JOptionPane.ERROR_MESSAGE);
			}else{
				//Any other error
				ErrorScreen.addError(ex, "Error creating skintest2.jar (previewer)");
			}
			broken = true;
			return false;
		}
		
		JFrame feed = new JFrame(Launcher.TITLE+" downloader");
		JPanel pane = new JPanel(new BorderLayout());
		JLabel text = new JLabel("Please wait...");
		JProgressBar bar = new JProgressBar(0,100);
		feed.add(pane);
		pane.add(text,BorderLayout.NORTH);
		pane.add(bar,BorderLayout.SOUTH);
		// Closing this progress window exits the whole application.
		feed.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		bar.setStringPainted(true);
		feed.setResizable(false);
		feed.pack();
		feed.setLocationRelativeTo(null);
		feed.setVisible(true);
		
		BufferedInputStream stream = null;
		try{
			// The field is prefilled with the jar address. A null result means the dialog was
			// cancelled.
			String loc = JOptionPane.showInputDialog(feed,"The preview library doesn't exist! Please select the URL to download it:",JARDOWNLOADURL); //Ask for the download URL
			
			if(loc==null){ //Cancelled by the user
				broken = true;
				return false;
			}else{
				bar.setIndeterminate(true);
				text.setText("Connecting...");
				URL url = new URL(loc); //New URL
				URLConnection cnct = url.openConnection();
				stream = new BufferedInputStream(cnct.getInputStream()); //Get inputstream
				bar.setIndeterminate(false);
				text.setText("Downloading...");
				Vector<Integer> data = new Vector<Integer>(); //Int vector
				boolean showPer = true;
				// A length of -1 means the size is unknown, so no percentage is shown and the bar
				// stays indeterminate.
				if(cnct.getContentLength()==-1){
					showPer = false;
					bar.setIndeterminate(true);
				}else{
					bar.setIndeterminate(false);
				}
				int dl = 0;
				while(true){
					int cur = stream.read(); //Read next byte
					if(cur == -1){
						break;
					}
					data.add(cur);
					dl++;
					// Progress is updated every 100 bytes. For example, 5000 of 20000 bytes sets
					// the bar to 25.
					if(showPer && dl%100==0){
						bar.setValue((int)((float)dl/cnct.getContentLength()*100f));
					}
				}
				stream.close(); //Close the stream
				text.setText("Saving file...");
				bar.setIndeterminate(true);
				// The whole body is held in memory and written only after the stream ends.
				for(int i=0;i<data.size();i++){ //Then write all the data to the file after the download finished
					file.write(data.get(i));
				}
				file.close();
				text.setText("Dowload complete!");
				bar.setIndeterminate(false);
				bar.setValue(100);
				bar.setString("Complete!");
				JOptionPane.showMessageDialog(feed, "Preview functionallity downloaded successfully!");
			}
		}catch(Exception ex){
			broken = true;
			ex.printStackTrace();
			ErrorScreen.addError(ex,"Error downloading preview");
			return false;
		}finally{
			feed.setVisible(false);
			feed.dispose();
			try{
				if(stream!=null) stream.close();
				if(broken){ //Nothing was downloaded: remove the empty file, so the next start asks again
					file.close();
					jar.delete();
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		
		// Reached only after the data has been written and the file closed.
		return true;
	}
	
	/**
	 * Starts the model
	 */
	public void start(){
		if(broken)
			return;
		// A failure to start marks the preview as broken and tells the user.
		try{ //Do our best to run the class method to start the model
			modelPreview.getDeclaredMethod("start").invoke(modelPreviewObj);
			started = true;
		}catch(Exception ex){
			broken = true;
			ex.printStackTrace(); //Something happened, print the error and notify user
			JOptionPane.showMessageDialog(this, "Preview functionallity corrupted!\n\nTry downloading \"skintest2.jar\" manually!");
		}
	}
	
	public boolean isBroken(){ return broken; } //Did anything go wrong?
	
	/**
	 * Stops the model
	 */
	public void stop(){
		if(broken)
			return;
		try{
			modelPreview.getDeclaredMethod("stop").invoke(modelPreviewObj);
			started = false;
		}catch(Exception ex){
			// Unlike start, a failure here does not set broken.
			ex.printStackTrace(); //Another failiure message
		}
	}
	
	/**
	 * Sets the bitmap
	 * @param img
	 */
	private void setImage(int[] img){
		// Pixels are only pushed while the model runs. Updates made while it is stopped are
		// dropped, not queued.
		if(!started) //Doesn't need it if it's not using it
			return;
		try{
			bitMapSetPixels.invoke(bitmapObj, img); //Call setPixels through reflection
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sets the bitmap
	 * @param img
	 */
	public void setImage(BitImage img){
		setImage(img.getImageAsPreviewArray());
	}
	
	@Override
	public void paint(Graphics g){
		if(!broken){
			super.paint(g); //Paint normally
		}else{
			g.setColor(Color.BLACK);
			//Fill the background
			g.fillRect(0, 0, getSize().width, getSize().height);
			FontMetrics fm = getFontMetrics(g.getFont());
			String error = "Preview broken";
			g.setColor(Color.red);
			// The text is centred horizontally, and its baseline sits half a line height below the
			// middle.
			g.drawString(error, (getSize().width/2)-(fm.stringWidth(error)/2), (getSize().height/2)+(fm.getHeight()/2));
		}
	}
	
	public String canvasSize(){
		return "MODELPREVIEWOBJ: "+modelPreviewObj.getSize()+"\nTHIS: "+getSize();
	}
	
	/**
	 * Returns null when broken or on any failure. The field and the ImageBitmap are cached after
	 * the first successful lookup.
	 */
	public BufferedImage getScreenshot(){
		if(broken)
			return null;
		try{
			if(screenBitmapField==null){
				screenBitmapField = modelPreview.getDeclaredField("screenBitmap");
				screenBitmapField.setAccessible(true);
			}
			if(screenBitmapObj==null)
				screenBitmapObj = screenBitmapField.get(modelPreviewObj); //Get the ImageBitmap
			return (BufferedImage)screenBitmapClass.getMethod("getImage").invoke(screenBitmapObj); //Retrieve the BufferedImage with all the info
		}catch(Exception ex){
			ErrorScreen.addError(ex, "Failed to grab previewer screenshot");
			return null;
		}
	}
	
	/**
	 * scaleY comes first. The result is 160*scale on each axis, so scaleX 2 and scaleY 1.5 give
	 * 320x240.
	 */
	public BufferedImage getScreenshot(double scaleY, double scaleX){
		BufferedImage sc = getScreenshot();
		BufferedImage ret = new BufferedImage((int)(160*scaleX),(int)(160*scaleY),BufferedImage.TYPE_INT_ARGB);
		ret.getGraphics().drawImage(sc, 0, 0, (int)(160*scaleX), (int)(160*scaleY), this);
		return ret;
	}
	
	/**
	 * Writes the canvas's paused field directly. Returns false if that fails.
	 */
	public boolean setPaused(boolean bool){
		try{
			if(pausedField==null){
				pausedField = modelPreview.getDeclaredField("paused");
				pausedField.setAccessible(true);
			}
			pausedField.setBoolean(modelPreviewObj, bool);
		}catch(Exception ex){
			ErrorScreen.addError(ex, "Failed to pause/unpause previewer");
			return false;
		}
		return true;
	}
	
	public boolean getPaused(){
		try{
			if(pausedField==null){
				pausedField = modelPreview.getDeclaredField("paused");
				pausedField.setAccessible(true);
			}
			return pausedField.getBoolean(modelPreviewObj);
		}catch(Exception ex){
			ErrorScreen.addError(ex, "Failed read current pause on previewer");
			// A read failure also returns false, which cannot be told apart from "not paused".
			return false;
		}
	}
}
