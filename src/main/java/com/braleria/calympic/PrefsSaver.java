/*
 * Writes AdManager's timing, version, ad-line, promo and counter state to SharedPreferences on a
 * background thread. All keys go into one editor committed with apply(), and any exception drops
 * the whole batch silently.
 */
package com.braleria.calympic;

import android.content.SharedPreferences;

final class PrefsSaver extends Thread {
    final AdManager owner;

    PrefsSaver(AdManager o) { owner = o; }

    public final void run() {
        try {
            SharedPreferences.Editor editor = owner.prefs.edit();
            // The first-run time, the current time as last-run time, and the installed version
            // code are written on every save.
            editor.putLong("AppTime_First", owner.firstRunTime).putLong("AppTime_Last", owner.currentTime)
                    .putInt("Version_Last", AppUtils.getVersionCode(owner.context));
            if (!AppUtils.isBlank(owner.bannerLine)) editor.putString("BannerLine", owner.bannerLine);
            if (!AppUtils.isBlank(owner.fullLine)) editor.putString("FullLine", owner.fullLine);
            if (!AppUtils.isBlank(owner.autoFireLine)) editor.putString("AutoFireLine", owner.autoFireLine);
            // Unlike the other strings, a blank option line removes the stored value instead of keeping
            // the old one.
            if (!AppUtils.isBlank(owner.appOptionLine)) editor.putString("AppOptionLine", owner.appOptionLine);
            else editor.remove("AppOptionLine");
            // Message flags are exclusive: all three are reset and then the current key's flag is
            // set, so key b leaves only Msg_ch_b true, and ConfigLoader then skips that key.
            if (!AppUtils.isBlank(owner.messageKey))
                editor.putBoolean("Msg_ch_a", false).putBoolean("Msg_ch_b", false).putBoolean("Msg_ch_c", false)
                        .putBoolean("Msg_ch_" + owner.messageKey, true);
            if (!AppUtils.isBlank(owner.promoPackage)) editor.putString("CVAADS_ADVURL", owner.promoPackage);
            // Zero values are not written, so any earlier stored value stays.
            if (owner.promoDialog != 0) editor.putInt("CVAADS_TOSHOWDLG", owner.promoDialog);
            if (owner.noFillCount != 0) editor.putString("AFA_NOFILLCOUNT", String.valueOf(owner.noFillCount));
            if (!AppUtils.isBlank(owner.manyCountStamp)) editor.putString("AFA_TODAYTRY", owner.manyCountStamp);
            if (!AppUtils.isBlank(owner.weekStamp)) editor.putString("AFA_THISWEEK_TEMP", owner.weekStamp);
            editor.apply();
        } catch (Exception ignored) {}
    }
}
