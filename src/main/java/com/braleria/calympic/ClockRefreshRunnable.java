/*
 * Run on the main thread each time ClockRefreshTicker posts it, about every 100 ms, redrawing the
 * lap time for the current page.
 */
package com.braleria.calympic;

final class ClockRefreshRunnable implements Runnable {
	
	final ClockRefreshTicker clock;

	ClockRefreshRunnable(ClockRefreshTicker clock) {
		this.clock = clock;
	}

	@Override
	public final void run() {

		GameFragment.updateLapNow(clock.game, clock.game.pageNumber);

	}
	
}
