/*
 * Reads and updates promotion labels: lists of CombineLabel groups, each holding PayLabel children
 * whose LabelSwitch carries an integer check state. Small predicates classify a child by its
 * itemType and labelType, and by whether its check is 1 or 2. The sum, count and flag methods walk
 * every group's children through those predicates. setLabelsCheck and updateBottomLabelsCheck
 * write check values back into the labels and leave states 2 and 3 unchanged. Every method first
 * offers its arguments and an id to PatchProxy.isSupport, and when that returns true it returns
 * accessDispatch's result without running its own body.
 */
package com.meituan.android.pay.common.promotion.utils;

import android.text.TextUtils;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.PaymentItemDisplay;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.bean.LabelSwitch;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PromotionUtils {
    /**
     * Same values as the check constants in PromotionConstants, although the methods below compare
     * against the literals 1, 2 and 3 instead of these fields.
     */
    public static final int CHECK_DISABLED = 3;
    public static final int CHECK_FORCED = 2;
    public static final int CHECK_SELECTED = 1;
    public static final int CHECK_NONE = 0;
    /**
     * Passed to PatchProxy.isSupport and accessDispatch at the top of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PromotionUtils() {

    }


    /**
     * Returns the order max reduce money from the no-balance reduce info as a BigDecimal. It
     * returns a 0.00 value when either the reduce or its no-balance info is null.
     */
    public static BigDecimal getNoBalanceReduceAmount(PaymentReduce paymentReduce) {
        Object[] objArr = {paymentReduce};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1944219)) {
            return (BigDecimal) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1944219);
        }
        BigDecimal bigDecimal = BigDecimalUtils.toBigDecimal("0.00");
        if ((paymentReduce == null || paymentReduce.getNoBalanceReduceInfo() == null)) {
            return bigDecimal;
        }
        // The float is boxed and added to the 0.00 value through BigDecimalUtils.add, so the scale
        // and rounding of the result come from that helper.
        return BigDecimalUtils.add(Float.valueOf(paymentReduce.getNoBalanceReduceInfo().getOrderMaxReduceMoney()),
                bigDecimal);
    }

    /**
     * 计算优惠合计
     */
    public static BigDecimal sumDiscount(List<CombineLabel> combineLabels) {
        Object[] objArr = {combineLabels};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11225783)) {
            return (BigDecimal) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11225783);
        }
        // Adds the discount of every child that is switched on (check 1 or 2) and is a discount
        // item, skipping null or empty child lists. Example: checked discount children of 5 and 3
        // plus a checked reward child give 0.00 + 5 + 3 = 8. Gives the same sum as
        // sumDiscountByFlag(list, false).
        BigDecimal sum = BigDecimalUtils.toBigDecimal("0.00");
        if (!CollectionUtils.isEmpty(combineLabels)) {
            for (CombineLabel combineLabel : combineLabels) {
                List<PayLabel> childs = combineLabel.getChildrenLabel();
                if (!CollectionUtils.isEmpty(childs)) {
                    for (PayLabel item : childs) {
                        if (isLabelSwitchOn(item) && isDiscountItem(item)) {
                            sum = BigDecimalUtils.add(item.getDiscount(), sum);
                        }
                    }
                }
            }
        }
        return sum;
    }

    /**
     * 优惠金额合计
     *
     * @param combineLabels 待处理的优惠项集合
     * @param isReal        true: 累加 realDiscount；false: 累加 discount
     */
    public static BigDecimal sumDiscountByFlag(List<CombineLabel> combineLabels, boolean isReal) {
        // The boolean is boxed as byte 1 or 0 so the flag can travel to PatchProxy inside the
        // argument array.
        Object[] objArr = {combineLabels, Byte.valueOf(isReal ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12390987)) {
            return (BigDecimal) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12390987);
        }
        // Uses the same walk and filter as sumDiscount. isReal only chooses which field is added:
        // realDiscount when true, discount when false.
        BigDecimal sum = BigDecimalUtils.toBigDecimal("0.00");
        if (!CollectionUtils.isEmpty(combineLabels)) {
            for (CombineLabel combineLabel : combineLabels) {
                List<PayLabel> childs = combineLabel.getChildrenLabel();
                if (!CollectionUtils.isEmpty(childs)) {
                    for (PayLabel item : childs) {
                        if (isLabelSwitchOn(item) && isDiscountItem(item)) {
                            sum = BigDecimalUtils.add(isReal ? item.getRealDiscount() : item.getDiscount(), sum);
                        }
                    }
                }
            }
        }
        return sum;
    }


    /**
     * Returns a new list of the groups whose child list is non-empty, in their original order, and
     * leaves the input unchanged.
     */
    public static ArrayList<CombineLabel> getLabelsWithChildren(List<CombineLabel> combineLabels) {
        Object[] objArr = {combineLabels};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2842170)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2842170);
        }
        ArrayList<CombineLabel> arrayList = new ArrayList<>();
        // A null or empty input returns null, while an input with no group that has children
        // returns an empty list, so callers must handle both results.
        if (CollectionUtils.isEmpty(combineLabels)) {
            return null;
        }
        for (CombineLabel combineLabel : combineLabels) {
            if (!CollectionUtils.isEmpty(combineLabel.getChildrenLabel())) {
                arrayList.add(combineLabel);
            }
        }
        return arrayList;
    }

    /**
     * @return 优惠类型标记之和 (1代表含减免项 2代表含红包项)
     */
    public static int getLabelTypeFlags(List<CombineLabel> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2248068)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2248068)).intValue();
        }
        // Null or empty input gives 0, the same value as a list whose children match neither type.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Two independent flags are summed: 2 if any child is a reward item and 1 if any child is
        // a discount item, giving 0 to 3. Check states are not read here, so unchecked labels also
        // set the flags. Example: one reward child and one discount child anywhere give 2 + 1 = 3.
        int rewardFlag = 0;
        int discountFlag = 0;
        for (CombineLabel combineLabel : list) {
            List<PayLabel> childrenLabel = combineLabel.getChildrenLabel();
            if (!CollectionUtils.isEmpty(childrenLabel)) {
                for (PayLabel payLabel : childrenLabel) {
                    if (isRewardItem(payLabel)) {
                        // The flag is assigned, not added, so several reward children still give
                        // 2.
                        rewardFlag = 2;
                    }
                    if (isDiscountItem(payLabel)) {
                        discountFlag = 1;
                    }
                }
            }
        }
        return rewardFlag + discountFlag;
    }

    /**
     * 返回选中的红包的个数
     *
     * @param list combineLabels列表
     */
    public static int countRewardLabels(List<CombineLabel> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14459954)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14459954)).intValue();
        }
        // Counts each child that is both switched on and a reward item across all groups. Unlike
        // getLabelTypeFlags, this skips unchecked labels and counts every match. A null or empty
        // list gives 0.
        int rewardCount = 0;
        if (!CollectionUtils.isEmpty(list)) {
            for (CombineLabel combineLabel : list) {
                List<PayLabel> childrenLabel = combineLabel.getChildrenLabel();
                if (!CollectionUtils.isEmpty(childrenLabel)) {
                    for (PayLabel payLabel : childrenLabel) {
                        if (isLabelSwitchOn(payLabel) && isRewardItem(payLabel)) {
                            rewardCount++;
                        }
                    }
                }
            }
        }
        return rewardCount;
    }

    public static BigDecimal sumRealDiscount(List<PayLabel> payLabels) {
        Object[] objArr = {payLabels};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9926793)) {
            return (BigDecimal) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9926793);
        }
        // Works like sumDiscountByFlag(..., true) but on a flat child list, summing realDiscount
        // of checked discount items. The list is iterated directly, so it must be non-null; an
        // empty list gives 0.00.
        BigDecimal sum = BigDecimalUtils.toBigDecimal("0.00");
        for (PayLabel item : payLabels) {
            if (isLabelSwitchOn(item) && isDiscountItem(item)) {
                sum = BigDecimalUtils.add(item.getRealDiscount(), sum);
            }
        }
        return sum;
    }

    public static int getLabelCheck(PayLabel payLabel) {
        Object[] objArr = {payLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14471592)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14471592)).intValue();
        }
        // Returns the raw check state, or 0 (none) when the label or its switch is null, so
        // callers can compare the result against the 0 to 3 constants.
        return (payLabel == null || payLabel.getLabelSwitch() == null) ? 0 : payLabel.getLabelSwitch().getCheck();
    }


    /**
     * 是否存在带子标签的组合标签
     */
    public static boolean hasChildLabels(List<CombineLabel> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 817973)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 817973)).booleanValue();
        }
        // Stops at the first non-null group that has children. Null groups are skipped here,
        // whereas the sum and count methods call getChildrenLabel on every element.
        if (!CollectionUtils.isEmpty(list)) {
            for (CombineLabel combineLabel : list) {
                if (combineLabel != null && !CollectionUtils.isEmpty(combineLabel.getChildrenLabel())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCombineSwitchOn(CombineLabel combineLabel) {
        Object[] objArr = {combineLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1608619)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1608619)).booleanValue();
        }
        // Treats check 1 and 2 as on, and 0, 3 or any other value as off. Only the group itself is
        // null-checked; its label switch is read directly, so it must be set.
        if (combineLabel == null || (1 != combineLabel.getLabelSwitch().getCheck() && 2 != combineLabel.getLabelSwitch().getCheck())) {
            return false;
        }
        return true;
    }

    public static boolean isLabelChecked(PayLabel payLabel) {
        Object[] objArr = {payLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1497095)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1497095)).booleanValue();
        }
        // Same rule as isCombineSwitchOn, applied to a single label. isLabelSwitchOn wraps this
        // with a null check on the switch.
        if (payLabel == null || (1 != payLabel.getLabelSwitch().getCheck() && 2 != payLabel.getLabelSwitch().getCheck())) {
            return false;
        }
        return true;
    }

    public static List<CombineLabel> removeLabelsWithChildren(List<CombineLabel> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3039265)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3039265);
        }
        // A null or empty list returns null. Otherwise it removes, in place through the iterator,
        // every group that has children, and returns the same list object, so the caller's list is
        // changed. The list must support Iterator.remove.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        Iterator<CombineLabel> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Each element is dereferenced, so the list must not contain null groups.
            if (!CollectionUtils.isEmpty(iterator.next().getChildrenLabel())) {
                iterator.remove();
            }
        }
        return list;
    }

    public static void updateBottomLabelsCheck(PaymentItemDisplay paymentItemDisplay, boolean isCheck) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {paymentItemDisplay, Byte.valueOf(isCheck ? (byte) 1 : 0)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14805049)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14805049);
        } else if (paymentItemDisplay instanceof MTPayment) {
            setLabelsCheck(paymentItemDisplay.getBottomLabels(), isCheck);
        }
    }

    public static void setLabelsCheck(List<CombineLabel> list, boolean isCheck) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {list, Byte.valueOf(isCheck ? (byte) 1 : 0)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12118123)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12118123);
        } else if (!CollectionUtils.isEmpty(list)) {
            for (CombineLabel combineLabel : list) {
                if (combineLabel != null) {
                    List<PayLabel> childrenLabel = combineLabel.getChildrenLabel();
                    if (!CollectionUtils.isEmpty(childrenLabel)) {
                        for (PayLabel payLabel : childrenLabel) {
                            LabelSwitch labelSwitch = payLabel.getLabelSwitch();
                            if (labelSwitch != null && isCheckChangeable(labelSwitch.getCheck())) {
                                labelSwitch.setCheck(isCheck ? 1 : 0);
                            }
                        }
                    }
                }
            }
        }
    }


    public static boolean isCheckChangeable(int check) {
        Object[] objArr = {Integer.valueOf(check)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3960444)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3960444)).booleanValue();
        }
        // States 2 and 3 are fixed. 0, 1 and any other value can be changed by setLabelsCheck.
        return !(check == 2 || check == 3);
    }

    public static int booleanToInt(boolean value) {
        Object[] objArr = {Byte.valueOf(value ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7685139)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7685139)).intValue();
        }
        // Uses the same 1 and 0 encoding that setLabelsCheck writes into check.
        return value ? 1 : 0;
    }

    public static boolean isLabelSwitchOn(PayLabel payLabel) {
        Object[] objArr = {payLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3482287)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3482287)).booleanValue();
        }
        // The switch null check must come before isLabelChecked, which reads
        // getLabelSwitch().getCheck() without testing the switch. This null-tolerant test is the
        // one the sum and count methods use.
        if (payLabel == null || payLabel.getLabelSwitch() == null || !isLabelChecked(payLabel)) {
            return false;
        }
        return true;
    }

    /**
     * 是否是优惠券item
     */
    public static boolean isCouponLabel(PayLabel payLabel) {
        Object[] objArr = {payLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13936001)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13936001)).booleanValue();
        }
        // TextUtils.equals returns false for a null labelType, so a label with no type is never a
        // coupon. The literal matches PromotionConstants.COUPON.
        if (payLabel == null || !TextUtils.equals(payLabel.getLabelType(), "coupon")) {
            return false;
        }
        return true;
    }

    /**
     * 是否是带有减免的item.
     * 判断方式为labelType != "total"
     * and itemType = "discount"
     */
    public static boolean isDiscountLabel(PayLabel payLabel) {
        Object[] objArr = {payLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8328893)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8328893)).booleanValue();
        }
        // Gives the same result as isDiscountItem, which already returns false for null.
        if (payLabel == null || !isDiscountItem(payLabel)) {
            return false;
        }
        return true;
    }

    public static boolean isDiscountItem(PayLabel payLabel) {
        Object[] objArr = {payLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7723083)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7723083)).booleanValue();
        }
        // A label whose labelType is "total" is excluded even when its itemType is "discount", so
        // total labels never add to the discount sums. A null itemType also fails the
        // TextUtils.equals test.
        if (payLabel == null || isTotalLabel(payLabel) || !TextUtils.equals(payLabel.getItemType(), "discount")) {
            return false;
        }
        return true;
    }

    public static boolean isRewardItem(PayLabel payLabel) {
        Object[] objArr = {payLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4903288)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4903288)).booleanValue();
        }
        // Has the same shape as isDiscountItem but matches itemType "reward". A label matches at
        // most one of the two, since itemType holds a single value.
        if (payLabel == null || isTotalLabel(payLabel) || !TextUtils.equals(payLabel.getItemType(), "reward")) {
            return false;
        }
        return true;
    }

    public static boolean isTotalLabel(PayLabel payLabel) {
        Object[] objArr = {payLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4501557)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4501557)).booleanValue();
        }
        // Lets isDiscountItem and isRewardItem exclude labels of type "total" before their
        // itemType is tested.
        if (payLabel == null || !TextUtils.equals(payLabel.getLabelType(), "total")) {
            return false;
        }
        return true;
    }
}
