/*
 * Checks the compass on the running MIDlet: which side of the screen the north arrow falls on
 * under a morning and an afternoon sun, and the return to the location menu by '*'. The methods
 * run in name order and share the static canvas, so the second relies on the first having started
 * the MIDlet and left it showing the compass.
 */
package torraTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The compass's north arrow, and the way back from it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompassTest {
    static CompassCanvas canvas;

    @Test
    public void northArrowLiesLeftInTheMorningAndRightInTheAfternoon() {
        canvas = Phone.startAtMenu();
        canvas.game.latitude = 1000;
        // At 1 degree north and solar 8 o'clock the sun is in the east, near azimuth 90, and
        // drawCompass points north at minus the azimuth, so dirX = sin(-90°) = -1 puts the arrow
        // left; at 16 o'clock, near 270, sin(-270°) = +1 puts it right.
        canvas.game.longitude = longitudeAtSolarHour(8);
        Phone.select(canvas, 2);
        Phone.pressAction(canvas, Canvas.FIRE);
        Phone.press(canvas, '#');
        assertEquals(8, canvas.screen);
        Phone.press(canvas, '5');
        Phone.waitFor(() -> canvas.phase == ww_Main.STATE_IDLE);

        assertTrue("morning", arrowX() < canvas.getWidth() / 2 - 10);
        // drawCompass works out the azimuth from game.longitude on every paint, so changing the
        // field is enough.
        canvas.game.longitude = longitudeAtSolarHour(16);
        assertTrue("afternoon", arrowX() > canvas.getWidth() / 2 + 10);
    }

    @Test
    public void starReturnsToMenuOnlyEightSecondsAfterTheLastKey() throws InterruptedException {
        Phone.press(canvas, '*');
        assertEquals(ww_Main.STATE_IDLE, canvas.phase);
        Thread.sleep(8100);
        Phone.press(canvas, '5');
        Phone.press(canvas, '*');
        assertEquals("another key starts the 8 s again", ww_Main.STATE_IDLE, canvas.phase);
        Thread.sleep(8100);
        Phone.press(canvas, '*');
        assertEquals(4, canvas.screen);
        assertEquals(ww_Main.STATE_START, canvas.phase);
    }

    /** A longitude whose local solar time is about the hour given, now. */
    static int longitudeAtSolarHour(int hour) {
        double gmtHours = System.currentTimeMillis() % 86400000L / 3600000.0;
        double degrees = (hour - gmtHours) * 15;
        // Moves degrees into -180 up to 180: for hour 16 at 2:00 GMT, 210 - 360 * floor(390 / 360)
        // = -150.
        degrees -= 360 * Math.floor((degrees + 180) / 360);
        return (int) (degrees * 1000);
    }

    /** The mean x of the pixels that one paint of the compass draws in the arrow's white. */
    static double arrowX() {
        Image image = Phone.paintedImage(canvas);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels.length; ++i) {
            if ((pixels[i] & 0xFFFFFF) == canvas.highlightColor) {
                sum += i % image.getWidth();
                ++count;
            }
        }
        assertTrue("the arrow is drawn", count > 20);
        return (double) sum / count;
    }
}
