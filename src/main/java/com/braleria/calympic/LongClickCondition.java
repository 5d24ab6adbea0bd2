package com.braleria.calympic;

/**
 * Yes/no test whose answer row long-click listeners return as consumed.
 */
abstract class LongClickCondition {
    public abstract boolean isSatisfied();
}
