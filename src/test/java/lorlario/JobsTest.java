package lorlario;

import static org.junit.Assert.*;
import static lorlario.Phone.*;

import org.junit.Test;

// One test for each of the game's jobs, driven through the MIDlet as MicroEmulator starts it
public class JobsTest {

    @Test
    public void startShowsTheMainMenu() throws Exception {
        start();
        assertSame(screen, current());
        assertEquals(2, state());
        paint();
    }

    @Test
    public void newGameBriefsThenLoadsLevelOne() throws Exception {
        SaveData.setFlagThree((byte) 0);
        menu();
        press(FIRE);
        paint();
        assertEquals(15, state());
        press('5');
        assertEquals(15, state());
        later(600);
        press(DOWN);
        press(DOWN);
        assertEquals(2, num("briefScroll"));
        for (int i = 0; i != 10; i++) {
            press(DOWN);
        }
        assertEquals(5, num("briefScroll"));
        press('5');
        assertEquals(0, state());
        assertEquals(0, num("levelIndex"));
        MapChunk chunk = (MapChunk) get("mapChunk");
        assertTrue(chunk.cellsA.length > 0 && chunk.cellsB.length > 0 && chunk.cellsC.length > 0);
        assertNotNull(chunk.sheet);
        assertNotNull(chunk.frames[30]);
        assertSame(GameScreen.schedule1, screen.currentSchedule);
        paint();
        assertNotNull(chunk.buffer);
    }
}
