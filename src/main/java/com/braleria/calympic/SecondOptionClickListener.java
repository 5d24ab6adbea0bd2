/*
 * Second dialog button: passes 0 to the host's neutralListener, or just dismisses when none is
 * set; with a listener, this click does not dismiss.
 */
package com.braleria.calympic;

import android.view.View;

final class SecondOptionClickListener implements View.OnClickListener {
	
	final CvaDialogFragment host;

	SecondOptionClickListener(CvaDialogFragment host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		if (host.neutralListener != null)
			host.neutralListener.onAction(0);
		else
			host.dismiss();
	}
	
}
