/*
 * Background thread that downloads a key=value text config, picks the per-country or default
 * banner, full and auto-fire lines, and decides which promo dialog, if any, AdManager should show.
 * Results are written straight into fields of the shared AdManager owner from this worker thread.
 * A ConfigFinishTask posted to the main looper then runs AdManager.onConfigLoaded. The owner's
 * context, prefs and time fields must be set before start(), since run() reads them.
 */
package com.braleria.calympic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

final class ConfigLoader extends Thread {
    final AdManager owner;

    ConfigLoader(AdManager o) { owner = o; }

    public final void run() {
        // Bound to the main looper, so the finish task runs on the UI thread whichever thread
        // builds it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        BufferedReader reader = null;
        try {
            URLConnection connection = new URL("https://ads.example/android/ads/calympic.txt").openConnection();
            // Caching is off so each run fetches a fresh copy, and the 3000 ms connect and 1000 ms
            // read timeouts bound how long onConfigLoaded waits.
            connection.setUseCaches(false);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(1000);
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line, bannerLine = "", fullLine = "", autoFireLine = "";
            String messageKey = "", messageAction = "", messagePackage = "";
            // Matched against the second field of ba, fa and af lines.
            String countryCode = ((TelephonyManager) owner.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
            int messageInterval = 0;
            int latestVersion = 0;
            // Each line is a key followed by '='-separated values; "def" entries apply unless a country entry matches
            while ((line = reader.readLine()) != null) {
                // An "ra" line reads fields[1] through fields[4], so it needs four values after its key.
                String[] fields = AppUtils.splitTokens(line, "\\=", 5);
                switch (fields[0]) {
                    // Unlike the other keys, op is written to the owner at once, so it survives a
                    // later parse error.
                    case "op": owner.appOptionLine = fields[1].trim(); break;
                    // Stays 0 when there is no vc line or the number is bad.
                    case "vc": latestVersion = AppUtils.parseIntOrDefault(fields[1].trim(), 0); break;
                    case "ra":
                        // fields[1] is compared untrimmed, so a padded key is rejected, and the
                        // last matching ra line wins; a bad interval becomes 100000.
                        if (fields[1].equals("a") || fields[1].equals("b") || fields[1].equals("c")) {
                            messageKey = fields[1].trim(); messageAction = fields[2].trim(); messagePackage = fields[3].trim();
                            messageInterval = AppUtils.parseIntOrDefault(fields[4].trim(), 100000);
                        }
                        break;
                    case "ba":
                        // With country us, the lines ba=def=X then ba=us=Y give Y; in reverse
                        // order the def line is skipped because bannerLine is already Y. Among
                        // several def lines the first one wins.
                        if (fields[1].trim().equals("def") && AppUtils.isBlank(bannerLine)) bannerLine = fields[2].trim();
                        else if (fields[1].trim().equals(countryCode)) bannerLine = fields[2].trim();
                        break;
                    case "fa":
                        // Same default-then-country rule as ba.
                        if (fields[1].trim().equals("def") && AppUtils.isBlank(fullLine)) fullLine = fields[2].trim();
                        else if (fields[1].trim().equals(countryCode)) fullLine = fields[2].trim();
                        break;
                    case "af":
                        // Same default-then-country rule as ba.
                        if (fields[1].trim().equals("def") && AppUtils.isBlank(autoFireLine)) autoFireLine = fields[2].trim();
                        else if (fields[1].trim().equals(countryCode)) autoFireLine = fields[2].trim();
                        break;
                }
            }
            // A blank result leaves the owner's existing line, so a config without that key keeps
            // what was there.
            if (!AppUtils.isBlank(bannerLine)) owner.bannerLine = bannerLine;
            if (!AppUtils.isBlank(fullLine)) owner.fullLine = fullLine;
            if (!AppUtils.isBlank(autoFireLine)) owner.autoFireLine = autoFireLine;
            // A message key a, b or c needs a recorded first check time, a flag not yet set for
            // that key, an action of n or r, a non-empty target, and an elapsed messageInterval.
            if (owner.firstRunTime != 0 && messageKey.length() == 1 && (messageKey.equals("a") || messageKey.equals("b") || messageKey.equals("c"))
                    && !owner.prefs.getBoolean("Msg_ch_" + messageKey, false) && (messageAction.equals("n") || messageAction.equals("r")) && !messagePackage.equals("")
                    && AdManager.isIntervalElapsed(owner.firstRunTime, owner.currentTime, messageInterval)) {
                // Dialog 2 applies only to a target package that is not installed and that
                // isKnownPackage accepts.
                if (messageAction.equals("n") && !AppUtils.isPackageInstalled(owner.context, messagePackage) && AdManager.isKnownPackage(messagePackage)) {
                    owner.promoDialog = 2; owner.promoPackage = messagePackage; owner.messageKey = messageKey;
                } else if (messageAction.equals("r") && AdManager.isIntervalElapsed(owner.elapsedTime, owner.currentTime, 150000)) {
                    // Dialog 3 also needs isIntervalElapsed over elapsedTime with 150000.
                    owner.promoDialog = 3; owner.promoPackage = messagePackage; owner.messageKey = messageKey;
                }
            }
            // Dialog 1 is set only when no promo was chosen above, the served version exceeds the
            // installed code, and 3000 has elapsed since updateShownTime, so a promo takes
            // precedence over it.
            if (owner.promoDialog == 0 && latestVersion > AppUtils.getVersionCode(owner.context)
                    && AdManager.isIntervalElapsed(owner.updateShownTime, owner.currentTime, 3000)) owner.promoDialog = 1;
        } catch (Exception ignored) {
        } finally {
            // Lives in finally, so the reader closes and onConfigLoaded runs after success, failure
            // or timeout alike.
            try { if (reader != null) reader.close(); } catch (Exception ignored) { }
            mainHandler.post(new ConfigFinishTask(this));
        }
    }
}
