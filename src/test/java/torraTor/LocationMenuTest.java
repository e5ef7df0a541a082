/*
 * Checks the location menu on the running MIDlet, on one canvas started once for the class. The
 * tests run in no fixed order, so each selects its own entry first, and the last waits for the
 * slide back so that the menu is ready for whichever runs next.
 */
package torraTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The location menu, its date line, the GMT offset entry and the GMT info. */
public class LocationMenuTest {
    static CompassCanvas canvas;

    @BeforeClass
    public static void startAtMenu() {
        canvas = Phone.startAtMenu();
    }

    @Test
    public void entriesWrapAndDateLineIsPhoneClockLessOffset() throws Exception {
        Phone.select(canvas, 1);
        Phone.pressAction(canvas, Canvas.UP);
        assertEquals(5, canvas.selected);
        Phone.pressAction(canvas, Canvas.DOWN);
        assertEquals(1, canvas.selected);

        Phone.select(canvas, 3);
        Phone.press(canvas, '#');
        int offset = canvas.game.gmtOffset;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss 'GMT'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateLine = null;
        for (String text : Phone.paintedText(canvas)) {
            // drawDateTime's line has 23 characters, ten of date, a space, eight of time and "
            // GMT", which picks it out of the painted strings.
            if (text.endsWith(" GMT") && text.length() == 23) {
                dateLine = text;
            }
        }
        long shown = format.parse(dateLine).getTime();
        // The line shows the phone clock less gmtOffset minutes, so an offset of 330 takes off 19
        // 800 000 ms; three seconds allow for the paint and the seconds ticking over.
        long expected = System.currentTimeMillis() - offset * 60000L;
        assertTrue(dateLine + " for offset " + offset, Math.abs(shown - expected) < 3000);
    }

    @Test
    public void gmtOffsetStepsHalfHoursAndWrapsPastTwelve() {
        Phone.select(canvas, 3);
        while (canvas.game.gmtOffset != 0) {
            Phone.pressAction(canvas, Canvas.FIRE);
        }
        assertTrue(Phone.paintedText(canvas).contains("GMT"));
        // Each FIRE adds 30 minutes: 11 presses give 330 minutes, shown as +5.5 hours, and 24
        // presses give 720.
        for (int i = 0; i < 11; ++i) {
            Phone.pressAction(canvas, Canvas.FIRE);
        }
        assertTrue(Phone.paintedText(canvas).contains("GMT +5.5"));
        for (int i = 11; i < 24; ++i) {
            Phone.pressAction(canvas, Canvas.FIRE);
        }
        assertEquals(720, canvas.game.gmtOffset);
        assertTrue(Phone.paintedText(canvas).contains("GMT +12"));
        Phone.press(canvas, '*');
        assertEquals(-720, canvas.game.gmtOffset);
        // From -720, 21 steps of 30 minutes reach -90, shown as -1.5 hours.
        for (int i = 0; i < 21; ++i) {
            Phone.pressAction(canvas, Canvas.FIRE);
        }
        assertTrue(Phone.paintedText(canvas).contains("GMT -1.5"));
        assertEquals(4, canvas.screen);
    }

    @Test
    public void gmtInfoShowsTimeNoteAndAnyKeyReturns() {
        Phone.select(canvas, 4);
        Phone.pressAction(canvas, Canvas.FIRE);
        assertEquals(9, canvas.screen);
        Phone.waitForSlide(canvas);
        List<String> note = Phone.paintedText(canvas);
        assertTrue(note.toString(), note.contains("GMT time NOT local time."));
        Phone.press(canvas, '0');
        assertEquals(4, canvas.screen);
        Phone.waitForSlide(canvas);
    }
}
