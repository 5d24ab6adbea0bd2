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
		host.dismissDialog(false);
		
		// stop game process
		if (game.playing)
			game.stopPlaying();
	    
		// save end time
		game.prefs.edit().putLong("lastendtime", 
				Calendar.getInstance().getTimeInMillis()).commit();
		game.finishSession();
	    
	    ((ActivityCLP)game.context).b().c(); 
		
	}

}
