/*
 * Discards every byte written to it; Launcher wraps it in the dbg print stream.
 */
package raltanex.mcskinedit;

import java.io.IOException;
import java.io.OutputStream;

class DebugOutputStream extends OutputStream {
    
    public DebugOutputStream() {
    }
    
    @Override
    public void write(int b) throws IOException {
        return; //Do nothing with it
    }
    
}
