package com.meituan.android.pay;

/**
 * The resources of the pay dialogs under the names they use; the values are the ids of R.
 */
public final class PayResources {

    public static final class id {
        public static final int content = R.id.content;
        public static final int title = R.id.title;
        public static final int tip = R.id.tip;
        public static final int real_name_infos = R.id.real_name_infos;
        public static final int info_name1 = R.id.info_name1;
        public static final int info_content1 = R.id.info_content1;
        public static final int mark1 = R.id.mark1;
        public static final int info_name2 = R.id.info_name2;
        public static final int info_content2 = R.id.info_content2;
        public static final int mark2 = R.id.mark2;
        public static final int alert_divider = R.id.alert_divider;
        public static final int left_btn = R.id.left_btn;
        public static final int right_btn = R.id.right_btn;
        public static final int mpay__real_price = R.id.mpay__real_price;
        public static final int mpay__money_symbol = R.id.mpay__money_symbol;
        public static final int mpay__discount_downgrade_tip = R.id.mpay__discount_downgrade_tip;
        public static final int mpay__discount_downgrade_combine_detail_container = R.id.mpay__discount_downgrade_combine_detail_container;
        public static final int mpay__discount_downgrade_combine_pay_name = R.id.mpay__discount_downgrade_combine_pay_name;
        public static final int mpay__discount_downgrade_combine_pay_amount = R.id.mpay__discount_downgrade_combine_pay_amount;
        public static final int mpay__dialog_cancel = R.id.mpay__dialog_cancel;
        public static final int mpay__discount_downgrade_submit_button = R.id.mpay__discount_downgrade_submit_button;
        public static final int quickbind_button_icon = R.id.quickbind_button_icon;
        public static final int quickbind_button_content = R.id.quickbind_button_content;
        public static final int quickbind_gray_line = R.id.quickbind_gray_line;
    }

    public static final class layout {
        public static final int mpay__real_name_dialog = R.layout.mpay__real_name_dialog;
        public static final int mpay__discount_downgrade = R.layout.mpay__discount_downgrade;
        public static final int mpay__discount_downgrade_combine_detail = R.layout.mpay__discount_downgrade_combine_detail;
        public static final int mpay__cfca_download_dialog = R.layout.mpay__cfca_download_dialog;
        public static final int mpay__quickbind_item = R.layout.mpay__quickbind_item;
    }

    public static final class string {
        public static final int mpay__cancel_msg12 = R.string.mpay__cancel_msg12;
    }

    public static final class style {
        public static final int paycommon__transparent_dialog = R.style.paycommon__transparent_dialog;
        public static final int mpay__guide_dialog = R.style.mpay__guide_dialog;
    }
}
