/*
 * Posted about every 50 ms by CountdownTicker, it shows 3, 2 or 1 from the time left before the
 * decrypted start time and starts the game once it is reached.
 */
package com.braleria.calympic;

import java.util.Calendar;

final class CountdownTickRunnable implements Runnable {
	
	final CountdownTicker ticker;

	CountdownTickRunnable(CountdownTicker ticker) {
		this.ticker = ticker;
	}

	@Override
	public final void run() {

		long countdown = 3;
		long remaining = AppUtils.parseLongOrZero(CryptoUtil.decrypt(ticker.game.startTimeToken, ticker.game.sessionKey)) - Calendar.getInstance().getTimeInMillis();
		// Example: 1500 ms left falls in (1000, 2000] and shows 2; more than 3000 ms still shows
		// 3.
		if (remaining <= 3000 & remaining > 2000)
			countdown = 3;
		else if (remaining <= 2000 & remaining > 1000)
			countdown = 2;
		else if (remaining <= 1000 & remaining > 0)
			countdown = 1;
		if (remaining <= 0) {
			GameFragment.startGame(ticker.game);                                          										
		} else {
			ticker.game.readyView.setText(Long.toString(countdown));
		}
		
	}
	
}
