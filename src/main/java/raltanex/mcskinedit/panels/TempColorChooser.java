/*
 * Shows two Swing colour choosers in tabs, one for the main colour and one for the alternate
 * colour. A change listener copies each pick into its field and tints that tab with it.
 */
package raltanex.mcskinedit.panels;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import raltanex.mcskinedit.frames.ErrorScreen;

public class TempColorChooser extends JPanel implements ChangeListener{
	private Color main = Color.BLACK;
	private Color alt = Color.WHITE;
	private JTabbedPane tab = new JTabbedPane();
	private JColorChooser c1;
	private JColorChooser c2;
	
	public TempColorChooser(){
		c1 = new JColorChooser(main);
		// An empty panel replaces the chooser's default preview area.
		c1.setPreviewPanel(new JPanel());
		c1.getSelectionModel().addChangeListener(this);
		c2 = new JColorChooser(alt);
		c2.setPreviewPanel(new JPanel());
		c2.getSelectionModel().addChangeListener(this);
		tab.add(c1,"Main color");
		tab.add(c2,"Alt color");
		add(tab);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Object o = e.getSource();
		if(o.equals(c1.getSelectionModel())){
			main = c1.getColor();
			tab.setBackgroundAt(0, main);
			// A channel sum above 576 (an average above 192) counts as light and gets black text;
			// for example (200,200,200) sums to 600, giving black, while (255,255,0) sums to 510,
			// giving white.
			if((main.getRed()+main.getBlue()+main.getGreen())>576)
				tab.setForegroundAt(0, Color.BLACK);
			else
				tab.setForegroundAt(0, Color.WHITE);
		}else if(o.equals(c2.getSelectionModel())){
			alt = c2.getColor();
			tab.setBackgroundAt(1, alt);
			if((alt.getRed()+alt.getBlue()+alt.getGreen())>576)
				tab.setForegroundAt(1, Color.BLACK);
			else
				tab.setForegroundAt(1, Color.WHITE);
		}else{
			ErrorScreen.addError("Invalid object called color change in TempColorChooser");
		}
	}
	
	public Color getMain(){
		return main;
	}
	
	public Color getAlt(){
		return alt;
	}
	
	/**
	 * When the colour differs, setting it on the chooser fires stateChanged, which also retints
	 * the tab.
	 */
	public void setMain(Color color){
		main = color;
		c1.setColor(color);
	}
	
	public void setAlt(Color color){
		alt = color;
		c2.setColor(color);
	}
}
