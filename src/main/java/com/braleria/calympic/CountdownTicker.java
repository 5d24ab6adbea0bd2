package com.braleria.calympic;

import android.os.Handler;
import android.os.Looper;

final class CountdownTicker implements Runnable {
	
	final GameFragment game;
	
	CountdownTicker(GameFragment game) {
		this.game = game;
	}

	@Override
	public final void run() {
		
       	try {
			// This runs on a background thread, so each tick is posted to the main looper, about
			// 20 times per second.
			Handler uiHandler = new Handler(Looper.getMainLooper());
			// keep loop running until the thread is interrupted
	       	while (true) {
	       		uiHandler.post(new CountdownTickRunnable(this));
	           	// give cpu time to other threads
	           	Thread.sleep(50);
	       	}
		} catch (Exception e) { }
  		
	}
	
}
