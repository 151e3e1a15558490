/*
 * Collects passport's Android resource ids into nested holder classes by use, and each field
 * copies the int of one R entry so screens can read it from here. An id is only a key: text,
 * layouts and views come from passing it to Resources, setText, setContentView or findViewById.
 * The same resource can sit in more than one group, and those fields then hold the same id.
 */
package com.meituan.passport;

/**
 * The resources of passport's screens, grouped by use.
 */
public class PassportResources {

    /**
     * Message strings of the sign-in flow, such as network, timeout, clock and input errors,
     * recommend-page texts and SMS notices; LoginTipsDialogHelper takes its cancel button text
     * from this group.
     */
    public static class LoginStrings {
        public static final int passport_network_error = R.string.passport_network_error;
        public static final int passport_network_timeout = R.string.passport_network_timeout;
        public static final int passport_login_tips_traffic_limit = R.string.passport_login_tips_traffic_limit;
        public static final int passport_login_tips_system_clock_error = R.string.passport_login_tips_system_clock_error;
        public static final int passport_tips_io_error = R.string.passport_tips_io_error;
        public static final int passport_forget_password_tip = R.string.passport_forget_password_tip;
        public static final int passport_recommend_dynamic_login_tip = R.string.passport_recommend_dynamic_login_tip;
        public static final int passport_dynamic_login_recommend = R.string.passport_dynamic_login_recommend;
        public static final int passport_recommend_login_other_login_methods = R.string.passport_recommend_login_other_login_methods;
        public static final int passport_recommend_login_try_dynamic_login = R.string.passport_recommend_login_try_dynamic_login;
        public static final int passport_recommend_dialog_bind_already = R.string.passport_recommend_dialog_bind_already;
        public static final int passport_recommend_dialog_wechat_qq_fail_prefix = R.string.passport_recommend_dialog_wechat_qq_fail_prefix;
        public static final int passport_retrieve_password = R.string.passport_retrieve_password;
        /**
         * Holds the same id as StringRes.passport_cancel, since both copy
         * R.string.passport_cancel; reassigning neither is possible, but renaming the resource
         * means updating both.
         */
        public static final int passport_cancel = R.string.passport_cancel;
        public static final int passport_elder_sms_will_send_to_mobile = R.string.passport_elder_sms_will_send_to_mobile;
        public static final int passport_auto_sign_up_tips = R.string.passport_auto_sign_up_tips;
        public static final int passport_elder_sms_send_too_frequently = R.string.passport_elder_sms_send_too_frequently;
        public static final int passport_sms_code_error = R.string.passport_sms_code_error;
        public static final int passport_sms_code_timeout = R.string.passport_sms_code_timeout;
        public static final int passport_confirm_title = R.string.passport_confirm_title;
        public static final int passport_confirm_toast = R.string.passport_confirm_toast;
    }

    /**
     * A single color id; like every field here it is a resource id, so it must go through
     * Resources to become a color value.
     */
    public static class Colors {
        public static final int passport_black3 = R.color.passport_black3;
    }

    /**
     * Two style ids; a theme id has an effect only when it is applied, for example through
     * setTheme before views are inflated.
     */
    public static class style {
        public static final int PassportTheme = R.style.PassportTheme;
        public static final int LoginTheme = R.style.LoginTheme;
    }

    /**
     * Activity layouts; LoginActivity passes passport_activity_login to setContentView, so that
     * layout must contain the view IdRes.activity_container, because the fragment transactions
     * there replace into it and throw when no such view exists.
     */
    public static class LayoutRes {
        public static final int passport_activity_select_country = R.layout.passport_activity_select_country;
        public static final int passport_activity_login = R.layout.passport_activity_login;
    }

    /**
     * Strings of the SMS-code step; they are separate resources from the similarly named
     * passport_elder_sms_will_send_to_mobile in LoginStrings.
     */
    public static class Strings {
        public static final int passport_sms_will_send_to_mobile = R.string.passport_sms_will_send_to_mobile;
        public static final int passport_bindmobile_message_send = R.string.passport_bindmobile_message_send;
        public static final int passport_bindmobile_retry_delay_certain_seconds = R.string.passport_bindmobile_retry_delay_certain_seconds;
    }

    /**
     * View ids of the code-input and phone-number views; findViewById returns null for an id that
     * the inflated layout does not contain.
     */
    public static class Ids {
        public static final int send_code_and_time_btn = R.id.send_code_and_time_btn;
        public static final int input_dynamic_code = R.id.input_dynamic_code;
        public static final int passport_error_tips = R.id.passport_error_tips;
        public static final int phone_number = R.id.phone_number;
    }

    /**
     * Fragment and dialog layouts for inflation; layout ids are split between this class and the
     * lowercase layout class, so a given layout may be in either one.
     */
    public static class Layout2 {
        public static final int passport_fragment_dynamic_code_input_bindphone = R.layout.passport_fragment_dynamic_code_input_bindphone;
        public static final int passport_fragment_login_loading_page = R.layout.passport_fragment_login_loading_page;
        public static final int passport_fragment_agency = R.layout.passport_fragment_agency;
        public static final int passport_fragment_elder_dynamiclogin = R.layout.passport_fragment_elder_dynamiclogin;
        public static final int passport_recommend_center_dialog = R.layout.passport_recommend_center_dialog;
    }

    /**
     * activity_container is the view that LoginActivity's transactions replace each page into,
     * using the channel's value as the fragment tag.
     */
    public static class IdRes {
        public static final int activity_container = R.id.activity_container;
        /**
         * The field name differs from the resource it copies, passport_account_merge_webview, so a
         * search in R under the field name finds nothing.
         */
        public static final int webview = R.id.passport_account_merge_webview;
    }

    /**
     * Color ids; textColorSecondary copies passport_recommend_text_secondary, so its field name is
     * not the resource name.
     */
    public static class color {
        public static final int passport_sso_outside_color = R.color.passport_sso_outside_color;
        public static final int textColorSecondary = R.color.passport_recommend_text_secondary;
    }

    /**
     * Layouts in R's lowercase naming for the SSO popup, the mobile input, the bind-phone operator
     * page, the privacy dialog and the recommend pages, including passport_multiple_fragment_item.
     */
    public static class layout {
        public static final int passport_popwindow_sso = R.layout.passport_popwindow_sso;
        public static final int passport_input_mobile2 = R.layout.passport_input_mobile2;
        public static final int passport_fragment_bindphone_operator = R.layout.passport_fragment_bindphone_operator;
        public static final int passport_fragment_privacy_agreement_dialog = R.layout.passport_fragment_privacy_agreement_dialog;
        public static final int passport_fragment_recommend = R.layout.passport_fragment_recommend;
        public static final int passport_multiple_fragment_item = R.layout.passport_multiple_fragment_item;
    }

    /**
     * View ids found in the layouts above: the SSO popup, the mobile and country inputs, the
     * bind-operator terms and checkbox, the recommend avatar and password area, and the
     * multiple_recommend_* ids with their login and delete buttons.
     */
    public static class id {
        public static final int passport_sso_layout = R.id.passport_sso_layout;
        public static final int passport_sso_login = R.id.passport_sso_login;
        public static final int passport_mobile_phone = R.id.passport_mobile_phone;
        public static final int passport_country_code = R.id.passport_country_code;
        public static final int passport_country = R.id.passport_country;
        public static final int passport_mobile_delete = R.id.passport_mobile_delete;
        public static final int passport_bind_phone_chinamobile_service = R.id.passport_bind_phone_chinamobile_service;
        public static final int user_phone_text = R.id.user_phone_text;
        public static final int passport_bind_operator_tip_term_agree = R.id.passport_bind_operator_tip_term_agree;
        public static final int passport_bind_operator_checkbox = R.id.passport_bind_operator_checkbox;
        public static final int passport_bind_privacy_tips = R.id.passport_bind_privacy_tips;
        public static final int bind_phone_operator_btn = R.id.bind_phone_operator_btn;
        public static final int other_bind_phone_type = R.id.other_bind_phone_type;
        public static final int passport_bind_operator_tips_container = R.id.passport_bind_operator_tips_container;
        public static final int passport_bind_operator_center_tips = R.id.passport_bind_operator_center_tips;
        public static final int avatar_image = R.id.avatar_image;
        public static final int avatar_title = R.id.avatar_title;
        public static final int mask_phone_num_text = R.id.mask_phone_num_text;
        public static final int password_input_area = R.id.password_input_area;
        public static final int login_button_area = R.id.login_button_area;
        public static final int input_error_hint = R.id.input_error_hint;
        public static final int layout_other_login_type = R.id.layout_other_login_type;
        public static final int privacy_agreement_message = R.id.privacy_agreement_message;
        public static final int multiple_recommend_big_image = R.id.multiple_recommend_big_image;
        public static final int multiple_recommend_small_image = R.id.multiple_recommend_small_image;
        public static final int multiple_recommend_phone_num = R.id.multiple_recommend_phone_num;
        public static final int multiple_recommend_username = R.id.multiple_recommend_username;
        public static final int multiple_recommend_last_login = R.id.multiple_recommend_last_login;
        public static final int multiple_recommend_login_btn = R.id.multiple_recommend_login_btn;
        public static final int multiple_recommend_delete_btn = R.id.multiple_recommend_delete_btn;
    }

    /**
     * More strings; passport_network_error and passport_tips_io_error hold the same ids as the
     * LoginStrings fields of those names, so both groups resolve to one text.
     */
    public static class string {
        public static final int passport_logining = R.string.passport_logining;
        public static final int passport_bind_phone_china_mobile_term_agreed = R.string.passport_bind_phone_china_mobile_term_agreed;
        public static final int passport_bind_phone_china_telecom_term_agreed = R.string.passport_bind_phone_china_telecom_term_agreed;
        public static final int passport_bind_phone_china_unicom_term_agreed = R.string.passport_bind_phone_china_unicom_term_agreed;
        public static final int passport_bind_phone_error_dialog_agree_btn = R.string.passport_bind_phone_error_dialog_agree_btn;
        public static final int passport_bind_phone_error_dialog_message = R.string.passport_bind_phone_error_dialog_message;
        public static final int passport_bind_phone_get_real_phone_network_error = R.string.passport_bind_phone_get_real_phone_network_error;
        public static final int passport_china_mobile_login_tip = R.string.passport_china_mobile_login_tip;
        public static final int passport_china_telecom_login_tip = R.string.passport_china_telecom_login_tip;
        public static final int passport_unicom_login_tip = R.string.passport_unicom_login_tip;
        public static final int passport_network_error = R.string.passport_network_error;
        public static final int passport_reopen_cancel = R.string.passport_reopen_cancel;
        public static final int passport_return_fail = R.string.passport_return_fail;
        public static final int passport_return_success = R.string.passport_return_success;
        public static final int passport_tips_io_error = R.string.passport_tips_io_error;
        public static final int passport_login_loading = R.string.passport_login_loading;
        public static final int passport_recommend_mobile_term = R.string.passport_recommend_mobile_term;
        public static final int passport_recommend_telecom_term = R.string.passport_recommend_telecom_term;
        public static final int passport_recommend_unicom_term = R.string.passport_recommend_unicom_term;
        public static final int passport_recommend_login_term = R.string.passport_recommend_login_term;
        public static final int passport_password_login = R.string.passport_password_login;
        public static final int passport_recommend_mobile_login = R.string.passport_recommend_mobile_login;
        public static final int passport_sms_login = R.string.passport_sms_login;
    }

    /**
     * Drawable ids; the two _normal fields copy passport_ic_wechat and passport_ic_qq, so R has no
     * resource under the field names.
     */
    public static class drawable {
        public static final int passport_recommend_other_login_ic = R.drawable.passport_recommend_other_login_ic;
        public static final int pic_avatar = R.drawable.pic_avatar;
        public static final int passport_wechat_ic_normal = R.drawable.passport_ic_wechat;
        public static final int passport_qq_ic_normal = R.drawable.passport_ic_qq;
    }

    /**
     * An animation id; AnimationUtils.loadAnimation turns it into an Animation that can be started
     * on a view.
     */
    public static class anim {
        public static final int passport_translate_checkbox_shake = R.anim.passport_translate_checkbox_shake;
    }

    /**
     * Strings for the password prompts; passport_cancel here is the same id as
     * LoginStrings.passport_cancel.
     */
    public static class StringRes {
        public static final int passport_password_weak_tip = R.string.passport_password_weak_tip;
        public static final int passport_modify_password = R.string.passport_modify_password;
        public static final int passport_cancel = R.string.passport_cancel;
    }
}
