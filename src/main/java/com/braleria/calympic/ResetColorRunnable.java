package com.braleria.calympic;

final class ResetColorRunnable implements Runnable {
	
	final GameFragment game;
	
	ResetColorRunnable(GameFragment game) {
		this.game = game;
	}

	@Override
	public final void run() {
		
        // reset answer boxes to original color
        GameFragment.enableAnswers(game);
        // reset question to orginal color
        game.questionView.setTextColor(0xFF8D8D8D);

	}
	
}
