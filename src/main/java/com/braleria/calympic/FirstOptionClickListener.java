/*
 * First dialog button: passes 0 to the host's positiveListener, or just dismisses when none is
 * set; with a listener, this click does not dismiss.
 */
package com.braleria.calympic;

import android.view.View;

final class FirstOptionClickListener implements View.OnClickListener {
	
	final CvaDialogFragment host;

	FirstOptionClickListener(CvaDialogFragment host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		if (host.positiveListener != null)
			host.positiveListener.onAction(0);
		else
			host.dismiss();

	}
	
}
