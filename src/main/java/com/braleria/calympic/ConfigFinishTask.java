/*
 * ConfigLoader posts this to the main looper to hand its owner to AdManager.onConfigLoaded.
 */
package com.braleria.calympic;

final class ConfigFinishTask implements Runnable {
    final ConfigLoader loader; ConfigFinishTask(ConfigLoader l) { loader = l; }
    public final void run() { AdManager.onConfigLoaded(loader.owner); }
}
