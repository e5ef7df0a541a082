package torraTor;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The exit entry stops the canvas's timer and ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitStopsTimerAndDestroysMidlet() {
        CompassCanvas canvas = Phone.startAtMenu();
        Phone.select(canvas, 5);
        Phone.pressAction(canvas, Canvas.FIRE);
        assertNull(canvas.timer);
        assertNotSame(canvas.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
