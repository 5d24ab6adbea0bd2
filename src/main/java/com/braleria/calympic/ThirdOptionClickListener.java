/*
 * Third dialog button: passes 0 to the host's negativeListener, or just dismisses when none is
 * set; with a listener, this click does not dismiss.
 */
package com.braleria.calympic;

import android.view.View;

final class ThirdOptionClickListener implements View.OnClickListener {
	
	final CvaDialogFragment host;

	ThirdOptionClickListener(CvaDialogFragment host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		if (host.negativeListener != null)
			host.negativeListener.onAction(0);
		else
			host.dismiss();
		
	}
	
}
