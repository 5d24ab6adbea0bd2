/*
 * Answers a long click with itemLongListener.isSatisfied(), where true consumes the event; the
 * position is not passed, so every row gets the same answer.
 */
package com.braleria.calympic;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CvaDialogFragment dialog;

    ItemLongClickListener(CvaDialogFragment d) { dialog = d; }

    public final boolean onItemLongClick(AdapterView parent, View view, int index, long l) { return dialog.itemLongListener.isSatisfied(); }
}
