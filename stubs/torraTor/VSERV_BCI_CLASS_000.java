/*
 * Stand-in for the ad service's class VSERV_BCI_CLASS_000. It is not the ad SDK: it shows no ad and
 * only hands on to the MIDlet, at its start and at its end.
 */
package torraTor;

import java.util.Hashtable;

public class VSERV_BCI_CLASS_000 {
  private final ww_Main midlet;

  public VSERV_BCI_CLASS_000(ww_Main midlet, Hashtable config) {
    this.midlet = midlet;
  }

  /** Shows no ad and runs the app's own start. */
  public void showAtStart() {
    midlet.VSERV_BCI_orgApp_Start_000();
    midlet.VSERV_BCI_orgApp_Start_001();
  }

  /** Shows no ad and ends the MIDlet. */
  public void showAtEnd() {
    midlet.notifyDestroyed();
  }
}
