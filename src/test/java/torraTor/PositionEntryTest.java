/*
 * Checks position entry on screen 3: typing 51.507 N, 0.128 W through the running MIDlet, and, on
 * a detached canvas, the limits on latitude and longitude and the cursor's wrap.
 */
package torraTor;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Typing a position, and the limits the entry applies. */
public class PositionEntryTest {
    @Test
    public void cursorAndDigitKeysTypeAPosition() {
        CompassCanvas canvas = Phone.startAtMenu();
        Phone.select(canvas, 2);
        Phone.pressAction(canvas, Canvas.FIRE);
        assertEquals(3, canvas.screen);

        // 51.507 N, 0.128 W: a count of UP presses for each of the 13 fields, reached from the last.
        int[] ups = {5, 1, 5, 0, 7, 0, 0, 0, 0, 1, 2, 8, 1};
        // LEFT wraps the cursor to field 13, so each RIGHT after it lands on fields 1 to 13 in
        // turn.
        Phone.pressAction(canvas, Canvas.LEFT);
        assertEquals(13, canvas.cursor);
        for (int field = 1; field <= 13; ++field) {
            Phone.pressAction(canvas, Canvas.RIGHT);
            assertEquals(field, canvas.cursor);
            for (int i = 0; i < ups[field - 1]; ++i) {
                Phone.pressAction(canvas, Canvas.UP);
            }
        }
        // Fields 1 to 5 took the digits of 51507 and fields 7 to 12 those of 000128; the values
        // are in thousandths of a degree.
        assertEquals(51507, canvas.game.latitude);
        assertEquals(-128, canvas.game.longitude);

        Phone.press(canvas, '#');
        assertEquals(8, canvas.screen);
    }

    @Test
    public void latitudeStopsAtThePolesAndLongitudeWrapsPastTheDateLine() {
        CompassCanvas canvas = Phone.detached(3);
        int up = canvas.getKeyCode(Canvas.UP);
        int down = canvas.getKeyCode(Canvas.DOWN);

        canvas.game.latitude = 85000;
        canvas.keyPressed(up);
        assertEquals(90000, canvas.game.latitude);
        canvas.game.latitude = -85000;
        canvas.keyPressed(down);
        assertEquals(-90000, canvas.game.latitude);

        canvas.cursor = 7;
        canvas.game.longitude = 179999;
        canvas.keyPressed(up);
        // Past the date line the value lands on the opposite end rather than carrying over, so
        // 179.999 goes to -180.000.
        assertEquals(-180000, canvas.game.longitude);
        canvas.game.longitude = -100000;
        canvas.keyPressed(down);
        assertEquals(180000, canvas.game.longitude);

        canvas.cursor = 13;
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        assertEquals(1, canvas.cursor);
    }
}
