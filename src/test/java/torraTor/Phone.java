package torraTor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The MIDlet run by MicroEmulator's headless host in the test's JVM, and the keys and paints a
 * test sends to its canvas on the host's event thread.
 */
final class Phone {
    private Phone() {
    }

    /**
     * Starts ww_Main once in this JVM, as the host does, and waits for the canvas's first paint.
     */
    static synchronized CompassCanvas start() {
        if (ww_Main.screen == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "torraTor.ww_Main"});
            waitFor(() -> ww_Main.screen != null && ww_Main.screen.timer != null);
        }
        return ww_Main.screen;
    }

    /** Starts the MIDlet, waits for the city list, and presses keys up to the location menu. */
    static CompassCanvas startAtMenu() {
        CompassCanvas canvas = start();
        waitFor(() -> canvas.game.loadState == 2);
        while (canvas.screen != 4) {
            press(canvas, '5');
        }
        waitForSlide(canvas);
        return canvas;
    }

    /** A canvas of the running MIDlet that the host does not show, on the given screen, its city list read. */
    static CompassCanvas detached(int screen) {
        CompassCanvas canvas = new CompassCanvas(start().midlet);
        while (canvas.game.loadState != 2) {
            canvas.game.update();
        }
        canvas.screen = screen;
        canvas.phase = ww_Main.STATE_START;
        return canvas;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the screen has slid in and takes keys. */
    static void waitForSlide(CompassCanvas canvas) {
        waitFor(() -> canvas.sliding == 0 && canvas.offset > canvas.screenWidth / 2 - 5);
    }

    /** Presses a key once the screen takes keys (at once in the idle phase). */
    static void press(CompassCanvas canvas, int keyCode) {
        if (canvas.phase != ww_Main.STATE_IDLE) {
            waitForSlide(canvas);
        }
        onEventThread(() -> canvas.keyPressed(keyCode));
    }

    static void pressAction(CompassCanvas canvas, int gameAction) {
        press(canvas, canvas.getKeyCode(gameAction));
    }

    /** Presses UP or DOWN until the menu's entry is selected. */
    static void select(CompassCanvas canvas, int entry) {
        while (canvas.selected != entry) {
            pressAction(canvas, javax.microedition.lcdui.Canvas.DOWN);
        }
    }

    /** The strings that one paint of the canvas draws. */
    static List<String> paintedText(CompassCanvas canvas) {
        List<String> text = new ArrayList<String>();
        Graphics recorder = new Graphics() {
            public void setColor(int rgb) {
            }

            public void setFont(Font font) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void drawImage(Image image, int x, int y, int anchor) {
            }

            public void drawString(String string, int x, int y, int anchor) {
                text.add(string);
            }
        };
        onEventThread(() -> canvas.paint(recorder));
        return text;
    }

    /** Paints the canvas into an image of its size. */
    static Image paintedImage(CompassCanvas canvas) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        onEventThread(() -> canvas.paint(image.getGraphics()));
        return image;
    }

    /** Runs the task on the host's event thread, in turn with its paints and keys. */
    static void onEventThread(Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(ww_Main.screen.midlet).callSerially(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        try {
            assertTrue("event thread", done.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
