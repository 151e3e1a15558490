/*
 * Mirrors the generated R ids of passport's account screens into nested holder classes, one per
 * resource kind, each field copying the R field of the same name. Layouts, drawables, a color, an
 * animation, a style, view ids and strings are kept apart, so a caller picks the kind by the
 * holder's name. The classes hold no state and no methods, and each value is only what R assigns
 * at build time.
 */
package com.meituan.passport.addifun;

import com.meituan.passport.R;

/**
 * The resources of passport's account screens (user info and security), grouped by use.
 */
public class AppResources {

    /**
     * Six layout ids, read from R.layout; a layout dropped from the resources makes this line fail
     * to compile.
     */
    public static class LayoutRes {
        public static final int passport_activity_user_modify_username = R.layout.passport_activity_user_modify_username;
        public static final int passport_activity_rebind_phone = R.layout.passport_activity_rebind_phone;
        public static final int passport_fragment_check_security = R.layout.passport_fragment_check_security;
        public static final int passport_fragment_new_mobile = R.layout.passport_fragment_new_mobile;
        public static final int passport_fragment_check_new_mobile = R.layout.passport_fragment_check_new_mobile;
        public static final int passport_fragment_rebind_success = R.layout.passport_fragment_rebind_success;
    }

    /**
     * The holders for drawables and colors are named DrawableRes2 and ColorRes2, unlike the other
     * holders; callers must use those names as they stand.
     */
    public static class DrawableRes2 {
        public static final int passport_actionbar_back = R.drawable.passport_actionbar_back;
        public static final int passport_checksecurity_checking = R.drawable.passport_checksecurity_checking;
        public static final int passport_checksecurity_success = R.drawable.passport_checksecurity_success;
        public static final int passport_rebind_check_failed = R.drawable.passport_rebind_check_failed;
    }

    public static class ColorRes2 {
        public static final int passport_black3 = R.color.passport_black3;
    }

    /**
     * AnimRes and StyleRes each hold a single id, read from R.anim and R.style.
     */
    public static class AnimRes {
        public static final int passport_cs_checking = R.anim.passport_cs_checking;
    }

    public static class StyleRes {
        public static final int PassportYodaStyle = R.style.PassportYodaStyle;
    }

    /**
     * View ids are copied letter for letter from R.id, so a field here matches its view only while
     * both keep the same spelling.
     */
    public static class IdRes {
        public static final int user_name = R.id.user_name;
        public static final int submit = R.id.submit;
        public static final int activity_container = R.id.activity_container;
        public static final int passport_check_state_text = R.id.passport_check_state_text;
        public static final int passport_check_success_back = R.id.passport_check_success_back;
        public static final int passport_check_success_mobile = R.id.passport_check_success_mobile;
        public static final int passport_check_to_rebind = R.id.passport_check_to_rebind;
        public static final int passport_index_inputmobile = R.id.passport_index_inputmobile;
        public static final int passport_input_mobile = R.id.passport_input_mobile;
        public static final int passport_mobile_next = R.id.passport_mobile_next;
        public static final int passsport_check_shield = R.id.passsport_check_shield;
        public static final int passsport_checking = R.id.passsport_checking;
        public static final int phone_number = R.id.phone_number;
        public static final int time = R.id.time;
        public static final int verify_layout = R.id.verify_layout;
    }

    /**
     * The three checking strings, passport_rebind_checksecurity_checking1 to checking3, are
     * separate fields, so code that shows them in turn must name each one.
     */
    public static class StringRes {
        public static final int passport_user_info_modify_success = R.string.passport_user_info_modify_success;
        public static final int passport_bind_checksecurity_success = R.string.passport_bind_checksecurity_success;
        public static final int passport_bind_code_has_send = R.string.passport_bind_code_has_send;
        public static final int passport_bind_mobile = R.string.passport_bind_mobile;
        public static final int passport_binding_success = R.string.passport_binding_success;
        public static final int passport_change_mobile = R.string.passport_change_mobile;
        public static final int passport_rebind_checksecurity_checking1 = R.string.passport_rebind_checksecurity_checking1;
        public static final int passport_rebind_checksecurity_checking2 = R.string.passport_rebind_checksecurity_checking2;
        public static final int passport_rebind_checksecurity_checking3 = R.string.passport_rebind_checksecurity_checking3;
        public static final int passport_rebind_checksecurity_failed = R.string.passport_rebind_checksecurity_failed;
        public static final int passport_rebind_checksecurity_recheck = R.string.passport_rebind_checksecurity_recheck;
        public static final int passport_rebind_checksecurity_success = R.string.passport_rebind_checksecurity_success;
        public static final int passport_rebind_checksecurity_tobind = R.string.passport_rebind_checksecurity_tobind;
        public static final int passport_rebind_checksecurity_torebind = R.string.passport_rebind_checksecurity_torebind;
        public static final int passport_rebind_code_has_send = R.string.passport_rebind_code_has_send;
        public static final int passport_rebind_input_mobile = R.string.passport_rebind_input_mobile;
        public static final int passport_retrieve_again = R.string.passport_retrieve_again;
        public static final int passport_retrieve_verify_code = R.string.passport_retrieve_verify_code;
        /**
         * This is a string id like the rest; any seconds it shows are filled in by the code that
         * formats the string, not here.
         */
        public static final int passport_retry_delay_certain_seconds = R.string.passport_retry_delay_certain_seconds;
        public static final int passport_sms_send_failue = R.string.passport_sms_send_failue;
    }
}
