/*
 * Robolectric tests of AdManager's rules: parsing network lists, the interstitial modes in an
 * option line, the day and interval helpers, app options, and how ConfigLoader picks country
 * entries and the promotion dialog. Each test starts a lobby activity and takes its AdManager, and
 * the teardown stops the activity and clears the ads.config property so no configuration carries
 * over.
 */
package com.braleria.calympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private ActivityCLP activity;
    private AdManager ads;

    @Before
    public void start() {
        activity = Host.startLobby();
        ads = activity.adManager;
    }

    @After
    public void stop() {
        Host.stop(activity);
        System.clearProperty("ads.config");
    }

    /**
     * Date string for that many days back, with "-" separators; the month gets 1 added because
     * Calendar counts months from 0.
     */
    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return AppUtils.formatDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), "-");
    }

    /** One check with this option line; true when it loaded and enabled an interstitial. */
    private boolean check(String optionLine) {
        // Resets the manager's progress, interstitial and enabled state so each call is judged on
        // its own, then idles the main looper so posted work runs; true needs both the enabled
        // flag and a ready interstitial.
        ads.autoFireLine = optionLine;
        ads.checkInProgress = false;
        ads.interstitialAd = null;
        ads.interstitialState = 0;
        ads.adEnabled = false;
        AdManager.checkAndShowAd(ads);
        shadowOf(Looper.getMainLooper()).idle();
        return ads.adEnabled && ads.isInterstitialReady();
    }

    @Test
    public void parseAdTypesMapsNetworksAndFallsBackToTheDefault() throws Exception {
        Method parse = AdManager.class.getDeclaredMethod("parseAdTypes", String.class, String.class);
        parse.setAccessible(true);
        // adfit and tnk map to 2 and 3 in order, and the trailing 1 is the admob default; a blank
        // list yields only that default.
        assertEquals(Arrays.asList(2, 3, 1), parse.invoke(null, "adfit:tnk other", "admob"));
        assertEquals(Arrays.asList(1), parse.invoke(null, " ", "admob"));
    }

    @Test
    public void modesDecideTheInterstitial() {
        assertFalse(check("off"));
        assertTrue(check("ratio:100"));
        assertFalse(check("ratio:0"));
        // With noFillCount at 1, the first count:3 check does not fire and the next one does.
        ads.noFillCount = 1;
        assertFalse(check("count:3"));
        assertTrue(check("count:3"));
        ads.lastFireDate = day(2);
        assertTrue(check("date:2"));
        assertFalse(check("date:3"));
        // nsm.60 needs 60 minutes since firstRunTime: 59 fails and exactly 60 passes.
        ads.firstRunTime = ads.currentTime - 59 * 60000L;
        assertFalse(check("ratio:100:nsm.60"));
        ads.firstRunTime = ads.currentTime - 60 * 60000L;
        assertTrue(check("ratio:100:nsm.60"));
    }

    @Test
    public void manyCountsTodaysChecksAndRestartsOnANewDay() {
        // The stamp is a date plus "-" and today's count; each check adds 1, and only reaching 3
        // fires.
        ads.lastFireDate = day(1);
        ads.manyCountStamp = day(0) + "-1";
        assertFalse(check("many:3"));
        assertEquals(day(0) + "-2", ads.manyCountStamp);
        assertTrue(check("many:3"));
        assertEquals(day(0) + "-3", ads.manyCountStamp);
        // A stamp from yesterday restarts the count at 1 without firing.
        ads.manyCountStamp = day(1) + "-5";
        assertFalse(check("many:3"));
        assertEquals(day(0) + "-1", ads.manyCountStamp);
        // With a fire already recorded today, even a count of 5 does not fire.
        ads.lastFireDate = day(0);
        ads.manyCountStamp = day(0) + "-5";
        assertFalse(check("many:3"));
    }

    @Test
    public void weekFiresUpToItsWeeklyCountOncePerDayAndRestartsOnANewWeek() {
        // Every day field is 100 and the last field caps the week at 2 fires.
        String always = "week:100:100:100:100:100:100:100:2";
        ads.lastFireDate = "";
        ads.weekStamp = "";
        assertTrue(check(always));
        // The stamp's first ten characters are the week's start date.
        String monday = ads.weekStamp.substring(0, 10);
        assertEquals(monday + "-1", ads.weekStamp);
        assertTrue(check(always));
        assertEquals(monday + "-2", ads.weekStamp);
        assertFalse(check(always));
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.set(Integer.parseInt(monday.substring(0, 4)), Integer.parseInt(monday.substring(5, 7)) - 1,
                Integer.parseInt(monday.substring(8)));
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        // A stamp from the week before restarts the count at 1 and fires again.
        ads.weekStamp = AppUtils.formatDate(lastWeek.get(Calendar.YEAR), lastWeek.get(Calendar.MONTH) + 1,
                lastWeek.get(Calendar.DAY_OF_MONTH), "-") + "-2";
        assertTrue(check(always));
        assertEquals(monday + "-1", ads.weekStamp);
        ads.lastFireDate = day(0);
        assertFalse(check(always));
    }

    @Test
    public void daysAndIntervalsCountFromTheirStarts() {
        ads.lastFireDate = day(1);
        assertTrue(ads.isAtLeastDays(1));
        assertFalse(ads.isAtLeastDays(2));
        ads.lastFireDate = "";
        assertFalse(ads.isAtLeastDays(1));
        assertTrue(ads.isAtLeastDays(0));
        // 3600000 ms is exactly 60 minutes, so a start of 0 passes and a start 1 ms later does
        // not; a start past the second value fails even with 0 minutes.
        assertTrue(AdManager.isIntervalElapsed(0, 3600000L, 60));
        assertFalse(AdManager.isIntervalElapsed(1, 3600000L, 60));
        assertFalse(AdManager.isIntervalElapsed(5000000L, 3600000L, 0));
    }

    @Test
    public void appOptionTakesTheFirstMatchingKey() {
        // Pairs are key_value separated by colons, and the first b wins, giving "2" rather than
        // "3".
        ads.prefs.edit().putString("AppOptionLine", "a_1:b_2:b_3").commit();
        assertEquals("2", AdManager.getAppOption(activity, "b"));
        assertNull(AdManager.getAppOption(activity, "c"));
        ads.prefs.edit().putString("AppOptionLine", " ").commit();
        assertNull(AdManager.getAppOption(activity, "a"));
    }

    /**
     * Serves the lines for country kr and runs a fresh loader synchronously with run() rather than
     * start().
     */
    private AdManager load(String... lines) throws Exception {
        AdsTest.serve("kr", lines);
        AdManager manager = new AdManager(activity);
        new ConfigLoader(manager).run();
        return manager;
    }

    @Test
    public void configCountryEntriesWinOverDefAndTheDialogFollowsRaThenVc() throws Exception {
        // For kr, the kr entries win over def for ba and fa; af has only def and us entries, so
        // def's off applies.
        AdManager manager = load("ba=kr=tnk", "ba=def=admob", "fa=def=admob", "fa=kr=adfit", "af=def=off", "af=us=ratio:5");
        assertEquals("tnk", manager.bannerLine);
        assertEquals("adfit", manager.fullLine);
        assertEquals("off", manager.autoFireLine);
        assertEquals(0, manager.promoDialog);

        // vc=5 sets dialog 1 while vc=1 leaves 0.
        assertEquals(1, load("vc=5").promoDialog);
        assertEquals(0, load("vc=1").promoDialog);
        // With UpTime_Last set 2999 minutes back, vc=5 no longer gives 1.
        ads.prefs.edit().putLong("UpTime_Last", System.currentTimeMillis() - 2999 * 60000L).commit();
        assertEquals(0, load("vc=5").promoDialog);
        ads.prefs.edit().remove("UpTime_Last").commit();
        // A matching ra entry with r gives 3 and records its key; with n, with its key already
        // marked in Msg_ch_b, or with 99999999 as last field, the vc result of 1 stands.
        manager = load("vc=5", "ra=b=r=com.example.app=0");
        assertEquals(3, manager.promoDialog);
        assertEquals("b", manager.messageKey);
        assertEquals(1, load("vc=5", "ra=a=n=com.example.app=0").promoDialog);
        ads.prefs.edit().putBoolean("Msg_ch_b", true).commit();
        assertEquals(1, load("vc=5", "ra=b=r=com.example.app=0").promoDialog);
        assertEquals(1, load("vc=5", "ra=c=r=com.example.app=99999999").promoDialog);
    }
}
