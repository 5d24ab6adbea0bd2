package com.braleria.calympic;

import android.content.SharedPreferences;

/**
 * Writes owner state to preferences from a separate thread. apply() commits asynchronously, and
 * any exception is dropped.
 */
final class PrefsSaver extends Thread {
    final AdManager owner;

    PrefsSaver(AdManager o) { owner = o; }

    public final void run() {
        try {
            SharedPreferences.Editor sE = owner.prefs.edit();
            sE.putLong("AppTime_First", owner.lastCheckTime).putLong("AppTime_Last", owner.currentTime)
                    .putInt("Version_Last", AppUtils.getVersionCode(owner.context));
            if (!AppUtils.isBlank(owner.adLine)) sE.putString("BannerLine", owner.adLine);
            if (!AppUtils.isBlank(owner.adPlacement)) sE.putString("FullLine", owner.adPlacement);
            if (!AppUtils.isBlank(owner.adOptionLine)) sE.putString("AutoFireLine", owner.adOptionLine);
            // Unlike the other strings, a blank tag removes the stored value instead of keeping
            // the old one.
            if (!AppUtils.isBlank(owner.pendingTag)) sE.putString("AppOptionLine", owner.pendingTag);
            else sE.remove("AppOptionLine");
            // All three Msg_ch flags are reset first, so only the latest key stays marked.
            // ConfigLoader skips a marked key.
            if (!AppUtils.isBlank(owner.lastAdKey))
                sE.putBoolean("Msg_ch_a", false).putBoolean("Msg_ch_b", false).putBoolean("Msg_ch_c", false)
                        .putBoolean("Msg_ch_" + owner.lastAdKey, true);
            if (!AppUtils.isBlank(owner.lastAdPlacement)) sE.putString("CVAADS_ADVURL", owner.lastAdPlacement);
            // Zero counts are not written, so any earlier stored value stays.
            if (owner.bannerLoadCount != 0) sE.putInt("CVAADS_TOSHOWDLG", owner.bannerLoadCount);
            if (owner.showCount != 0) sE.putString("AFA_NOFILLCOUNT", String.valueOf(owner.showCount));
            if (!AppUtils.isBlank(owner.manyCountStamp)) sE.putString("AFA_TODAYTRY", owner.manyCountStamp);
            if (!AppUtils.isBlank(owner.weekStamp)) sE.putString("AFA_THISWEEK_TEMP", owner.weekStamp);
            sE.apply();
        } catch (Exception ignored) {}
    }
}
