/*
 * Drives the city list two ways: through the running MIDlet's canvas, with Phone sending keys on
 * the host's event thread, and through detached canvases on screen 6, whose keyPressed is called
 * straight from the test thread. The checks cover the list CompassGame reads from /cities.txt, a
 * digit key's jump to an initial, '*' taking the chosen city's position, and the wrap of steps and
 * pages at both ends.
 */
package torraTor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Choosing a city from the list, and the list's stepping, paging and letter keys. */
public class CityListTest {
    @Test
    public void letterKeyJumpsAndSelectTakesTheCitysPosition() {
        CompassCanvas canvas = Phone.startAtMenu();
        Phone.select(canvas, 1);
        Phone.pressAction(canvas, Canvas.FIRE);
        assertEquals(6, canvas.screen);

        Phone.press(canvas, '7');
        assertEquals("Qingdao", new String(canvas.game.cityNames[canvas.selected]));
        Phone.press(canvas, '*');
        assertEquals(8, canvas.screen);
        // Positions are in thousandths of a degree, so Qingdao is 36.065 north, 120.380 east.
        assertEquals(36065, canvas.game.latitude);
        assertEquals(120380, canvas.game.longitude);
    }

    @Test
    public void listHoldsEveryCitySortedWithEveryInitialAndNamesWithCommas() {
        CompassGame game = Phone.detached(6).game;
        assertEquals(938, game.cityCount);
        boolean[] initials = new boolean[26];
        for (int i = 0; i < game.cityCount; ++i) {
            String name = new String(game.cityNames[i]);
            assertTrue(name, i == 0 || new String(game.cityNames[i - 1]).compareTo(name) <= 0);
            // An initial outside A to Z gives an index outside the array and fails the test with
            // an exception.
            initials[name.charAt(0) - 'A'] = true;
            // This name holds a comma; readCity splits at the last two commas, so the name keeps
            // it and the numbers still parse.
            if (name.equals("Washington, D.C.")) {
                assertArrayEquals(new int[] {38895, -77036}, game.cityCoords[i]);
            }
        }
        for (int i = 0; i < 26; ++i) {
            assertTrue("a name starts with " + (char) ('A' + i), initials[i]);
        }
    }

    @Test
    public void stepsAndPagesWrapAtTheEnds() {
        CompassCanvas canvas = Phone.detached(6);
        int last = canvas.game.cityCount - 1;
        canvas.selected = 0;
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        assertEquals(last, canvas.selected);
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        assertEquals(0, canvas.selected);

        canvas.selected = 10;
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        assertEquals(14, canvas.selected);
        canvas.selected = 1;
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        // A page is four steps, and the crossing between 0 and last uses a step of its own: 1, 0,
        // the wrap, last, last - 1; four steps forward from there come back to 1.
        assertEquals("a wrap counts as a step", last - 1, canvas.selected);
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        assertEquals(1, canvas.selected);
    }

    @Test
    public void digitKeysCycleTheirLettersAndZeroStays() {
        CompassCanvas canvas = Phone.detached(6);
        canvas.selected = 0;
        String initials = "";
        for (int key : new int[] {'2', '2', '2', '9', '9', '9', '9', '0'}) {
            canvas.keyPressed(key);
            initials += canvas.game.cityNames[canvas.selected][0];
        }
        assertEquals("BCAXYZWW", initials);
    }
}
