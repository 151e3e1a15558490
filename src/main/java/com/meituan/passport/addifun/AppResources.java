package com.meituan.passport.addifun;

import com.meituan.passport.R;

/**
 * The resources of passport's account screens (user info and security), grouped by use.
 */
public class AppResources {

    public static class LayoutRes {
        public static final int passport_activity_user_modify_username = R.layout.passport_activity_user_modify_username;
    }

    public static class DrawableRes2 {
        public static final int passport_actionbar_back = R.drawable.passport_actionbar_back;
    }

    public static class IdRes {
        public static final int user_name = R.id.user_name;
        public static final int submit = R.id.submit;
    }

    public static class StringRes {
        public static final int passport_user_info_modify_success = R.string.passport_user_info_modify_success;
    }
}
