/*
 * Leaves a game from a CvaDialogFragment: dismisses it, stops the game threads if playing, records
 * the end time, shows a full-screen ad and pops the back stack. The position is ignored.
 */
package com.braleria.calympic;

import java.util.Calendar;

final class EndGameCallback extends ActionCallback {
	
	final GameFragment game;
	final CvaDialogFragment host;

	EndGameCallback(GameFragment game, CvaDialogFragment host) {
		this.game = game;
		this.host = host;
	}

	@Override
	public final void onAction(int position) {

		// close dialog without trigger on 'dismiss'
		host.dismiss();
		
		// stop game process
		if (game.playing)
			GameFragment.stopThreads(game);
	    
		// save end time
		game.prefs.edit().putLong("lastendtime", 
				Calendar.getInstance().getTimeInMillis()).commit();
		// The end time is committed synchronously before this ad and the back-stack pop.
		GameFragment.showFullAd(game);
	    
	    ((ActivityCLP)game.context).getSupportFragmentManager().popBackStack(); 
		
	}

}
