/*
 * Builds a read-only debug dialog. It shows the host app's package name and version, read from the
 * package manager when onCreate runs, along with the KNBAppId, activity name and scheme passed in
 * through the chainable setters.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.titans.debug.adapter.bean.BaseInfo;
import com.sankuai.titans.debug.business.R;

/**
 * Dialog listing package, version, KNBAppId, activity name and scheme. setBaseInfo should be called
 * before the dialog is shown, otherwise the KNBAppId and scheme rows are left blank.
 */
public class DebugBaseInfoDialog extends TitansDebugBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown as given in the activity row; unlike the mBaseInfo rows it has no empty-string
     * fallback.
     */
    public String mActivityName;
    public BaseInfo mBaseInfo;

    public DebugBaseInfoDialog setBaseInfo(BaseInfo baseInfo) {
        this.mBaseInfo = baseInfo;
        return this;
    }

    public DebugBaseInfoDialog setActivityName(String activityName) {
        this.mActivityName = activityName;
        return this;
    }

    public DebugBaseInfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.titans_debug_base_info_dialog);
        String packageName = "";
        // Starts from the same empty string as packageName, so if the lookup below throws, both
        // the name and version rows stay blank and the dialog still opens.
        String versionName = packageName;
        try {
            // Looks up this app's own package with flags 0, so no extra package details are
            // requested; only packageName and versionName are read from the result.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            packageName = packageInfo.packageName;
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            // leave the fields empty when the package info is unavailable
        }
        ((TextView) findViewById(R.id.tv_name_content)).setText(packageName);
        ((TextView) findViewById(R.id.tv_edition_content)).setText(versionName);
        ((TextView) findViewById(R.id.tv_KNBAppId_content)).setText(this.mBaseInfo != null ? this.mBaseInfo.KNBAppId : "");
        ((TextView) findViewById(R.id.tv_activity_content)).setText(this.mActivityName);
        ((TextView) findViewById(R.id.tv_scheme_content)).setText(this.mBaseInfo != null ? this.mBaseInfo.scheme : "");
    }
}
