package com.meituan.android.payaccount;

/**
 * The pay account pages' resource ids, grouped by kind, as those pages read them.
 */
public final class PayAccountResources {

    private PayAccountResources() {
    }

    public static final class LayoutRes {
        public static final int payaccount_activity_bank_card_pay_limit = R.layout.payaccount_activity_bank_card_pay_limit;
        public static final int payaccount_activity_bank_card_pay_limit_cell = R.layout.payaccount_activity_bank_card_pay_limit_cell;
        public static final int payaccount_deduct_page = R.layout.payaccount_deduct_page;
    }

    public static final class IdRes {
        public static final int pay_limit_container = R.id.pay_limit_container;
        public static final int quota_name = R.id.quota_name;
        public static final int quota_desc = R.id.quota_desc;
        public static final int deduct_network_normal_page = R.id.deduct_network_normal_page;
        public static final int deduct_list = R.id.deduct_list;
        public static final int deduct_no_item = R.id.deduct_no_item;
        public static final int deduct_no_item_icon = R.id.deduct_no_item_icon;
        public static final int deduct_no_item_content = R.id.deduct_no_item_content;
        public static final int bank_container = R.id.bank_container;
        public static final int page_tip = R.id.page_tip;
        public static final int real_price = R.id.real_price;
        public static final int money_symbol = R.id.money_symbol;
    }

    public static final class StringRes {
        public static final int payaccount_bankcard_pay_limit_title = R.string.payaccount_bankcard_pay_limit_title;
        public static final int payaccount_withdraw_verify_sms_tip = R.string.payaccount_withdraw_verify_sms_tip;
        public static final int payaccount_deduct_page = R.string.payaccount_deduct_page;
        public static final int payaccount_withdraw_amount = R.string.payaccount_withdraw_amount;
        public static final int payaccount_withdraw_input_psw = R.string.payaccount_withdraw_input_psw;
    }
}
