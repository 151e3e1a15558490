/*
 * A settings screen whose rows all share one click handler. onCreate always wires the address and
 * about rows, then reveals the trip-sharing, security-contact and black-list rows only when remote
 * or dynamic configuration enables them. onClick branches on the view id to open pages, send click
 * reports and call the security hook. Configuration is read only once, in onCreate, so changes
 * made later do not reach a screen that is already open.
 */
package com.meituan.qcs.c.android.ui.menu.setting;

import android.os.Bundle;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.base.ToolbarConfig;
import com.meituan.android.qcsc.business.config.DynamicSettingManager;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.model.config.DynamicSetting;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11975297)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11975297);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.qcsc_acticity_setting);
        // These two rows get the listener whatever the configuration says.
        findViewById(R.id.setting_address).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        ServiceConfig setting = RemoteConfig.getInstance().getSetting();
        // With no ServiceConfig or no tripContactSetting, both security rows keep their layout
        // visibility and get no click listener.
        if (!(setting == null || setting.tripContactSetting == null)) {
            View findViewById = findViewById(R.id.setting_security_share_trip);
            if (setting.tripContactSetting.tripOpen) {
                findViewById.setOnClickListener(this);
                // 0 is View.VISIBLE; this branch can only reveal the row, never hide it.
                findViewById.setVisibility(0);
            }
            View findViewById2 = findViewById(R.id.setting_security_contact);
            if (setting.tripContactSetting.contactOpen) {
                findViewById2.setVisibility(0);
                findViewById2.setOnClickListener(this);
            }
        }
        // Black-list visibility comes from the dynamic settings source, separate from
        // RemoteConfig.
        DynamicSetting currentSetting = DynamicSettingManager.getInstance().getCurrentSetting();
        if (currentSetting != null && currentSetting.blacklistSetting != null) {
            View findViewById3 = findViewById(R.id.setting_black_list);
            // Only the value 1 shows the row; any other value, such as 0 or 2, sets it to GONE
            // (8); with no setting at all, the layout default stays.
            if (currentSetting.blacklistSetting.whetherShowBlackListMenu == 1) {
                findViewById3.setVisibility(0);
                findViewById3.setOnClickListener(this);
                return;
            }
            findViewById3.setVisibility(8);
        }
    }

    @Override
    public void onPrepareToolbar(ToolbarConfig toolbarConfig) {
        Object[] objArr = {toolbarConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5271865)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5271865);
            return;
        }
        // Turns on the toolbar's navigation button and changes nothing else about the toolbar.
        toolbarConfig.setNavigationEnabled(true);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1963512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1963512);
            return;
        }
        int id = view.getId();
        // The address row has a listener, but its click does nothing.
        if (id == R.id.setting_address) {
            return;
        }
        if (id == R.id.setting_about) {
            IntentUtils.openAppPage(this, "/cab/aboutUs");
        } else if (id == R.id.setting_security_share_trip) {
            // Share-trip reports the click, runs the security hook, then opens the status URL with
            // the common parameters added.
            LxReporter.trackClickWithPageIdDefault("c_zkzqj603", "b_lds3ebpc");
            onSecurityEntryClicked();
            IntentUtils.openWebUrlWithCommonParam(this, ServerUtils.ApiUrls.getStatusUrl());
        } else if (id == R.id.setting_security_contact) {
            // The security contact row reports the click and runs the hook, but opens no page.
            LxReporter.trackClickWithPageIdDefault("c_zkzqj603", "b_vp1gnqeq");
            onSecurityEntryClicked();
        } else if (id == R.id.setting_black_list) {
            // Black-list clicks are only reported.
            LxReporter.trackClickWithPageIdDefault("c_zkzqj603", "b_oq3tq4mc");
        }
    }

    // Intentionally empty hook invoked when a security entry is clicked.
    public final void onSecurityEntryClicked() {
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 813173)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 813173);
            return;
        }
        super.onDestroy();
    }
}
