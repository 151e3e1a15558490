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
    }

    public static final class id {
        public static final int toast_container = R.id.toast_container;
        public static final int toast_text = R.id.toast_text;
        public static final int notOpenView = R.id.notOpenView;
        public static final int openView = R.id.openView;
    }
}
