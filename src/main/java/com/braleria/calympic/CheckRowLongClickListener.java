/*
 * Answers a long press on a checkbox row with the host's checkLongListener; false leaves the press
 * unconsumed, so a click can still follow.
 */
package com.braleria.calympic;

import android.view.View;

final class CheckRowLongClickListener implements View.OnLongClickListener {
	
	final CheckListAdapter adapter;
	final int position;
	
	CheckRowLongClickListener(CheckListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		return adapter.host.checkLongListener.isSatisfied();
	}

}
