/*
 * Exposes the library's resource ids as constants, grouped into nested holder classes by kind:
 * view ids, colours, drawables, layouts, strings and styles. Each constant takes its value from
 * the field of the same name in this package's R class, so callers can reach these resources
 * through this one class.
 */
package com.meituan.android.paycommon.lib;

/**
 * The pay common library's resource ids, grouped by kind.
 */
public final class PayCommonResources {

    /**
     * The constructor is private and nothing in the class calls it, so no instance is made; only
     * the static fields of the nested classes are used.
     */
    private PayCommonResources() {
    }

    /**
     * View ids, running from the input field and the keyboard and password views to the WeChat
     * no-password views and the OK and cancel buttons; each value is the R.id field of the same
     * name.
     */
    public static final class PayCommonIds {
        public static final int edittext = R.id.edittext;
        public static final int content = R.id.content;
        public static final int web_dialog_root = R.id.web_dialog_root;
        public static final int safe_keyboard = R.id.safe_keyboard;
        public static final int safe_password = R.id.safe_password;
        public static final int forget_psw = R.id.forget_psw;
        public static final int cancel = R.id.cancel;
        public static final int error_tip = R.id.error_tip;
        public static final int title = R.id.title;
        public static final int sub_title = R.id.sub_title;
        public static final int tip = R.id.tip;
        public static final int subtip = R.id.subtip;
        public static final int price_bank_container = R.id.price_bank_container;
        public static final int verify_psw_bg = R.id.verify_psw_bg;
        public static final int verify_psw_window = R.id.verify_psw_window;
        public static final int cellview = R.id.cellview;
        public static final int wechat_no_password_info = R.id.wechat_no_password_info;
        public static final int wechat_nopass_container = R.id.wechat_nopass_container;
        public static final int wechat_no_password_info_text = R.id.wechat_no_password_info_text;
        public static final int wechat_no_password_agreement_text = R.id.wechat_no_password_agreement_text;
        public static final int wx_nopass_tip_text = R.id.wx_nopass_tip_text;
        public static final int limit_text = R.id.limit_text;
        public static final int agreement_prefix = R.id.agreement_prefix;
        public static final int agreement_name = R.id.agreement_name;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_ok = R.id.btn_ok;
    }

    /**
     * The colour, drawable and style holders each have one entry; adding another resource of those
     * kinds means adding a field to the matching holder, named after its R field.
     */
    public static final class PayCommonColors {
        public static final int transparent = R.color.transparent;
    }

    public static final class PayCommonDrawables {
        public static final int paycommon__webview_dialog_left_arrow = R.drawable.paycommon__webview_dialog_left_arrow;
    }

    /**
     * Layout ids for the password verify fragment, the web dialog activity, and the WeChat
     * no-password screens and their items; they are R.layout ids, usable wherever a layout
     * resource id is expected, such as inflation.
     */
    public static final class PayCommonLayouts {
        public static final int paycommon__password_verify_fragment = R.layout.paycommon__password_verify_fragment;
        public static final int paycommon__web_dialog_activity = R.layout.paycommon__web_dialog_activity;
        public static final int paycommon__wechat_no_password = R.layout.paycommon__wechat_no_password;
        public static final int paycommon__wechat_nopass_info_item = R.layout.paycommon__wechat_nopass_info_item;
        public static final int paycommon__wechat_nopass_agreement_item = R.layout.paycommon__wechat_nopass_agreement_item;
        public static final int paycommon__open_wechatpaywithoutpsw_guide_layout = R.layout.paycommon__open_wechatpaywithoutpsw_guide_layout;
    }

    /**
     * String ids: every one except paybase__password_verify_title carries the paycommon__ prefix,
     * yet all of them are read from this package's R.string. The values are ids, not text, so
     * resolve them with a Context, for example through getString.
     */
    public static final class PayCommonStrings {
        public static final int paycommon__monitor_url_refresh = R.string.paycommon__monitor_url_refresh;
        public static final int paybase__password_verify_title = R.string.paybase__password_verify_title;
        public static final int paycommon__password_set_succ = R.string.paycommon__password_set_succ;
        public static final int paycommon__wechat_title = R.string.paycommon__wechat_title;
        public static final int paycommon__wxnopasspay_can_not_open = R.string.paycommon__wxnopasspay_can_not_open;
        public static final int paycommon__close_wxnopasspay_tip = R.string.paycommon__close_wxnopasspay_tip;
        public static final int paycommon__wxnopasspay_close_cancel = R.string.paycommon__wxnopasspay_close_cancel;
        public static final int paycommon__wxnopasspay_close_confirm = R.string.paycommon__wxnopasspay_close_confirm;
        public static final int paycommon__wxnopasspay_open_cancel = R.string.paycommon__wxnopasspay_open_cancel;
        public static final int paycommon__wxnopasspay_open_retry = R.string.paycommon__wxnopasspay_open_retry;
        public static final int paycommon__wechat__not_installed = R.string.paycommon__wechat__not_installed;
        public static final int paycommon__wechat__open_fail_default_title = R.string.paycommon__wechat__open_fail_default_title;
        public static final int paycommon__wechat__open_fail_default_text = R.string.paycommon__wechat__open_fail_default_text;
    }

    public static final class PayCommonStyles {
        public static final int paycommon__dialog_activity = R.style.paycommon__dialog_activity;
    }
}
