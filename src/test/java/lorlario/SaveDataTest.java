/*
 * Checks SaveData starting from a deleted "Settings" store, so the first reads show what it gives
 * when nothing is saved. These are profile 11's name and value as asserted, flags 1, 1 and 0, and
 * a 24-entry score table that begins with "--------" and 0. Profiles saved in slots 0 and 1 read
 * back separately, each flag keeps its own byte, and an edited score table reads back equal.
 */
package lorlario;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveDataTest {

    @Test
    public void keepsProfilesScoresAndFlags() throws Exception {
        Phone.start();
        // Without this deletion, values saved by other tests in the same JVM would replace the
        // defaults.
        RecordStore.deleteRecordStore("Settings");
        Profile fresh = SaveData.loadProfile(11);
        assertEquals("пусто", fresh.name);
        assertEquals(1, fresh.value);
        assertEquals(1, SaveData.getFlagOne());
        assertEquals(1, SaveData.getFlagTwo());
        assertEquals(0, SaveData.getFlagThree());

        Profile ann = new Profile();
        ann.name = "Ann";
        ann.value = 7;
        SaveData.saveProfile(0, ann);
        Profile bob = new Profile();
        bob.name = "Bob";
        bob.value = 9;
        SaveData.saveProfile(1, bob);
        assertEquals("Ann", SaveData.loadProfile(0).name);
        assertEquals(7, SaveData.loadProfile(0).value);
        assertEquals("Bob", SaveData.loadProfile(1).name);
        assertEquals(9, SaveData.loadProfile(1).value);

        SaveData.setFlagOne((byte) 5);
        SaveData.setFlagTwo((byte) 6);
        SaveData.setFlagThree((byte) 7);
        assertEquals(5, SaveData.getFlagOne());
        assertEquals(6, SaveData.getFlagTwo());
        assertEquals(7, SaveData.getFlagThree());

        Vector scores = SaveData.loadScores();
        assertEquals(24, scores.size());
        assertEquals("--------", scores.elementAt(0));
        assertEquals(new Integer(0), scores.elementAt(1));
        scores.setElementAt("Cid", 4);
        scores.setElementAt(new Integer(30), 5);
        SaveData.saveScores(scores);
        assertEquals(scores, SaveData.loadScores());
    }
}
