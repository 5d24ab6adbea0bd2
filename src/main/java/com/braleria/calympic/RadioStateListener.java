package com.braleria.calympic;

/**
 * Declares no members; being abstract, it is used only through subclasses.
 */
abstract class RadioStateListener {
}
