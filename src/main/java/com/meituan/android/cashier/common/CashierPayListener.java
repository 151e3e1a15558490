package com.meituan.android.cashier.common;

/**
 * 收银台回调接口
 */
public interface CashierPayListener extends PromotionCallback {

    /**
     * 收银台选择指定类型的支付方式时的回调
     * @param cashierType 回传的收银台类型
     * @param productType 回传的产品类型
     * @param extra 动态参数
     */
    void onCashierSelected(@CashierTypeConstant.CashierType String cashierType, @ProductTypeConstant.ProductType String productType, String extra);

    /**
     * 收银台切换场景
     * @param oldCashierType 老收银台类型
     * @param newCashierType 新收银台类型
     * @param newFa FA
     */
    void onCashierSwitched(@CashierTypeConstant.CashierType String oldCashierType, @CashierTypeConstant.CashierType String newCashierType, String newFa);
}
