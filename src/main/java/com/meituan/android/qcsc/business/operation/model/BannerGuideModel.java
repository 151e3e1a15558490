/*
 * Gson-mapped banner guide data: a share status plus an array of guide groups, each with a
 * background image, a prompt text and an array of buttons carrying a name, icon, function code and
 * URL. GuideGroup and ButtonData are non-static inner classes, so each instance is tied to an
 * enclosing BannerGuideModel. The GuideGroup constructor and ButtonData.toString first ask
 * PatchProxy whether a patch is installed for them and, if so, dispatch to it.
 */
package com.meituan.android.qcsc.business.operation.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class BannerGuideModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("tripShareStatus")
    public int tripShareStatus;
    @SerializedName("functionGuides")
    public GuideGroup[] mGuides;

    public class GuideGroup {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("bgUrl")
        public String bgUrl; // 背景图
        @SerializedName("text")
        public String text; // 提示文案
        @SerializedName("functions")
        public ButtonData[] functions; // 按钮

        /**
         * The enclosing instance is passed to PatchProxy because it is the hidden constructor
         * argument of an inner class; the body is empty, so a dispatch only adds the patch's own
         * work.
         */
        public GuideGroup () {
            if (PatchProxy.isSupport(new Object[]{BannerGuideModel.this}, this, changeQuickRedirect, 14493452)) {
                PatchProxy.accessDispatch(new Object[]{BannerGuideModel.this}, this, changeQuickRedirect, 14493452);
            }
        }
    }

    public class ButtonData {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String FUNCTION_CODE_1 = "1";
        public static final String FUNCTION_CODE_2 = "2";

        @SerializedName("buttonName")
        public String buttonName;

        @SerializedName("iconUrl")
        public String iconUrl;

        @SerializedName("functionCode")
        public String functionCode;

        @SerializedName("url")
        public String url;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3034313)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3034313);
            }
            // The output labels url as skipUrl and functionCode as code, so log text does not
            // match the field names.
            return "ButtonData{" +
                    "buttonName='" + buttonName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", skipUrl='" + url + '\'' +
                    ", code='" + functionCode + '\'' +
                    '}';
        }
    }
}
