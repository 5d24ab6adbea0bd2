/*
 * Answers a long press on a radio row with the host's itemLongListener; false leaves the press
 * unconsumed, so a click can still follow.
 */
package com.braleria.calympic;

import android.view.View;

final class RadioRowLongClickListener implements View.OnLongClickListener {
	
	final RadioListAdapter adapter;
	final int position;
	
	RadioRowLongClickListener(RadioListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		return adapter.host.itemLongListener.isSatisfied();
	}

}
