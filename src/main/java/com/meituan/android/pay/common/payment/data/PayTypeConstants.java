package com.meituan.android.pay.common.payment.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Pay types the half page's payment list treats apart.
 */
public final class PayTypeConstants {

    /**
     * The pay types whose row adds a card rather than paying with one held: a new card ("cardpay")
     * and a card chosen from the bank list ("bankselectpay"); which types the row's add-card icon
     * is for is not named by the code: a guess from the icon's names.
     */
    public static final List<String> SUPPORTED_PAY_TYPES = Collections.unmodifiableList(Arrays.asList("cardpay", "bankselectpay"));

    private PayTypeConstants() {
    }
}
