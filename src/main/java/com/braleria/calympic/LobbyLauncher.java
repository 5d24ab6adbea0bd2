/*
 * Replaces the content container of the LobbyWaitRunnable's activity with a new LobbyFragment
 * tagged "LobbyFragment", adding no back stack entry.
 */
package com.braleria.calympic;

final class LobbyLauncher implements Runnable {

    final LobbyWaitRunnable activity;

    LobbyLauncher(LobbyWaitRunnable lobbywaitrunnable) {
        activity = lobbywaitrunnable;
    }

    @Override
    public final void run() {
        activity.activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new LobbyFragment(), "LobbyFragment").commit();
    }
}
