/*
 * Blocks its thread while the LobbyFragment reports busy, polling every 100 ms, then posts
 * LobbyLauncher to the main thread; a missing or idle lobby posts at once.
 */
package com.braleria.calympic;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

final class LobbyWaitRunnable implements Runnable {
	
	final ActivityCLP activity;

	LobbyWaitRunnable(ActivityCLP activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		Handler uiHandler = new Handler(Looper.getMainLooper());
		
		LobbyFragment lobby = ((LobbyFragment)activity.getSupportFragmentManager().findFragmentByTag("LobbyFragment"));
		
		// wait while the lobby is busy
		if (lobby != null && lobby.isBusy())
			while (true) {
				try {
					Thread.sleep(100);
				} catch (Exception e) { }
				// stop waiting after three seconds
				if (Calendar.getInstance().getTimeInMillis() - activity.lastTransitionTime >= 3000)
					break;
				if (!lobby.isBusy())
					break;
			}
		
		uiHandler.post(new LobbyLauncher(this));
		
	}

}
