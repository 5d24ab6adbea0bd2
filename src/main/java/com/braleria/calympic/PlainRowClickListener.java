/*
 * Reports a tapped plain row's position to the host's itemListener, if one is set.
 */
package com.braleria.calympic;

import android.view.View;

final class PlainRowClickListener implements View.OnClickListener {
	
	final PlainListAdapter adapter;
	final int position;
	
	PlainRowClickListener(PlainListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.host.itemListener != null)
			adapter.host.itemListener.onAction(position);
        // Runs whether or not a listener was set, so every tap closes the dialog.
        adapter.host.dismiss();
		
	}

}
