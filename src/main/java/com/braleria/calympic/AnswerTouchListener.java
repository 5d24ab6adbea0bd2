package com.braleria.calympic;

import android.view.MotionEvent;
import android.view.View;

final class AnswerTouchListener implements View.OnTouchListener {
	
	final GameFragment game;

	AnswerTouchListener(GameFragment game) {
		this.game = game;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
	    // ready stays true from ACTION_DOWN until ACTION_UP, so one press selects at most one
	    // answer, and only while playing.
	    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN && !game.ready){
	    	if (game.playing) {
				// The grid is row-major: the first letter is the row and the second the column,
				// both a to e. The answer is row * 5 + column + 1, so cb gives 2 * 5 + 1 + 1 = 12.
				switch (view.getId()) {
					case R.id.game_answer_aa :
						game.selectAnswer(1);
						break;
					case R.id.game_answer_ab :
						game.selectAnswer(2);
						break;
					case R.id.game_answer_ac :
						game.selectAnswer(3);
						break;
					case R.id.game_answer_ad :
						game.selectAnswer(4);
						break;
					case R.id.game_answer_ae :
						game.selectAnswer(5);
						break;
					case R.id.game_answer_ba :
						game.selectAnswer(6);
						break;
					case R.id.game_answer_bb :
						game.selectAnswer(7);
						break;
					case R.id.game_answer_bc :
						game.selectAnswer(8);
						break;
					case R.id.game_answer_bd :
						game.selectAnswer(9);
						break;
					case R.id.game_answer_be :
						game.selectAnswer(10);
						break;
					case R.id.game_answer_ca :
						game.selectAnswer(11);
						break;
					case R.id.game_answer_cb :
						game.selectAnswer(12);
						break;
					case R.id.game_answer_cc :
						game.selectAnswer(13);
						break;
					case R.id.game_answer_cd :
						game.selectAnswer(14);
						break;
					case R.id.game_answer_ce :
						game.selectAnswer(15);
						break;
					case R.id.game_answer_da :
						game.selectAnswer(16);
						break;
					case R.id.game_answer_db :
						game.selectAnswer(17);
						break;
					case R.id.game_answer_dc :
						game.selectAnswer(18);
						break;
					case R.id.game_answer_dd :
						game.selectAnswer(19);
						break;
					case R.id.game_answer_de :
						game.selectAnswer(20);
						break;
					case R.id.game_answer_ea :
						game.selectAnswer(21);
						break;
					case R.id.game_answer_eb :
						game.selectAnswer(22);
						break;
					case R.id.game_answer_ec :
						game.selectAnswer(23);
						break;
					case R.id.game_answer_ed :
						game.selectAnswer(24);
						break;
					case R.id.game_answer_ee :
						game.selectAnswer(25);
						break;
				}
		    	game.ready = true;
		    }
	    } else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
	    	game.ready = false;
	    }
		// Consuming every event keeps the matching ACTION_UP coming to this view, which clears
		// ready.
		return true;
	}
	
}
