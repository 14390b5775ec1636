package raltanex.mcskinedit.panels;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import raltanex.mcskinedit.classes.Settings;
import raltanex.mcskinedit.frames.ErrorScreen;

/**
 * Some extra configs for the EditArea
 */
public class EditAreaConfig {
	/**
	 * Draw the background under the current image instead of above
	 */
	private boolean drawBgBehindImage;
	/**
	 * Simmulate the previewer?
	 */
	private boolean simmulatePreviewer;
	/**
	 * The color of the background under the image
	 */
	private Color backgroundColor;
	/**
	 * The color of the background outside the image
	 */
	private Color outsideColor;
	/**
	 * The background image
	 */
	private Image backgroundImage;
	/**
	 * The alpha of the background
	 */
	private float backgroundAlpha;

	/**
	 * Loads default settings
	 */
	public EditAreaConfig() {
		Settings set = Settings.getInstance();
		// Each value is read from the same key, with the same default, as where it is drawn.
		drawBgBehindImage = set.getBoolean("drawbackgroundbehind", false);
		simmulatePreviewer = !set.getBoolean("useoldpreviewbehavios", false);
		backgroundAlpha = set.getFloat("backgroundalpha", 0.2f);
		// The true flag keeps the alpha byte of the stored color.
		backgroundColor = new Color(set.getInteger("backgroundcolor", Color.GRAY.getRGB()), true);
		outsideColor = new Color(set.getInteger("outsidecolor", Color.GRAY.getRGB()), true);
		// Without a backgroundimage setting, the path of the bundled background.png is used, and
		// it is read as a file.
		File bgfile = new File(Settings.getInstance().getProperty("backgroundimage", getClass().getResource("background.png").getPath()));
		// When that file cannot be read, the image is loaded from the bundled resource instead.
		if (bgfile.canRead()) {
			System.out.println("Loading background from " + bgfile);
			backgroundImage = Toolkit.getDefaultToolkit().getImage(bgfile.getPath());
		} else {
			System.out.println("Can't read background!");
			try {
				backgroundImage = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("background.png"));
			} catch (Exception ex) {
				ErrorScreen.addError(ex, "Failed to set background when it was null");
			}
		}
	}

	/**
	 * Returns if the background should be behind the image
	 * 
	 * @return The background layout setting
	 */
	public boolean isDrawBgBehindImage() {
		return drawBgBehindImage;
	}

	/**
	 * Sets if the background should be behind the image
	 * 
	 * @param drawBgBehindImage
	 *            The new setting
	 */
	public void setDrawBgBehindImage(boolean drawBgBehindImage) {
		this.drawBgBehindImage = drawBgBehindImage;
		Settings.getInstance().setProperty("drawbackgroundbehind", Boolean.toString(drawBgBehindImage));
	}

	/**
	 * Gets if the Previewer is simmulated
	 * 
	 * @return The new setting
	 */
	public boolean isSimmulatePreviewer() {
		return simmulatePreviewer;
	}

	/**
	 * Sets if the Previewer is simmulated
	 * 
	 * @param simmulatePreviewer
	 *            The new setting
	 */
	public void setSimmulatePreviewer(boolean simmulatePreviewer) {
		this.simmulatePreviewer = simmulatePreviewer;
		Settings.getInstance().setProperty("useoldpreviewbehavios", Boolean.toString(!simmulatePreviewer));
	}

	/**
	 * Gets the color for the background
	 * 
	 * @return The color
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Sets the color for the background
	 * 
	 * @param backgroundColor
	 *            The color
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
		Settings.getInstance().setProperty("backgroundcolor", Integer.toString(backgroundColor.getRGB()));
	}

	/**
	 * Gets the background image
	 * 
	 * @return The image
	 */
	public Image getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * Sets the background image
	 * 
	 * @param backgroundImage
	 *            The image
	 */
	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Get the alpha of the background image
	 * 
	 * @return The alpha
	 */
	public float getBackgroundAlpha() {
		return backgroundAlpha;
	}

	/**
	 * Sets the alpha of the background image
	 * 
	 * @param backgroundAlpha
	 *            The alpha
	 */
	public void setBackgroundAlpha(float backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
		Settings.getInstance().setProperty("backgroundalpha", Float.toString(backgroundAlpha));
	}

	/**
	 * Returns the outside color
	 * 
	 * @return The outside color
	 */
	public Color getOutsideColor() {
		return outsideColor;
	}

	/**
	 * Sets the outside color
	 * 
	 * @param outsideColor
	 *            The new outside color
	 */
	public void setOutsideColor(Color outsideColor) {
		this.outsideColor = outsideColor;
		Settings.getInstance().setProperty("outsidecolor", Integer.toString(outsideColor.getRGB()));
	}
}
