/*
 * Follows the MIDlet from its start to the location menu. The methods run in name order on the one
 * MIDlet that Phone.start launches: the first sees the opening screen while the city list loads
 * and then restarts the MIDlet, and the second uses the canvas that restart built. The last checks
 * the slide on a detached canvas.
 */
package torraTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Display;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start, the opening screen's loading, and the keys up to the location menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @Test
    public void firstStartShowsOpeningScreenWhileCitiesLoad() {
        CompassCanvas canvas = Phone.start();
        assertEquals(12, canvas.screen);
        assertSame(canvas, Display.getDisplay(canvas.midlet).getCurrent());

        Phone.waitForSlide(canvas);
        List<String> footer = Phone.paintedText(canvas);
        // The footer's percentage is cityCount * 100 / 938 in integer division, so 469 cities read
        // show "loading %50".
        assertTrue(footer.toString(), canvas.game.loadState == 1 && footer.contains("loading %" + canvas.game.cityCount * 100 / 938));
        assertTrue(canvas.game.cityCount > 0 && canvas.game.cityCount < 938);

        Phone.waitFor(() -> canvas.game.loadState == 2);
        assertEquals(938, canvas.game.cityCount);
        Phone.waitFor(() -> Phone.paintedText(canvas).contains("press any key"));

        // startApp runs again after a pause and builds the start again.
        canvas.midlet.pauseApp();
        // startApp makes a new canvas that begins again at the opening screen, and ww_Main.screen
        // now points to it.
        canvas.midlet.startApp();
        assertNotSame(canvas, ww_Main.screen);
        assertEquals(12, ww_Main.screen.screen);
        Phone.waitFor(() -> Display.getDisplay(canvas.midlet).getCurrent() == ww_Main.screen);
    }

    @Test
    public void keysLeadThroughTitleAndTimeNoteToLocationMenu() {
        CompassCanvas canvas = Phone.start();
        Phone.press(canvas, '1');
        // Until loadState reaches 2, a key leaves the opening screen in place.
        assertEquals("keys wait for the city list", 12, canvas.screen);

        Phone.waitFor(() -> canvas.game.loadState == 2);
        Phone.press(canvas, '1');
        assertEquals(0, canvas.screen);
        assertNotNull(canvas.game.titleHeading);
        assertNotNull(canvas.game.pageDownIcon);
        Phone.waitFor(() -> canvas.titleShown == 64);

        Phone.press(canvas, '1');
        assertEquals(9, canvas.screen);
        Phone.waitForSlide(canvas);
        assertTrue(Phone.paintedText(canvas).contains("GMT time NOT local time."));

        Phone.press(canvas, '1');
        assertEquals(4, canvas.screen);
    }

    @Test
    public void screen320PixelsWideSlidesInAndTakesKeys() {
        CompassCanvas canvas = Phone.detached(9);
        canvas.screenWidth = 320;
        RefreshTask tick = new RefreshTask(canvas);
        for (int i = 0; i < 20; i++) {
            tick.run();
        }
        // Twenty runs of the refresh task bring offset to 158, past waitForSlide's limit of 320 /
        // 2 - 5 = 155, so press's wait ends at once.
        assertEquals(158, canvas.offset);
        Phone.press(canvas, '1');
        assertEquals(4, canvas.screen);
    }
}
