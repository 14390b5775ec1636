package raltanex.mcskinedit.classes;

import java.io.File;
import java.net.MalformedURLException;

import raltanex.mcskinedit.frames.ErrorScreen;

/**
 * One part file in the PartPicker's lists, shown by its file name.
 */
public class PickerListItem {

	private final File file;
	private BitImage image;

	public PickerListItem(File file) {
		this.file = file;
		try {
			image = BitImage.getFromFile(file.toURI().toURL());
		} catch (MalformedURLException ex) {
			ErrorScreen.addError(ex, "Error loading part " + file);
		}
	}

	public BitImage getBitImage() {
		return image;
	}

	@Override
	public String toString() {
		return file.getName();
	}
}
