/*
 * Drives banner ads, interstitial ads and promotional dialogs for one activity context, using
 * option lines kept in the default SharedPreferences. The constructor loads saved lines, counters
 * and stamps. checkAndShowAd is reached synchronously through onConfigLoaded and AdCheckRunnable;
 * it loads the banner, picks a firing mode from autoFireLine, rolls a percentage, and then either
 * starts an interstitial load or counts a miss before restarting a PrefsSaver thread. Network
 * lists come from parseAdTypes, and nextBanner and nextInterstitial advance an index through them
 * to try the next network. interstitialState is the shared flag: the static onInterstitialLoaded
 * and onInterstitialFailed hooks set it, showInterstitial consumes it, and onAdDismissed either
 * finishes the activity or shows the interstitial first.
 */
package com.braleria.calympic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

final class AdManager {
    Context context;

    /**
     * Null when containerId is 0, which makes fallbackMode true, so refreshAds, hideAd and
     * showPlaceholder return before touching it.
     */
    FrameLayout adContainer = null;
    /**
     * Blank view added by showPlaceholder and removed by hideAd for any type other than 0.
     */
    private View placeholderView = null;

    com.google.android.gms.ads.g bannerAd = null;
    com.google.android.gms.ads.j interstitialAd = null;
    DialogCallback adCallback = null;

    /**
     * currentTime is assigned only in the constructor, so interval checks measure from
     * firstRunTime to when this manager was built; updateShownTime mirrors the UpTime_Last
     * preference.
     */
    long startTime, currentTime, updateShownTime;
    long firstRunTime, elapsedTime;
    /**
     * Loaded from AFA_NOFILLCOUNT as a string; showInterstitial resets only the stored preference
     * to "0", not this field.
     */
    int noFillCount;
    int retryCount;
    /**
     * weekStamp splits on '-' into year, month, day and count, the date being the Monday of the
     * counted week; lastFireDate holds year, month and day as showInterstitial writes them to
     * AFA_LASTFIRE.
     */
    String weekStamp, lastFireDate;
    Thread timerThread, secondaryThread;

    /**
     * Positions in fullAdTypes and adTypes of the network being tried; loadAd resets
     * interstitialIndex to 0, while bannerIndex wraps in nextBanner.
     */
    private int interstitialIndex;
    int bannerIndex;
    /**
     * interstitialState is 1 once an interstitial has loaded and may be shown, 0 when none is
     * ready.
     */
    int interstitialState, pendingState;
    private int containerId;
    /**
     * Integer network codes from parseAdTypes: fullAdTypes for interstitials, padded by loadAd to
     * at least five entries, and adTypes for banners.
     */
    private ArrayList fullAdTypes, adTypes;
    /**
     * adEnabled gates showInterstitial's bookkeeping and onAdDismissed, and showInterstitial
     * clears it; blocked stops checkAndShowAd from loading and makes onAdDismissed finish
     * directly.
     */
    boolean adEnabled, loading, blocked, fallbackMode;

    String autoFireLine;

    /**
     * Parallel to adNameIds: the name for packageNames[i] is the string resource adNameIds[i], so
     * both arrays, eight entries each, must keep the same order and length.
     */
    static String[] packageNames = {"com.braleria.numbb", "com.braleria.weightwar", "com.braleria.engwordstop", "com.braleria.spbook", "com.braleria.dlcalculator", "com.braleria.esmemo", "com.braleria.wcoupon", "com.braleria.calympic"};
    private static int[] adNameIds = {R.string.ADS_NWP_NMB, R.string.ADS_NWP_WTW, R.string.ADS_NWP_EWS, R.string.ADS_NWP_SPB, R.string.ADS_NWP_DLC, R.string.ADS_NWP_ESM, R.string.ADS_NWP_WCP, R.string.ADS_NWP_CLP};

    /**
     * manyCountStamp is year-month-day-count of checks made on that day, read and rewritten by the
     * "many" mode.
     */
    String bannerLine, fullLine, manyCountStamp;
    SharedPreferences prefs;
    boolean checkInProgress, shownOnce, adsDisabled, adsPaused;

    /**
     * appOptionLine holds key_value pairs separated by ':', the format getAppOption parses.
     */
    String appOptionLine, promoPackage, messageKey;
    int promoDialog;

    public AdManager(Context context) {
        this.context = context;
        // The application context's default preferences are the same store getAppOption and
        // saveShowTime use, so all of them see the same keys.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        containerId = 0;
        if (this.containerId != 0) {
            adContainer = (FrameLayout) ((Activity) this.context).findViewById(containerId);
        }
        currentTime = Calendar.getInstance().getTimeInMillis();
        startTime = currentTime;
        retryCount = 0;
        interstitialState = 0;
        bannerIndex = 0;
        adEnabled = false;
        loading = false;
        blocked = false;
        // With no banner container there is nothing to load banners into.
        fallbackMode = adContainer == null;
        checkInProgress = false;
        shownOnce = false;
        promoPackage = "";
        messageKey = "";
        promoDialog = 0;

        // What PrefsSaver, showInterstitial and showPromoDialog stored, loaded back before
        // ConfigLoader reads it. The first check time is recorded on the first run, and updateShownTime
        // is when the update dialog last showed.
        firstRunTime = prefs.getLong("AppTime_First", currentTime);
        updateShownTime = prefs.getLong("UpTime_Last", 0L);
        bannerLine = prefs.getString("BannerLine", "");
        fullLine = prefs.getString("FullLine", "");
        autoFireLine = prefs.getString("AutoFireLine", "");
        appOptionLine = prefs.getString("AppOptionLine", "");
        noFillCount = AppUtils.parseIntOrDefault(prefs.getString("AFA_NOFILLCOUNT", "0"), 0);
        manyCountStamp = prefs.getString("AFA_TODAYTRY", "");
        weekStamp = prefs.getString("AFA_THISWEEK", "");
        lastFireDate = prefs.getString("AFA_LASTFIRE", "");

        // The first AdManager created claims AdOwner.contextName with its context's
        // toString(). checkAndShowAd only shows an interstitial for the manager whose context
        // string matches.
        if (AdOwner.contextName == null) {
            AdOwner.contextName = this.context.toString();
        }
    }

    /**
     * Reads AppOptionLine straight from preferences rather than from an instance. It splits the
     * line on ':' (limit 10), then splits each token on '_' (limit 2) into key and value, and
     * returns the trimmed value of the first key equal to key, or null if none matches. For
     * example, "ads_on:theme_dark" with key "theme" gives "dark".
     */
    public static String getAppOption(Context context, String key) {
        String line = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("AppOptionLine", "");
        if (AppUtils.isBlank(line)) {
            line = "";
        }
        String[] t = AppUtils.splitTokens(line.trim(), "\\:", 10);

        for (String curT : t) {
            String[] arr = AppUtils.splitTokens(curT.trim(), "\\_", 2);
            if (arr[0].trim().equals(key)) {
                return arr[1].trim();
            }
        }

        return null;
    }

    /**
     * Returns the string resource paired with the matching packageNames entry; an unknown package
     * gives "", which showPromoDialog treats like "NO" and answers with onAdDismissed instead of a
     * dialog.
     */
    public static String getAdNameForPackage(String packageName, Context context) {
        String result = "";

        for (int i = 0; i < packageNames.length; i++) {
            if (packageNames[i].equals(packageName)) {
                result = context.getResources().getString(adNameIds[i]);
            }
        }

        return result;
    }

    // Network codes: "adfit" = 2, "tnk" = 3, anything else = 1
    private static ArrayList parseAdTypes(String adLine, String defaultLine) {
        // A blank adLine falls back to defaultLine; ':' becomes a space before splitting, and
        // parsing stops at the first blank token. For example, "admob:admob" gives [1, 1], and any
        // unrecognized word also maps to 1.
        String al = adLine;
        if (AppUtils.isBlank(al)) {
            al = defaultLine;
        }

        String[] types = AppUtils.splitTokens(al.replace(":", " "), "\\ ", 10);
        ArrayList result = new ArrayList<>();
        result.clear();

        for (String type : types) {
            if (AppUtils.isBlank(type)) {
                break;
            }

            if (type.equals("adfit"))
                result.add(2);
            else if (type.equals("tnk"))
                result.add(3);
            else
                result.add(1);
        }

        return result;
    }

    // Decides from the option line whether to load an interstitial, then restarts the saver thread
    static void checkAndShowAd(AdManager adManager) {
        // checkInProgress is set here and never set back to false in this class, so each manager
        // runs the check and restarts the saver at most once.
        if (!adManager.checkInProgress) {
            adManager.checkInProgress = true;
            // The banner load happens before, and independently of, the interstitial decision
            // below.
            adManager.refreshAds();
            String line = adManager.autoFireLine;

            if (AppUtils.isBlank(line)) {
                line = "off";
            }
            // For example, "ratio:30" gives parts ["ratio", "30"], and a blank line becomes the
            // single token "off".
            String[] parts = AppUtils.splitTokens(line.replace(":", " "), "\\ ", 10);

            int intervalMinutes = 0;

            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("nsm.")) {
                    // An "nsm.N" token sets the minimum number of minutes since firstRunTime. A
                    // value of 0, or no token, means no limit; for example, "ratio:30:nsm.60"
                    // gives a 30% chance only after 60 minutes.
                    intervalMinutes = AppUtils.parseIntOrDefault(parts[i].replace("nsm.", "").trim(), 0);
                    break;
                }
            }

            // Only the manager owning AdOwner.contextName, while not blocked and past the nsm
            // interval, decides; otherwise the check skips straight to restarting the saver.
            if (!adManager.blocked && AdOwner.contextName != null && AdOwner.contextName.equals(adManager.context.toString()) &&
                    (intervalMinutes == 0 || isIntervalElapsed(adManager.firstRunTime, adManager.currentTime, intervalMinutes))) {
                int probability = 0;

                // parts[0] selects the mode. "count" fires once noFillCount+1 reaches N, and an
                // unparsable N defaults to 10000 so it never fires in practice.
                switch (parts[0]) {
                    case "off":
                        probability = 0;
                        break;
                    case "count":
                        // For example, "count:5" with noFillCount 4 gives 4 + 1 >= 5, so
                        // probability becomes 100.
                        if (adManager.noFillCount + 1 >= AppUtils.parseIntOrDefault(parts[1], 10000))
                            probability = 100;
                        break;
                    case "ratio":
                        // ratio:N uses N directly as a percentage; values outside 0 to 100 are
                        // clamped below.
                        probability = AppUtils.parseIntOrDefault(parts[1], 0);
                        break;
                    case "many":
                        boolean shouldShow = false;

                        // For example, with "many:3" the first check of a day stores today with
                        // count 1, the next two raise it to 2 and 3, and the third meets the
                        // threshold, firing only if isAtLeastDays(1) also holds.
                        int threshold = AppUtils.parseIntOrDefault(parts[1], 10000);
                        Calendar today = Calendar.getInstance();
                        Calendar calendar = Calendar.getInstance();

                        String[] timeparts = AppUtils.splitTokens(adManager.manyCountStamp, "\\-", 4);
                        // MONTH is zero-based, hence the -1 and +1. Missing parts default to today.
                        calendar.set(AppUtils.parseIntOrDefault(timeparts[0], today.get(Calendar.YEAR)), AppUtils.parseIntOrDefault(timeparts[1], today.get(Calendar.MONTH) + 1) - 1,
                                AppUtils.parseIntOrDefault(timeparts[2], today.get(Calendar.DAY_OF_MONTH)));

                        if (today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                            adManager.manyCountStamp = AppUtils.formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), "-") + '-' + (AppUtils.parseIntOrDefault(timeparts[3], 0) + 1);
                            shouldShow = AppUtils.parseIntOrDefault(timeparts[3], 0) + 1 >= threshold;

                        } else {
                            adManager.manyCountStamp = AppUtils.formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), "-") + '-' + 1;
                            // A stamp from an earlier day restarts the count at 1, so only a
                            // threshold of 1 can fire on the day's first check.
                            shouldShow = threshold == 1;
                        }
                        if (shouldShow && adManager.isAtLeastDays(1)) {
                            probability = 100;
                        }

                        break;
                    case "date":
                        // date:N fires once at least N whole days have passed since lastFireDate;
                        // an unparsable N counts as 1.
                        if (adManager.isAtLeastDays(AppUtils.parseIntOrDefault(parts[1], 1))) {
                            probability = 100;
                        }

                        break;
                    case "week":
                        // week:Mon:Tue:Wed:Thu:Fri:Sat:Sun:max gives a percentage per weekday and
                        // a weekly cap; shouldShowWeekly rolls its own number, so this roll only
                        // passes 100 on.
                        if (adManager.shouldShowWeekly(parts)) {
                            probability = 100;
                        }

                        break;
                    default:
                        probability = 0;
                        break;
                }

                if (probability < 0) {
                    probability = 0;
                } else if (probability > 100) {
                    probability = 100;
                }

                // nextInt(10000) % 100 gives 0 to 99 with equal chance because 10000 is a multiple
                // of 100; probability 30 fires on rolls 0 to 29, 100 always fires and 0 never
                // does.
                int inputValue = new Random().nextInt(10000) % 100;
                if (inputValue < probability) {
                    // ShowStateCallback becomes adCallback, which nextInterstitial notifies
                    // through onHidden once every network entry has been tried.
                    adManager.loadAd(adManager.fullLine, new ShowStateCallback(adManager));
                } else {
                    // noFillCount counts checks that did not load an ad, and the "count" mode reads
                    // it.
                    adManager.noFillCount++;
                }
            }

            if (adManager.timerThread != null && adManager.timerThread.isAlive()) {
                adManager.timerThread.interrupt();
            }

            adManager.timerThread = new PrefsSaver(adManager);
            adManager.timerThread.start();
        }
    }

    /**
     * Starts an interstitial load over the networks in forceLine, or over the stored FullLine when
     * forceLine is blank. If one is already loaded, it only replaces adCallback, so the ready ad
     * is kept instead of reloaded.
     */
    private void loadAd(String forceLine, DialogCallback callback) {
        if (isInterstitialReady()) {
            adCallback = callback;
            return;
        }

        // Each new load starts again from the first network, with nothing marked ready.
        interstitialIndex = 0;
        interstitialState = 0;

        try {
            boolean blocked = false;
            long timeMillis = Calendar.getInstance().getTimeInMillis();
            if (!AppUtils.isBlank(null)) {

                if (timeMillis - prefs.getLong(null, 0L) < 0L)
                    blocked = true;
            }
            if (blocked) {
                return;
            }
        } catch (Exception exception) {
            return;
        }

        String type;
        // loadAds passes "", so it uses the FullLine preference, which falls back to "admob" when
        // the key is absent.
        if (AppUtils.isBlank(forceLine)) {
            try {
                type = prefs.getString("FullLine", "admob");
            } catch (Exception e) {
                type = "admob";
            }
        } else {
            type = forceLine;
        }

        fullAdTypes = parseAdTypes(type, "admob");
        int fallback = fullAdTypes.size();

        // Repeat the configured networks until there are at least five entries
        if ((fallback > 0)) {
            // Entries are copied from fallback positions back, so the configured order repeats:
            // [1, 2] grows to [1, 2, 1, 2, 1]. The fallback > 0 test keeps an empty list from
            // looping forever.
            while (fullAdTypes.size() < 5) {
                fullAdTypes.add(fullAdTypes.get(fullAdTypes.size() - fallback));
            }
        }

        startAdThread(context, null);
        // adCallback is set before loadInterstitial so that a path reaching nextInterstitial can
        // notify it.
        adCallback = callback;
        loadInterstitial();
    }

    /**
     * Both sides are trimmed before comparing, and a name not in packageNames returns false.
     */
    static boolean isKnownPackage(String packageName) {
        boolean found = false;
        for (String name : packageNames) {
            if (packageName.trim().equals(name.trim())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Rolls once and fires only if this week's count stays within config[8], lastFireDate is not
     * today, and the roll is under today's percentage, which comes from config[1] (Monday) through
     * config[7] (Sunday). On firing, it stores the Monday's date and the raised count in
     * weekStamp. For example, "week:50:0:0:0:0:0:0:2" with a Monday roll of 37 and no fire yet
     * this week gives true and count 1.
     */
    private boolean shouldShowWeekly(String[] config) {
        int pMon = AppUtils.parseIntOrDefault(config[1], 0);
        int pTue = AppUtils.parseIntOrDefault(config[2], 0);
        int pWed = AppUtils.parseIntOrDefault(config[3], 0);
        int pThu = AppUtils.parseIntOrDefault(config[4], 0);
        int pFri = AppUtils.parseIntOrDefault(config[5], 0);
        int pSat = AppUtils.parseIntOrDefault(config[6], 0);
        int pSun = AppUtils.parseIntOrDefault(config[7], 0);
        int maxPerWeek = AppUtils.parseIntOrDefault(config[8], 0);

        int roll = new Random().nextInt(10000) % 100;
        Calendar today = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Rewind to the Monday of the current week
        while (today.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            today.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Time fields are zeroed on both calendars so that equals() compares the dates alone.
        // Without the millisecond resets, they would never be equal.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // The weekday comes from now, because today has already been moved back to Monday.
        int dow = now.get(Calendar.DAY_OF_WEEK);

        String[] parts = AppUtils.splitTokens(weekStamp, "\\-", 4);
        calendar.set(AppUtils.parseIntOrDefault(parts[0], today.get(Calendar.YEAR)),
                AppUtils.parseIntOrDefault(parts[1], today.get(Calendar.MONTH) + 1) - 1,
                AppUtils.parseIntOrDefault(parts[2], today.get(Calendar.DAY_OF_MONTH)), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A stamp from a different week gives count 0, so the weekly cap starts over each Monday.
        int countThisWeek = calendar.equals(today) ? AppUtils.parseIntOrDefault(parts[3], 0) : 0;

        boolean shouldFire = false;
        // With the default maxPerWeek of 0, 0 + 1 <= 0 fails, and this mode never fires.
        if (countThisWeek + 1 <= maxPerWeek) {
            String todayStr = AppUtils.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), "-");
            // The string match relies on showInterstitial writing AFA_LASTFIRE with the same
            // formatDate call and '-' separator.
            if (!lastFireDate.equals(todayStr)) {
                shouldFire = (dow == Calendar.MONDAY && roll < pMon)
                        || (dow == Calendar.TUESDAY && roll < pTue)
                        || (dow == Calendar.WEDNESDAY && roll < pWed)
                        || (dow == Calendar.THURSDAY && roll < pThu)
                        || (dow == Calendar.FRIDAY && roll < pFri)
                        || (dow == Calendar.SATURDAY && roll < pSat)
                        || (dow == Calendar.SUNDAY && roll < pSun);

                if (shouldFire) {
                    String weekKey = AppUtils.formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), "-");
                    countThisWeek++;
                    weekStamp = weekKey + "-" + countThisWeek;
                }
            }
        }
        return shouldFire;
    }

    /**
     * Stores the current epoch milliseconds under key; apply() writes to disk in the background,
     * but later reads of these preferences already see the new value.
     */
    static void saveShowTime(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putLong(key, Calendar.getInstance().getTimeInMillis()).apply();
    }

    static void onConfigLoaded(AdManager adManager) {
        // run() is called directly, so the check runs on the caller's thread rather than a new
        // one.
        new AdCheckRunnable(adManager).run();
    }

    static void onInterstitialLoaded(AdManager adManager) {
        // State 1 is what isInterstitialReady and showInterstitial require before using
        // interstitialAd.
        adManager.interstitialState = 1;
    }

    static void onInterstitialFailed(AdManager adManager) {
        adManager.interstitialState = 0;
    }

    /**
     * The failed banner is dropped, and loadBanner makes a new one for the next network.
     */
    static void recreateBannerAd(AdManager adManager) {
        adManager.bannerAd = null;
    }

    public static void startAdThread(Context context, String str) {
        if (!AppUtils.isBlank(str)) {
            new AdSyncThread(context, str).start();
        }
    }

    /**
     * Counts whole days from lastFireDate to today's midnight; a blank or unparsable stamp falls
     * back to today and gives 0. Rounding diff / 86,400,000 absorbs 23- or 25-hour days around
     * daylight-saving changes. For example, a date three days back gives 3, so isAtLeastDays(3) is
     * true and isAtLeastDays(4) is false.
     */
    final boolean isAtLeastDays(int daysThreshold) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        String[] parts = AppUtils.splitTokens(lastFireDate, "\\-", 3);
        calendar.set(AppUtils.parseIntOrDefault(parts[0], now.get(Calendar.YEAR)),
                AppUtils.parseIntOrDefault(parts[1], now.get(Calendar.MONTH) + 1) - 1,
                AppUtils.parseIntOrDefault(parts[2], now.get(Calendar.DAY_OF_MONTH)), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long diff = now.getTimeInMillis() - calendar.getTimeInMillis();
        return (int) Math.round(diff / 8.64E7d) >= daysThreshold;
    }

    static boolean isIntervalElapsed(long previousTime, long currentTime, int intervalMinutes) {
        // The 60000L literal makes the product a long; 60 minutes needs a gap of 3,600,000 ms.
        return currentTime - previousTime >= intervalMinutes * 60000L;
    }

    private void loadBanner() {
        int index = (adTypes == null || adTypes.size() == 0) ? 0 : (Integer) adTypes.get(bannerIndex % adTypes.size());
        String id = "";
        if (AppUtils.isBlank(id)) {
            nextBanner();
            return;
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The shorter screen side sets the width so the banner fits in either orientation.
            int size = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;

            setBannerHeight();
            bannerAd = new com.google.android.gms.ads.g(context);
            bannerAd.setAdUnitId(id);
            // Dividing pixels by density gives dp: 1080 px at density 3.0 becomes width 360 with
            // height 50.
            bannerAd.setAdSize(new f_2((int) (size / metrics.density), 50));
            bannerAd.setAdListener(new BannerListener(this));

            bannerAd.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            adContainer.addView(bannerAd);
            bannerAd.a(new e_2().a());
        } catch (Exception e) {
            // Any exception while building or attaching the banner moves on to the next network.
            nextBanner();
        }
    }

    /**
     * Cycles through adTypes and calls loadBanner again, so with three types index 2 wraps to 0;
     * adTypes must already be set by refreshAds.
     */
    final void nextBanner() {
        if (adTypes.size() == 0) {
            bannerIndex = 0;
        } else {
            bannerIndex++;
            bannerIndex %= adTypes.size();
        }
        loadBanner();
    }

    private void loadInterstitial() {
        int type = (fullAdTypes == null || fullAdTypes.size() == 0) ? 0 : (Integer) fullAdTypes.get(interstitialIndex % fullAdTypes.size());

        String id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        if (AppUtils.isBlank(id)) {
            nextInterstitial();
            return;
        }

        // A new instance replaces interstitialAd on every attempt.
        interstitialAd = new com.google.android.gms.ads.j(context);
        interstitialAd.a(id);
        interstitialAd.a(new e_2().a());
        interstitialAd.a(new InterstitialListener(this));
    }

    /**
     * Unlike nextBanner, this does not wrap: once the index passes the last entry, state drops to
     * 0 and adCallback.onHidden is called. With a padded five-entry list, moving on from index 4
     * ends here.
     */
    final void nextInterstitial() {
        if (fullAdTypes.size() == 0) {
            interstitialIndex = 0;
        } else {
            interstitialIndex++;
        }

        if (interstitialIndex >= fullAdTypes.size()) {
            interstitialState = 0;
            if (adCallback != null) {
                adCallback.onHidden();
            }
        } else {
            loadInterstitial();
        }
    }

    private void setBannerHeight() {
        // Sets adContainer to 50 dp in pixels, matching the banner height; adContainer must be
        // non-null and already have layout params.
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.height = (int) AppUtils.dpToPixels(context, 50.0f);
        adContainer.setLayoutParams(params);
    }

    final void refreshAds() {
        // When not returning early, it parses bannerLine (defaulting to "admob") and loads from
        // the current bannerIndex, which is not reset here.
        if (fallbackMode && containerId == 0) {
            return;
        }

        adTypes = parseAdTypes(bannerLine, "admob");
        loadBanner();
    }

    final void hideAd(int type) {
        if (fallbackMode && containerId == 0) {
            return;
        }

        // type 0 removes only the banner, 1 only the placeholder, and any other value, such as 2,
        // removes both.
        if (type != 0 && placeholderView != null) {
            placeholderView.setVisibility(View.INVISIBLE);
            adContainer.removeView(placeholderView);
            placeholderView = null;
        }

        if (type != 1 && bannerAd != null) {
            bannerAd.setVisibility(View.INVISIBLE);
            adContainer.removeView(bannerAd);
            bannerAd.c();
            bannerAd = null;
        }
    }

    /**
     * Acts on the request code in CVAADS_TOSHOWDLG: 1 shows an update dialog for this app and
     * records UpTime_Last, 2 an install dialog for the package in CVAADS_ADVURL, and 3 a review
     * dialog for this app, while any other value does nothing. Both keys are removed before the
     * dialog shows, so a stored request is used once, and any exception ends the method with no
     * dialog.
     */
    public final void showPromoDialog(CvaDialogFragment fragment, String version) {
        String message;
        try {
            int action = prefs.getInt("CVAADS_TOSHOWDLG", 0);
            String packageName = prefs.getString("CVAADS_ADVURL", "");
            String appName = getAdNameForPackage(packageName, context);

            if (action == 1) {
                prefs.edit().remove("CVAADS_TOSHOWDLG").remove("CVAADS_ADVURL").putLong("UpTime_Last", Calendar.getInstance().getTimeInMillis()).apply();
                // A present version replaces "%s" between line breaks, and each '|' in the message
                // becomes a newline.
                fragment.setTitle(R.string.ADS_NEV_TIT)
                        .setMessage(context.getString(R.string.ADS_NEV_MSG).replace("%s", AppUtils.isBlank(version) ? "" : "\n" + version + "\n").replace("|", "\n"))
                        .setPositiveButton(new InstallDialogOkListener(this, fragment, context.getPackageName()))
                        .setNegativeButton(android.R.string.cancel, new DialogCloseListener(this, fragment))
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "CVAADS_TOUPDATEDLG");
                return;
            }
            if (action == 2) {
                prefs.edit().remove("CVAADS_TOSHOWDLG").remove("CVAADS_ADVURL").apply();
                // A package with no name, or one named "NO", goes to onAdDismissed, which may
                // finish the activity.
                if (appName.equals("NO") || AppUtils.isBlank(appName)) {
                    onAdDismissed();
                    return;
                } else {
                    message = context.getString(R.string.ADS_NWP_MSG)
                            .replace("%s", appName)
                            .replace("[name]", context.getString(R.string.app_name))
                            .replace("|", "\n");
                    fragment.setTitle(R.string.ADS_NWP_TIT)
                            .setMessage(message)
                            .setPositiveButton(new InstallDialogOkListener(this, fragment, packageName))
                            .setNegativeButton(android.R.string.cancel, new DialogCloseListener(this, fragment))
                            .show(((FragmentActivity) context).getSupportFragmentManager(), "CVAADS_TOINSTALLDLG");
                    return;
                }
            }
            if (action == 3) {
                prefs.edit().remove("CVAADS_TOSHOWDLG").remove("CVAADS_ADVURL").apply();
                message = context.getString(R.string.ADS_RTA_MSG).replace("%s", context.getString(R.string.app_name));
                fragment.setTitle(R.string.ADS_RTA_TIT)
                        .setMessage(message)
                        .setPositiveButton(new InstallDialogOkListener(this, fragment, context.getPackageName()))
                        .setNegativeButton(android.R.string.cancel, new DialogCloseListener(this, fragment))
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "CVAADS_TOREVIEWDLG");
            }
        } catch (Exception e) {

        }
    }

    final void showPlaceholder() {
        // Adds a blank view filling adContainer, then applies the 50 dp height; hideAd with any
        // type but 0 removes it.
        if (fallbackMode && containerId == 0) {
            return;
        }

        placeholderView = new View(context);
        placeholderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        adContainer.addView(placeholderView);
        setBannerHeight();
    }

    public final void loadAds() {
        // No callback is given, so nothing is notified when every network entry fails.
        loadAd("", null);
    }

    public final boolean isInterstitialReady() {
        // Requires state 1 from onInterstitialLoaded, a non-null interstitialAd, and its a_3.a()
        // check.
        return interstitialState == 1 && interstitialAd != null && interstitialAd.a_3.a();
    }

    final void showInterstitial() {
        // Bookkeeping stores today as AFA_LASTFIRE, resets AFA_NOFILLCOUNT to "0" and promotes
        // AFA_THISWEEK_TEMP to AFA_THISWEEK; the lastFireDate and noFillCount fields keep their
        // values. adEnabled is cleared in finally, even if saving throws, so this runs once per
        // enabling.
        if (interstitialState != 0 && !blocked && adEnabled) {
            try {
                Calendar now = Calendar.getInstance();
                String year = prefs.getString("AFA_THISWEEK_TEMP", "");

                SharedPreferences.Editor edit = prefs.edit().putString("AFA_LASTFIRE", AppUtils.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), "-"))
                        .putString("AFA_NOFILLCOUNT", "0");


                if (!AppUtils.isBlank(year)) {
                    edit.putString("AFA_THISWEEK", year).remove("AFA_THISWEEK_TEMP");
                }

                edit.apply();

            } catch (Exception e) {

            } finally {
                adEnabled = false;
            }
        }

        switch (interstitialState) {
            case 1:
                if (interstitialAd != null && interstitialAd.a_3.a()) {
                    interstitialAd.a();
                }

                // State returns to 0 whether or not interstitialAd was ready, so a later call does
                // nothing until a new load sets 1.
                interstitialState = 0;
                break;
            default:
                break;
        }
    }

    public final void onAdDismissed() {
        // With ads blocked or not enabled, the activity finishes at once; otherwise
        // FinishDialogCallback replaces adCallback before the interstitial shows. Because
        // showInterstitial clears adEnabled, a second dismissal finishes directly.
        if (blocked || !adEnabled) {
            ((Activity) context).finish();
        } else {
            adCallback = new FinishDialogCallback(this);
            showInterstitial();
        }
    }
}
