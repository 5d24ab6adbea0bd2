/*
 * Turns a touch on one of the 25 answer views of a GameFragment into a single call to
 * GameFragment.handleAnswer with that answer's number. It shares the fragment's playing and ready
 * flags: playing decides whether a press counts, and ready, set by the first counted press and
 * cleared on release or cancel, blocks further answers until the finger lifts.
 */
package com.braleria.calympic;

import android.view.MotionEvent;
import android.view.View;

final class AnswerTouchListener implements View.OnTouchListener {
	
	/**
	 * Fragment whose playing and ready flags this listener reads and writes.
	 */
	final GameFragment game;

	AnswerTouchListener(GameFragment game) {
		this.game = game;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
	    // ready stays true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so one press selects
	    // at most one answer, and only while playing.
	    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN && !game.ready){
	    	// When not playing, ready stays false, so the press is swallowed without selecting
	    	// anything.
	    	if (game.playing) {
				// The first letter of an id is the row and the second the column, so the number is
				// (row − 1) × 5 + column; game_answer_cb is (3 − 1) × 5 + 2 = 12.
				switch (view.getId()) {
					case R.id.game_answer_aa :
						GameFragment.handleAnswer(game, 1);
						break;
					case R.id.game_answer_ab :
						GameFragment.handleAnswer(game, 2);
						break;
					case R.id.game_answer_ac :
						GameFragment.handleAnswer(game, 3);
						break;
					case R.id.game_answer_ad :
						GameFragment.handleAnswer(game, 4);
						break;
					case R.id.game_answer_ae :
						GameFragment.handleAnswer(game, 5);
						break;
					case R.id.game_answer_ba :
						GameFragment.handleAnswer(game, 6);
						break;
					case R.id.game_answer_bb :
						GameFragment.handleAnswer(game, 7);
						break;
					case R.id.game_answer_bc :
						GameFragment.handleAnswer(game, 8);
						break;
					case R.id.game_answer_bd :
						GameFragment.handleAnswer(game, 9);
						break;
					case R.id.game_answer_be :
						GameFragment.handleAnswer(game, 10);
						break;
					case R.id.game_answer_ca :
						GameFragment.handleAnswer(game, 11);
						break;
					case R.id.game_answer_cb :
						GameFragment.handleAnswer(game, 12);
						break;
					case R.id.game_answer_cc :
						GameFragment.handleAnswer(game, 13);
						break;
					case R.id.game_answer_cd :
						GameFragment.handleAnswer(game, 14);
						break;
					case R.id.game_answer_ce :
						GameFragment.handleAnswer(game, 15);
						break;
					case R.id.game_answer_da :
						GameFragment.handleAnswer(game, 16);
						break;
					case R.id.game_answer_db :
						GameFragment.handleAnswer(game, 17);
						break;
					case R.id.game_answer_dc :
						GameFragment.handleAnswer(game, 18);
						break;
					case R.id.game_answer_dd :
						GameFragment.handleAnswer(game, 19);
						break;
					case R.id.game_answer_de :
						GameFragment.handleAnswer(game, 20);
						break;
					case R.id.game_answer_ea :
						GameFragment.handleAnswer(game, 21);
						break;
					case R.id.game_answer_eb :
						GameFragment.handleAnswer(game, 22);
						break;
					case R.id.game_answer_ec :
						GameFragment.handleAnswer(game, 23);
						break;
					case R.id.game_answer_ed :
						GameFragment.handleAnswer(game, 24);
						break;
					case R.id.game_answer_ee :
						GameFragment.handleAnswer(game, 25);
						break;
				}
		    	// Set even when the touched id matches no case, so any counted press blocks the
		    	// rest until release.
		    	game.ready = true;
		    }
	    } else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
	    	// ACTION_MOVE and other actions leave ready as it is.
	    	game.ready = false;
	    }
		// Consuming every event keeps the matching ACTION_UP or ACTION_CANCEL coming to this view,
		// which clears ready.
		return true;
	}
	
}
