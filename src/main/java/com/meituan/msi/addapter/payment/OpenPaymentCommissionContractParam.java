package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Parameters of openPaymentCommissionContract; each non-null field goes into the deduction
 * agreement page's query, env picks the test hosts on the internal-test channel.
 */
@MsiSupport
public class OpenPaymentCommissionContractParam {
    public String env;
    public String iph_pay_merchant_no;
    public String biz_scene;
    public Integer partner_id;
    public Integer uuid;
    public Integer userid;
    public String envriskParams;
    public Integer plan_id;
    public Integer mt_plan_id;
    public Integer sellerId;
    public String header_marketing;
    public String custom_subtitle;
    public Boolean show_custom_module;
    public String notice_type;
    public String callback_type;
    public String callback_url;
    public String entry;
}
