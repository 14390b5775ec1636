/*
 * Starts the program by printing the detected Java major version, installing a default handler
 * that sends uncaught exceptions to the error screen, and opening the program window. Debug text
 * goes one of two ways: dbg(Object) prints only when DEBUG is set, and the dbg stream discards
 * everything.
 */
package raltanex.mcskinedit;

import java.io.PrintStream;

import raltanex.mcskinedit.classes.CustomErrorHandler;
import raltanex.mcskinedit.frames.ErrorScreen;
import raltanex.mcskinedit.frames.ProgramWindow;

/**
 * Currently mostly handles javaversion stuff
 * 
 */
public class Launcher {
    /** Should we even print anything? */
    public static final boolean DEBUG = false;
    
    public static final String VERSION = "alpha 3 pre 6";
    public static final String TITLE = "SkinEdit - " + VERSION;
    public static final short YEAR = 2010;
    public static final String FORUM = "http://www.minecraftforum.net/viewtopic.php?f=27&t=4843";
    public static final PrintStream dbg = new PrintStream(new DebugOutputStream());
    /**
     * This initialiser calls javaversion, which writes to dbg, so dbg must stay declared above it:
     * static fields initialise in source order, and dbg would still be null here otherwise.
     */
    public static final int JAVAVERSION = javaversion();
    
    public static void main(String[] args){
        System.out.println("Javaversion: Java " + JAVAVERSION);
        try{
            // The handler is set before the window is built, so exceptions thrown later on any
            // thread without its own handler reach the error screen.
            Thread.setDefaultUncaughtExceptionHandler(new CustomErrorHandler());
            new ProgramWindow();
        }catch(Exception ex){
            ErrorScreen.addError(ex);
        }
    }
    
    public static void dbg(Object obj){
        if(DEBUG){
            System.out.println(obj);
        }
    }
    
    /**
     * Takes the major version from java.version: "1.6.0_20" gives 6, "17.0.21" gives 17 and "21"
     * gives 21. Returns -1 when that text is not a number.
     */
    private final static int javaversion(){
        String version = System.getProperty("java.version");
        dbg.println(version);
        if(version.startsWith("1.")) version = version.substring(2);
        dbg.println(version);
        version = version.split("[^0-9]")[0];
        dbg.println(version);
        try{
            return Integer.parseInt(version);
        }catch(NumberFormatException ex){
            ex.printStackTrace(dbg);
            return -1;
        }
    }
}
