package com.meituan.android.qcsc.business.dynamiclayout.template;

/**
 * Names the dynamic-layout template of a page: the home pop-up's ad template, and the name of its
 * coupon template.
 */
public class DynamicLayoutConfig {

    public static final String TEMPLATE_HOME_POP_SCREEN_AD = "qcsc_operation_home_pop_screen_ad";
    public static final String TEMPLATE_HOME_POP_SCREEN_COUPON = "qcsc_operation_home_pop_screen_coupon";

    private static final DynamicLayoutConfig INSTANCE = new DynamicLayoutConfig(TEMPLATE_HOME_POP_SCREEN_AD);

    public final String templateName;

    public DynamicLayoutConfig(String templateName) {
        this.templateName = templateName;
    }

    public static DynamicLayoutConfig getInstance() {
        return INSTANCE;
    }

    public static String getCouponTemplateName() {
        return TEMPLATE_HOME_POP_SCREEN_COUPON;
    }
}
