package torraTor;

import java.util.TimerTask;

/**
 * RefreshTask is the timer driving the animation of the compass canvas
 */
final class RefreshTask extends TimerTask {
	RefreshTask(CompassCanvas cc) {
		canvas = cc;
	}
	
	/**
	 * Inherited timer event, redraws canvas based on timed variables
	 */
	public final void run() {		

		//------------ cycle through the forever timed readyCount counter
		canvas.readyCount++;
		// readyCount cycles through 0..40 and is reset once it passes 40, so it never grows
		// without bound.
		if (canvas.readyCount> 40) 
			canvas.readyCount = 0;		
		
		if (canvas.phase != ww_Main.STATE_IDLE) {
			if (canvas.sliding != 1) {
				// Slide in by 16 per tick until offset reaches half the screen width minus 2, e.g.
				// 86 on a 176-wide screen.
				if ( canvas.offset < (canvas.screenWidth / 2 - 2) ) {
					canvas.offset += 16;
				}
				if ( canvas.offset >= (canvas.screenWidth / 2 - 2) ) {
					canvas.offset = canvas.screenWidth / 2 - 2;
					// startOffset advances only after offset has reached its limit, so it trails
					// the main slide.
					canvas.startOffset += 16;
				}
				if ( canvas.startOffset > (canvas.screenWidth / 2 - 2) ) {
					canvas.startOffset = canvas.screenWidth / 2 - 2;
				}
			}
			else {
				// Slide out until offset drops below -(width/2)+3, e.g. -85 for width 176; the
				// phase goes idle only on the target screen.
				if ( canvas.offset < (-(canvas.screenWidth / 2) + 3) ) {
					if (canvas.screen == ww_Main.STATE_TARGET) {
						canvas.phase = ww_Main.STATE_IDLE;
					}
					canvas.sliding = 0;
				}
				else {
					canvas.offset -= 16;
					canvas.startOffset -= 16;
				}
			}
			
			if (canvas.screen == 0 && canvas.sliding != 1) {
				// titleShown grows by 6 (0, 6 … 60) and then settles at 64.
				if ( canvas.titleShown < 64 && canvas.titleShown < (canvas.screenHeight - 64) )
					canvas.titleShown += 6;					
				else
					canvas.titleShown = 64;
			}
			
			if ( canvas.titleShown > -40 && canvas.sliding == 1) {
				canvas.titleShown -= 16;
			}
		}
								
		// Repaints on every tick, even when idle, so the canvas keeps redrawing as readyCount
		// cycles.
		canvas.repaint();
	}
	
	//-----------------------
	// Timer variables
	//-----------------------
	CompassCanvas canvas;
}
// end RefreshTask
