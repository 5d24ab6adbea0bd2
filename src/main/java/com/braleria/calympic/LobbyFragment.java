/*
 * Hosts the lobby screen. It wires the five lobby buttons to one LobbyClickListener and removes
 * any GameFragment still held under the tag "GameFragment". It also runs a five-second cooldown
 * measured from the "lastendtime" preference. remainingSeconds, startButton and countdownThread
 * are shared with CountdownUpdater, which reaches them through a LobbyCountdownTicker. isBusy
 * reports whether that thread is alive, and onDestroyView interrupts it.
 */
package com.braleria.calympic;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Calendar;

public final class LobbyFragment extends Fragment {

	private Runnable tickerTask = new LobbyCountdownTicker(this);
	private long lastEndTime;
	Thread countdownThread;
	Context context;
	Button startButton;
	private Button rankingButton;
	private Button achievementButton;
	private Button shareButton;
	private Button otherAppsButton;
	private View.OnClickListener clickListener = new LobbyClickListener(this);
	
	final int remainingSeconds() {
		// Seconds left are rounded up: 4200 ms left gives 4199/1000 + 1 = 5, exactly 4000 ms gives
		// 4, and 1 ms gives 1. At or past the end the result is 0.
		long countdownEnd = lastEndTime + 5000;
		long timenow = Calendar.getInstance().getTimeInMillis();
		if (timenow < countdownEnd)
			return ((int)((countdownEnd - timenow - 1) / 1000) + 1);
		else
			return 0;
	}

	/**
	 * Busy while the start button's countdown runs.
	 */
	final boolean isBusy() {
		return countdownThread != null && countdownThread.isAlive();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Find buttons in the screen
		startButton = (Button)getActivity().findViewById(R.id.lobby_startgame);
		startButton.setOnClickListener(clickListener);
		rankingButton = (Button)getActivity().findViewById(R.id.lobby_ranking);
		rankingButton.setOnClickListener(clickListener);
		achievementButton = (Button)getActivity().findViewById(R.id.lobby_achievement);
		achievementButton.setOnClickListener(clickListener);
		shareButton = (Button)getActivity().findViewById(R.id.lobby_shareapp);
		shareButton.setOnClickListener(clickListener);
		otherAppsButton = (Button)getActivity().findViewById(R.id.lobby_otherapps);
		otherAppsButton.setOnClickListener(clickListener);
		
		GameFragment game = (GameFragment)(getFragmentManager().findFragmentByTag("GameFragment"));
		if (game != null) {
			getFragmentManager().beginTransaction().remove(game).commit();
		}
		// A missing preference reads as 0, which puts the end long in the past, so no countdown
		// starts.
		lastEndTime = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getLong("lastendtime", 0);
		if (remainingSeconds() > 0) {
			// A new Thread is made each time because a Java Thread can be started only once.
			countdownThread = new Thread(tickerTask);
			countdownThread.start();
		}
	}

	@Override
	public final void onAttach(Context context1) {
		super.onAttach(context1);
		// onActivityCreated and the helper classes read context, so it has to be set before they run.
		context = context1;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return layoutinflater.inflate(R.layout.fragment_lobby, viewgroup, false);
	}

	@Override
	public final void onDestroyView() {
		if (countdownThread != null && countdownThread.isAlive()) {
			countdownThread.interrupt();
		}
		super.onDestroyView();
	}
}
