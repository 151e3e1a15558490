/*
 * Describes one service type received as JSON, with its display texts and images. toTabInfo
 * derives a smaller TabInfo holding only the tab fields. Instances are copied rather than edited
 * in place: withServiceTypeId clones the object and changes only the id on the copy, so the
 * original keeps its values. The copy from clone is shallow, but every field is an int or an
 * immutable String, so a copy shares nothing that can change.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewVersionServiceType implements Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    @SerializedName("serviceTypeId")
    public int serviceTypeId;

    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("shortTitle")
    public String shortTitle;

    @SerializedName("icon")
    public String icon;

    @SerializedName("miniIcon")
    public String miniIcon;

    @SerializedName("tabTitle")
    public String tabTitle;

    @SerializedName("tabSubTitle")
    public String tabSubTitle;

    @SerializedName("tabPicture")
    public String tabPicture;

    /**
     * Copies just the three tab fields into a new TabInfo. title and subtitle come from tabTitle
     * and tabSubTitle, not from title and subTitle. serviceType must be non-null, because its
     * fields are read without a check.
     */
    public static TabInfo toTabInfo(NewVersionServiceType serviceType) {
        if (PatchProxy.isSupport(new Object[]{serviceType}, null, changeQuickRedirect, 12275344)) {
            return (TabInfo) PatchProxy.accessDispatch(new Object[]{serviceType},
                    null, changeQuickRedirect, 12275344);
        }
        TabInfo tabInfo = new TabInfo();
        tabInfo.title = serviceType.tabTitle;
        tabInfo.subtitle = serviceType.tabSubTitle;
        tabInfo.tabPicture = serviceType.tabPicture;
        return tabInfo;
    }

    /**
     * Tab texts and picture. Its Gson key for the subtitle is lowercase subtitle, unlike subTitle
     * on the outer type.
     */
    public static class TabInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("title")
        public String title;

        @SerializedName("subtitle")
        public String subtitle;

        @SerializedName("tabPicture")
        public String tabPicture;
    }

    /**
     * Returns a field-by-field copy from Object.clone. On CloneNotSupportedException it reports
     * the exception to ErrorLogger with the class and method names and returns null, a case that
     * withServiceTypeId checks for.
     */
    @Override
    public @NonNull
    NewVersionServiceType clone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4972145)) {
            return (NewVersionServiceType) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 4972145);
        }
        try {
            return (NewVersionServiceType) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.NewVersionServiceType",
                    "com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.NewVersionServiceType.clone()");
            return null;
        }
    }

    /**
     * Returns a copy with only serviceTypeId changed. For example, calling it with 3 on an object
     * whose id is 1 gives a new object with id 3, while this one keeps 1. It returns null if
     * cloning failed.
     */
    public NewVersionServiceType withServiceTypeId(int serviceTypeId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(serviceTypeId)}, this, changeQuickRedirect, 4079305)) {
            return (NewVersionServiceType) PatchProxy.accessDispatch(new Object[]{new Integer(serviceTypeId)},
                    this, changeQuickRedirect, 4079305);
        }
        NewVersionServiceType clone = clone();
        if (clone != null) {
            clone.serviceTypeId = serviceTypeId;
        }
        return clone;
    }
}
