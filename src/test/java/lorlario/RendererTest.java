/*
 * Tests the shared screen's Renderer on its own methods: map loading for all ten levels, clamping,
 * little-endian reads, sprite frame tables and clipped drawing. loadSprites keeps its frame tables
 * in the screen's spriteTables, keyed by picture name.
 */
package lorlario;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class RendererTest {
    GameScreen screen;
    Renderer renderer;

    @Before
    public void startTheMidlet() throws Exception {
        screen = Phone.start();
        renderer = screen.loader;
    }

    @Test
    public void everyLevelHasItsMap() throws Exception {
        for (int level = 0; level != 10; level++) {
            MapChunk chunk = new MapChunk();
            renderer.loadMap(screen.getMapName(level), chunk);
            assertNotNull(chunk.sheet);
            // Every one of the 31 frame ids, 0 to 30, must have a width and height above zero.
            for (int id = 0; id != 31; id++) {
                assertTrue(chunk.frames[id].width > 0 && chunk.frames[id].height > 0);
            }
            assertTrue(chunk.cellsA.length > 0 && chunk.cellsB.length > 0 && chunk.cellsC.length > 0);
        }
    }

    @Test
    public void clampKeepsWithinBounds() {
        assertEquals(5, renderer.clamp(5, 0, 10));
        assertEquals(0, renderer.clamp(-1, 0, 10));
        assertEquals(10, renderer.clamp(11, 0, 10));
    }

    @Test
    public void readIntLEReadsLittleEndian() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
                new byte[]{1, 2, 0, 0, (byte) 0xfe, -1, -1, -1, 0, 0, 0, (byte) 0x80}));
        // Bytes are read low first: 01 02 00 00 gives 1 + 2 * 256 = 513, fe ff ff ff gives -2, and
        // 00 00 00 80 sets only the sign bit.
        assertEquals(513, renderer.readIntLE(in));
        assertEquals(-2, renderer.readIntLE(in));
        assertEquals(Integer.MIN_VALUE, renderer.readIntLE(in));
    }

    @Test
    public void loadSpritesBuildsAFrameTableForEachPicture() {
        renderer.loadSprites("/gfx.obj");
        // gfx.obj yields five tables. Id 86 in an 86-entry table, or any id for /cover.png, which
        // has none, gives width 0. fillFrames stores the same Rect objects that getFrame returns.
        assertEquals(5, screen.spriteTables.size());
        assertEquals(22, ((Hashtable) screen.spriteTables.get("/text.png")).size());
        assertEquals(86, ((Hashtable) screen.spriteTables.get("/ingame.png")).size());
        assertEquals(31, ((Hashtable) screen.spriteTables.get("/set5.png")).size());
        Rect ship = renderer.getFrame("/ingame.png", 0);
        assertEquals(0, ship.x);
        assertEquals(16, ship.width);
        assertEquals(0, renderer.getFrame("/ingame.png", 86).width);
        assertEquals(0, renderer.getFrame("/cover.png", 0).width);
        Rect[] frames = new Rect[31];
        renderer.fillFrames("/set3.png", frames);
        assertSame(renderer.getFrame("/set3.png", 30), frames[30]);
    }

    @Test
    public void drawRegionLeavesOutWhatLiesOffScreen() {
        Image target = Image.createImage(132, 176);
        Graphics g = target.getGraphics();
        Image red = Image.createImage(10, 10);
        Graphics paint = red.getGraphics();
        paint.setColor(255, 0, 0);
        paint.fillRect(0, 0, 10, 10);
        // A 10 by 10 red square drawn at x -10 or at y 176 lies wholly off the 132 by 176 image
        // and leaves no red. At x -5 only its right half shows, 5 * 10 = 50 pixels, and the clip
        // width is back to the screen width afterwards.
        renderer.drawRegion(g, red, -10, 5, 0, 0, 10, 10);
        renderer.drawRegion(g, red, 5, 176, 0, 0, 10, 10);
        assertEquals(0, redPixels(target));
        renderer.drawRegion(g, red, -5, 5, 0, 0, 10, 10);
        assertEquals(50, redPixels(target));
        assertEquals(screen.screenWidth, g.getClipWidth());
    }

    /**
     * Counts pixels whose colour, ignoring alpha, is pure red.
     */
    private int redPixels(Image image) {
        int[] rgb = new int[132 * 176];
        image.getRGB(rgb, 0, 132, 0, 0, 132, 176);
        int count = 0;
        for (int i = 0; i != rgb.length; i++) {
            if ((rgb[i] & 0xffffff) == 0xff0000) {
                count++;
            }
        }
        return count;
    }
}
