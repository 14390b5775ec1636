/*
 * Holds one image with its own opacity and visible flag, and paints that image onto a Graphics2D,
 * blended by that opacity.
 */
package raltanex.mcskinedit.classes;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

/**
 * May be useful at one point, may be better MiniMessage import becomes it's own
 * layer. Who knows
 *
 */
public class Layer {
    private BitImage img;
    private float alpha;
    private boolean visible;
    
    /**
     * Draws at the top left at unscaled size with SRC_OVER at this alpha, then restores the
     * caller's composite so later drawing is not faded. The visible flag is not checked here.
     * alpha must lie in 0 to 1 or getInstance throws, and a new Layer has alpha 0 and no image.
     */
    public void addThis(final Graphics2D g) {
        final Composite old = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g.drawImage(img.getImage(1), 0, 0, null);
        g.setComposite(old);
    }
    
    public BitImage getImg() {
        return img;
    }
    
    public void setImg(final BitImage img) {
        this.img = img;
    }
    
    public float getAlpha() {
        return alpha;
    }
    
    public void setAlpha(final float alpha) {
        this.alpha = alpha;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
