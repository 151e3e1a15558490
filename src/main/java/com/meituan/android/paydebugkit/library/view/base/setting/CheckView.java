/*
 * Shows a setting as a title plus a checkbox, and writes the checkbox state back to the setting as
 * a string. The constructor inflates the row and wires the click listener. The base class's
 * init(Setting) then calls onSettingInit to fill the title and the initial checked state. Each
 * later tap passes "true" or "false" to notifyValueChanged, which stores it in the setting through
 * setNewValue.
 */
package com.meituan.android.paydebugkit.library.view.base.setting;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.android.paydebugkit.library.view.base.bean.Setting;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CheckView extends SettingItemView {
    /**
     * Read by every method below; when PatchProxy.isSupport accepts a call, accessDispatch runs
     * instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView mTitle;
    public CheckBox mCheckBox;

    public CheckView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c69ce0655fad650f1db6e5880873bd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c69ce0655fad650f1db6e5880873bd1");
            return;
        }
        init(context);
    }

    @Override // com.meituan.android.paydebugkit.library.view.base.setting.SettingItemView
    public void onSettingInit(Setting setting) {
        Object[] objArr = {setting};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cf81963adde690f99954b4ce119787c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cf81963adde690f99954b4ce119787c");
        } else if (setting != null) {
            setTitle(this.mTitle, setting.getTitle(), setting.getTitleColor());
            // Setting the state in code fires no click listener, so filling in the initial value
            // does not write it back to the setting.
            setChecked(setting.valueToBoolean());
        }
    }

    private void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a19e169fe4249b4bcf9e66f63eab443a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a19e169fe4249b4bcf9e66f63eab443a");
            return;
        }
        // Makes a horizontal row at full parent width with wrap-content height.
        setOrientation(0);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LayoutInflater.from(context).inflate(DebugKitResources.layout.debugkit__assist_check_view, this);
        this.mTitle = (TextView) findViewById(DebugKitResources.id.title);
        this.mCheckBox = (CheckBox) findViewById(DebugKitResources.id.checkbox);
        // The lambda hands this view to the static handler so the handler can reach mCheckBox and
        // the stored setting.
        this.mCheckBox.setOnClickListener(view -> onCheckBoxClicked(this, view));
    }

    public static void onCheckBoxClicked(CheckView checkView, View view) {
        Object[] objArr = {checkView, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6b29d9c59a2a9948cc44b036ef9f5602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6b29d9c59a2a9948cc44b036ef9f5602");
        } else {
            // A CheckBox toggles before its click listener runs, so isChecked already holds the
            // new state: an unchecked box tapped once sends "true". init(Setting) must have stored
            // a setting before the first tap.
            checkView.notifyValueChanged(String.valueOf(checkView.mCheckBox.isChecked()));
        }
    }

    public void setChecked(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c366e6235a17da6c33ebe445ee9ec37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c366e6235a17da6c33ebe445ee9ec37");
        } else {
            // Only changes what the box shows; nothing is sent to the setting from here.
            this.mCheckBox.setChecked(z);
        }
    }
}
