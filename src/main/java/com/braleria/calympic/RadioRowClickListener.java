package com.braleria.calympic;

import android.view.View;

final class RadioRowClickListener implements View.OnClickListener {
	
	final RadioListAdapter adapter;
	final int position;
	
	RadioRowClickListener(RadioListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Without an itemListener a tap does not change the selection. selectedIndex is set before
		// the listener runs, so the listener sees the new value. The dialog stays open.
		if (adapter.host.itemListener != null) {
			
			// update selected index
			adapter.host.selectedIndex = position; 

			// notify the item listener of the change
			adapter.host.itemListener.onAction(position);
			
			// redraw list
			adapter.host.multiItemAdapter.notifyDataSetChanged();

		}
		
	}

}
