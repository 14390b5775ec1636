package raltanex.mcskinedit.classes;

import raltanex.mcskinedit.frames.ErrorScreen;

/**
 *
 * Hook to catch any uncaught exceptions and show them in the error screen.<br>
 * Simple usage:<br>
 * <code>
 * Thread.setDefaultUncaughtExceptionHandler(new CustomErrorHandler());
 * </code>
 *
 */
public class CustomErrorHandler implements Thread.UncaughtExceptionHandler{

    /**
     * Runs on the failing thread. The thread's description goes into the message so the source of
     * the error can be seen.
     */
    public void uncaughtException(Thread t, Throwable ex) {
        ErrorScreen.addError(ex, "Uncaught exception in thread " + t.toString());
    }

}
