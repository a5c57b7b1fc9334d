package lorlario;

import static org.junit.Assert.*;

import org.junit.Test;

public class RendererTest {

    @Test
    public void everyLevelHasItsMap() throws Exception {
        GameScreen screen = Phone.start();
        for (int level = 0; level != 10; level++) {
            MapChunk chunk = new MapChunk();
            screen.loader.loadMap(screen.getMapName(level), chunk);
            assertNotNull(chunk.sheet);
            for (int id = 0; id != 31; id++) {
                assertTrue(chunk.frames[id].width > 0 && chunk.frames[id].height > 0);
            }
            assertTrue(chunk.cellsA.length > 0 && chunk.cellsB.length > 0 && chunk.cellsC.length > 0);
        }
    }
}
