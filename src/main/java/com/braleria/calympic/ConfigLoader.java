package com.braleria.calympic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Background thread that fetches the remote config, copies the results into owner fields, and
 * always posts completion to the main thread when it ends.
 */
final class ConfigLoader extends Thread {
    final AdManager owner;

    ConfigLoader(AdManager o) { owner = o; }

    public final void run() {
        // Bound to the main looper, so the completion task runs on the UI thread while the network
        // work stays on this thread.
        Handler eh = new Handler(Looper.getMainLooper());
        BufferedReader br = null;
        try {
            URLConnection cn = new URL("https://ads.example/android/ads/calympic.txt").openConnection();
            cn.setUseCaches(false);
            // Connecting may take up to 3 seconds and each read up to 1 second. A timeout throws,
            // which skips the remaining lines but still reaches the finally block.
            cn.setConnectTimeout(3000);
            cn.setReadTimeout(1000);
            br = new BufferedReader(new InputStreamReader(cn.getInputStream(), "UTF-8"));
            String line, tr2 = "", tr3 = "", tr4 = "";
            String uac = "", nAd = "", nPl = "";
            // Network country code, compared against the per-country entries below.
            String cc = ((TelephonyManager) owner.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
            int nTm = 0;
            int latestVersion = 0;
            // Each line is a key followed by '='-separated values; "def" entries apply unless a country entry matches
            while ((line = br.readLine()) != null) {
                // An "ra" line reads sc[1] through sc[4], so it needs four values after its key.
                String[] sc = AppUtils.splitTokens(line, "\\=", 5);
                switch (sc[0]) {
                    case "op": owner.pendingTag = sc[1].trim(); break;
                    case "vc": latestVersion = AppUtils.parseIntOrDefault(sc[1].trim(), 0); break;
                    case "ra":
                        if (sc[1].equals("a") || sc[1].equals("b") || sc[1].equals("c")) {
                            uac = sc[1].trim(); nAd = sc[2].trim(); nPl = sc[3].trim();
                            // A value that does not parse as an int falls back to an interval of
                            // 100000.
                            nTm = AppUtils.parseIntOrDefault(sc[4].trim(), 100000);
                        }
                        break;
                    case "ba":
                        // "def" fills only an empty slot, but a country match always overwrites. A
                        // country line therefore wins wherever it appears, and a later "def" never
                        // replaces it.
                        if (sc[1].trim().equals("def") && AppUtils.isBlank(tr2)) tr2 = sc[2].trim();
                        else if (sc[1].trim().equals(cc)) tr2 = sc[2].trim();
                        break;
                    case "fa":
                        if (sc[1].trim().equals("def") && AppUtils.isBlank(tr3)) tr3 = sc[2].trim();
                        else if (sc[1].trim().equals(cc)) tr3 = sc[2].trim();
                        break;
                    case "af":
                        if (sc[1].trim().equals("def") && AppUtils.isBlank(tr4)) tr4 = sc[2].trim();
                        else if (sc[1].trim().equals(cc)) tr4 = sc[2].trim();
                        break;
                }
            }
            // Blank results leave the owner's earlier values in place.
            if (!AppUtils.isBlank(tr2)) owner.adLine = tr2;
            if (!AppUtils.isBlank(tr3)) owner.adPlacement = tr3;
            if (!AppUtils.isBlank(tr4)) owner.adOptionLine = tr4;
            // A message key a, b or c needs a recorded first check time, a flag not yet set for
            // that key, an action of n or r, a non-empty target, and an elapsed nTm interval.
            if (owner.lastCheckTime != 0 && uac.length() == 1 && (uac.equals("a") || uac.equals("b") || uac.equals("c"))
                    && !owner.prefs.getBoolean("Msg_ch_" + uac, false) && (nAd.equals("n") || nAd.equals("r")) && !nPl.equals("")
                    && AdManager.isIntervalElapsed(owner.lastCheckTime, owner.currentTime, nTm)) {
                // "n" needs the package to be absent and well formed. "r" needs its own 150000
                // interval measured from elapsedTime.
                if (nAd.equals("n") && !AppUtils.isPackageInstalled(owner.context, nPl) && AdManager.isKnownPackage(nPl)) {
                    owner.bannerLoadCount = 2; owner.lastAdPlacement = nPl; owner.lastAdKey = uac;
                } else if (nAd.equals("r") && AdManager.isIntervalElapsed(owner.elapsedTime, owner.currentTime, 150000)) {
                    owner.bannerLoadCount = 3; owner.lastAdPlacement = nPl; owner.lastAdKey = uac;
                }
            }
            // Value 1 is set only when no 2 or 3 was chosen and the remote version code is higher
            // than the installed one.
            if (owner.bannerLoadCount == 0 && latestVersion > AppUtils.getVersionCode(owner.context)
                    && AdManager.isIntervalElapsed(owner.lastTime, owner.currentTime, 3000)) owner.bannerLoadCount = 1;
        } catch (Exception ignored) {
        } finally {
            // Lives in finally, so the reader closes and onConfigLoaded runs after success, failure
            // or timeout alike.
            try { if (br != null) br.close(); } catch (Exception ignored) { }
            eh.post(new ConfigFinishTask(this));
        }
    }
}
