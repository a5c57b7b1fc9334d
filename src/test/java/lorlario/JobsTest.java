/*
 * Plays through each job of the game the way a player would, mostly with key presses sent to the
 * one GameScreen that Phone starts, then checks the resulting state number, fields or saved data.
 * The MIDlet's own thread is stopped, so a paint call or screen.update stands in for each frame.
 * later moves GameScreen.gameTime forward so that timed steps, such as fades and key delays, pass
 * at once. Tests that expect a new game set flag three to 0 first: with 3 stored, the last test
 * shows the first menu option becomes 11 and the briefing loads level index 3.
 */
package lorlario;

import static org.junit.Assert.*;
import static lorlario.Phone.*;

import java.util.Vector;

import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

// One test for each of the game's jobs, driven through the MIDlet as MicroEmulator starts it
public class JobsTest {

    @Before
    public void startTheMidlet() throws Exception {
        start();
    }

    @Test
    public void menuCyclesAndOpensAnOption() throws Exception {
        SaveData.setFlagThree((byte) 0);
        menu();
        // The menu wraps around: LEFT from option 0 goes to 4, and RIGHT from 4 returns to 0.
        press(LEFT);
        assertEquals(4, num("menuIndex"));
        press(RIGHT);
        assertEquals(0, num("menuIndex"));
        press(RIGHT);
        // Option 1 opens through state 5, which the next paint turns into state 8, the high-score
        // screen that highscoresShowTheTableAndFadeBack also reaches.
        press(FIRE);
        assertEquals(5, state());
        paint();
        assertEquals(8, state());
    }

    @Test
    public void newGameBriefsThenLoadsLevelOne() throws Exception {
        SaveData.setFlagThree((byte) 0);
        menu();
        // FIRE on a new game leads to the briefing, state 15, and key '5' is ignored there until
        // 600 ms of game time have passed.
        press(FIRE);
        paint();
        assertEquals(15, state());
        press('5');
        assertEquals(15, state());
        later(600);
        press(DOWN);
        press(DOWN);
        // Each DOWN scrolls the briefing by one line, but the scroll stops at 5 however many more
        // presses follow.
        assertEquals(2, num("briefScroll"));
        for (int i = 0; i != 10; i++) {
            press(DOWN);
        }
        assertEquals(5, num("briefScroll"));
        press('5');
        // Leaving the briefing loads level 1 and picks the first wave schedule; the map's buffer
        // exists only after the first paint.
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

    @Test
    public void playingMovesFiresAndHits() throws Exception {
        level();
        int[] shots = (int[]) get("playerShots");
        int[] objects = (int[]) get("objects");
        screen.update();
        int x = num("playerX");
        // Holding '6' for 100 ms moves the player 200 of playerX's 1/64 units to the right and
        // fires a type 1 shot.
        screen.keyPressed('6');
        later(100);
        screen.update();
        assertEquals(x + 200, num("playerX"));
        assertEquals(1, shots[0]);
        // Four more seconds would carry the player well past the edge, so x is held at playWidth
        // << 6.
        later(4000);
        screen.update();
        screen.keyReleased('6');
        assertEquals(GameScreen.playWidth << 6, num("playerX"));

        screen.startLevel();
        // A type 1 enemy is hit by type 8 shots moving at 90, placed 4 inside it using its fields
        // 7 and 8 shifted into 1/64 units.
        screen.spawnObject(1, 1, 3, 40, 60, -1, -1);
        paint();
        screen.addShot(8, objects[7] + 4 << 6, objects[8] + 4 << 6, 90, shots);
        paint();
        screen.update();
        assertEquals(60, objects[11]);
        // After one hit index 11 holds 60. Setting it to 20, below the 30 a type 8 shot does,
        // makes the next hit destroy the enemy.
        objects[11] = 20;
        int score = num("score");
        screen.addShot(8, objects[7] + 4 << 6, objects[8] + 4 << 6, 90, shots);
        paint();
        screen.update();
        // A destroyed enemy's type becomes 100, the score grows by 5, and an explosion entry is
        // written at index 56 while index 48 stays 0.
        assertEquals(100, objects[0]);
        assertEquals(score + 5, num("score"));
        int[] explosions = (int[]) get("explosions");
        assertEquals(1, explosions[56]);
        assertEquals(0, explosions[48]);
    }

    // The boss of the level running, destroyed by a super bomb, and the 6 s after it
    private void killBoss() throws Exception {
        int[] objects = (int[]) get("objects");
        screen.startLevel();
        // The type 30 boss has index 11 lowered to 100 so that one super bomb destroys it. The
        // state is still 0 after 5 s and changes only with the update 6.1 s after the bomb.
        screen.spawnObject(30, 1, 23, 17, 0, -1, -1);
        objects[11] = 100;
        set("bombs", 1);
        set("lastBombTime", 0L);
        later(3000);
        press('9');
        paint();
        assertEquals(100, objects[0]);
        later(5000);
        screen.update();
        assertEquals(0, state());
        later(1100);
        screen.update();
    }

    @Test
    public void bossLeadsToDebriefingThenLevelTwo() throws Exception {
        level();
        SaveData.setFlagThree((byte) 0);
        killBoss();
        // After the first boss comes the debriefing, state 17, which waits 1100 ms for '5' before
        // briefing level index 1. Starting that level picks schedule2 and stores 1 as flag three.
        assertEquals(17, state());
        later(1100);
        press('5');
        assertEquals(15, state());
        assertEquals(1, num("levelIndex"));
        later(600);
        press('5');
        assertEquals(0, state());
        assertSame(GameScreen.schedule2, screen.currentSchedule);
        assertEquals(1, SaveData.getFlagThree());
    }

    @Test
    public void lastBossLeadsToVictory() throws Exception {
        level();
        set("levelIndex", 9);
        set("score", 0);
        killBoss();
        // Level index 9 is the last one, and its boss leads to state 16, whose text does not
        // scroll until 1600 ms have passed.
        assertEquals(16, state());
        paint();
        press(DOWN);
        assertEquals(0, num("textScroll"));
        later(1600);
        press(DOWN);
        assertEquals(1, num("textScroll"));
        press('5');
        assertEquals(2, state());
    }

    @Test
    public void gameMenuPausesResumesAndQuits() throws Exception {
        level();
        set("score", 0);
        // Key '7' opens the game menu, state 13. FIRE on its first option resumes play, while DOWN
        // then FIRE quits; with score 0 the quit leads straight to the main menu.
        press('7');
        assertEquals(13, state());
        paint();
        press(FIRE);
        assertEquals(0, state());
        press('7');
        press(DOWN);
        press(FIRE);
        assertEquals(2, state());
    }

    @Test
    public void gameOverRestartsOrExits() throws Exception {
        level();
        set("lives", 0);
        set("energy", -1);
        // Lives at 0 and energy below zero end the game; after the update and 1100 ms more, state
        // 1 is shown.
        screen.update();
        later(1100);
        screen.update();
        assertEquals(1, state());
        paint();
        set("score", 40);
        later(1100);
        // FIRE on the first option restarts with score 0 and 3 lives. With lives at -1, the next
        // update ends the game again, and DOWN then FIRE exits to the menu.
        press(FIRE);
        assertEquals(0, state());
        assertEquals(0, num("score"));
        assertEquals(3, num("lives"));
        set("lives", -1);
        set("score", 0);
        screen.update();
        later(1100);
        press(DOWN);
        press(FIRE);
        assertEquals(2, state());
    }

    @Test
    public void highscoreEntryStoresTheNameInItsPlace() throws Exception {
        storeTable();
        level();
        set("score", 65);
        press('7');
        press(DOWN);
        press(FIRE);
        TextBox box = (TextBox) shown(TextBox.class);
        assertEquals("Enter you name:", box.getTitle());
        enter(box, "Bob");
        assertSame(screen, shown(GameScreen.class));
        Vector scores = SaveData.loadScores();
        assertEquals(24, scores.size());
        assertEquals("p5", scores.elementAt(10));
        assertEquals("Bob", scores.elementAt(12));
        assertEquals(new Integer(65), scores.elementAt(13));
        assertEquals("p6", scores.elementAt(14));
        assertEquals("p10", scores.elementAt(22));

        set("score", 500);
        // An empty name is stored as "noname", and 500 beats every row, so it goes first.
        enter(box, "");
        assertEquals("noname", SaveData.loadScores().elementAt(0));
    }

    @Test
    public void highscoresShowTheTableAndFadeBack() throws Exception {
        SaveData.setFlagThree((byte) 0);
        Vector table = SaveData.loadScores();
        // The first name is changed before the menu opens, so the test shows that scroreList is
        // read from the saved table. After that, '5' starts state 9, which reaches the menu 1100
        // ms later.
        table.setElementAt("Ann", 0);
        SaveData.saveScores(table);
        menu();
        press(RIGHT);
        press(FIRE);
        paint();
        assertEquals(8, state());
        assertEquals(table, get("scoreList"));
        press('5');
        paint();
        assertEquals(9, state());
        later(1100);
        paint();
        assertEquals(2, state());
    }

    @Test
    public void helpAndAboutGoBackToTheMenu() throws Exception {
        SaveData.setFlagThree((byte) 0);
        menu();
        press(RIGHT);
        press(RIGHT);
        // Option 2 is state 7, which '5' leaves through the same 1100 ms wait; the next option is
        // state 3, which returns to the menu at once.
        press(FIRE);
        paint();
        assertEquals(7, state());
        press('5');
        later(1100);
        paint();
        assertEquals(2, state());
        press(RIGHT);
        press(FIRE);
        paint();
        assertEquals(3, state());
        press('5');
        paint();
        assertEquals(2, state());
    }

    @Test
    public void continueBriefsTheStoredLevel() throws Exception {
        // With flag three at 3, a fresh GameScreen's first menu option is 11 instead of the 0 that
        // StartTest sees. Choosing it briefs level index 3 with weaponLevel and bombs at 1.
        SaveData.setFlagThree((byte) 3);
        GameScreen fresh = new GameScreen();
        fresh.loader = new Renderer();
        fresh.init();
        assertEquals(11, ((byte[]) field("menuOptions").get(fresh))[0]);
        menu();
        press(FIRE);
        paint();
        assertEquals(15, state());
        assertEquals(3, num("levelIndex"));
        assertEquals(1, num("weaponLevel"));
        assertEquals(1, num("bombs"));
    }
}
