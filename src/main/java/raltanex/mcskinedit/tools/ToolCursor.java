package raltanex.mcskinedit.tools;

import java.awt.Image;
import java.awt.Point;

/**
 * A class for displaying tool cursors
 * 
 */
public interface ToolCursor {
	/**
	 * This determines if the cursor should be locked onto the image and
	 * displayed at 1 "pixel" per pixel of the texture.
	 */
	boolean snapToPixel();

	/**
	 * this gets the image to render the cursor based on a selected tool and its
	 * settings
	 */
	Image getCursorImage();

	/**
	 * this makes it easier to make pretty cursors that look good when
	 * snaptopixel is used
	 */
	Point getCursorOffset();
}
