/*
 * Passes a popup item's id, which ChoiceMenu sets to the title index, to listener.onSelect.
 */
package com.braleria.calympic;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
	
	final ChoiceMenu menu;
	final SelectionListener listener;
	
	PopupItemClickListener(ChoiceMenu menu, SelectionListener listener) {
		this.menu = menu;
		this.listener = listener;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
        listener.onSelect(item.getItemId());
        // Reports the click as not consumed.
        return false;
    }
	
}
