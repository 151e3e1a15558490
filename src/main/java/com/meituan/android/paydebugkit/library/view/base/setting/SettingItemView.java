/*
 * Base row for the settings screen: it keeps the Setting a row edits and gives subclasses shared
 * helpers. Callers construct a subclass, then call init(Setting), which stores the setting before
 * handing it to onSettingInit. Subclasses report user edits through notifyValueChanged, which
 * writes into that stored setting, so init must come first.
 */
package com.meituan.android.paydebugkit.library.view.base.setting;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paydebugkit.library.view.base.bean.Setting;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public abstract class SettingItemView extends LinearLayout {
    /**
     * Shared by all instances and passed to PatchProxy in each method to decide whether a
     * replacement runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only by init(Setting); null until then.
     */
    public Setting setting;

    /**
     * Fills the subclass's widgets from the setting; it runs after the setting field is assigned
     * and may receive null.
     */
    public abstract void onSettingInit(Setting setting);

    public SettingItemView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3a7e08c415fd0b3e0af285bf079fc71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3a7e08c415fd0b3e0af285bf079fc71");
        }
    }

    public void init(Setting setting) {
        Object[] objArr = {setting};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91d6c0dd0c52dfa75b963826f46a9b9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91d6c0dd0c52dfa75b963826f46a9b9c");
            return;
        }
        this.setting = setting;
        onSettingInit(setting);
    }

    public void notifyValueChanged(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "835934617a36766b867c4569d56a15f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "835934617a36766b867c4569d56a15f9");
        } else {
            // Passes the string through unchanged, for example "true" from a checkbox; it needs a
            // non-null setting stored by init.
            this.setting.setNewValue(value);
        }
    }

    public void setTitle(TextView titleView, String title, String color) {
        Object[] objArr = {titleView, title, color};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "184ad8332189ff0eaa4d5414a90f250f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "184ad8332189ff0eaa4d5414a90f250f");
        } else if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            if (!TextUtils.isEmpty(color)) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws on
                // anything else. The exception is swallowed and the title keeps its current color,
                // so a bad color string never stops the row from showing.
                try {
                    titleView.setTextColor(Color.parseColor(color));
                } catch (Exception unused) {
                }
            }
        }
    }
}
