package com.braleria.calympic;

import android.view.View;

final class TitleButtonClickListener implements View.OnClickListener {
    final CvaDialogFragment dialog;

    TitleButtonClickListener(CvaDialogFragment d) { dialog = d; }

    /**
     * With a title listener, the click reaches it as index 0. Without one, it calls
     * dialog.dismiss().
     */
    public final void onClick(View v) { if (dialog.titleListener != null) dialog.titleListener.onAction(0); else dialog.dismiss(); }
}
