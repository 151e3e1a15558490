/*
 * Holds no logic: each nested class is a set of int constants, every one set from the field of the
 * same name under the matching resource kind. A page can therefore refer to a layout, view id,
 * string, menu, color or drawable through one of these groups. Renaming or removing a resource
 * makes its line here fail to compile, so each rename has to be carried into this file too.
 */
package com.meituan.android.payaccount;

/**
 * The pay account pages' resource ids, grouped by kind, as those pages read them.
 */
public final class PayAccountResources {

    /**
     * The private constructor means no instance of the outer class is made outside it; only the
     * static members are used.
     */
    private PayAccountResources() {
    }

    /**
     * Seven layouts, named for the bank card pay limit screen and its cell, the deduct page, and
     * the balance page with its deposit and withdraw base, identity authentication and input view.
     */
    public static final class LayoutRes {
        public static final int payaccount_activity_bank_card_pay_limit = R.layout.payaccount_activity_bank_card_pay_limit;
        public static final int payaccount_activity_bank_card_pay_limit_cell = R.layout.payaccount_activity_bank_card_pay_limit_cell;
        public static final int payaccount_deduct_page = R.layout.payaccount_deduct_page;
        public static final int payaccount_balance_page = R.layout.payaccount_balance_page;
        public static final int payaccount_balance_deposit_and_withdraw_base = R.layout.payaccount_balance_deposit_and_withdraw_base;
        public static final int payaccount_balance_identity_authentication = R.layout.payaccount_balance_identity_authentication;
        public static final int payaccount_balance_input_view = R.layout.payaccount_balance_input_view;
    }

    /**
     * View ids, 35 in all. A view is found by one of these only in a layout that declares it;
     * otherwise Android's findViewById returns null.
     */
    public static final class IdRes {
        public static final int pay_limit_container = R.id.pay_limit_container;
        public static final int quota_name = R.id.quota_name;
        public static final int quota_desc = R.id.quota_desc;
        /**
         * The deduct_ ids are named for the deduct list, its normal network page and the no-item
         * state with its icon and content.
         */
        public static final int deduct_network_normal_page = R.id.deduct_network_normal_page;
        public static final int deduct_list = R.id.deduct_list;
        public static final int deduct_no_item = R.id.deduct_no_item;
        public static final int deduct_no_item_icon = R.id.deduct_no_item_icon;
        public static final int deduct_no_item_content = R.id.deduct_no_item_content;
        /**
         * The ids from here on are named for parts of the balance pages, such as the bank
         * selection, the amount with its money symbol, the detail and faq entries, the deposit and
         * withdraw buttons, the prompt row, and the balance input's title and edit.
         */
        public static final int bank_container = R.id.bank_container;
        public static final int page_tip = R.id.page_tip;
        public static final int real_price = R.id.real_price;
        public static final int money_symbol = R.id.money_symbol;
        public static final int balance_detail = R.id.balance_detail;
        public static final int balance_faq = R.id.balance_faq;
        public static final int balance_sum = R.id.balance_sum;
        public static final int confirm_btn = R.id.confirm_btn;
        public static final int deposit = R.id.deposit;
        public static final int input_container = R.id.input_container;
        public static final int network_normal_page = R.id.network_normal_page;
        public static final int prompt = R.id.prompt;
        public static final int prompt_container = R.id.prompt_container;
        public static final int prompt_icon = R.id.prompt_icon;
        public static final int qdb_contract_checkbox = R.id.qdb_contract_checkbox;
        public static final int qdb_contract_container = R.id.qdb_contract_container;
        public static final int qdb_contract_content = R.id.qdb_contract_content;
        public static final int root_view = R.id.root_view;
        public static final int scroll_view = R.id.scroll_view;
        public static final int select_bank_container = R.id.select_bank_container;
        public static final int select_prefix = R.id.select_prefix;
        public static final int select_result = R.id.select_result;
        public static final int wallet__identity_authentication_content = R.id.wallet__identity_authentication_content;
        public static final int withdraw = R.id.withdraw;
        public static final int withdraw_all = R.id.withdraw_all;
        public static final int balance_input_title = R.id.balance_input_title;
        public static final int balance_input_edit = R.id.balance_input_edit;
    }

    /**
     * Strings; besides the payaccount_ ones, three carry the mpay__ and paycommon__ prefixes, so
     * those constants point at strings named with other prefixes under the same kind.
     */
    public static final class StringRes {
        public static final int payaccount_bankcard_pay_limit_title = R.string.payaccount_bankcard_pay_limit_title;
        public static final int payaccount_withdraw_verify_sms_tip = R.string.payaccount_withdraw_verify_sms_tip;
        public static final int payaccount_deduct_page = R.string.payaccount_deduct_page;
        public static final int payaccount_withdraw_amount = R.string.payaccount_withdraw_amount;
        public static final int payaccount_withdraw_input_psw = R.string.payaccount_withdraw_input_psw;
        public static final int mpay__btn_cancel = R.string.mpay__btn_cancel;
        public static final int mpay__password_retrieve = R.string.mpay__password_retrieve;
        public static final int payaccount_balance_click_balance_detail = R.string.payaccount_balance_click_balance_detail;
        public static final int payaccount_balance_click_balance_faq = R.string.payaccount_balance_click_balance_faq;
        public static final int payaccount_balance_click_deposit = R.string.payaccount_balance_click_deposit;
        public static final int payaccount_balance_click_deposit_confirm = R.string.payaccount_balance_click_deposit_confirm;
        public static final int payaccount_balance_click_withdraw = R.string.payaccount_balance_click_withdraw;
        public static final int payaccount_balance_real_name_authentication = R.string.payaccount_balance_real_name_authentication;
        public static final int payaccount_balance_withdraw_result = R.string.payaccount_balance_withdraw_result;
        public static final int payaccount_network_error_toast = R.string.payaccount_network_error_toast;
        public static final int paycommon__error_msg_load_later = R.string.paycommon__error_msg_load_later;
    }

    /**
     * A single menu, named for the balance detail.
     */
    public static final class MenuRes {
        public static final int payaccount_menu_balance_detail = R.menu.payaccount_menu_balance_detail;
    }

    /**
     * Two colors, one of them with the paybase__ prefix; as in the other groups, each constant
     * name repeats the resource name.
     */
    public static final class ColorRes2 {
        public static final int payaccount_transparent = R.color.payaccount_transparent;
        public static final int paybase__agreement_color = R.color.paybase__agreement_color;
    }

    /**
     * One drawable, named for the cursor of the balance edit text.
     */
    public static final class DrawableRes2 {
        public static final int payaccount_balance_edittext_cursor = R.drawable.payaccount_balance_edittext_cursor;
    }
}
