/*
 * Mutable model for one payment option: a PayChannel with a title, subtitle and hint text, plus
 * enabled and selected flags. The constructor fills every field at once, and the setters change
 * one field at a time afterwards.
 */
package com.meituan.android.pay.model;

import com.meituan.android.pay.adapter.channel.PayChannel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayRequest {

    public PayChannel channel;
    public String title;
    public String subtitle;
    public boolean enabled;
    public boolean selected;
    public String hint;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Enabled comes before the title and selected before the hint, so the two boolean arguments
     * are easy to swap. No value is checked, so a null channel or null text is stored as given.
     */
    public PayRequest(PayChannel channel, boolean enabled, String title, String subtitle,
                      boolean selected, String hint) {
        // The booleans are boxed as Byte 1 or 0 for the patch dispatcher. When a patch is
        // registered, it handles construction and the assignments below are skipped, leaving each
        // field at its default of false or null.
        if (PatchProxy.isSupport(new Object[]{channel, new Byte(enabled ? (byte) 1 : (byte) 0), title, subtitle, new Byte(selected ? (byte) 1 : (byte) 0), hint}, this, changeQuickRedirect, 3883851)) {
            PatchProxy.accessDispatch(new Object[]{channel, new Byte(enabled ? (byte) 1 : (byte) 0), title, subtitle, new Byte(selected ? (byte) 1 : (byte) 0), hint}, this, changeQuickRedirect, 3883851);
            return;
        }

        this.channel = channel;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.hint = hint;
        this.selected = selected;
    }

    public String getTitle() {
        return this.title;
    }

    public String getHint() {
        return this.hint;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public PayChannel getChannel() {
        return this.channel;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChannel(PayChannel channel) {
        this.channel = channel;
    }
}
