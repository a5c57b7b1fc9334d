package lorlario;

import static org.junit.Assert.*;
import static lorlario.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

// The exit, in a JVM of its own: the MIDlet it ends can't be driven after it
public class ExitTest {

    @Test
    public void exitOptionEndsTheMidlet() throws Exception {
        // LEFT wraps the menu from option 0 to option 4, and FIRE on that option ends the MIDlet.
        menu();
        assertSame(LorlaRio.getInstance(), MIDletBridge.getCurrentMIDlet());
        press(LEFT);
        press(FIRE);
        assertNotSame(LorlaRio.getInstance(), MIDletBridge.getCurrentMIDlet());
    }
}
