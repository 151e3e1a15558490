/*
 * Gives mtui code passport's resource ids under nested holder classes, one per kind: a style,
 * layouts, strings, view ids and drawables. Each field copies the matching R value once, when its
 * holder class is first loaded, so callers can write MtuiResources.IdRes.fragment_container
 * instead of reaching into R. A new resource must first exist in R, and then gets a field of the
 * same name in the matching holder.
 */
package com.meituan.passport.mtui;

import com.meituan.passport.R;

/**
 * The resources of passport's dialogs of the sign-in UI, grouped by kind.
 */
public class MtuiResources {

    /**
     * Style ids; this holder has only the dialog fragment style.
     */
    public static class StyleResources {
        public static final int PassportDialogFragment = R.style.PassportDialogFragment;
    }

    /**
     * Layout ids, each field named exactly as its R.layout entry.
     */
    public static class LayoutRes {
        public static final int passport_dialog = R.layout.passport_dialog;
        public static final int passport_fragment_dialog_other_more = R.layout.passport_fragment_dialog_other_more;
        public static final int passport_oauth_more_item = R.layout.passport_oauth_more_item;
        public static final int passport_fragment_china_mobile = R.layout.passport_fragment_china_mobile;
        public static final int passport_activity_retrieve = R.layout.passport_activity_retrieve;
    }

    /**
     * String ids under their R.string names; the group_permission ones sit beside the passport
     * ones.
     */
    public static class StringResources {
        public static final int passport_cancel = R.string.passport_cancel;
        public static final int passport_continue = R.string.passport_continue;
        public static final int passport_login_loading = R.string.passport_login_loading;
        public static final int group_permission_sdcard_message = R.string.group_permission_sdcard_message;
        public static final int group_permission_btn_ok = R.string.group_permission_btn_ok;
        public static final int group_permission_btn_cancel = R.string.group_permission_btn_cancel;
        public static final int passport_retrieve_login_password = R.string.passport_retrieve_login_password;
        public static final int passport_retrieve_checksecurity_toreset = R.string.passport_retrieve_checksecurity_toreset;
    }

    /**
     * View ids that are looked up in inflated layouts.
     */
    public static class IdRes {
        public static final int passport_warning_bg = R.id.passport_warning_bg;
        public static final int passport_warning_message = R.id.passport_warning_message;
        public static final int passport_warning_cancel = R.id.passport_warning_cancel;
        public static final int passport_warning_agree = R.id.passport_warning_agree;
        public static final int passport_warning_image = R.id.passport_warning_image;
        public static final int passport_warning_title = R.id.passport_warning_title;
        public static final int passport_more_other = R.id.passport_more_other;
        public static final int passport_more_other_bg = R.id.passport_more_other_bg;
        public static final int passport_more_other_cancel = R.id.passport_more_other_cancel;
        public static final int image = R.id.image;
        public static final int phone_number = R.id.phone_number;
        public static final int login = R.id.login;
        public static final int other_login = R.id.other_login;
        public static final int passport_index_term_agree = R.id.passport_index_term_agree;
        /**
         * The retrieval pages look this id up on their activity and hand that view to
         * ConfirmClickFactory to move between steps.
         */
        public static final int fragment_container = R.id.fragment_container;
        public static final int toolbar = R.id.toolbar;
    }

    /**
     * Drawable ids are split between two holders, DrawableRes2 and drawable, so each id must be
     * read from the holder that declares it.
     */
    public static class DrawableRes2 {
        public static final int passport_more_other_login_single_bg_selector = R.drawable.passport_more_other_login_single_bg_selector;
        public static final int passport_more_other_login_start_bg_selector = R.drawable.passport_more_other_login_start_bg_selector;
        public static final int passport_more_other_login_end_bg_selector = R.drawable.passport_more_other_login_end_bg_selector;
        public static final int passport_actionbar_back = R.drawable.passport_actionbar_back;
    }

    /**
     * Holds only the action bar background, under a lower-case name that mirrors R.drawable.
     */
    public static class drawable {
        public static final int passport_actionbar_bg = R.drawable.passport_actionbar_bg;
    }
}
