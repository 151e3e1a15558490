package com.meituan.android.qcsc.business.basebizmodule.redpoint;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The red point of one entry (its type): shown until the entry is read, kept read on the device.
 * While registered, a read by another helper of the same type hides this one too.
 */
public abstract class RedPointHelper implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String PREFS = "qcsc_red_point";

    public final int type;
    private final SharedPreferences preferences;

    public RedPointHelper(Context context, int type) {
        this.type = type;
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows or hides the point. */
    public abstract void show(boolean visible);

    public final boolean isUnread() {
        return !preferences.getBoolean(key(), false);
    }

    public final void register() {
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public final void unregister() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    public final void refresh() {
        show(isUnread());
    }

    /** The statistics ids of the point shown and of the entry clicked; the point reports none. */
    public final void setReportIds(String viewBid, String clickBid) {
    }

    public final void markRead() {
        preferences.edit().putBoolean(key(), true).apply();
        show(false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
        if (key().equals(changedKey)) {
            show(isUnread());
        }
    }

    private String key() {
        return "read_" + type;
    }
}
