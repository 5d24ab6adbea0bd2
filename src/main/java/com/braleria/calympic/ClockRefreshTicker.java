package com.braleria.calympic;

import android.os.Handler;
import android.os.Looper;

final class ClockRefreshTicker implements Runnable {
	
	final GameFragment game;
	
	ClockRefreshTicker(GameFragment game) {
		this.game = game;
	}

	@Override
	public final void run() {
		
       	try {
			// This runs on a background thread and posts a refresh to the main looper about ten
			// times per second.
			Handler uiHandler = new Handler(Looper.getMainLooper());
			// keep loop running until the thread is interrupted
	       	while (true) {
	       		uiHandler.post(new ClockRefreshRunnable(this));
	           	// give cpu time to other threads and
		        // lower refresh rate to within 100ms
	           	Thread.sleep(100);
	       	}
		} catch (Exception e) { }
  		
	}
	
}
