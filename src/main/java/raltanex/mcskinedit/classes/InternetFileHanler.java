package raltanex.mcskinedit.classes;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Hopefully a class to make it easier to share files over the internet.
 */
public class InternetFileHanler {
    
    public static final String MINECRAFTMEDIA = "http://www.minecraftmedia.net";
    
    public InternetFileHanler() {
    }
    
    /**
     * Loading is asynchronous, so width and height read -1 at first.
     */
    public static Image getImage(final URL url){
        return Toolkit.getDefaultToolkit().createImage(url);
    }
    
    /**
     * Always returns false.
     */
    public static boolean uploadImage(final String site, final BitImage img){
        return false;
    }
}
