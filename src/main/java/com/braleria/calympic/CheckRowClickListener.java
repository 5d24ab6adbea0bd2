/*
 * Flips the host's checked flag for one row on tap and redraws the list through the host's
 * checkItemAdapter.
 */
package com.braleria.calympic;

import android.view.View;

final class CheckRowClickListener implements View.OnClickListener {
	
	final CheckListAdapter adapter;
	final int position;
	
	CheckRowClickListener(CheckListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Without a checkListener, taps change nothing.
		if (adapter.host.checkListener != null) {
			
			// update checked state
			adapter.host.checkedStates[position] = !adapter.host.checkedStates[position]; 

			// redraw list
			adapter.host.checkItemAdapter.notifyDataSetChanged();

		}
		
	}

}
