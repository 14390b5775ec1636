package raltanex.mcskinedit.classes;

import java.awt.Color;
import java.awt.Point;

/**
 * A class to encapsulte a single change from one color to another.
 *
 */
public class Change {
    
    /**
     * Records a pixel position and its colour from before an edit, which is enough to restore it.
     */
    private Point p;
    private Color old;
    
    public Change(final Point p, final Color old) {
        this.p = p;
        this.old = old;
    }
    
    public Point getPoint() {
        return p;
    }
    
    public void setPoint(final Point p) {
        this.p = p;
    }
    
    public Color getOld() {
        return old;
    }
    
    public void setOld(final Color old) {
        this.old = old;
    }
    
}
