/*
 * Callback for an int action; option buttons pass zero, plain and radio rows their position.
 */
package com.braleria.calympic;

abstract class ActionCallback {
    public abstract void onAction(int position);
}
