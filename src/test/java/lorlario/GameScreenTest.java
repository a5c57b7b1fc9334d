/*
 * Checks GameScreen's rules one at a time by calling its methods directly on the single screen
 * that Phone starts. Private fields are read and written by reflection, and GameScreen.gameTime is
 * moved forward by hand instead of waiting. The screen and its arrays are shared by every test in
 * the JVM, so each test first sets the fields it relies on. Objects and shots are flat int arrays,
 * read here with strides of 19 and 15, and positions are kept in 1/64 units, as the shifts by 6
 * show.
 */
package lorlario;

import static org.junit.Assert.*;
import static lorlario.Phone.*;

import java.util.Vector;

import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

// The rules that the jobs of GameScreen rest on
public class GameScreenTest {

    @Before
    public void startTheMidlet() throws Exception {
        // Phone.start launches the MIDlet only on its first call, and later tests reuse the same
        // screen, so whatever one test leaves behind carries into the next.
        start();
    }

    /**
     * Counts how many of the 19 object slots hold the given type; each slot is 19 ints long and
     * starts with its type, so slot i's type sits at index i * 19.
     */
    private int count(int type) throws Exception {
        int[] objects = (int[]) get("objects");
        int found = 0;
        for (int i = 0; i != 19; i++) {
            if (objects[i * 19] == type) {
                found++;
            }
        }
        return found;
    }

    /**
     * lastScrollPos and scrollPos are set by hand so that each spawnScheduled call sees a known
     * stretch of level 1's map, from 1110 down to 1090, then 1085, then 1070.
     */
    @Test
    public void waveScheduleSpawnsRowsAsTheMapScrollsPast() throws Exception {
        set("levelIndex", 0);
        screen.startLevel();
        set("lastScrollPos", 1110L);
        set("scrollPos", 1090);
        screen.spawnScheduled();
        assertEquals(1, count(25));
        assertEquals(2, count(11));
        assertEquals(0, count(13));
        set("scrollPos", 1085);
        screen.spawnScheduled();
        assertEquals(0, count(13));
        set("scrollPos", 1070);
        screen.spawnScheduled();
        assertEquals(12, count(13));
        assertEquals(1, count(25));

        // Level 7's wave 20 at 800: four rows across the play area
        set("levelIndex", 6);
        screen.startLevel();
        set("lastScrollPos", 905L);
        set("scrollPos", 895);
        screen.spawnScheduled();
        // Eighteen type 18 objects fill slots 0 to 17, and each one's x at index 1, shifted down
        // by 6 out of 1/64 units, must lie left of playWidth.
        assertEquals(18, count(18));
        int[] objects = (int[]) get("objects");
        for (int i = 0; i != 18; i++) {
            assertTrue(objects[i * 19 + 1] >> 6 < GameScreen.playWidth);
        }
    }

    @Test
    public void eachWeaponLevelFiresItsShots() throws Exception {
        // Row n lists the shot types expected in the first slots of playerShots at weapon level n,
        // after two firePlayer calls; every later slot must stay 0. For example, level 2 gives one
        // type 7 shot and two type 1 shots.
        int[][] expected = {{1}, {1, 1}, {7, 1, 1}, {7, 7, 7}, {8}, {8, 1, 1}, {8, 7, 7}, {8, 7, 7, 9, 10}};
        int[] shots = (int[]) get("playerShots");
        for (int level = 0; level != 8; level++) {
            for (int i = 0; i != 15; i++) {
                // Clears the type of each of the 15 shot slots, stride 15, so each weapon level is
                // checked against an empty list.
                shots[i * 15] = 0;
            }
            set("weaponLevel", level);
            later(300);
            screen.firePlayer();
            screen.firePlayer();
            for (int i = 0; i != 15; i++) {
                assertEquals(i < expected[level].length ? expected[level][i] : 0, shots[i * 15]);
            }
        }
    }

    @Test
    public void damageDependsOnTheShotType() {
        // Pairs each shot type with the damage getDamage must return: type 8 does 30, types 7, 9
        // and 10 do 20, types 1 to 3 do 15, and type 6 does only 1.
        int[] types = {1, 2, 3, 7, 8, 9, 10, 6};
        int[] damage = {15, 15, 15, 20, 30, 20, 20, 1};
        for (int i = 0; i != types.length; i++) {
            assertEquals(damage[i], screen.getDamage(types[i]));
        }
    }

    @Test
    public void pickupsGiveWithinTheirBounds() throws Exception {
        // Each case is {pickup type, value before, value after}, and each pair of cases shares one
        // field: energy, weaponLevel, lives, then bombs. The second case of a pair starts near the
        // top, so the gain is cut off there: energy 20 becomes 35, but 40 becomes only 50.
        int[][] cases = {{24, 20, 35}, {24, 40, 50}, {25, 2, 3}, {25, 7, 7}, {26, 2, 3}, {26, 9, 9}, {41, 1, 2}, {41, 3, 3}};
        String[] fields = {"energy", "weaponLevel", "lives", "bombs"};
        for (int i = 0; i != cases.length; i++) {
            String field = fields[i / 2];
            set(field, cases[i][1]);
            screen.collectPowerup(cases[i][0]);
            assertEquals(field, cases[i][2], num(field));
        }
        // Game time is moved on first, so that the shieldTime which type 40 sets differs from any
        // earlier value.
        later(100);
        screen.collectPowerup(40);
        assertEquals(GameScreen.gameTime, ((Long) get("shieldTime")).longValue());
    }

    @Test
    public void enemyShotsRamsAndBeamsCostEnergy() throws Exception {
        // Each hit places an enemy shot or an object at the player's own position and paints once
        // before checkPlayerCollisions. shieldTime 20 s in the past leaves the player unshielded.
        level();
        int[] enemyShots = (int[]) get("enemyShots");
        int[] objects = (int[]) get("objects");
        int x = num("playerX");
        int y = num("playerY");
        set("shieldTime", GameScreen.gameTime - 20000);
        set("energy", 50);
        set("weaponLevel", 3);
        screen.addShot(2, x, y, 270, enemyShots);
        paint();
        screen.checkPlayerCollisions();
        // A type 2 enemy shot costs 15 energy (50 to 35), lowers weaponLevel by one and clears the
        // shot's slot.
        assertEquals(35, num("energy"));
        assertEquals(2, num("weaponLevel"));
        assertEquals(0, enemyShots[0]);

        // Ramming a type 1 object costs another 15 energy and one more weapon level. It leaves
        // that object's type at 100, the value JobsTest also sees after an enemy is destroyed.
        screen.spawnObject(1, 1, 3, x >> 6, y >> 6, -1, -1);
        paint();
        screen.checkPlayerCollisions();
        assertEquals(20, num("energy"));
        assertEquals(1, num("weaponLevel"));
        assertEquals(100, objects[0]);

        // Ramming a type 4 object costs only 4 energy (20 to 16).
        screen.spawnObject(4, 1, 3, x >> 6, y >> 6, -1, -1);
        paint();
        screen.checkPlayerCollisions();
        assertEquals(16, num("energy"));

        set("shieldTime", GameScreen.gameTime);
        screen.addShot(2, x, y, 270, enemyShots);
        paint();
        screen.checkPlayerCollisions();
        assertEquals(16, num("energy"));
        assertEquals(2, enemyShots[0]);
    }

    @Test
    public void energyBelowZeroCostsALife() throws Exception {
        set("lives", 2);
        set("energy", -1);
        set("weaponLevel", 5);
        set("bombs", 3);
        // With energy below zero, updatePlayer takes one life and resets energy to 50, weaponLevel
        // to 1 and bombs to 1.
        screen.updatePlayer();
        assertEquals(1, num("lives"));
        assertEquals(50, num("energy"));
        assertEquals(1, num("weaponLevel"));
        assertEquals(1, num("bombs"));
    }

    @Test
    public void superBombClearsShotsAndHurtsEnemiesOnceIn2s() throws Exception {
        level();
        int[] enemyShots = (int[]) get("enemyShots");
        int[] objects = (int[]) get("objects");
        set("bombs", 2);
        set("lastBombTime", 0L);
        // Key '9' sets off a bomb; with lastBombTime at 0, 2100 ms of game time lets the first
        // press through.
        later(2100);
        screen.spawnObject(16, 1, 3, 40, 60, -1, -1);
        screen.addShot(2, 40 << 6, 100 << 6, 270, enemyShots);
        press('9');
        paint();
        // The first bomb uses one bomb, clears the enemy shot and lowers the enemy's value at
        // index 11 to 2800.
        assertEquals(1, num("bombs"));
        assertEquals(0, enemyShots[0]);
        assertEquals(2800, objects[11]);
        // Only 1000 ms after the first bomb, the press is ignored and bombs stay at 1.
        later(1000);
        press('9');
        assertEquals(1, num("bombs"));
        // 2100 ms after the first bomb, the second goes off and takes index 11 from 2800 to 2500.
        later(1100);
        press('9');
        paint();
        assertEquals(0, num("bombs"));
        assertEquals(2500, objects[11]);
        // With no bombs left, a press after the wait changes nothing.
        later(2100);
        press('9');
        paint();
        assertEquals(2500, objects[11]);
    }

    @Test
    public void highscoreGoesBelowTheRowsItDoesNotBeat() throws Exception {
        // storeTable saves 12 rows, from p0 at 120 down to p11 at 10, as alternating names and
        // scores. A score of 5 beats none of them and leaves the table as it was.
        Vector table = storeTable();
        TextBox box = new TextBox("", "", 8, 0);
        set("score", 5);
        enter(box, "Low");
        assertEquals(table, SaveData.loadScores());
        set("score", 90);
        enter(box, "Zed");
        Vector scores = SaveData.loadScores();
        assertEquals("p3", scores.elementAt(6));
        assertEquals("Zed", scores.elementAt(8));
        assertEquals("p4", scores.elementAt(10));
    }
}
