/*
 * Builds a pick-one menu from titles: a PopupMenu anchored to anchor from Honeycomb on, otherwise
 * an AlertDialog item list. Either way the chosen title's index reaches listener.onSelect.
 */
package com.braleria.calympic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

@SuppressLint("NewApi") 
public final class ChoiceMenu {
	
	@SuppressWarnings("deprecation")
	public ChoiceMenu(Context context, View anchor, CharSequence[] titles, SelectionListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			
			this.popupMenu = new PopupMenu(context, anchor);
	        popupMenu.getMenu().clear();
	        // Item id and order are both the title index, which PopupItemClickListener passes on.
	        for (int i = 0; i < titles.length; i++) {
	            popupMenu.getMenu().add(0, 
	                          i, 
	                          i, 
	                          titles[i]);
	        }
	        popupMenu.setOnMenuItemClickListener(new PopupItemClickListener(this, listener));

		} else {
			
			this.dialogBuilder = new AlertDialog.Builder(context)
	        .setItems(titles, new DialogItemClickListener(this, listener));
			
		}
	}
	
	/**
	 * Only one of popupMenu and dialogBuilder is set; the other stays null.
	 */
	PopupMenu popupMenu;
	AlertDialog.Builder dialogBuilder;

}
