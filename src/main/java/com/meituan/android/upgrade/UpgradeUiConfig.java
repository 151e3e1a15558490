/*
 * Plain data holder for an upgrade dialog: drawable and color resource ids, layout ratios, button
 * and text strings, and package details such as URL, md5, versions and the force-update flag. Its
 * only logic is a constructor that sets the logo, cancel and ok resources.
 */
package com.meituan.android.upgrade;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpgradeUiConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resource ids default to 0, which Android treats as no resource.
     */
    @DrawableRes
    public int bgImage = 0;
    @DrawableRes
    public int bgImageAlt = 0;
    public int buttonStyle = 0;
    @ColorRes
    public int buttonColor = 0;
    @DrawableRes
    public int buttonImage = 0;
    @ColorRes
    public int contentColor = 0;
    public String contentText;
    @DrawableRes
    public int headerImage = 0;
    @DrawableRes
    public int iconRes = 0;
    /**
     * Ratios start at 0.0f; heightRatio gets the same value from the Java default without an
     * explicit initializer.
     */
    public float paddingRatio = 0.0f;
    @ColorRes
    public int progressColor = 0;
    @DrawableRes
    public int progressIcon = 0;
    @ColorRes
    public int titleColor = 0;
    public String titleText;
    public String tipText;
    public String md5;
    public String savePath;
    public String fileName;
    public String upgradeUrl;
    public String versionName;
    public String positiveText;
    public String negativeText;
    public float widthRatio = 0.0f;
    public String hint;
    public float heightRatio;
    public String updateLog;
    public String sizeText;
    /**
     * forceUpdate defaults to false and minVersionCode to 0 unless a caller sets them.
     */
    public boolean forceUpdate;
    public int minVersionCode;
    public String signature;
    public String channel;
    public String packageName;
    public String fromVersion;
    public String toVersion;
    @DrawableRes
    public int okRes;
    @DrawableRes
    public int cancelRes;
    @DrawableRes
    public int logoRes;
    @ColorRes
    public int hintColor;
    @DrawableRes
    public int closeIcon;

    public UpgradeUiConfig() {
    }

    /**
     * Arguments map in order to logoRes, cancelRes and okRes, so (a, b, c) sets logoRes=a,
     * cancelRes=b, okRes=c; all other fields keep their defaults, and if PatchProxy takes the call
     * none of the three is set.
     */
    public UpgradeUiConfig(int i, int i2, int i3) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16150396)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16150396);
            return;
        }
        this.logoRes = i;
        this.cancelRes = i2;
        this.okRes = i3;
    }
}
