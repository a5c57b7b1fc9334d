package lorlario;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

// The phone for the tests: starts LorlaRio once in MicroEmulator headless, then drives its GameScreen by hand
class Phone {
    static final int DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static GameScreen screen;
    static Image image;

    static GameScreen start() throws Exception {
        if (screen == null) {
            // The system class loader makes the MIDlet share classes with the tests, so statics
            // such as gameTime are the same fields.
            Headless.main(new String[]{"--appclassloader", "system", "lorlario.LorlaRio"});
            screen = (GameScreen) shown(GameScreen.class);
            // The 132 x 176 surface every test paints into.
            image = Image.createImage(132, 176);
            // The MIDlet's own thread ends, so that only the test moves the game on
            screen.running = false;
            // Paints between 50 ms joins, and returns only after the game thread has ended.
            while (screen.gameThread.isAlive()) {
                paint();
                screen.gameThread.join(50);
            }
            painted();
        }
        return screen;
    }

    // MicroEmulator shows a Displayable a moment after setCurrent
    static Displayable shown(Class type) throws InterruptedException {
        // Waits at most 200 x 50 ms, then returns whatever is current, which may be of another
        // type.
        for (int i = 0; i != 200 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        return current();
    }

    // As a phone does before the next key: waits until MicroEmulator's event thread has shown what was set current and painted it
    static void painted() throws InterruptedException {
        final Object shown = new Object();
        // The lock is held until wait releases it, so notify can't run first and be lost.
        synchronized (shown) {
            Display.getDisplay(LorlaRio.getInstance()).callSerially(new Runnable() {
                public void run() {
                    synchronized (shown) {
                        shown.notify();
                    }
                }
            });
            shown.wait();
        }
        screen.serviceRepaints();
    }

    static Displayable current() {
        // Null while no MIDlet instance exists.
        return LorlaRio.getInstance() == null ? null : Display.getDisplay(LorlaRio.getInstance()).getCurrent();
    }

    // Back to the main menu with the first option chosen, as a fresh start shows it
    static GameScreen menu() throws Exception {
        start();
        Display.getDisplay(LorlaRio.getInstance()).setCurrent(screen);
        painted();
        set("state", (byte) 18);
        set("menuIndex", 0);
        screen.setState((byte) 2);
        return screen;
    }

    static void paint() {
        screen.paint(image.getGraphics());
    }

    static void press(int key) {
        screen.keyPressed(key);
        screen.keyReleased(key);
    }

    static void later(long ms) {
        // gameTime is static and, with the game thread stopped, moves only here.
        GameScreen.gameTime += ms;
    }

    static byte state() throws Exception {
        return ((Byte) get("state")).byteValue();
    }

    // From the menu: a new game, its briefing, then level 1 running
    static GameScreen play() throws Exception {
        menu();
        press(FIRE);
        paint();
        later(600);
        press('5');
        return screen;
    }

    // Level 1 running: loaded once through the menu, then started afresh for each test
    static GameScreen level() throws Exception {
        start();
        // Plays through the menu only when no level is running or no map is loaded.
        if (state() != 0 || ((MapChunk) get("mapChunk")).cellsA == null) {
            play();
        }
        screen.startLevel();
        return screen;
    }

    // A stored table of 12 rows: p0 with 120 down to p11 with 10
    static Vector storeTable() {
        Vector table = new Vector();
        for (int i = 0; i != 12; i++) {
            table.addElement("p" + i);
            table.addElement(new Integer(120 - i * 10));
        }
        SaveData.saveScores(table);
        return table;
    }

    // The name entered in the high-score TextBox, and its Enter command
    static void enter(TextBox box, String name) throws Exception {
        box.setString(name);
        Field command = GameScreen.class.getDeclaredField("enterCommand");
        command.setAccessible(true);
        // enterCommand is static, so the field is read with no instance.
        screen.commandAction((Command) command.get(null), box);
        painted();
    }

    static Object get(String name) throws Exception {
        return field(name).get(screen);
    }

    static int num(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(screen, value);
    }

    /**
     * Reaches GameScreen's own fields, private ones too, by reflection.
     */
    static Field field(String name) throws Exception {
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
