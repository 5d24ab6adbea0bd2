package com.braleria.calympic;

final class PendingText {
    /**
     * Process-wide static field, null until something assigns it.
     */
    public static String pendingText = null;
}
