/*
 * Paints a black panel whose children can be covered by a dimmed, centred message. The message
 * also stops and restarts the main window's previewer, so the 3D preview is halted while an
 * overlay covers it.
 */
package raltanex.mcskinedit.panels;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.frames.ProgramWindow;

public class ProgramPane extends JPanel{
	private String msg;
	
	public ProgramPane(){
		this.setBackground(Color.BLACK);
		this.setForeground(Color.WHITE);
	}
	
	public ProgramPane(LayoutManager mng){
		super(mng);
		this.setBackground(Color.BLACK);
		this.setForeground(Color.WHITE);
	}
	
	@Override
	public void paint(Graphics graphics){
		// Children are painted first so the wash and text land on top of them.
		super.paint(graphics);
		if(msg!=null){
			Graphics2D g = (Graphics2D)graphics.create(); // a copy, as the caller's context is not ours to dispose
			Composite old = g.getComposite();
			// A 35% blend of the background colour dims the children rather than hiding them.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
			g.setColor(this.getBackground());
			g.fillRect(0, 0, this.getSize().width, this.getSize().height);
			g.setComposite(old);
			Font oldf = g.getFont();
			g.setFont(new Font("SansSerif",Font.BOLD,28));
			FontMetrics fm = g.getFontMetrics();
			int x = this.getSize().width/2 - fm.stringWidth(msg)/2;
			// Places the baseline so the text's full height is centred vertically.
			int y = this.getSize().height/2 + fm.getHeight()/2 - fm.getDescent();
			// The colour is still the background here, so this pass is a shadow offset down-right
			// under the foreground pass.
			g.drawString(msg, x+1, y+1);
			g.setColor(this.getForeground());
			g.drawString(msg, x-1, y-1);
			g.setFont(oldf);
			g.dispose();
		}
	}
	
	public void setMessage(String msg){
		PreviewPane pw = ProgramWindow.instance.previewer;
		// Only a change between no message and some message starts or stops the previewer;
		// swapping one message for another leaves it as is, and a null previewer is skipped.
		if(msg==null && this.msg!=null && pw!=null){
			Launcher.dbg("Showing previewer");
			pw.start();
		}else if(this.msg==null && msg!=null && pw!=null){
			Launcher.dbg("Hiding previewer");
			pw.stop();
		}
		Launcher.dbg("Changed message from \""+this.msg+"\" to \""+msg+"\"");
		this.msg = msg;
		repaint();
	}
	
	public void removeMessage(){
		setMessage(null);
		repaint();
	}
	
	public String getMessage(){
		return msg;
	}
	
}
