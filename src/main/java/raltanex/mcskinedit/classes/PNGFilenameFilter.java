package raltanex.mcskinedit.classes;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.ImageIcon;

import raltanex.mcskinedit.frames.ErrorScreen;

/**
 *
 * Filter for only showing .png files, only in part picker right now.<br>
 * When checksize is set only images of 64x32 pixels are accepted.
 *
 */
public class PNGFilenameFilter implements FilenameFilter{

    private boolean checksize;

    /**
     * Size checking is on by default.
     */
    public PNGFilenameFilter(){
        checksize = true;
    }

    public PNGFilenameFilter(boolean checksize){
        this.checksize = checksize;
    }

    public boolean accept(final File dir, String name) {
        // With checksize on, only .png files that load as exactly 64 by 32 pass. Otherwise the
        // .png suffix alone decides, ignoring case.
        if(checksize && name.toLowerCase().endsWith(".png")){
            try {
                final Image image = Toolkit.getDefaultToolkit().getImage(dir.getCanonicalPath() + File.separator + name);
                System.out.print("Loading image (" + name + ")");
                // Waits until the toolkit has loaded the image or given up on it; a file that does
                // not decode keeps the size -1.
                new ImageIcon(image);
                System.out.println(" Done!");
                if(image.getHeight(null) != 32 || image.getWidth(null) != 64){
                    return false;
                }
                return true;
            } catch (IOException ex) {
                ErrorScreen.addError(ex, "Error loading image to PartPicker");
                return false;
            }
        }else{
            return name.toLowerCase().endsWith(".png");
        }
    }

}
