/*
 * Holds the skin being edited as a 64x32 BitImage, along with undo and redo stacks of full copies,
 * the file it was last saved to or loaded from, and a saved flag. addUndo snapshots the current
 * image, so it belongs before a change for undo to return to the state before that change. Undo
 * and redo move copies between the two stacks and repaint the window. The show methods wrap file
 * choosers and dialogs around saveImage, loadImage and reset; loading and resetting also empty
 * both stacks and mark the image saved.
 */
package raltanex.mcskinedit.classes;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.frames.ErrorScreen;
import raltanex.mcskinedit.frames.ProgramWindow;

/**
 * A class to hold the current image, and keeps track of undos and redos.
 *
 * @see BitImage
 */
public class ImageHandle {
    
    private BitImage current;
    private final Vector<BitImage> undos, redos;
    private final ProgramWindow pw;
    private File filename;

    public ImageHandle() {
        // ProgramWindow.instance must already be set when this runs, because undo, redo, reset and
        // the dialogs all use pw later.
        pw = ProgramWindow.instance;
        // A new handle starts with a blank transparent 64x32 image, the same size loadImage
        // insists on.
        current = new BitImage(64, 32);
        undos = new Vector<BitImage>();
        redos = new Vector<BitImage>();
    }
    
    /**
     * Pushes a copy of the current image, so later edits to current do not alter the snapshot, and
     * clears redos because they no longer follow from the new state. If the newest undo already
     * equals current pixel for pixel, nothing is pushed, so repeated calls with no edit between
     * them add only one entry.
     */
    public void addUndo() {
        //Fast fail blocks to prevent unnecessary undos
        try{
            // lastElement throws NoSuchElementException on an empty vector; the catch below turns
            // that case into pushing the first snapshot.
            final BitImage last = undos.lastElement();
            if(last.equals(current)){
                Launcher.dbg("Prevented duplicate undo");
                return;
            }
        }catch(NoSuchElementException ex){
            System.out.println("No previous undo to compare with.");
        }
        System.out.println("New undo added");
        undos.add(new BitImage(current));
        redos.clear();
    }
    
    /**
     * With one undo U and current C, undo makes U current and puts a copy of C on redos, so a
     * following redo brings C back.
     */
    public void undo() {
        if(undos.size() > 0){
            System.out.println("Undid!");
            redos.add(new BitImage(current));
            // The popped snapshot itself becomes current; it has left undos, so no stack shares
            // it.
            current = undos.remove(undos.size() - 1);
            pw.repaintAll();
        }else{
            System.out.println("Nothing to undo!");
        }
    }
    
    public void redo() {
        if(redos.size() > 0){
            undos.add(new BitImage(current));
            current = redos.remove(redos.size() - 1);
            pw.repaintAll();
        }else{
            System.out.println("Nothing to redo!");
        }
    }
    
    public BitImage getImage() {
        return current;
    }
    
    /**
     * Stores the given object itself, with no copy and no undo entry.
     */
    public void setImage(final BitImage image) {
        current = image;
    }
    
    /**
     * Clears the pixels in place, so holders of the object from getImage see the blank image.
     * Forgetting the filename makes the next saveImage ask for a location.
     */
    public void reset() {
        current.clear();
        undos.clear();
        redos.clear();
        setFilename(null);
        pw.repaintAll();
        setImageSaved(true);
    }
    /**
     * Starts true, and nothing in this class sets it false.
     */
    private boolean imageSaved = true;
    
    /**
     * With no filename yet this goes through the Save As dialog; otherwise it overwrites the
     * remembered file without asking.
     */
    public void saveImage() {
        if(getFilename() == null){
            showSaveImage();
        }else{
            saveImage(getFilename());
        }
    }
    
    /**
     * Writes at scale 1, giving a 64x32 file. Filename, last folder and saved flag change only
     * when ImageIO.write returns true, and any exception is shown in the error screen and reported
     * as false.
     */
    public boolean saveImage(final File file) {
        try{
            boolean ret = ImageIO.write(current.getImage(1f), "png", file);
            if(ret){
                setFilename(file);
                Settings.getInstance().setProperty("lastfilelocation", file.getParent());
                setImageSaved(true);
            }
            return ret;
        }catch(final Exception ex){
            ErrorScreen.addError(ex, "Error saving image");
            return false;
        }
    }
    
    /**
     * Simple file open (uses JFileChooser).
     * Does some checks before actually trying to load the file.
     * Loads last used dir from Settings.
     *
     * @see JFileChooser
     */
    public void showLoadImage() {
        // Opens in the folder stored by the last successful save or load, or else the working
        // directory.
        JFileChooser fc = new JFileChooser(Settings.getInstance().getProperty("lastfilelocation", System.getProperty("user.dir")));
        if(fc.showOpenDialog(fc) != JFileChooser.APPROVE_OPTION){
            return;
        }
        File file = fc.getSelectedFile();
        if(!file.exists()){
            JOptionPane.showMessageDialog(pw.frame, "The file doesn't exist.");
            return;
        }
        if(!file.canRead()){
            JOptionPane.showMessageDialog(pw.frame, "The file exist but isn't readable.");
            return;
        }
        
        loadImage(file);
    }
    
    /**
     * Handles creation of a new image, shows confirm dialog and resets the
     * image.
     *
     * @see ImageHandle#reset()
     */
    public void showNewImage() {
        final int ret = JOptionPane.showConfirmDialog(pw.frame,
                "Are you sure you want to create a new image. All unsaved changes will be lost!",
                "Confirm",
                JOptionPane.YES_NO_OPTION);
        if(ret == JOptionPane.YES_OPTION){
            reset();
        }
    }
    
    public void showSaveImage() {
        //<editor-fold defaultstate="collapsed" desc="Save As">
        final JFileChooser fc = new JFileChooser(Settings.getInstance().getProperty("lastfilelocation", System.getProperty("user.dir")));
        if(fc.showSaveDialog(fc) != JFileChooser.APPROVE_OPTION){
            return;
        }
        File file = fc.getSelectedFile();
        
        //Append .png if it's not there
        if(!file.getAbsolutePath().toLowerCase().endsWith(".png")){
            System.out.println("Appended .png to the filename");
            file = new File(file.getAbsolutePath() + ".png");
        }
        
        // canWrite is false for a file that does not exist, so this asks only about an existing
        // writable file; an existing read-only one is refused by the next check.
        if(file.canWrite()){
            final int ret = JOptionPane.showConfirmDialog(pw.frame,
                    "The file exists. Overwrite?",
                    "Confirm",
                    JOptionPane.YES_NO_OPTION);
            if(ret != JOptionPane.YES_OPTION){
                return;
            }
        }
        if(file.exists() && !file.canWrite()){
            JOptionPane.showMessageDialog(pw.frame, "The file already exists and can not be overwritten.");
            return;
        }
        setFilename(file);
        if(!saveImage(file)){
            JOptionPane.showMessageDialog(pw.frame, "Error! Couldn't save file!");
        }
        //</editor-fold>
    }
    
    /**
     *
     * @param file
     * @return
     * @see BitImage#getFromFile(java.net.URL)
     * @see Settings
     */
    public boolean loadImage(final File file) {
        try{
            final Image load = Toolkit.getDefaultToolkit().createImage(file.toURI().toURL());
            // Waits until the toolkit has loaded the image or given up on it; a file that does not
            // decode keeps the width -1. Anything other than exactly 64x32 returns false without a
            // message.
            new ImageIcon(load);
            if(load.getWidth(pw.frame) != 64 || load.getHeight(pw.frame) != 32){
                return false;
            }
            // 2048 is 64 * 32, one ARGB int per pixel, row after row.
            int[] pixels = new int[2048];
            PixelGrabber pg = new PixelGrabber(load, 0, 0, 64, 32, pixels, 0, 64);
            pg.grabPixels(0); //Make sure this completes or it'll have null-errors
            for(int i = 0; i < 2048; i++){
                // Pixel i sits at row i / 64 and column i - row * 64, so i = 130 lands at x 2, y
                // 2.
                final int yy = i / 64;
                current.set(i - yy * 64, yy, new Color(pixels[i], true));
            }
            setFilename(file);
            Settings.getInstance().setProperty("lastfilelocation", file.getParent());
            // History is dropped so undo cannot step back into the pixels of whatever was open
            // before.
            undos.clear();
            redos.clear();
            pw.repaintAll();
            setImageSaved(true);
            return true;
        }catch(final Exception ex){
            ex.printStackTrace();
            ErrorScreen.addError(ex);
            return false;
        }
    }
    
    public File getFilename() {
        return filename;
    }
    
    public void setFilename(final File filename) {
        this.filename = filename;
    }
    
    public boolean isImageSaved() {
        return imageSaved;
    }
    
    public void setImageSaved(boolean imageSaved) {
        this.imageSaved = imageSaved;
    }
}
