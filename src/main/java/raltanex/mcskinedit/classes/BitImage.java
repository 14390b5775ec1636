package raltanex.mcskinedit.classes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import raltanex.mcskinedit.frames.ErrorScreen;

/**
 * Loosly based on Color[][] images but it's actually a custom image format for
 * this program. Is capeable of saving to png and open png files.
 *
 */
public class BitImage {
    
    /**
     * Indexed [x][y], column first. The constructors fill every cell.
     */
    private final Color[][] image;
    private final int WIDTH, HEIGTH;
    
    public BitImage(final int width, final int height) {
        this(width,
                height,
                new Color(0, 0, 0, 0));
    }
    
    /**
     * Every cell refers to the same def object. Color is immutable, so one cell can never change
     * another.
     */
    public BitImage(final int width, final int height, final Color def) {
        WIDTH = width;
        HEIGTH = height;
        image = new Color[width][height];
        for(int x = 0; x < width; x++){
            for(int y = 0; y < height; y++){
                image[x][y] = def;
            }
        }
    }
    
    /**
     * Copies the grid but not the Color objects. Because Color is immutable, later set() calls on
     * either image leave the other unchanged.
     */
    public BitImage(final BitImage org) {
        HEIGTH = org.getHeight();
        WIDTH = org.getWidth();
        image = new Color[WIDTH][HEIGTH];
        for(int x = 0; x < WIDTH; x++){
            for(int y = 0; y < HEIGTH; y++){
                image[x][y] = org.get(x, y);
            }
        }
    }
    
    /**
     * Overlays img at the origin. Only pixels with alpha above 0 are copied, so fully transparent
     * pixels keep what lies beneath. Pixels beyond this image's bounds are dropped by set().
     */
    public void append(final BitImage img) {
        for(int x = 0; x < img.getWidth(); x++){
            for(int y = 0; y < img.getHeight(); y++){
                if(img.get(x, y).getAlpha() > 0){
                    set(x, y, img.get(x, y));
                }
            }
        }
    }
    
    public BitImage addAlpha(final BitImage img){
        return null;
    }
    
    public boolean isInside(final int x, final int y) {
        return isInside(new Point(x, y));
    }
    
    public boolean isInside(final Point p) {
        return p.x >= 0 && p.x < getWidth() && p.y >= 0 && p.y < getHeight();
    }
    
    /**
     * Writes outside the bounds are ignored without error.
     */
    public void set(final int x, final int y, final Color c) {
        if(x >= 0 && x <= getWidth() - 1 && y >= 0 && y <= getHeight() - 1){
            image[x][y] = c;
        }
    }
    
    /**
     * Returns null for coordinates outside the image.
     */
    public Color get(final int x, final int y) {
        if(x >= 0 && x <= getWidth() - 1 && y >= 0 && y <= getHeight() - 1){
            return image[x][y];
        }
        return null;
    }
    
    /**
     * Changes one pixel's HSB brightness by ammount. Transparent pixels and coordinates outside
     * the image are left alone.
     */
    public void shade(final int x, final int y, final float ammount) {
        if(!isInside(x, y)){
            return; //Fail fast
        }
        final Color old = image[x][y];
        if(old.getAlpha() == 0){
            return; //Don't shade alpha areas
        }
        final float[] hsb = new float[3];
        Color.RGBtoHSB(old.getRed(),
                old.getBlue(),
                old.getGreen(),
                hsb);
        // Clamps brightness to 0..1, e.g. 0.9 + 0.2 gives 1.
        hsb[2] = Math.max(Math.min(1, hsb[2] + ammount), 0);
        // Blue and green are swapped above, which mirrors the hue; -hsb[0] mirrors it back. The
        // pixel keeps its alpha.
        image[x][y] = new Color((Color.HSBtoRGB(-hsb[0], hsb[1], hsb[2]) & 0xFFFFFF) | (old.getAlpha() << 24), true);//HSBtoRGB(hue, saturation, brightness)
    }
    
    /**
     * It's late and I probably haven't done this correctly, please check it...
     * Note that p1 is moved along the line and ends up at p2.
     *
     * @param p1
     * @param p2
     */
    public void drawLine(final Point p1, final Point p2, final Color color) {
        // Steps one pixel at a time along the longer axis and rounds the other coordinate from the
        // line equation. For (0,0) to (4,2) the slope is 0.5, and x = 1..4 gives y = 1, 1, 2, 2.
        // p1 is changed and ends equal to p2.
        final int dx = p2.x - p1.x;
        final int dy = p2.y - p1.y;
        set(p1.x, p1.y, color);
        // Stepping along the longer axis keeps the slope within -1..1, so consecutive pixels
        // always touch.
        if(Math.abs(dx) > Math.abs(dy)){
            final float m = (float) dy / dx; // k = y / x
            final float b = p1.y - m * p1.x; // m = y - kx
            final int sign = dx < 0 ? -1 : 1;
            while(p1.x != p2.x){
                p1.x += sign;
                final int newy = Math.round(m * p1.x + b);
                set(p1.x, newy, color);
            }
        }else{
            if(dy == 0){
                return; //Start and end are the same point
            }
            final float m = (float) dx / dy; // k = y / x
            final float b = p1.x - m * p1.y; // m = y - kx
            final int sign = dy < 0 ? -1 : 1;
            while(p1.y != p2.y){
                p1.y += sign;
                final int newx = Math.round(m * p1.y + b);
                set(newx, p1.y, color);
            }
        }
    }
    
    /**
     * (x, y) must be inside the image, because its colour is read directly from the array.
     */
    public void floodFill(final int x, final int y, final Color replacement) {
        floodFill(x, y, replacement, image[x][y]);
    }
    
    /**
     * Recursive four-way fill of the connected region that equals replace. The early return when
     * both colours are equal is required: otherwise filled cells would still match replace and the
     * recursion would never end. Recursion depth grows with the region size, up to one call per
     * pixel.
     */
    private void floodFill(final int x, final int y, final Color replacement, final Color replace) {
        if(!isInside(x, y) || replacement.equals(replace)){
            return;
        }
        if(image[x][y].equals(replace)){
            image[x][y] = replacement;
            floodFill(x - 1, y, replacement, replace);
            floodFill(x + 1, y, replacement, replace);
            floodFill(x, y + 1, replacement, replace);
            floodFill(x, y - 1, replacement, replace);
        }
    }
    
    public void clear() {
        clear(new Color(0, 0, 0, 0));
    }
    
    public void clear(final Color color) {
        for(int x = 0; x < getWidth(); x++){
            for(int y = 0; y < getHeight(); y++){
                set(x, y, color);
            }
        }
    }
    
    /**
     * Compares the sizes first, then every pixel using Color.equals, which includes alpha.
     */
    @Override
    public boolean equals(final Object o) {
        if(!(o instanceof BitImage)){
            return false;
        }
        final BitImage img = (BitImage) o;
        if(img.getWidth() != getWidth() || img.getHeight() != getHeight()){
            return false;
        }
        for(int x = 0; x < getWidth(); x++){
            for(int y = 0; y < getHeight(); y++){
                if(!img.get(x, y).equals(get(x, y))){
                    return false;
                }
            }
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Hashes only the pixel colours, which keeps it consistent with equals.
        int hash = 7;
        hash = 67 * hash + Arrays.deepHashCode(this.image);
        return hash;
    }
    
    public BufferedImage getImage() {
        return getImage(1f);
    }
    
    /**
     * Each pixel becomes a scale-by-scale square, e.g. scale 2 turns 64x32 into 128x64. Fractional
     * scales truncate both the image size and the square size.
     */
    public BufferedImage getImage(final float scale) {
        final BufferedImage img = new BufferedImage((int) (getWidth() * scale),
                (int) (getHeight() * scale),
                BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = img.createGraphics();
        for(int x = 0; x < getWidth(); x++){
            for(int y = 0; y < getHeight(); y++){
                g.setColor(image[x][y]);
                g.fillRect((int) (x * scale),
                        (int) (y * scale),
                        (int) scale,
                        (int) scale);
            }
        }
        g.dispose();
        return img;
    }
    
    public static BitImage getFromFile(final URL url) {
        return getFromFile(Toolkit.getDefaultToolkit().getImage(url));
    }
    
    /**
     * Waits until the toolkit has loaded the image or given up on it; for a file that does not
     * decode the grab below fails and null is returned.
     */
    private static BitImage getFromFile(final Image img) {
        System.out.print("Loading image");
        new ImageIcon(img);
        System.out.println(" Done!");
        
        final int[] colors = new int[img.getWidth(null) * img.getHeight(null)];
        // -1 for width and height grabs the whole image. The scan size equals the width, so pixel
        // (x, y) lands at x + y * width.
        final PixelGrabber g = new PixelGrabber(img, 0, 0, -1, -1, colors, 0, img.getWidth(null));
        try{
            System.out.print("Loading image... ");
            // A timeout of 0 waits until every pixel is delivered. false means the grab was
            // aborted or failed.
            if(!g.grabPixels(0)){
                ErrorScreen.addError("For some wonderful reason it appears that g.grabPizels returned false... Great, just great...");
                System.out.println("Failed!");
                return null;
            }
            System.out.println("Loaded!");
        }catch(final InterruptedException ex){
            ErrorScreen.addError(ex,
                    "Failed to something at getFromFile (can this error even happen? Apparantly...)");
            System.out.println("Failed!");
            return null;
        }
        
        final BitImage bit = new BitImage(g.getWidth(), g.getHeight());
        for(int x = 0; x < g.getWidth(); x++){
            for(int y = 0; y < g.getHeight(); y++){
                // true keeps the alpha byte of the ARGB value.
                final Color c = new Color(colors[x + y * g.getWidth()], true);
                bit.set(x, y, c);
            }
        }
        return bit;
    }
    
    /**
     * Writes on a new thread so the caller returns at once. The file is written at double size,
     * and failures go to the error screen.
     */
    public void saveToFile(final File file) {
        Thread saveThread = new Thread(new Runnable() {
            public void run() {
                try{
                    ImageIO.write(getImage(2), "png", file);
                }catch(IOException ex){
                    ErrorScreen.addError(ex,
                            "You'll never guess but the file saving crashed, but SkinEdit will survive!");
                    ex.printStackTrace();
                }
            }
        });
        saveThread.start();
    }
    
    /* <editor-fold defaultstate="collapsed" desc="Display Hackz, kind of belongs in BitImage but meh."> */
    /**
     * Returns the current image in the desired format.
     *
     * Checks if the variable useoldpreviewbehavios is set to true, if true will
     * return getImageAsSingleArray and if not it will return
     * getImageAsMinecraftArray.
     *
     * @see BitImage#getImageAsSingleArray()
     * @see BitImage#getImageAsMinecraftArray()
     * @see ProgramWindow#display
     * @return The image as a int[] array
     */
    public int[] getImageAsPreviewArray() {
        // The setting defaults to false, so the Minecraft-adjusted array is used unless it is set.
        if(Settings.getInstance().getBoolean("useoldpreviewbehavios", false)){
            return getImageAsSingleArray();
        }
        return getImageAsMinecraftArray();
    }
    
    /**
     * Returns the current image in the mcformat; if the file doesn't contain
     * support for mchats it will blank the mchat area,this is to avoid being
     * able to draw there and then get a minimessage which has had a bunch of
     * magic numbers changed to the colors instead of only transparent
     * returning nothing.
     *
     * @see ProgramWindow#display
     * @see BitImage#supportsMChat()
     * @return The image as a int[] array
     */
    public int[] getImageAsMinecraftArray() {
        // Works on a copy, so the edited image keeps its hat pixels and partial alpha.
        BitImage copy = new BitImage(this);
        if(!copy.supportsMChat()){
            copy.removeMCHat();
        }
        // Runs after hat removal. It skips hat cells, so those stay transparent.
        copy.removeMCAlpha();
        return getImageAsSingleArray(copy);
    }
    
    /**
     * @see BitImage#getImageAsSingleArray(raltanex.mcskinedit.classes.BitImage)
     */
    public int[] getImageAsSingleArray() {
        return BitImage.getImageAsSingleArray(this);
    }
    
    /**
     * Converts a Color[][] array into a single int[] array. Order are x + y *
     * img.width
     *
     * @param img
     * @return
     */
    public static int[] getImageAsSingleArray(final BitImage img) {
        // Row-major order: index x + y * width, e.g. (3, 1) in a 64-wide image is 67.
        final int[] ret = new int[img.getWidth() * img.getHeight()];
        for(int x = 0; x < img.getWidth(); x++){
            for(int y = 0; y < img.getHeight(); y++){
                ret[x + y * img.getWidth()] = img.get(x, y).getRGB();
            }
        }
        return ret;
    }
    
    /**
     * Not sure about actual MC,. but is in my test jarfile.
     *
     * @return True if and only if there is transparency in the right places for
     *         mchat
     */
    public boolean supportsMChat() {
        // True if any pixel in either hat region is fully transparent. The fixed coordinates
        // assume an image of at least 64x32.
        boolean headcomp = false;
        for(int x = 32; x < 64; x++){
            for(int y = 8; y < 16; y++){
                if(get(x, y).getAlpha() == 0){
                    headcomp = true;
                    break;
                }
            }
        }
        if(!headcomp){
            for(int x = 40; x < 56; x++){
                for(int y = 0; y < 8; y++){
                    if(get(x, y).getAlpha() == 0){
                        headcomp = true;
                        break;
                    }
                }
            }
        }
        return headcomp;
    }
    
    /**
     * Only if MCchat not fully supported. TODO: Improve check
     *
     * @see BitImage#isInsideMCHat(int, int)
     */
    public void removeMCHat() {
        // Clears both hat regions: x 32..63 by y 8..15, and x 40..55 by y 0..7.
        Color inv = new Color(0, 0, 0, 0);
        for(int x = 32; x < 64; x++){
            for(int y = 8; y < 16; y++){
                set(x, y, inv);
            }
        }
        for(int x = 40; x < 56; x++){
            for(int y = 0; y < 8; y++){
                set(x, y, inv);
            }
        }
    }
    
    /**
     * Returns if x,y is inside the mchat area.
     *
     * @param x
     * @param y
     * @return true if and only if the combination
     *         `{x,y:x>=32;y>=8;y<16}||{x,y:x>=40;x<56;y<8}`
     */
    public boolean isInsideMCHat(final int x, final int y) {
        // The first region has no upper x bound here. isInside limits it to the image width.
        return isInside(x, y)
                && ((x >= 32 && y >= 8 && y < 16) || (x >= 40 && x < 56 && y < 8));
    }
    
    /**
     * Converts any semi transparent areas into totaly black ones. Starts at
     * 0,0, ignores areas that return true by 'isInsideMCHat(x,y)'
     */
    public void removeMCAlpha() {
        // Fully transparent pixels count as well. The bounds are fixed at 64x32 whatever the image
        // size.
        for(int x = 0; x < 64; x++){
            for(int y = 0; y < 32; y++){
                if(isInsideMCHat(x, y)){
                    continue;
                }
                final Color c = get(x, y);
                if(c.getAlpha() < 255){
                    set(x, y, Color.BLACK);
                }
            }
        }
    }
    
    /*</editor-fold>*/
    
    public int getWidth() {
        return WIDTH;
    }
    
    public int getHeight() {
        return HEIGTH;
    }
}
