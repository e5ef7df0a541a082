/*
 * A MIDlet whose startApp passes itself and a start-keyed config table to VSERV_BCI_CLASS_000's
 * showAtStart. VSERV_BCI_orgApp_Start_000 fetches the Display and builds the shared static
 * CompassCanvas, and VSERV_BCI_orgApp_Start_001 then makes it current. destroyApp clears the
 * display, stops the canvas timer and passes an end-keyed table to showAtEnd. Start_000 must run
 * before Start_001 and destroyApp, since both rely on the fields it sets.
 */
package torraTor;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ww_Main extends MIDlet implements CommandListener {
  Display display;
  /**
   * Static, so a single canvas is shared; it stays null until VSERV_BCI_orgApp_Start_000 assigns
   * it.
   */
  public static CompassCanvas screen = null;

  public final void VSERV_BCI_orgApp_Start_001() {
    // display is assigned only in VSERV_BCI_orgApp_Start_000, so calling this first dereferences
    // null.
    this.display.setCurrent(screen);
  }

  public static int VALUE_ZERO = 0;
  public static int VALUE_ONE = 1;
  public static int VALUE_MAX = 99;
  public static int STATE_IDLE = 0;
  public static int STATE_START = 1;
  public static int STATE_TARGET = 2;

  public final void pauseApp() {}

  /**
   * Needs screen already set by VSERV_BCI_orgApp_Start_000, or screen.stopTimer() throws.
   */
  public final void destroyApp(boolean unconditional) {
    display.setCurrent(null);
    screen.stopTimer();

    // A fresh table replaces the one startApp stored; its keys carry the _end suffix instead of
    // _start.
    vservConfigHashTable = new Hashtable();
    vservConfigHashTable.put("showAt", "both");
    vservConfigHashTable.put("appId_end", "VSERV_APP_ID");
    vservConfigHashTable.put("categoryId", "33");
    vservConfigHashTable.put("viewMandatory_end", "true");
    new VSERV_BCI_CLASS_000(this, vservConfigHashTable).showAtEnd();
  }

  public final void commandAction(Command command, Displayable displayable) {}

  public void VSERV_BCI_orgApp_Start_000() {
    this.display = Display.getDisplay(this);
    screen = new CompassCanvas(this);

    screen.screen = 12;

    // The canvas begins in STATE_START, which is 1.
    screen.phase = STATE_START;
  }

static Hashtable vservConfigHashTable;

  protected void startApp() {
    vservConfigHashTable = new Hashtable();
    vservConfigHashTable.put("showAt", "both");
    vservConfigHashTable.put("appId_start", "VSERV_APP_ID");
    vservConfigHashTable.put("categoryId", "33");
    vservConfigHashTable.put("viewMandatory_start", "true");
    new VSERV_BCI_CLASS_000(this, vservConfigHashTable).showAtStart();
  }


}
