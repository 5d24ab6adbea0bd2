/*
 * Refreshes the lobby start button from the fragment's remaining countdown. While seconds remain
 * it shows a grey countdown label and cannot be clicked. Once none remain it gets the start label
 * and darker text again, becomes clickable, and the countdown thread is interrupted.
 */
package com.braleria.calympic;

final class CountdownUpdater implements Runnable {

    final LobbyCountdownTicker ticker;

    CountdownUpdater(LobbyCountdownTicker countdownticker) {
        ticker = countdownticker;
    }

    @Override
    public final void run() {
        int time = ticker.fragment.remainingSeconds();
        if (time > 0) {
            String buttonText = ticker.fragment.context.getString(R.string.lob_stm).replace("%d", Integer.toString(time));
            // Only the literal word "seconds" in the resource text is changed, so a text without
            // that word stays as it is.
            if (time == 1) buttonText = buttonText.replace("seconds", "second");
            ticker.fragment.startButton.setText(buttonText);
            ticker.fragment.startButton.setTextColor(0xff909090);
            // With clickable off, taps on the start button do not reach LobbyClickListener until
            // the countdown ends.
            ticker.fragment.startButton.setClickable(false);
        } else {
            ticker.fragment.startButton.setText(R.string.lob_gms);
            ticker.fragment.startButton.setTextColor(0xff303030);
            ticker.fragment.startButton.setClickable(true);
            if (ticker.fragment.countdownThread != null && ticker.fragment.countdownThread.isAlive()) {
                ticker.fragment.countdownThread.interrupt();
            }
            return;
        }
    }
}
