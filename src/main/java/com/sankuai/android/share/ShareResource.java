/*
 * Maps resource names to the ids of the generated R class through nested holders grouped by
 * resource type, so screens refer to ShareResource.<group>.<name> instead of to R directly. Each
 * field is a static int read from R when its holder class is first loaded. Two holders can name
 * the same resource: id and ShareIdRes both carry R.id.share_image. Removing or renaming a
 * resource without changing its field here stops the build, since the R reference no longer
 * resolves.
 */
package com.sankuai.android.share;

/**
 * The resources of the share library, under the names its screens look them up by.
 */
public final class ShareResource {

    /**
     * Style id for the loading dialog. ShareStyleRes holds the dialog theme separately, and both
     * read the same R.style table.
     */
    public static final class style {
        public static final int ShareLoadingDialogFragment = R.style.ShareLoadingDialogFragment;
    }

    /**
     * Layout ids by file name. share_dialog_fragment sits apart in ShareLayoutRes, so a new layout
     * can go in either holder, since both read R.layout.
     */
    public static final class layout {
        public static final int share_common_loading = R.layout.share_common_loading;
        public static final int share_common_toast = R.layout.share_common_toast;
        public static final int share_permission_dialog = R.layout.share_permission_dialog;
        public static final int share_griditem_base_share = R.layout.share_griditem_base_share;
    }

    /**
     * String ids: the success and failure messages, one title per share channel, and
     * share_data_none. Each value is the same int as the R.string field it copies, so
     * Context.getString on it returns the localized text.
     */
    public static final class ShareStringRes {
        public static final int share_copy_success = R.string.share_copy_success;
        public static final int share_success = R.string.share_success;
        public static final int share_fail = R.string.share_fail;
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
        public static final int share_data_none = R.string.share_data_none;
    }

    public static final class ShareDrawableRes {
        public static final int share_ic_base_share_default = R.drawable.share_ic_base_share_default;
        public static final int share_default_image = R.drawable.share_default_image;
    }

    /**
     * View ids looked up in the panel layouts. share_image here and id.share_image below hold the
     * same R.id value, so either one finds the same view.
     */
    public static final class ShareIdRes {
        public static final int share_layout = R.id.share_layout;
        public static final int share_bg = R.id.share_bg;
        public static final int share_recycle = R.id.share_recycle;
        public static final int share_image = R.id.share_image;
        public static final int share_image_container = R.id.share_image_container;
        public static final int share_title = R.id.share_title;
        public static final int share_unify_title_layout = R.id.share_unify_title_layout;
        public static final int share_panel_close = R.id.share_panel_close;
        public static final int share_unify_channel_view = R.id.share_unify_channel_view;
        public static final int share_unify_line = R.id.share_unify_line;
        public static final int rv_third_channel = R.id.rv_third_channel;
        public static final int rv_func_channel = R.id.rv_func_channel;
        public static final int poster_panel_title = R.id.poster_panel_title;
        public static final int poster_panel_desc = R.id.poster_panel_desc;
        public static final int poster_panel_content = R.id.poster_panel_content;
        public static final int content_ll = R.id.content_ll;
    }

    public static final class ShareLayoutRes {
        public static final int share_dialog_fragment = R.layout.share_dialog_fragment;
    }

    public static final class ShareStyleRes {
        public static final int share_ShareDialogTheme = R.style.share_ShareDialogTheme;
    }

    /**
     * View ids for the toast and grid item views. An id in R is not tied to one layout, so
     * findViewById with one of these works in any inflated layout that declares it.
     */
    public static final class id {
        public static final int toast_container = R.id.toast_container;
        public static final int toast_text = R.id.toast_text;
        public static final int notOpenView = R.id.notOpenView;
        public static final int openView = R.id.openView;
        public static final int share_poster_image = R.id.share_poster_image;
        public static final int share_image = R.id.share_image;
        public static final int share_name = R.id.share_name;
        public static final int share_shareBubbleTextView = R.id.share_shareBubbleTextView;
    }
}
