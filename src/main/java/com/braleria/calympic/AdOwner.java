package com.braleria.calympic;

final class AdOwner {
    /**
     * Process-wide: the context string of the AdManager that may show interstitials, null until
     * the first one claims it.
     */
    public static String contextName = null;
}
