package com.braleria.calympic;

/**
 * Receives the index of the title picked from a ChoiceMenu.
 */
public abstract class SelectionListener {
    public abstract void onSelect(int result);
}
