/*
 * Forwards the tapped item's index in the pre-Honeycomb ChoiceMenu dialog to listener.onSelect.
 */
package com.braleria.calympic;

import android.content.DialogInterface;

final class DialogItemClickListener implements DialogInterface.OnClickListener {
	
	final ChoiceMenu menu;
	final SelectionListener listener;
	
	DialogItemClickListener(ChoiceMenu menu, SelectionListener listener) {
		this.menu = menu;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		listener.onSelect(which);
		
	}
	
}
