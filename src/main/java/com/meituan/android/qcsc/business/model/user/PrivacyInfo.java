/*
 * Gson model of privacy-notice data: flags for showing the text, the old and new text, a version
 * number, and a list of PrivacyProtocol title and url pairs.
 */
package com.meituan.android.qcsc.business.model.user;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PrivacyInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("allowAdjustShowTime")
    public boolean allowAdjustShowTime;

    @SerializedName("newUser")
    public int newUser;

    @SerializedName("privacyTextNew")
    public String privacyTextNew;

    @SerializedName("privacyTextOld")
    public String privacyTextOld;

    @SerializedName("privacyVersion")
    public int privacyVersion;

    @SerializedName("protocols")
    public List<PrivacyProtocol> protocols;

    @SerializedName("showPrivacyText")
    public boolean showPrivacyText;

    /**
     * Only the exact value 1 counts as a new user, so 0 and 2 both give false. A missing key
     * leaves newUser at 0.
     */
    public boolean isNewUser() {
        return this.newUser == 1;
    }

    public static class PrivacyProtocol {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;
    }
}
