/*
 * Handles the game-clear buttons by view id: submitting scores through GameServices, opening
 * leaderboards, or asking to confirm a return to the main menu. Other ids are ignored.
 */
package com.braleria.calympic;

import android.view.View;

final class GameMenuClickListener implements View.OnClickListener {
	
	final GameFragment game;
	
	GameMenuClickListener(GameFragment game) {
		this.game = game;
	}

	@Override
	public final void onClick(View v) {
    	switch (v.getId()) {
    		// save the record
	    	case R.id.game_clear_saverecord :

	    		GameServices.getInstance(game.context).connectScores();                                           				
	    		break;

    		// open leaderboards
	    	case R.id.game_clear_leaderboard :
	    		
	           	ActivityCLP.showLeaderboard(game.context);                                           				
	    		break;

    		// back to main menu
	    	case R.id.game_clear_mainmenu :

		    	game.showBackConfirm();
		    	break;
    	}
		
	}

}
