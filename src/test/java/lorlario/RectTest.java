/*
 * Checks Rect's edges: a width of 10 from x 10 covers 10 to 19, so (19, 19) is inside and (20, 15)
 * is not. A rect that starts at 20 only touches it and does not intersect.
 */
package lorlario;

import static org.junit.Assert.*;

import org.junit.Test;

public class RectTest {

    @Test
    public void intersectsOnlyWithACommonArea() {
        Rect r = new Rect(10, 10, 10, 10);
        assertTrue(r.intersects(new Rect(15, 15, 10, 10)));
        assertTrue(r.intersects(new Rect(12, 12, 2, 2)));
        assertFalse(r.intersects(new Rect(20, 10, 5, 5)));
        assertFalse(r.intersects(new Rect(10, 20, 5, 5)));
        assertFalse(r.intersects(new Rect(5, 30, 5, 5)));
    }

    @Test
    public void containsItsLeftAndTopEdgesOnly() {
        Rect r = new Rect(10, 10, 10, 10);
        assertTrue(r.contains(10, 10));
        assertTrue(r.contains(19, 19));
        assertFalse(r.contains(20, 15));
        assertFalse(r.contains(15, 20));
        assertFalse(r.contains(9, 15));
    }
}
