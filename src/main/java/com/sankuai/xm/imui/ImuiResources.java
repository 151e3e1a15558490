/*
 * Collects the resource ids that the chat UI's screens and message views use, copying each from R
 * into a nested class named after its kind. The lowercase classes mirror R's own layout, id,
 * string and drawable groups, so a screen writes ImuiResources.layout.name as it would
 * R.layout.name. The classes with the 2 suffix and ImuiStrings group those of the message list and
 * its views. Each constant takes R's value when its class is first loaded, so it names the same
 * resource as R does.
 */
package com.sankuai.xm.imui;

/**
 * The chat UI's resources, by kind, as its screens name them.
 */
public class ImuiResources {

    /**
     * Layouts of the session list and of the page that picks members to mention, with that page's
     * row.
     */
    public static class layout {
        public static final int xm_sdk_fragment_session_list = R.layout.xm_sdk_fragment_session_list;
        public static final int xm_sdk_activity_select_at_member = R.layout.xm_sdk_activity_select_at_member;
        public static final int xm_sdk_select_at_member_item = R.layout.xm_sdk_select_at_member_item;
    }

    /**
     * View ids that these screens look up: the progress bar, the lists, the toolbar and a row's
     * avatar and name.
     */
    public static class id {
        public static final int loading_progress_bar = R.id.loading_progress_bar;
        public static final int session_list = R.id.session_list;
        public static final int fragment_toolbar = R.id.fragment_toolbar;
        public static final int person_list = R.id.person_list;
        public static final int avatar = R.id.avatar;
        public static final int name = R.id.name;
    }

    /**
     * Texts of the member-picking page.
     */
    public static class string {
        public static final int xm_sdk_select_select_2_remind = R.string.xm_sdk_select_select_2_remind;
        public static final int xm_sdk_select_all = R.string.xm_sdk_select_all;
    }

    /**
     * The portrait drawn by default.
     */
    public static class drawable {
        public static final int xm_sdk_default_portrait = R.drawable.xm_sdk_default_portrait;
    }

    /** Texts of the message list: the fold tip and the send errors. */
    public static class ImuiStrings {
        public static final int xm_sdk_msg_fold_text = R.string.xm_sdk_msg_fold_text;
        /**
         * Send error texts, one per kind of failure, ending with time-out.
         */
        public static final int xm_sdk_session_msg_error_fail = R.string.xm_sdk_session_msg_error_fail;
        public static final int xm_sdk_session_msg_error_text_empty = R.string.xm_sdk_session_msg_error_text_empty;
        public static final int xm_sdk_session_msg_error_local_file_not_exists = R.string.xm_sdk_session_msg_error_local_file_not_exists;
        public static final int xm_sdk_session_msg_error_send_too_frequently = R.string.xm_sdk_session_msg_error_send_too_frequently;
        public static final int xm_sdk_session_msg_error_file_too_large = R.string.xm_sdk_session_msg_error_file_too_large;
        public static final int xm_sdk_session_msg_error_file_format = R.string.xm_sdk_session_msg_error_file_format;
        public static final int xm_sdk_session_msg_error_not_login = R.string.xm_sdk_session_msg_error_not_login;
        public static final int xm_sdk_session_msg_error_no_local_data = R.string.xm_sdk_session_msg_error_no_local_data;
        public static final int xm_sdk_session_msg_error_db_not_ready = R.string.xm_sdk_session_msg_error_db_not_ready;
        public static final int xm_sdk_session_msg_error_unsupported_msg_type = R.string.xm_sdk_session_msg_error_unsupported_msg_type;
        public static final int xm_sdk_session_msg_error_time_out = R.string.xm_sdk_session_msg_error_time_out;
        /**
         * Shown when recalling a message fails.
         */
        public static final int xm_sdk_recall_fail = R.string.xm_sdk_recall_fail;
        /**
         * Labels of a link message's kind: a link out or a chat record.
         */
        public static final int xm_sdk_msg_link_kind_out_link = R.string.xm_sdk_msg_link_kind_out_link;
        public static final int xm_sdk_msg_link_kind_chat_record = R.string.xm_sdk_msg_link_kind_chat_record;
        /**
         * Receipt texts: the first three sum up several readers (all, some or none read), the last
         * two a single reader.
         */
        public static final int xm_sdk_msg_receipt_status_all_read = R.string.xm_sdk_msg_receipt_status_all_read;
        public static final int xm_sdk_msg_receipt_status_part_read = R.string.xm_sdk_msg_receipt_status_part_read;
        public static final int xm_sdk_msg_receipt_status_all_unread = R.string.xm_sdk_msg_receipt_status_all_unread;
        public static final int xm_sdk_msg_receipt_status_read = R.string.xm_sdk_msg_receipt_status_read;
        public static final int xm_sdk_msg_receipt_status_unread = R.string.xm_sdk_msg_receipt_status_unread;
    }

    /** Layouts of the message views' side parts. */
    public static class LayoutRes2 {
        /**
         * Side layouts around a message view: the status below it, the inner and top side parts,
         * the status row, the sending progress bar and the link message body.
         */
        public static final int xm_sdk_chat_msg_status_below = R.layout.xm_sdk_chat_msg_status_below;
        public static final int xm_sdk_msg_default_inner_side_layout = R.layout.xm_sdk_msg_default_inner_side_layout;
        public static final int xm_sdk_msg_default_top_side_layout = R.layout.xm_sdk_msg_default_top_side_layout;
        public static final int xm_sdk_msg_status_layout = R.layout.xm_sdk_msg_status_layout;
        public static final int xm_sdk_chat_progress_bar = R.layout.xm_sdk_chat_progress_bar;
        public static final int xm_sdk_chat_link_msg = R.layout.xm_sdk_chat_link_msg;
    }

    public static class IdRes2 {
        /**
         * Ids of views inside those layouts: the failure tip, status text, nickname, the
         * send-failed and sending marks, the link message's picture, title and detail, and the
         * other-message kind label.
         */
        public static final int xm_sdk_chat_message_fail_tip_text = R.id.xm_sdk_chat_message_fail_tip_text;
        public static final int xm_sdk_status_text = R.id.xm_sdk_status_text;
        public static final int xm_sdk_msg_nick_name = R.id.xm_sdk_msg_nick_name;
        public static final int xm_sdk_img_chat_msg_send_failed = R.id.xm_sdk_img_chat_msg_send_failed;
        public static final int xm_sdk_progress_chat_msg_sending = R.id.xm_sdk_progress_chat_msg_sending;
        public static final int xm_sdk_img_chat_single_link_pic = R.id.xm_sdk_img_chat_single_link_pic;
        public static final int xm_sdk_tv_chat_single_link_title = R.id.xm_sdk_tv_chat_single_link_title;
        public static final int xm_sdk_img_chat_single_link_detail = R.id.xm_sdk_img_chat_single_link_detail;
        public static final int xm_sdk_other_msg_kind = R.id.xm_sdk_other_msg_kind;
    }

    /** Images of the message views. */
    public static class DrawableRes2 {
        public static final int xm_sdk_chat_ic_link_default_picture = R.drawable.xm_sdk_chat_ic_link_default_picture;
        /**
         * The image shown by default.
         */
        public static final int xm_sdk_img_default = R.drawable.xm_sdk_img_default;
    }
}
