package com.braleria.calympic;

import android.content.Context;

import java.net.URL;
import java.net.URLConnection;

/**
 * Reports to the given address off the main thread; any failure is dropped.
 */
final class AdSyncThread extends Thread {
    final String address;

    AdSyncThread(Context c, String a) { address = a; }

    public final void run() {
        try {
            URLConnection cn = new URL(address).openConnection();
            cn.setConnectTimeout(3000);
            cn.setReadTimeout(1000);
            cn.getInputStream().close();
        } catch (Exception ignored) {}
    }
}
