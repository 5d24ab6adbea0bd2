/*
 * Robolectric tests that run the ad configuration and the exit flow through real lobby activities.
 * serve writes the configuration lines to a temporary file named through the ads.config property
 * and sets the network country, so the loader started by the lobby reads them. The tests cover
 * what the configuration stores, the interstitial on leaving a round, the promotion dialogs shown
 * on back press and their OK and cancel paths, blank dialog buttons, plain exit with and without
 * an interstitial, and the share and other-apps intents.
 */
package com.braleria.calympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityCLP activity;

    @After
    public void stop() {
        Host.stop(activity);
        System.clearProperty("ads.config");
    }

    /** The configuration server answers with these lines; the network reports this country. */
    static SharedPreferences serve(String country, String... lines) throws Exception {
        // The file is deleted when the JVM exits; the lines are joined with newlines and written
        // as UTF-8.
        File file = File.createTempFile("ads", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), String.join("\n", lines).getBytes("UTF-8"));
        System.setProperty("ads.config", file.getPath());
        Context context = RuntimeEnvironment.getApplication();
        // The country comes from the shadow TelephonyManager, so the country-specific entries can
        // be chosen.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
        // The returned preferences are the ones the manager stores the configuration in.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void configurationSetsTheManagerStoresItAndDecidesTheInterstitial() throws Exception {
        // op carries app options, ra a promotion entry, and ba, fa and af the banner, full and
        // auto-fire lines; af has a kr entry, so it wins over def.
        SharedPreferences prefs = serve("kr", "op=mode_x:promo_2", "vc=5", "ra=a=n=com.braleria.numbb=0",
                "ba=def=admob", "fa=def=adfit:tnk", "af=kr=ratio:100", "af=def=off");
        activity = Host.startLobby();
        // The loader runs on its own thread, so the test polls until the line is stored and ads
        // are enabled.
        Host.waitFor(() -> prefs.contains("AutoFireLine") && activity.adManager.adEnabled);
        assertEquals("ratio:100", prefs.getString("AutoFireLine", ""));
        assertEquals("adfit:tnk", prefs.getString("FullLine", ""));
        assertEquals("admob", prefs.getString("BannerLine", ""));
        assertEquals("2", AdManager.getAppOption(activity, "promo"));
        // The ra entry's n action stores 2 with its package, and marks its key a as seen in
        // Msg_ch_a.
        assertEquals(2, prefs.getInt("CVAADS_TOSHOWDLG", 0));
        assertEquals("com.braleria.numbb", prefs.getString("CVAADS_ADVURL", ""));
        assertTrue(prefs.getBoolean("Msg_ch_a", false));
        assertTrue(activity.adManager.isInterstitialReady());

        // A new lobby starts with the stored lines already in the manager's fields.
        Host.stop(activity);
        activity = Host.startLobby();
        assertEquals("ratio:100", activity.adManager.autoFireLine);
        assertEquals("mode_x:promo_2", activity.adManager.appOptionLine);
    }

    @Test
    public void aRoundLoadsAnInterstitialAndLeavingShowsItAtMostOnceAMinute() {
        activity = Host.startLobby();
        GameFragment game = Host.startRound(activity);
        // A round loads an interstitial; back in the game shows the GameBackButton dialog, and its
        // positive button shows and uses up the interstitial.
        Host.waitFor(() -> activity.adManager.isInterstitialReady());
        activity.adManager.adEnabled = true;
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((CvaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GameBackButton")).getView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.adManager.isInterstitialReady());
        // Showing it stores its time in CalympicFullAD.
        assertTrue(activity.adManager.prefs.getLong("CalympicFullAD", 0) > 0);

        activity.adManager.adEnabled = true;
        activity.adManager.loadAds();
        Host.waitFor(() -> activity.adManager.isInterstitialReady());
        // A second showFullAd right after leaves the fresh interstitial unused, as the stored time
        // is under a minute old.
        GameFragment.showFullAd(game);
        assertTrue(activity.adManager.isInterstitialReady());
    }

    /**
     * Stores a pending action and package, then presses back in the lobby; with the key nonzero
     * the lobby shows the promotion dialog under the given tag instead of finishing.
     */
    private CvaDialogFragment promotion(int action, String tag, String message) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("CVAADS_TOSHOWDLG", action).putString("CVAADS_ADVURL", "com.braleria.weightwar").commit();
        activity = Host.startLobby();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        CvaDialogFragment dialog = (CvaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(message, ((TextView) dialog.getView().findViewById(R.id.cvadialog_layout_message)).getText().toString());
        assertFalse(activity.isFinishing());
        return dialog;
    }

    /**
     * OK opens the store's details page for that package and lets the exit finish the activity.
     */
    private void ok(CvaDialogFragment dialog, String store) {
        dialog.getView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        assertEquals("market://details?id=" + store, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    /**
     * Cancel starts nothing and still finishes.
     */
    private void cancel(CvaDialogFragment dialog) {
        dialog.getView().findViewById(R.id.cvadialog_layout_button_nega).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingShowsThePendingPromotionAndGoesOnThroughOkOrCancel() {
        // Actions 1 and 3 open this app's own page; action 2 opens the stored package.
        ok(promotion(1, "CVAADS_TOUPDATEDLG", "A new version is out.\nUpdate now?"), "com.braleria.calympic");
        cancel(promotion(1, "CVAADS_TOUPDATEDLG", "A new version is out.\nUpdate now?"));
        String install = "Try Weight War, from the makers of Calympic.\nOpen its store page?";
        ok(promotion(2, "CVAADS_TOINSTALLDLG", install), "com.braleria.weightwar");
        cancel(promotion(2, "CVAADS_TOINSTALLDLG", install));
        String review = "Do you enjoy Calympic? Please rate it in the store.";
        ok(promotion(3, "CVAADS_TOREVIEWDLG", review), "com.braleria.calympic");
        cancel(promotion(3, "CVAADS_TOREVIEWDLG", review));
        // Each dialog clears the pending key once handled.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("CVAADS_TOSHOWDLG"));

        // With no app for the market scheme, OK still closes the dialog and the exit goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        promotion(2, "CVAADS_TOINSTALLDLG", install).getView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankButtonLabelsSetBeforeTheDialogShowsHideItsButtonRow() {
        activity = Host.startLobby();
        // Both labels are blank before show, so the whole button row is GONE.
        CvaDialogFragment dialog = CvaDialogFragment.newInstance(activity).setTitle("Note")
                .setPositiveButton("", null).setNegativeButton("", null);
        dialog.show(activity.getSupportFragmentManager(), "Blank");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.cvadialog_layout_button).getVisibility());
    }

    @Test
    public void leavingWithNothingPendingFinishesAtOnceOrAfterTheEnabledInterstitial() {
        // Nothing pending and no interstitial: back finishes at once.
        activity = Host.startLobby();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = Host.startLobby();
        // With a ready, enabled interstitial, back shows it first; finishing waits until the main
        // looper runs its dismissal, and the interstitial is used up.
        activity.adManager.loadAds();
        Host.waitFor(() -> activity.adManager.isInterstitialReady());
        activity.adManager.adEnabled = true;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.adManager.isInterstitialReady());
    }

    @Test
    public void shareSendsTheAppsTextAndOtherAppsSearchesThePublisher() {
        // The share button sends a chooser titled "Share with" whose text is the app name in
        // brackets, the promotion message and a link.
        activity = Host.startLobby();
        activity.findViewById(R.id.lobby_shareapp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[ Calympic ]\n" + activity.getString(R.string.app_prmsg) + "\n\nhttp://link.example/app",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // The other-apps button opens a store search for the publisher.
        activity.findViewById(R.id.lobby_otherapps).performClick();
        assertEquals("market://search?q=pub:\"Sample Publisher\"", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no app for the market scheme the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.lobby_otherapps).performClick();
        assertFalse(activity.isFinishing());
    }
}
