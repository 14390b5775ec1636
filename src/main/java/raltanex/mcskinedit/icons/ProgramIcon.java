/*
 * Loads the program's window icons in five sizes from 128 down to 16 pixels, building the list
 * once on the first request and returning that same list afterwards, and loads tool icons by
 * lower-cased name.
 */
package raltanex.mcskinedit.icons;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ProgramIcon {
	private ProgramIcon(){
	}
	private static ArrayList<Image> icons = null;
	/**
	 * Gets the SkinEdit icons
	 * @return The icons
	 */
	public static ArrayList<Image> getProgramIcons(){
		if(icons == null){
			icons = new ArrayList<Image>();
			addImageSize(128);
			addImageSize(64);
			addImageSize(32);
			addImageSize(24);
			addImageSize(16);
		}
		return icons;
	}
	
	private static void addImageSize(int size){
		icons.add(Toolkit.getDefaultToolkit().getImage(ProgramIcon.class.getResource("icon_"+size+"px.png")));
	}
	
	
	public static ImageIcon getToolIcon(String name){
		return new ImageIcon(ProgramIcon.class.getResource("toolicon_"+name.toLowerCase()+".png"));
	}
}
