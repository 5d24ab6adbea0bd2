/*
 * Routes a list-item click to the dialog's itemListener with the clicked position; onCreateView
 * attaches it only when itemListener is non-null.
 */
package com.braleria.calympic;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final CvaDialogFragment dialog;

    ItemClickListener(CvaDialogFragment d) { dialog = d; }

    public final void onItemClick(AdapterView parent, View view, int index, long l) { dialog.itemListener.onAction(index); }
}
