/*
 * Static helpers for a payment desk's discount data. They compute the reduction total for a
 * payment item and cap a balance-combine deduction against the amount due. They also flatten
 * nested labels and copy label switch states between lists. Two search methods scan finance
 * services first and recommended payments second, for the largest label discount or the first
 * guide-type floating layer. calcBalanceCombineDeduct gets the total discount from
 * calcDeductAmount and then caps it with calcCappedDeduct, and buildDeductSwitchDiscount wraps
 * that result. The switch-sync methods change the target labels' switch objects in place.
 */
package com.meituan.android.pay.desk.payment.discount;

import android.text.TextUtils;

import com.meituan.android.pay.common.payment.bean.DeductSwitchDiscount;
import com.meituan.android.pay.common.payment.bean.FinanceServiceBean;
import com.meituan.android.pay.common.payment.bean.FloatingLayer;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.payment.data.PaymentItemDisplay;
import com.meituan.android.pay.common.payment.utils.PayUtils;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.bean.Material;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.pay.common.promotion.utils.PromotionUtils;
import com.meituan.android.pay.common.promotion.utils.ReduceMoneyUtils;
import com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage;
import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskBean;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PriceFormatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 收银台优惠数据处理工具
 * 
 * 提供优惠金额计算、标签处理等功能
 */
public final class PayDiscountUtils {
    
    /**
     * 同步标签开关状态
     * 
     * @param targetLabels 目标标签列表
     * @param sourceLabels 源标签列表
     */
    public static void syncLabelSwitches(List<PayLabel> targetLabels, ArrayList<PayLabel> sourceLabels) {
        // When either list is empty there is nothing to match, so every target label keeps its
        // current switch state.
        if (CollectionUtils.isEmpty(targetLabels) || CollectionUtils.isEmpty(sourceLabels)) {
            return;
        }
        
        // For each target, only the first source with the same label code is used.
        // TextUtils.equals also treats two null codes as equal.
        for (PayLabel targetLabel : targetLabels) {
            for (PayLabel sourceLabel : sourceLabels) {
                if (TextUtils.equals(targetLabel.getLabelCode(), sourceLabel.getLabelCode())) {
                    // The check value is copied only when both labels have a switch object. The
                    // break below still runs on a code match, so a later source with the same code
                    // is never consulted.
                    if (null != targetLabel.getLabelSwitch() && null != sourceLabel.getLabelSwitch()) {
                        targetLabel.getLabelSwitch().setCheck(sourceLabel.getLabelSwitch().getCheck());
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * 判断利益点是否被选中
     * 
     * @param label 利益点
     * @param itemType 项类型
     * @return 是否被选中
     */
    public static boolean isItemLabelChecked(PayLabel label, String itemType) {
        // A "total" label never counts as checked, whatever its switch says. The label itself must
        // be non-null.
        if (TextUtils.equals(label.getLabelType(), "total")) {
            return false;
        }
        // The item type must match exactly, and the switch's check value must be 1 or 2 (see
        // isCheckedState).
        return TextUtils.equals(label.getItemType(), itemType)
                && null != label.getLabelSwitch()
                && isCheckedState(label.getLabelSwitch().getCheck());
    }
    
    /**
     * 计算余额叠加金额（封顶逻辑）
     * 
     * @param paymentAmount 支付金额
     * @param deductibleAmount 可抵扣金额
     * @param totalDiscount 总优惠金额
     * @return 余额叠加抵扣金额
     */
    public static BigDecimal calcCappedDeduct(float paymentAmount, 
                                               float deductibleAmount, 
                                               BigDecimal totalDiscount) {
        // Zero is returned unchanged when the payment amount does not exceed the total discount.
        BigDecimal balanceDeduct = BigDecimalUtils.toBigDecimal(0);
        
        // Example with payment 10, discount 3 and deductible 5: the sum is 8, and 10 > 8, so the
        // full 5 is deducted.
        if (BigDecimalUtils.compare(paymentAmount, totalDiscount) > 0) {
            BigDecimal remainingAmount = BigDecimalUtils.add(totalDiscount, deductibleAmount);
            
            // The deductible is used whole only if it leaves something to pay after the discount.
            // Otherwise the deduction is capped by the branch below.
            if (BigDecimalUtils.compare(paymentAmount, remainingAmount) > 0) {
                // 支付金额 - 总优惠 > 可抵扣金额 → 全部使用可抵扣金额
                balanceDeduct = BigDecimalUtils.toBigDecimal(deductibleAmount);
            } else {
                // Example with payment 10, discount 3 and deductible 8: the sum is 11, so the
                // result is 10 - 3 - 0.01 = 6.99.
                if (BigDecimalUtils.compare(totalDiscount, 0) > 0) {
                    // 保留1分钱差价
                    balanceDeduct = BigDecimalUtils.subtract(
                        BigDecimalUtils.subtract(paymentAmount, totalDiscount), 
                        0.01d);
                } else {
                    // Example with payment 10, discount 0 and deductible 12: the sum is 12, and 10
                    // is not above it, so the deduction is the whole 10.
                    balanceDeduct = BigDecimalUtils.toBigDecimal(paymentAmount);
                }
            }
        }
        
        return balanceDeduct;
    }
    
    /**
     * 计算余额叠加抵扣金额
     * 
     * @param paymentAmount 支付金额
     * @param deskBean 收银台数据
     * @param item 支付项
     * @return 余额叠加抵扣金额
     */
    public static BigDecimal calcBalanceCombineDeduct(float paymentAmount, 
                                                       StandardDeskBean deskBean, 
                                                       PaymentItemDisplay item) {
        BigDecimal balanceCombineDeduct = BigDecimalUtils.toBigDecimal(0);
        
        // The discount is computed before the availability checks, so it is evaluated even when no
        // deduction follows.
        BigDecimal totalDiscount = calcDeductAmount(deskBean, item);
        
        // deskBean itself must be non-null, because it is dereferenced here. The combine-deduct
        // object must exist, the item must allow balance combining, and the switch must be on.
        // Otherwise zero is returned.
        if (null != deskBean.getBalanceCombineDeduct() 
                && PayUtils.isBalanceCombineAvailable(item)
                && deskBean.getBalanceCombineDeduct().isSwitchOn()) {
            balanceCombineDeduct = calcCappedDeduct(
                paymentAmount, 
                deskBean.getBalanceCombineDeduct().getBalance(), 
                totalDiscount);
        }
        
        return balanceCombineDeduct;
    }
    
    /**
     * 获取底部待拆分的标签（扁平化操作）
     * 
     * @param item 支付项
     * @return 待拆分的标签列表
     */
    public static ArrayList<PayLabel> getBottomPayLabels(PaymentItemDisplay item) {
        // Returns null, not an empty list, when there is no item or no bottom labels.
        if (null == item || CollectionUtils.isEmpty(item.getBottomLabels())) {
            return null;
        }
        
        return flattenChildLabels(item.getBottomLabels());
    }
    
    /**
     * 展开二级标签，返回扁平化标签列表
     * 
     * @param combineLabels 组合标签列表
     * @return 扁平化后的子标签列表
     */
    public static ArrayList<PayLabel> flattenChildLabels(List<CombineLabel> combineLabels) {
        // Empty input gives null. Non-empty input whose combine labels have no children gives an
        // empty list.
        if (CollectionUtils.isEmpty(combineLabels)) {
            return null;
        }
        
        ArrayList<PayLabel> flatLabels = new ArrayList<>();
        for (CombineLabel combineLabel : combineLabels) {
            if (!CollectionUtils.isEmpty(combineLabel.getChildrenLabel())) {
                // The cast requires the children list to be an ArrayList at runtime. Only
                // references are copied, so changes to these PayLabel objects show up in the
                // combine labels too.
                flatLabels.addAll((ArrayList<PayLabel>) combineLabel.getChildrenLabel());
            }
        }
        
        return flatLabels;
    }
    
    /**
     * 获取奖励点数（仅美团支付项且优惠浮层含奖励数据时计算）
     * 
     * @param deskBean 收银台数据
     * @param item 支付项
     * @return 奖励点数，不满足条件时为 0
     */
    public static int getRewardPoints(StandardDeskBean deskBean, PaymentItemDisplay item) {
        // The layer is non-null only for MTPayment items that carry a discount-type layer.
        FloatingLayer floatingLayer = getDiscountFloatingLayer(item);
        if (null != floatingLayer && floatingLayer.hasRewardData()
                && item instanceof MTPayment && null != deskBean) {
            // Points come from the bottom labels, or from the LabeledPaymentData labels when the
            // bottom labels are empty.
            return PromotionUtils.getRewardPoints(getCombineLabels(item));
        }
        
        return 0;
    }
    
    /**
     * 获取单个支付项的立减金额
     * 
     * @param item 支付项
     * @return 立减金额
     */
    public static BigDecimal getPaymentReduceAmount(PaymentItemDisplay item) {
        // Starts at 0.00, so a null item yields 0.00 instead of null.
        BigDecimal reducePrice = BigDecimalUtils.parseBigDecimal("0.00");
        if (null != item) {
            reducePrice = BigDecimalUtils.add(reducePrice, 
                ReduceMoneyUtils.getReduceMoney(item.getPaymentReduce()));
        }
        return reducePrice;
    }

    /**
     * 构建余额叠加优惠返回数据
     *
     * @param powerLeft 支付金额
     * @param deskBean  收银台数据
     * @param item      支付项
     * @return 余额叠加优惠返回数据
     */
    public static DeductSwitchDiscount buildDeductSwitchDiscount(float powerLeft,
                                                                 StandardDeskBean deskBean,
                                                                 PaymentItemDisplay item) {
        // The result stays null when balance combining is unavailable, so callers must handle
        // null.
        DeductSwitchDiscount deductSwitchDiscount = null;
        if (PayUtils.isBalanceCombineAvailable(item)) {
            deductSwitchDiscount = new DeductSwitchDiscount();
            // The capped BigDecimal is narrowed to float for the bean.
            deductSwitchDiscount.setReduce(
                    calcBalanceCombineDeduct(powerLeft, deskBean, item).floatValue());
        }
        return deductSwitchDiscount;
    }
    
    /**
     * 计算抵扣优惠总金额
     * 
     * @param deskBean 收银台数据
     * @param item 支付项
     * @return 总抵扣金额
     */
    public static BigDecimal calcDeductAmount(StandardDeskBean deskBean, PaymentItemDisplay item) {
        BigDecimal totalReduction = BigDecimal.valueOf(0L);
        // MTPayment items sum their label discounts, but only when deskBean is non-null; otherwise
        // the result is zero. Other items use their PaymentReduce amount even when deskBean is
        // null.
        if (item instanceof MTPayment) {
            if (null != deskBean) {
                totalReduction = sumDiscount(item);
            }
        } else {
            totalReduction = getPaymentReduceAmount(item);
        }
        return totalReduction;
    }
    
    /**
     * 计算抵扣优惠总金额（根据标签选中状态）
     * 
     * @param deskBean 收银台数据
     * @param item 支付项
     * @param isCheckedState 是否选中状态
     * @return 总抵扣金额
     */
    public static BigDecimal calcDeductAmountWithSwitch(StandardDeskBean deskBean, 
                                                         PaymentItemDisplay item, 
                                                         boolean isCheckedState) {
        BigDecimal totalReduction = BigDecimal.valueOf(0L);
        // Same branching as calcDeductAmount, except that MTPayment labels are summed with the
        // check-state filter.
        if (item instanceof MTPayment) {
            if (null != deskBean) {
                totalReduction = sumDiscountWithFlag(item, isCheckedState);
            }
        } else {
            totalReduction = getPaymentReduceAmount(item);
        }
        return totalReduction;
    }
    
    /**
     * 判断标签开关是否为选中状态
     * 
     * @param switchState 开关状态
     * @return 是否选中
     */
    public static boolean isCheckedState(int switchState) {
        // Only states 1 and 2 count as checked. 0 and every other value count as unchecked.
        return switchState == 1
                || switchState == 2;
    }
    
    /**
     * 获取组合标签列表
     * 
     * @param item 支付项
     * @return 组合标签列表
     */
    public static List<CombineLabel> getCombineLabels(PaymentItemDisplay item) {
        // Bottom labels take priority. The plain labels are used only when the bottom list is
        // empty and the item is LabeledPaymentData. The item must be non-null, and the result may
        // still be empty or null.
        List<CombineLabel> combinePayList = item.getBottomLabels();
        if (CollectionUtils.isEmpty(combinePayList) && item instanceof LabeledPaymentData) {
            combinePayList = ((LabeledPaymentData) item).getLabels();
        }
        return combinePayList;
    }
    
    /**
     * 获取立减金额
     * 
     * @param reduce 立减信息
     * @return 立减金额，无立减信息时为 0.00
     */
    public static BigDecimal getReduceAmount(PaymentReduce reduce) {
        // A null reduce means no reduction, so 0.00 is returned.
        if (null != reduce) {
            return BigDecimalUtils.toBigDecimal(ReduceMoneyUtils.getReduceMoney(reduce));
        }
        return BigDecimalUtils.parseBigDecimal("0.00");
    }
    
    /**
     * 计算立减后的金额，结果不大于 0 时返回 0
     * 
     * @param price 原金额
     * @param reduce 立减信息
     * @return 立减后的金额
     */
    public static BigDecimal calcPriceAfterReduce(float price, PaymentReduce reduce) {
        // Example: price 10 with reduce 3 gives 7. Price 5 with reduce 8 gives -3, which the next
        // line clamps to 0.
        BigDecimal remaining = BigDecimalUtils.subtract(BigDecimal.valueOf(price), getReduceAmount(reduce));
        // Zero and negative remainders both become 0.0.
        return BigDecimalUtils.compare(remaining, 0) <= 0 ? BigDecimal.valueOf(0.0) : remaining;
    }
    
    /**
     * 判断是否有底部二级利益点
     * 
     * @param item 支付项
     * @return 是否有二级标签
     */
    public static boolean hasBottomChildLabels(PaymentItemDisplay item) {
        // The item must be non-null.
        return PromotionUtils.hasChildLabels(item.getBottomLabels());
    }
    
    /**
     * 计算总优惠金额
     * 
     * @param item 支付项
     * @return 总优惠金额
     */
    public static BigDecimal sumDiscount(PaymentItemDisplay item) {
        return PromotionUtils.sumDiscount(getCombineLabels(item));
    }
    
    /**
     * 计算总优惠金额（根据选中状态）
     * 
     * @param item 支付项
     * @param isCheckedState 是否选中状态
     * @return 总优惠金额
     */
    public static BigDecimal sumDiscountWithFlag(PaymentItemDisplay item, boolean isCheckedState) {
        return PromotionUtils.sumDiscountByFlag(getCombineLabels(item), isCheckedState);
    }
    
    /**
     * 获取材料对象
     * 
     * @param item 支付项
     * @return 材料对象
     */
    public static Material getPaymentMaterial(PaymentItemDisplay item) {
        // Non-MTPayment items have no material here, so null is returned.
        return item instanceof MTPayment ? ((MTPayment) item).getMaterial() : null;
    }
    
    /**
     * 查找优惠金额最大的支付项
     * 
     * @param deskBean 收银台数据
     * @param financeServiceList 理财产品列表
     * @return [支付项, 最大优惠金额]
     */
    public static Object[] findMaxDiscountPayment(StandardDeskBean deskBean, 
                                                   List<FinanceServiceBean> financeServiceList) {
        // Because the maximum starts at 0, labels with a discount of 0 or less are never chosen.
        // If no label beats it, the result is [null, 0.0].
        float maxDiscount = 0.0f;
        MTPayment paymentItem = null;

        // deskBean must be non-null; it is read before either loop runs.
        List<MTPayment> recommendList = deskBean.getRecommendPayment();

        // 从理财服务中查找
        if (!CollectionUtils.isEmpty(financeServiceList)) {
            for (FinanceServiceBean financeItem : financeServiceList) {
                // Null, folded and inactive finance entries are skipped.
                if (null == financeItem
                        || financeItem.isFolded()
                        || !isActiveStatus(financeItem.getStatus())) {
                    continue;
                }

                List<CombineLabel> combineLabels = financeItem.getBottomLabels();
                if (CollectionUtils.isEmpty(combineLabels)) {
                    continue;
                }

                for (CombineLabel label : combineLabels) {
                    // Only combine labels with children are compared, and it is the combine
                    // label's own discount that is compared.
                    if (null == label || CollectionUtils.isEmpty(label.getChildrenLabel())) {
                        continue;
                    }

                    // The comparison is strict, so on a tie the first label seen wins. Finance
                    // entries are scanned first, so they win ties against recommended payments.
                    if (label.getDiscount() > maxDiscount) {
                        maxDiscount = label.getDiscount();
                        // A FinanceServiceBean is assigned to an MTPayment variable, so finance
                        // entries can be returned as the payment item.
                        paymentItem = financeItem;
                    }
                }
            }
        }

        // 从推荐支付中查找
        if (!CollectionUtils.isEmpty(recommendList)) {
            for (MTPayment combinePayment : recommendList) {
                // Recommended payments are filtered only for null and status, not for folding.
                if (null == combinePayment || !isActiveStatus(combinePayment.getStatus())) {
                    continue;
                }

                List<CombineLabel> combineLabels = combinePayment.getBottomLabels();
                if (CollectionUtils.isEmpty(combineLabels)) {
                    continue;
                }

                for (CombineLabel label : combineLabels) {
                    if (null == label || CollectionUtils.isEmpty(label.getChildrenLabel())) {
                        continue;
                    }

                    if (label.getDiscount() > maxDiscount) {
                        maxDiscount = label.getDiscount();
                        paymentItem = combinePayment;
                    }
                }
            }
        }

        // Index 0 holds the MTPayment or null. Index 1 holds the maximum as a boxed Float.
        return new Object[]{paymentItem, maxDiscount};
        }
    
    /**
     * 判断状态是否有效
     * 
     * @param status 状态码
     * @return 是否有效
     */
    public static boolean isActiveStatus(int status) {
        // Statuses 0 and 2 are active; every other code is treated as inactive.
        return status == 0 
                || status == 2;
        }
    
    /**
     * 格式化优惠总金额显示文本
     * 
     * @param labels 利益点标签列表
     * @return 格式化后的金额文本
     */
    public static String formatDiscountTotal(ArrayList<PayLabel> labels) {
        if (CollectionUtils.isEmpty(labels)) {
            // An empty list returns the literal text, bypassing the price formatter.
            return "0.00";
        }

        BigDecimal totalFee = new BigDecimal("0.00");
        for (PayLabel payLabel : labels) {
            // Only checked, non-"total" labels whose item type is "discount" are added to the sum.
            if (PayDiscountUtils.isItemLabelChecked(payLabel, "discount")) {
                totalFee = BigDecimalUtils.add(totalFee, payLabel.getDiscount());
            }
        }
        // The sum is converted to double before formatting.
        return PriceFormatUtils.formatPrice(totalFee.doubleValue());
    }

    /**
     * 判断直减样式改版A/B是否生效
     *
     * @param deskBean 收银台数据
     * @return 直减样式改版A/B是否生效
     */
    public static boolean isSaveMoneyStyleAb(StandardDeskBean deskBean) {
        // Returns false when the desk, the list page or its A/B test object is missing.
        if (deskBean != null) {
            WalletPaymentListPage walletPaymentListPage = deskBean.getWalletPaymentListPage();
            if (walletPaymentListPage != null && walletPaymentListPage.getLabelAbTest() != null) {
                return walletPaymentListPage.getLabelAbTest().isSaveMoneyStyle();
            }
        }
        return false;
    }

    /**
     * 通过原始标签列表，同步更新目标标签列表中相同code标签的开关状态
     * 
     * @param item 支付项
     * @param labels 源标签列表
     */
    public static void syncBottomLabelSwitches(PaymentItemDisplay item, ArrayList<PayLabel> labels) {
        // No work is done without an item, its bottom labels and a non-empty source list.
        if (null == item || CollectionUtils.isEmpty(item.getBottomLabels())
                || CollectionUtils.isEmpty(labels)) {
            return;
        }

        for (CombineLabel combineLabel : item.getBottomLabels()) {
            if (CollectionUtils.isEmpty(combineLabel.getChildrenLabel())) {
                continue;
            }
            // Each child list is updated in place through syncLabelSwitches, so the item's own
            // labels take the source check values.
            syncLabelSwitches(combineLabel.getChildrenLabel(), labels);
        }
    }
    
    /**
     * 获取支付项的优惠类型浮层
     * 
     * @param item 支付项
     * @return 浮层
     */
    public static FloatingLayer getDiscountFloatingLayer(PaymentItemDisplay item) {
        // Only MTPayment items carry floating layers here; every other item gets null.
        if (item instanceof MTPayment) {
            return findDiscountLayer(((MTPayment) item).getFloatingLayers());
        }
        return null;
    }
    
    /**
     * 查找优惠类型的浮层
     * 
     * @param layers 浮层列表
     * @return 优惠类型浮层
     */
    public static FloatingLayer findDiscountLayer(List<FloatingLayer> layers) {
        if (!CollectionUtils.isEmpty(layers)) {
            for (FloatingLayer layer : layers) {
                // Returns the first discount-type layer in list order. Each element must be
                // non-null.
                if (layer.isDiscountType()) {
                    return layer;
                }
            }
        }
        return null;
    }
    
    /**
     * 查找引导类型浮层
     * 
     * @param deskBean 收银台数据
     * @param financeServiceList 理财产品列表
     * @return [支付项, 浮层]
     */
    public static Object[] findGuideFloatingLayer(StandardDeskBean deskBean, 
                                                   List<FinanceServiceBean> financeServiceList) {
        // These stay null unless a guide layer is found, and the first match returns immediately.
        MTPayment paymentItem = null;
        FloatingLayer floatingLayer = null;

        // 从理财服务中提取
        if (!CollectionUtils.isEmpty(financeServiceList)) {
            for (FinanceServiceBean financeItem : financeServiceList) {
                // Uses the same filter as findMaxDiscountPayment: null, folded and inactive
                // entries are skipped.
                if (null == financeItem
                        || financeItem.isFolded()
                        || !isActiveStatus(financeItem.getStatus())) {
                    continue;
                }

                List<FloatingLayer> layers = financeItem.getFloatingLayers();
                if (CollectionUtils.isEmpty(layers)) {
                    continue;
                }

                for (FloatingLayer layer : layers) {
                    // Any guide layer from an eligible finance entry wins over all recommended
                    // payments.
                    if (layer.isGuideType()) {
                        paymentItem = financeItem;
                        floatingLayer = layer;
                        return new Object[]{paymentItem, floatingLayer};
                    }
                }
            }
        }

        // 从推荐支付中提取
        List<MTPayment> recommendList = deskBean.getRecommendPayment();
        // deskBean is dereferenced just above, and only when no finance entry matched, so a null
        // desk fails only on this path.
        if (!CollectionUtils.isEmpty(recommendList)) {
            for (MTPayment combinePayment : recommendList) {
                if (null == combinePayment || !isActiveStatus(combinePayment.getStatus())) {
                    continue;
                }

                List<FloatingLayer> layers = combinePayment.getFloatingLayers();
                if (CollectionUtils.isEmpty(layers)) {
                    continue;
                }

                for (FloatingLayer layer : layers) {
                    if (layer.isGuideType()) {
                        paymentItem = combinePayment;
                        floatingLayer = layer;
                        return new Object[]{paymentItem, floatingLayer};
                    }
                }
            }
        }

        // When no guide layer is found, the result is [null, null].
        return new Object[]{paymentItem, floatingLayer};
    }
}
