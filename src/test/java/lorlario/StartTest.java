package lorlario;

import static org.junit.Assert.*;
import static lorlario.Phone.*;

import org.junit.Test;

// The start, in a JVM of its own: MicroEmulator starts the MIDlet and shows the main menu
public class StartTest {

    @Test
    public void startShowsTheMainMenu() throws Exception {
        // Its own JVM, so this is the first start: the main menu in state 2, with option 0 first.
        start();
        assertSame(screen, current());
        assertEquals(2, state());
        assertEquals(0, ((byte[]) get("menuOptions"))[0]);
        paint();
    }
}
