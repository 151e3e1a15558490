package com.sankuai.android.share;

/**
 * The resources of the share library, under the names its screens look them up by.
 */
public final class ShareResource {

    public static final class style {
        public static final int ShareLoadingDialogFragment = R.style.ShareLoadingDialogFragment;
    }

    public static final class layout {
        public static final int share_common_loading = R.layout.share_common_loading;
        public static final int share_common_toast = R.layout.share_common_toast;
        public static final int share_permission_dialog = R.layout.share_permission_dialog;
    }

    public static final class ShareStringRes {
        public static final int share_copy_success = R.string.share_copy_success;
        public static final int share_channel_weixin_friend = R.string.share_channel_weixin_friend;
        public static final int share_channel_weixin_mini_program = R.string.share_channel_weixin_mini_program;
        public static final int share_channel_weixin_circle = R.string.share_channel_weixin_circle;
        public static final int share_channel_qq = R.string.share_channel_qq;
        public static final int share_channel_qzone = R.string.share_channel_qzone;
        public static final int share_channel_micar = R.string.share_channel_micar;
        public static final int share_channel_copy_url = R.string.share_channel_copy_url;
        public static final int share_channel_copy_password = R.string.share_channel_copy_password;
        public static final int share_channel_generate_poster = R.string.share_channel_generate_poster;
        public static final int share_channel_feedback = R.string.share_channel_feedback;
        public static final int share_channel_report = R.string.share_channel_report;
        public static final int share_channel_more = R.string.share_channel_more;
    }

    public static final class ShareDrawableRes {
        public static final int share_ic_base_share_default = R.drawable.share_ic_base_share_default;
    }

    public static final class id {
        public static final int toast_container = R.id.toast_container;
        public static final int toast_text = R.id.toast_text;
        public static final int notOpenView = R.id.notOpenView;
        public static final int openView = R.id.openView;
    }
}
