/*
 * The safety center payload as a tree of Gson models. The top level holds a carousel interval and
 * an AssistantInfo. AssistantInfo in turn holds colors, an icon, click data, carousel entries,
 * update tips, a ViewReport, the drunk-detection prompt and the promotion block. Every nested type
 * is a non-static inner class, so each instance is bound to an instance of its enclosing class,
 * and each explicit constructor hands that enclosing instance to PatchProxy. ClickData and
 * ViewReport recur at many levels: ClickData pairs a url with a ViewReport, and ViewReport pairs a
 * bid with a free-form data map.
 */
package com.meituan.android.qcsc.business.model.securityCenter;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecurityCenterEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int OPERATION_TYPE_FIRST = 1;
    public static final int OPERATION_TYPE_SECOND = 2;
    public static final int OPERATION_TYPE_THIRD = 3;
    public static final int BUSINESS_TYPE_TEXT_BUTTON = 1;
    public static final int BUSINESS_TYPE_CONTACT_CARD = 2;
    // 文字轮播的时间间隔
    @SerializedName("carouselInterval")
    public int carouselInterval;

    // 顶部安心助手的信息
    @SerializedName("assistant")
    public AssistantInfo assistant;

    /**
     * Being an inner class, it can only be created against an existing SecurityCenterEntity, as in
     * outer.new AssistantInfo().
     */
    public class AssistantInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 安心助手的文字背景色
        @SerializedName("backgroundColor")
        public String backgroundColor;
        // 文字颜色
        @SerializedName("textColor")
        public String textColor;
        // 按钮描边色
        @SerializedName("buttonBorderColor")
        public String buttonBorderColor;
        // 安心助手图片
        @SerializedName("icon")
        public String icon;
        // 安心助手点击后的行为, 内容在 clickData中
        @SerializedName("clickData")
        public ClickData clickData;
        // 安心助手轮播的文字信息
        @SerializedName("carousel")
        public ArrayList<TextButtonInfo> carousel;

        // 安心助手更新状态提示信息
        @SerializedName("updateTips")
        public UpdateTips updateTips;
        // 查看报备 入口
        @SerializedName("viewReport")
        public ViewReport viewReport;
        // 酒鬼检测弹出信息
        @SerializedName("drunkShowVo")
        public DrunkShowInfo drunkShowInfo;

        // 安心推广信息
        @SerializedName("safePromoteInfo")
        public SafePromoteInfo safePromoteInfo;

        /**
         * The body does nothing beyond the PatchProxy check, which receives the enclosing
         * SecurityCenterEntity as its single argument. No return follows the dispatch because
         * nothing comes after it.
         */
        public AssistantInfo() {
            if (PatchProxy.isSupport(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 9052707)) {
                PatchProxy.accessDispatch(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 9052707);
            }
        }
    }

    /**
     * One carousel entry: a text string paired with an ActionButton2.
     */
    public class TextButtonInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("text")
        public String text;
        @SerializedName("button")
        public ActionButton2 button;

        public TextButtonInfo() {
            if (PatchProxy.isSupport(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 6160051)) {
                PatchProxy.accessDispatch(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 6160051);
            }
        }
    }

    /**
     * Used by both TextButtonInfo.button and UpdateTips.button. It holds a label, its ClickData
     * and its own ViewReport.
     */
    public class ActionButton2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("text")
        public String text;
        @SerializedName("clickData")
        public ClickData clickData;
        // 行为上报
        @SerializedName("viewReport")
        public ViewReport viewReport;

        public ActionButton2() {
            if (PatchProxy.isSupport(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 9328168)) {
                PatchProxy.accessDispatch(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 9328168);
            }
        }
    }

    /**
     * Shared by AssistantInfo, ActionButton2, SafePromoteButton and BottomButton. Its ViewReport
     * sits under the key "report", while sibling types use "viewReport".
     */
    public class ClickData {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("url")
        public String url;
        @SerializedName("report")
        public ViewReport report;

        public ClickData() {
            if (PatchProxy.isSupport(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 3950288)) {
                PatchProxy.accessDispatch(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 3950288);
            }
        }
    }

    /**
     * timeStamp is a boxed Long, so it stays null rather than 0 when the key is missing.
     */
    public class UpdateTips {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 安心助手更新提示文案
        @SerializedName("text")
        public String text;
        // 更新时间戳
        @SerializedName("timeStamp")
        public Long timeStamp;

        @SerializedName("button")
        public ActionButton2 button;

        public UpdateTips() {
            if (PatchProxy.isSupport(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 6885447)) {
                PatchProxy.accessDispatch(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 6885447);
            }
        }
    }

    /**
     * No explicit constructor, so building one runs no PatchProxy check. data is a raw
     * String-to-Object map whose values keep the types Gson gives plain JSON, such as Double for
     * numbers by default.
     */
    public class ViewReport {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("bid")
        public String bid;
        @SerializedName("data")
        public HashMap<String, Object> data;
    }

    /**
     * Holds the drunk-detection content text and its list of DrunkButton entries.
     */
    public class DrunkShowInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("drunkContent")
        public String drunkContent;
        @SerializedName("drunkButtonList")
        public List<DrunkButton> drunkButtonList;

        public DrunkShowInfo() {
            if (PatchProxy.isSupport(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 6071463)) {
                PatchProxy.accessDispatch(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 6071463);
            }
        }

        /**
         * Nested inside DrunkShowInfo, so it needs a DrunkShowInfo instance and passes
         * DrunkShowInfo.this to PatchProxy. buttonId is a String, so matching it against the
         * string constants here takes equals, not ==.
         */
        public class DrunkButton {
            public static ChangeQuickRedirect changeQuickRedirect;
            public static final String BUTTON_ID_FIRST = "1";
            public static final String BUTTON_ID_SECOND = "2";
            public static final String BUTTON_ID_THIRD = "3";

            @SerializedName("buttonId")
            public String buttonId;
            @SerializedName("buttonContent")
            public String buttonContent;
            @SerializedName("schema")
            public String schema;
            @SerializedName("toastContent")
            public String toastContent;

            public DrunkButton() {
                if (PatchProxy.isSupport(new Object[]{DrunkShowInfo.this}, this, changeQuickRedirect, 4028361)) {
                    PatchProxy.accessDispatch(new Object[]{DrunkShowInfo.this}, this, changeQuickRedirect, 4028361);
                }
            }
        }
    }

    /**
     * Groups an int businessType, a text, a ViewReport, a button list and a contact card.
     */
    public class SafePromoteInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 业务类型
        @SerializedName("businessType")
        public int businessType;

        @SerializedName("text")
        public String text;

        @SerializedName("viewReport")
        public ViewReport viewReport;

        // 按钮列表
        @SerializedName("buttonList")
        public List<SafePromoteButton> buttonList;

        // 联系人卡片信息
        @SerializedName("contactCardInfo")
        public ContactCardInfo contactCardInfo;

        public SafePromoteInfo() {
            if (PatchProxy.isSupport(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 5132089)) {
                PatchProxy.accessDispatch(new Object[]{SecurityCenterEntity.this}, this, changeQuickRedirect, 5132089);
            }
        }

        /**
         * Carries its own url as well as a ClickData that has a url of its own, plus an int
         * operationType.
         */
        public class SafePromoteButton {
            public static ChangeQuickRedirect changeQuickRedirect;
            @SerializedName("text")
            public String text;
            @SerializedName("url")
            public String url;
            @SerializedName("operationType")
            public int operationType;
            @SerializedName("clickData")
            public ClickData clickData;
            @SerializedName("viewReport")
            public ViewReport viewReport;

            /**
             * Passes the enclosing SafePromoteInfo, not the outer entity, to PatchProxy.
             */
            public SafePromoteButton() {
                if (PatchProxy.isSupport(new Object[]{SafePromoteInfo.this}, this, changeQuickRedirect, 6610121)) {
                    PatchProxy.accessDispatch(new Object[]{SafePromoteInfo.this}, this, changeQuickRedirect, 6610121);
                }
            }
        }

        /**
         * Holds a contact card's two image strings, title, subtitle segments, bottom tip, bottom
         * button and transitionColor.
         */
        public class ContactCardInfo {
            public static ChangeQuickRedirect changeQuickRedirect;
            @SerializedName("bgImg")
            public String bgImg;
            @SerializedName("iconImg")
            public String iconImg;
            @SerializedName("title")
            public String title;
            @SerializedName("subTitle")
            public List<SubTitleItem> subTitle;
            @SerializedName("bottomTip")
            public BottomTip bottomTip;
            @SerializedName("bottomButton")
            public BottomButton bottomButton;
            @SerializedName("transitionColor")
            public String transitionColor;

            public ContactCardInfo() {
                if (PatchProxy.isSupport(new Object[]{SafePromoteInfo.this}, this, changeQuickRedirect, 15659193)) {
                    PatchProxy.accessDispatch(new Object[]{SafePromoteInfo.this}, this, changeQuickRedirect, 15659193);
                }
            }

            /**
             * A subtitle is a list of these segments, each holding a boldText and a text string.
             */
            public class SubTitleItem {
                public static ChangeQuickRedirect changeQuickRedirect;
                @SerializedName("boldText")
                public String boldText;
                @SerializedName("text")
                public String text;

                /**
                 * Three levels deep: this needs a ContactCardInfo, which needs a SafePromoteInfo,
                 * which needs a SecurityCenterEntity.
                 */
                public SubTitleItem() {
                    if (PatchProxy.isSupport(new Object[]{ContactCardInfo.this}, this, changeQuickRedirect, 4452182)) {
                        PatchProxy.accessDispatch(new Object[]{ContactCardInfo.this}, this, changeQuickRedirect, 4452182);
                    }
                }
            }

            /**
             * A tip text together with its color string.
             */
            public class BottomTip {
                public static ChangeQuickRedirect changeQuickRedirect;
                @SerializedName("text")
                public String text;
                @SerializedName("color")
                public String color;

                public BottomTip() {
                    if (PatchProxy.isSupport(new Object[]{ContactCardInfo.this}, this, changeQuickRedirect, 4079894)) {
                        PatchProxy.accessDispatch(new Object[]{ContactCardInfo.this}, this, changeQuickRedirect, 4079894);
                    }
                }
            }

            /**
             * A label together with the ClickData used when it is pressed.
             */
            public class BottomButton {
                public static ChangeQuickRedirect changeQuickRedirect;
                @SerializedName("text")
                public String text;
                @SerializedName("clickData")
                public ClickData clickData;

                public BottomButton() {
                    if (PatchProxy.isSupport(new Object[]{ContactCardInfo.this}, this, changeQuickRedirect, 12978333)) {
                        PatchProxy.accessDispatch(new Object[]{ContactCardInfo.this}, this, changeQuickRedirect, 12978333);
                    }
                }
            }
        }
    }


}
