/*
 * Paints a primary and a secondary color swatch with a 16-slot history of recent picks, and opens
 * a color dialog on click: the left button sets the primary color, the right button the secondary.
 * Each picked color goes to the front of the history.
 */
package raltanex.mcskinedit.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

import raltanex.mcskinedit.Launcher;

public class MyColorChooser extends JComponent implements MouseListener{
	private Color main = Color.BLACK;
	private Color back = Color.WHITE;
	/**
	 * Starts all white; it is shown as two rows of eight, with slots 0 to 7 on top.
	 */
	private Color[] history = new Color[16];
	public MyColorChooser(){
		setPreferredSize(new Dimension(236,66));
		addMouseListener(this);
		for(int i = 0;i<history.length;i++){
			history[i] = Color.WHITE;
		}
	}
	public void paint(Graphics graphics){
		super.paint(graphics);
		Graphics2D g = (Graphics2D)graphics;
		g.setColor(Color.BLACK);
		g.drawRect(0,0,getSize().width-1,getSize().height-1);
		g.setColor(back);
		g.fill3DRect(25, 25, 30, 30, true);
		g.setColor(main);
		g.fill3DRect(10, 10, 30, 30, true);
		for(int i = 0;i<8;i++){
			g.setColor(history[i]);
			g.fill3DRect(66+(i*20),15,16,16,true);
			g.setColor(history[i+8]);
			g.fill3DRect(66+(i*20),35,16,16,true);
		}
	}
	public void mouseClicked(MouseEvent e){
		if(e.getButton() == MouseEvent.BUTTON1){
			Color t = JColorChooser.showDialog(this,"Select a new color",main);
			if(t!=null){
				main = t;
			}
			addHistory(t);
		}else if(e.getButton() == MouseEvent.BUTTON3){
			Launcher.dbg("secondary");
			Color t = JColorChooser.showDialog(this,"Select a new color",back);
			if(t!=null){
				back = t;
			}
			addHistory(t);
		}
	}
	private void addHistory(Color c){
		// A cancelled dialog gives no color
		if(c == null){
			return;
		}
		// A color already in the history moves to the front and the entries before it shift back
		// one, e.g. picking C from [A, B, C, ...] gives [C, A, B, ...]; the rest keep their place.
		for(int i =0;i<history.length;i++){
			if(history[i].equals(c)){
				for(int j = i;j>0;j--){
					history[j] = history[j-1];
				}
				history[0] = c;
				repaint();
				return;
			}
		}
		// A new color shifts every entry back one, dropping the last of the 16.
		for(int i = history.length-1;i>0;i--){
			history[i] = history[i-1];
		}
		history[0] = c;
		repaint();
	}
	public void mousePressed(MouseEvent e){
	}
	public void mouseReleased(MouseEvent e){
	}
	public void mouseEntered(MouseEvent e){
	}
	public void mouseExited(MouseEvent e){
	}
}
