package raltanex.mcskinedit.frames;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

/**
 * Asks for a value from 0 to 100 with a slider.
 */
public class SliderOptionPane {

	private SliderOptionPane() {
	}

	/**
	 * Shows a modal dialog over the frame. OK returns the slider's value, Cancel or closing
	 * returns 0.
	 */
	public static int show(JFrame frame) {
		JSlider slider = new JSlider(0, 100, 50);
		slider.setMajorTickSpacing(25);
		slider.setPaintLabels(true);
		int res = JOptionPane.showConfirmDialog(frame, slider, "Add noise", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return res == JOptionPane.OK_OPTION ? slider.getValue() : 0;
	}
}
