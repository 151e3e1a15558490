/*
 * Holds a change-car push payload as plain Gson-mapped objects: a list of push cards and a list of
 * summary entries, each element a nested static class of its own. Gson fills the public fields by
 * the key named in each SerializedName, and the getters and setters only read and write those same
 * fields, with no checks and no copies. Equality, hashing and text output cascade downward: the
 * outer object compares, hashes and prints its two lists, and each list calls the element class's
 * own methods, which walk every field in declaration order. Before doing its own work, each of
 * those methods asks PatchProxy, with its class's static changeQuickRedirect and a per-method
 * number, whether a patched body should answer instead.
 */
package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Description 换车推荐信息
 */

public class ChangeCarPushInfo {
    //Robust热修复
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JSON key is the singular "pushCard" while the field is plural, and Gson matches on the
     * annotation value, not on the field name. The list stays null when the key is absent from the
     * JSON, so callers must check for null before iterating it.
     */
    @SerializedName("pushCard")
    public List<PushCardDTO> pushCards;
    /**
     * Follows the same null rule as pushCards. Because equals compares the two lists element by
     * element in order, the same summary entries arriving in a different order make two payloads
     * unequal.
     */
    @SerializedName("summaryInfo")
    public List<SummaryInfoDTO> summaryInfos;

    /**
     * Returns the stored list itself rather than a copy. Edits made through the returned list
     * therefore change this object and its hashCode, which matters if the object is held in a
     * HashSet or used as a HashMap key at the time.
     */
    public List<PushCardDTO> getPushCards() {
        return pushCards;
    }

    /**
     * Stores the given reference as it is, null included. No copy is taken, so later edits to the
     * caller's list show up in this object as well.
     */
    public void setPushCards(List<PushCardDTO> pushCards) {
        this.pushCards = pushCards;
    }

    /**
     * Like getPushCards, this hands out the live list, so the same sharing rule applies.
     */
    public List<SummaryInfoDTO> getSummaryInfos() {
        return summaryInfos;
    }

    /**
     * Replaces the reference without validation. Passing null makes equals treat this payload as
     * different from one that holds an empty list.
     */
    public void setSummaryInfos(List<SummaryInfoDTO> summaryInfos) {
        this.summaryInfos = summaryInfos;
    }

    /**
     * One recommended car-change offer card. Prices, distances, times and display texts arrive as
     * Strings and are kept exactly as received; nothing here parses them. Ids and counters use
     * boxed Integer, Long and Boolean, so a key missing from the JSON stays null instead of
     * becoming 0 or false.
     */
    public static class PushCardDTO{
        //Robust热修复
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Compared by exact string content. It is the first field checked in equals and the first
         * one folded into hashCode.
         */
        @SerializedName("routeOrderId")
        public String routeOrderId;
        @SerializedName("pushMainTitle")
        public String pushMainTitle;
        @SerializedName("pushSubTitle")
        public String pushSubTitle;
        /**
         * This is a boxed Integer that stays null when the key is absent, so unboxing it into an
         * int throws NullPointerException. The same applies to partnerId, driverId, pushEndTime,
         * leastDisplayTime, productTypeId, fixedPriceFlag and carTypeId.
         */
        @SerializedName("partnerCarTypeId")
        public Integer partnerCarTypeId;
        @SerializedName("partnerId")
        public Integer partnerId;
        /**
         * Declared as Long rather than Integer, so Long.equals decides equality here. A caller who
         * compares it through equals with an Integer holding the same number gets false.
         */
        @SerializedName("driverId")
        public Long driverId;
        @SerializedName("driverName")
        public String driverName;
        @SerializedName("serviceIcon")
        public String serviceIcon;
        @SerializedName("estimatePriceTips")
        public String estimatePriceTips;
        /**
         * Kept as text, so equality is textual: "10" and "10.0" make two cards unequal even though
         * they could mean the same amount. Any arithmetic requires the caller to parse the value
         * and handle a null or non-numeric string.
         */
        @SerializedName("estimatePrice")
        public String estimatePrice;
        @SerializedName("discountPriceTips")
        public String discountPriceTips;
        @SerializedName("discountPrice")
        public String discountPrice;
        @SerializedName("pickupDistanceTips")
        public String pickupDistanceTips;
        @SerializedName("pickupDistance")
        public String pickupDistance;
        @SerializedName("pickupTimeTips")
        public String pickupTimeTips;
        @SerializedName("pickupTime")
        public String pickupTime;
        @SerializedName("buttonTips")
        public String buttonTips;
        /**
         * Boxed Long that is null when missing. This class fixes no unit for it; it only stores,
         * compares, hashes and prints the value.
         */
        @SerializedName("pushEndTime")
        public Long pushEndTime;
        /**
         * A missing key leaves null, and null is distinct from 0 in both equals and hashCode. A
         * null contributes 43 to the hash, while Integer 0 contributes 0.
         */
        @SerializedName("leastDisplayTime")
        public Integer leastDisplayTime;
        @SerializedName("partnerCarTypeName")
        public String partnerCarTypeName;
        @SerializedName("partnerIcon")
        public String partnerIcon;
        @SerializedName("productTypeId")
        public Integer productTypeId;
        @SerializedName("feeTitle")
        public String feeTitle;
        @SerializedName("partnerCarTypeIcon")
        public String partnerCarTypeIcon;
        /**
         * A three-state value: TRUE, FALSE, or null when absent. A plain if on it unboxes and
         * throws on null, so Boolean.TRUE.equals(value) is the null-tolerant test.
         */
        @SerializedName("fixedPriceFlag")
        public Boolean fixedPriceFlag;
        @SerializedName("salesPrice")
        public String salesPrice;
        /**
         * Held as text like the other prices, so any comparison with estimatePrice or
         * discountPrice is a string comparison unless the caller parses the values.
         */
        @SerializedName("couponPrice")
        public String couponPrice; // 优惠券金额
        @SerializedName("couponPriceTips")
        public String couponPriceTips; // 优惠券金额TIP
        @SerializedName("cancelButtonTips")
        public String cancelButtonTips; // 取消按钮文案
        @SerializedName("confirmButtonTips")
        public String confirmButtonTips; // 确认按钮文案
        @SerializedName("remainTimeTips")
        public String remainTimeTips; // 剩余时间
        @SerializedName("currentPrice")
        public String currentPrice; // 当前总价
        @SerializedName("currentPriceTips")
        public String currentPriceTips; // 当前总价TIP
        @SerializedName("paperInvoice")
        public String paperInvoice; // 纸质发票
        /**
         * The last declared field, and so the last one checked in equals and the last one folded
         * into hashCode. A new field must be added to equals, hashCode and toString as well;
         * otherwise two cards that differ only in that field would compare equal.
         */
        @SerializedName("carTypeId")
        public Integer carTypeId;

        /**
         * equals, hashCode and toString read every field through its getter rather than directly.
         * A getter that derived or altered its value would therefore change all three methods at
         * once.
         */
        public String getRouteOrderId() {
            return routeOrderId;
        }

        /**
         * Setters assign with no validation; null is accepted and clears the field.
         */
        public void setRouteOrderId(String routeOrderId) {
            this.routeOrderId = routeOrderId;
        }

        public String getPushMainTitle() {
            return pushMainTitle;
        }

        public void setPushMainTitle(String pushMainTitle) {
            this.pushMainTitle = pushMainTitle;
        }

        public String getPushSubTitle() {
            return pushSubTitle;
        }

        public void setPushSubTitle(String pushSubTitle) {
            this.pushSubTitle = pushSubTitle;
        }

        public String getPartnerCarTypeName() {
            return partnerCarTypeName;
        }

        public void setPartnerCarTypeName(String partnerCarTypeName) {
            this.partnerCarTypeName = partnerCarTypeName;
        }

        public Integer getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(Integer partnerId) {
            this.partnerId = partnerId;
        }

        public Integer getPartnerCarTypeId() {
            return partnerCarTypeId;
        }

        public void setPartnerCarTypeId(Integer partnerCarTypeId) {
            this.partnerCarTypeId = partnerCarTypeId;
        }

        public String getPickupDistance() {
            return pickupDistance;
        }

        public void setPickupDistance(String pickupDistance) {
            this.pickupDistance = pickupDistance;
        }

        public String getPartnerIcon() {
            return partnerIcon;
        }

        public void setPartnerIcon(String partnerIcon) {
            this.partnerIcon = partnerIcon;
        }

        public String getPickupDistanceTips() {
            return pickupDistanceTips;
        }

        public void setPickupDistanceTips(String pickupDistanceTips) {
            this.pickupDistanceTips = pickupDistanceTips;
        }

        public String getEstimatePriceTips() {
            return estimatePriceTips;
        }

        public void setEstimatePriceTips(String estimatePriceTips) {
            this.estimatePriceTips = estimatePriceTips;
        }

        public String getEstimatePrice() {
            return estimatePrice;
        }

        public void setEstimatePrice(String estimatePrice) {
            this.estimatePrice = estimatePrice;
        }

        public String getDiscountPriceTips() {
            return discountPriceTips;
        }

        public void setDiscountPriceTips(String discountPriceTips) {
            this.discountPriceTips = discountPriceTips;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getButtonTips() {
            return buttonTips;
        }

        public void setButtonTips(String buttonTips) {
            this.buttonTips = buttonTips;
        }

        /**
         * Returns the boxed value, which may be null. Auto-unboxing it into a long throws
         * NullPointerException.
         */
        public Long getPushEndTime() {
            return pushEndTime;
        }

        public void setPushEndTime(Long pushEndTime) {
            this.pushEndTime = pushEndTime;
        }

        public Long getDriverId() {
            return driverId;
        }

        public void setDriverId(Long driverId) {
            this.driverId = driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getPickupTimeTips() {
            return pickupTimeTips;
        }

        public void setPickupTimeTips(String pickupTimeTips) {
            this.pickupTimeTips = pickupTimeTips;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public void setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
        }

        public Integer getLeastDisplayTime() {
            return leastDisplayTime;
        }

        public void setLeastDisplayTime(Integer leastDisplayTime) {
            this.leastDisplayTime = leastDisplayTime;
        }

        public Integer getProductTypeId() {
            return productTypeId;
        }

        public void setProductTypeId(Integer productTypeId) {
            this.productTypeId = productTypeId;
        }

        public String getFeeTitle() {
            return feeTitle;
        }

        public void setFeeTitle(String feeTitle) {
            this.feeTitle = feeTitle;
        }

        public String getServiceIcon() {
            return serviceIcon;
        }

        public void setServiceIcon(String serviceIcon) {
            this.serviceIcon = serviceIcon;
        }

        public String getPartnerCarTypeIcon() {
            return partnerCarTypeIcon;
        }

        public void setPartnerCarTypeIcon(String partnerCarTypeIcon) {
            this.partnerCarTypeIcon = partnerCarTypeIcon;
        }

        /**
         * Returns the Boolean as stored, which may be null, so unboxing it into a primitive test
         * throws NullPointerException.
         */
        public Boolean getFixedPriceFlag() {
            return fixedPriceFlag;
        }

        public void setFixedPriceFlag(Boolean fixedPriceFlag) {
            this.fixedPriceFlag = fixedPriceFlag;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(String salesPrice) {
            this.salesPrice = salesPrice;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(String couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getCouponPriceTips() {
            return couponPriceTips;
        }

        public void setCouponPriceTips(String couponPriceTips) {
            this.couponPriceTips = couponPriceTips;
        }

        public String getCancelButtonTips() {
            return cancelButtonTips;
        }

        public void setCancelButtonTips(String cancelButtonTips) {
            this.cancelButtonTips = cancelButtonTips;
        }

        public String getConfirmButtonTips() {
            return confirmButtonTips;
        }

        public void setConfirmButtonTips(String confirmButtonTips) {
            this.confirmButtonTips = confirmButtonTips;
        }

        public String getRemainTimeTips() {
            return remainTimeTips;
        }

        public void setRemainTimeTips(String remainTimeTips) {
            this.remainTimeTips = remainTimeTips;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getCurrentPriceTips() {
            return currentPriceTips;
        }

        public void setCurrentPriceTips(String currentPriceTips) {
            this.currentPriceTips = currentPriceTips;
        }

        public String getPaperInvoice() {
            return paperInvoice;
        }

        public void setPaperInvoice(String paperInvoice) {
            this.paperInvoice = paperInvoice;
        }

        public Integer getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(Integer carTypeId) {
            this.carTypeId = carTypeId;
        }

        /**
         * Accepts any PushCardDTO, subclasses included. equals calls it on the other object, so a
         * subclass that overrides it to accept only its own type keeps equals symmetric between
         * parent and subclass instances.
         */
        public boolean canEqual(final Object other) {
            return other instanceof PushCardDTO;
        }

        @Override
        public boolean equals(final Object o) {
            // PatchProxy.isSupport receives the argument array, this instance, the class's
            // changeQuickRedirect and this method's number. When it answers yes, accessDispatch is
            // called with the same values, and its result, cast to Boolean, is returned without
            // any of the field comparisons below being run.
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 11551029)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 11551029);
            }
            // The same reference is equal without reading any field, which also keeps x.equals(x)
            // true.
            if (o == this) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false here without throwing a
            // NullPointerException.
            if (!(o instanceof PushCardDTO)) {
                return false;
            }
            final PushCardDTO other = (PushCardDTO) o;
            // Checks from the other side: the other object's canEqual must accept this one. When
            // both objects are plain PushCardDTO instances this check passes.
            if (!other.canEqual((Object) this)) {
                return false;
            }
            // Each field pair uses the same null-tolerant test: two nulls are equal, one null
            // against a value is unequal, and otherwise the value's own equals decides. The first
            // differing field returns false at once, and later fields are not read.
            final Object this$routeOrderId = this.getRouteOrderId();
            final Object other$routeOrderId = other.getRouteOrderId();
            if (this$routeOrderId == null ? other$routeOrderId != null : !this$routeOrderId.equals(other$routeOrderId)) {
                return false;
            }
            // For example, if both routeOrderId values are null and pushMainTitle is "A" on one
            // card and "B" on the other, equals returns false at this check, and pushSubTitle is
            // never compared.
            final Object this$pushMainTitle = this.getPushMainTitle();
            final Object other$pushMainTitle = other.getPushMainTitle();
            if (this$pushMainTitle == null ? other$pushMainTitle != null : !this$pushMainTitle.equals(other$pushMainTitle)) {
                return false;
            }
            final Object this$pushSubTitle = this.getPushSubTitle();
            final Object other$pushSubTitle = other.getPushSubTitle();
            if (this$pushSubTitle == null ? other$pushSubTitle != null : !this$pushSubTitle.equals(other$pushSubTitle)) {
                return false;
            }
            final Object this$partnerCarTypeId = this.getPartnerCarTypeId();
            final Object other$partnerCarTypeId = other.getPartnerCarTypeId();
            if (this$partnerCarTypeId == null ? other$partnerCarTypeId != null : !this$partnerCarTypeId.equals(other$partnerCarTypeId)) {
                return false;
            }
            final Object this$partnerId = this.getPartnerId();
            final Object other$partnerId = other.getPartnerId();
            if (this$partnerId == null ? other$partnerId != null : !this$partnerId.equals(other$partnerId)) {
                return false;
            }
            // Long.equals compares by numeric value, not by reference, so two separately created
            // Long objects holding the same id count as equal.
            final Object this$driverId = this.getDriverId();
            final Object other$driverId = other.getDriverId();
            if (this$driverId == null ? other$driverId != null : !this$driverId.equals(other$driverId)) {
                return false;
            }
            final Object this$driverName = this.getDriverName();
            final Object other$driverName = other.getDriverName();
            if (this$driverName == null ? other$driverName != null : !this$driverName.equals(other$driverName)) {
                return false;
            }
            final Object this$serviceIcon = this.getServiceIcon();
            final Object other$serviceIcon = other.getServiceIcon();
            if (this$serviceIcon == null ? other$serviceIcon != null : !this$serviceIcon.equals(other$serviceIcon)) {
                return false;
            }
            final Object this$estimatePriceTips = this.getEstimatePriceTips();
            final Object other$estimatePriceTips = other.getEstimatePriceTips();
            if (this$estimatePriceTips == null ? other$estimatePriceTips != null : !this$estimatePriceTips.equals(other$estimatePriceTips)) {
                return false;
            }
            final Object this$estimatePrice = this.getEstimatePrice();
            final Object other$estimatePrice = other.getEstimatePrice();
            if (this$estimatePrice == null ? other$estimatePrice != null : !this$estimatePrice.equals(other$estimatePrice)) {
                return false;
            }
            final Object this$discountPriceTips = this.getDiscountPriceTips();
            final Object other$discountPriceTips = other.getDiscountPriceTips();
            if (this$discountPriceTips == null ? other$discountPriceTips != null : !this$discountPriceTips.equals(other$discountPriceTips)) {
                return false;
            }
            final Object this$discountPrice = this.getDiscountPrice();
            final Object other$discountPrice = other.getDiscountPrice();
            if (this$discountPrice == null ? other$discountPrice != null : !this$discountPrice.equals(other$discountPrice)) {
                return false;
            }
            final Object this$pickupDistanceTips = this.getPickupDistanceTips();
            final Object other$pickupDistanceTips = other.getPickupDistanceTips();
            if (this$pickupDistanceTips == null ? other$pickupDistanceTips != null : !this$pickupDistanceTips.equals(other$pickupDistanceTips)) {
                return false;
            }
            final Object this$pickupDistance = this.getPickupDistance();
            final Object other$pickupDistance = other.getPickupDistance();
            if (this$pickupDistance == null ? other$pickupDistance != null : !this$pickupDistance.equals(other$pickupDistance)) {
                return false;
            }
            final Object this$pickupTimeTips = this.getPickupTimeTips();
            final Object other$pickupTimeTips = other.getPickupTimeTips();
            if (this$pickupTimeTips == null ? other$pickupTimeTips != null : !this$pickupTimeTips.equals(other$pickupTimeTips)) {
                return false;
            }
            final Object this$pickupTime = this.getPickupTime();
            final Object other$pickupTime = other.getPickupTime();
            if (this$pickupTime == null ? other$pickupTime != null : !this$pickupTime.equals(other$pickupTime)) {
                return false;
            }
            final Object this$buttonTips = this.getButtonTips();
            final Object other$buttonTips = other.getButtonTips();
            if (this$buttonTips == null ? other$buttonTips != null : !this$buttonTips.equals(other$buttonTips)) {
                return false;
            }
            final Object this$pushEndTime = this.getPushEndTime();
            final Object other$pushEndTime = other.getPushEndTime();
            if (this$pushEndTime == null ? other$pushEndTime != null : !this$pushEndTime.equals(other$pushEndTime)) {
                return false;
            }
            final Object this$leastDisplayTime = this.getLeastDisplayTime();
            final Object other$leastDisplayTime = other.getLeastDisplayTime();
            if (this$leastDisplayTime == null ? other$leastDisplayTime != null : !this$leastDisplayTime.equals(other$leastDisplayTime)) {
                return false;
            }
            final Object this$partnerCarTypeName = this.getPartnerCarTypeName();
            final Object other$partnerCarTypeName = other.getPartnerCarTypeName();
            if (this$partnerCarTypeName == null ? other$partnerCarTypeName != null : !this$partnerCarTypeName.equals(other$partnerCarTypeName)) {
                return false;
            }
            final Object this$partnerIcon = this.getPartnerIcon();
            final Object other$partnerIcon = other.getPartnerIcon();
            if (this$partnerIcon == null ? other$partnerIcon != null : !this$partnerIcon.equals(other$partnerIcon)) {
                return false;
            }
            final Object this$productTypeId = this.getProductTypeId();
            final Object other$productTypeId = other.getProductTypeId();
            if (this$productTypeId == null ? other$productTypeId != null : !this$productTypeId.equals(other$productTypeId)) {
                return false;
            }
            final Object this$feeTitle = this.getFeeTitle();
            final Object other$feeTitle = other.getFeeTitle();
            if (this$feeTitle == null ? other$feeTitle != null : !this$feeTitle.equals(other$feeTitle)) {
                return false;
            }
            final Object this$partnerCarTypeIcon = this.getPartnerCarTypeIcon();
            final Object other$partnerCarTypeIcon = other.getPartnerCarTypeIcon();
            if (this$partnerCarTypeIcon == null ? other$partnerCarTypeIcon != null : !this$partnerCarTypeIcon.equals(other$partnerCarTypeIcon)) {
                return false;
            }
            // Boolean.equals treats TRUE against null as unequal, and null against null passes
            // through the null branch as equal.
            final Object this$fixedPriceFlag = this.getFixedPriceFlag();
            final Object other$fixedPriceFlag = other.getFixedPriceFlag();
            if (this$fixedPriceFlag == null ? other$fixedPriceFlag != null : !this$fixedPriceFlag.equals(other$fixedPriceFlag)) {
                return false;
            }
            final Object this$salesPrice = this.getSalesPrice();
            final Object other$salesPrice = other.getSalesPrice();
            if (this$salesPrice == null ? other$salesPrice != null : !this$salesPrice.equals(other$salesPrice)) {
                return false;
            }
            final Object this$couponPrice = this.getCouponPrice();
            final Object other$couponPrice = other.getCouponPrice();
            if (this$couponPrice == null ? other$couponPrice != null : !this$couponPrice.equals(other$couponPrice)) {
                return false;
            }
            final Object this$couponPriceTips = this.getCouponPriceTips();
            final Object other$couponPriceTips = other.getCouponPriceTips();
            if (this$couponPriceTips == null ? other$couponPriceTips != null : !this$couponPriceTips.equals(other$couponPriceTips)) {
                return false;
            }
            final Object this$cancelButtonTips = this.getCancelButtonTips();
            final Object other$cancelButtonTips = other.getCancelButtonTips();
            if (this$cancelButtonTips == null ? other$cancelButtonTips != null : !this$cancelButtonTips.equals(other$cancelButtonTips)) {
                return false;
            }
            final Object this$confirmButtonTips = this.getConfirmButtonTips();
            final Object other$confirmButtonTips = other.getConfirmButtonTips();
            if (this$confirmButtonTips == null ? other$confirmButtonTips != null : !this$confirmButtonTips.equals(other$confirmButtonTips)) {
                return false;
            }
            final Object this$remainTimeTips = this.getRemainTimeTips();
            final Object other$remainTimeTips = other.getRemainTimeTips();
            if (this$remainTimeTips == null ? other$remainTimeTips != null : !this$remainTimeTips.equals(other$remainTimeTips)) {
                return false;
            }
            final Object this$currentPrice = this.getCurrentPrice();
            final Object other$currentPrice = other.getCurrentPrice();
            if (this$currentPrice == null ? other$currentPrice != null : !this$currentPrice.equals(other$currentPrice)) {
                return false;
            }
            final Object this$currentPriceTips = this.getCurrentPriceTips();
            final Object other$currentPriceTips = other.getCurrentPriceTips();
            if (this$currentPriceTips == null ? other$currentPriceTips != null : !this$currentPriceTips.equals(other$currentPriceTips)) {
                return false;
            }
            final Object this$paperInvoice = this.getPaperInvoice();
            final Object other$paperInvoice = other.getPaperInvoice();
            if (this$paperInvoice == null ? other$paperInvoice != null : !this$paperInvoice.equals(other$paperInvoice)) {
                return false;
            }
            final Object this$carTypeId = this.getCarTypeId();
            final Object other$carTypeId = other.getCarTypeId();
            if (this$carTypeId == null ? other$carTypeId != null : !this$carTypeId.equals(other$carTypeId)) {
                return false;
            }
            // Reached only when every field pair has matched, so two cards built from identical
            // JSON compare equal.
            return true;
        }

        @Override
        public int hashCode() {
            // Runs the same patch check as equals. A patched result, cast to Integer, replaces the
            // whole computation below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2259703)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2259703);
            }
            // Folds the fields into one int as result * 59 + fieldHash, using 43 for a null field.
            // If routeOrderId and pushMainTitle are both null, result goes from 1 to 1*59+43 =
            // 102, then to 102*59+43 = 6061. Since 59 to the sixth power already exceeds the int
            // range, the products wrap silently after a few fields, which Java int arithmetic
            // permits.
            final int PRIME = 59;
            int result = 1;
            final Object $routeOrderId = this.getRouteOrderId();
            // A non-null String adds its own hashCode. For routeOrderId "a", whose hash is 97, the
            // first step gives 1*59+97 = 156 instead of 102.
            result = result * PRIME + ($routeOrderId == null ? 43 : $routeOrderId.hashCode());
            final Object $pushMainTitle = this.getPushMainTitle();
            result = result * PRIME + ($pushMainTitle == null ? 43 : $pushMainTitle.hashCode());
            final Object $pushSubTitle = this.getPushSubTitle();
            result = result * PRIME + ($pushSubTitle == null ? 43 : $pushSubTitle.hashCode());
            final Object $partnerCarTypeId = this.getPartnerCarTypeId();
            result = result * PRIME + ($partnerCarTypeId == null ? 43 : $partnerCarTypeId.hashCode());
            final Object $partnerId = this.getPartnerId();
            // Integer.hashCode is the int value itself, so partnerId 0 contributes 0 while null
            // contributes 43. This keeps the hash aligned with equals, which also treats them as
            // different.
            result = result * PRIME + ($partnerId == null ? 43 : $partnerId.hashCode());
            final Object $driverId = this.getDriverId();
            // Long.hashCode is (int)(value ^ (value >>> 32)), so a small non-negative driverId
            // contributes exactly its own number.
            result = result * PRIME + ($driverId == null ? 43 : $driverId.hashCode());
            final Object $driverName = this.getDriverName();
            result = result * PRIME + ($driverName == null ? 43 : $driverName.hashCode());
            final Object $serviceIcon = this.getServiceIcon();
            result = result * PRIME + ($serviceIcon == null ? 43 : $serviceIcon.hashCode());
            final Object $estimatePriceTips = this.getEstimatePriceTips();
            result = result * PRIME + ($estimatePriceTips == null ? 43 : $estimatePriceTips.hashCode());
            final Object $estimatePrice = this.getEstimatePrice();
            result = result * PRIME + ($estimatePrice == null ? 43 : $estimatePrice.hashCode());
            final Object $discountPriceTips = this.getDiscountPriceTips();
            result = result * PRIME + ($discountPriceTips == null ? 43 : $discountPriceTips.hashCode());
            final Object $discountPrice = this.getDiscountPrice();
            result = result * PRIME + ($discountPrice == null ? 43 : $discountPrice.hashCode());
            final Object $pickupDistanceTips = this.getPickupDistanceTips();
            result = result * PRIME + ($pickupDistanceTips == null ? 43 : $pickupDistanceTips.hashCode());
            final Object $pickupDistance = this.getPickupDistance();
            result = result * PRIME + ($pickupDistance == null ? 43 : $pickupDistance.hashCode());
            final Object $pickupTimeTips = this.getPickupTimeTips();
            result = result * PRIME + ($pickupTimeTips == null ? 43 : $pickupTimeTips.hashCode());
            final Object $pickupTime = this.getPickupTime();
            result = result * PRIME + ($pickupTime == null ? 43 : $pickupTime.hashCode());
            final Object $buttonTips = this.getButtonTips();
            result = result * PRIME + ($buttonTips == null ? 43 : $buttonTips.hashCode());
            final Object $pushEndTime = this.getPushEndTime();
            result = result * PRIME + ($pushEndTime == null ? 43 : $pushEndTime.hashCode());
            final Object $leastDisplayTime = this.getLeastDisplayTime();
            result = result * PRIME + ($leastDisplayTime == null ? 43 : $leastDisplayTime.hashCode());
            final Object $partnerCarTypeName = this.getPartnerCarTypeName();
            result = result * PRIME + ($partnerCarTypeName == null ? 43 : $partnerCarTypeName.hashCode());
            final Object $partnerIcon = this.getPartnerIcon();
            result = result * PRIME + ($partnerIcon == null ? 43 : $partnerIcon.hashCode());
            final Object $productTypeId = this.getProductTypeId();
            result = result * PRIME + ($productTypeId == null ? 43 : $productTypeId.hashCode());
            final Object $feeTitle = this.getFeeTitle();
            result = result * PRIME + ($feeTitle == null ? 43 : $feeTitle.hashCode());
            final Object $partnerCarTypeIcon = this.getPartnerCarTypeIcon();
            result = result * PRIME + ($partnerCarTypeIcon == null ? 43 : $partnerCarTypeIcon.hashCode());
            final Object $fixedPriceFlag = this.getFixedPriceFlag();
            // Boolean.hashCode is 1231 for true and 1237 for false, against 43 for null, so all
            // three states feed distinct values.
            result = result * PRIME + ($fixedPriceFlag == null ? 43 : $fixedPriceFlag.hashCode());
            final Object $salesPrice = this.getSalesPrice();
            result = result * PRIME + ($salesPrice == null ? 43 : $salesPrice.hashCode());
            final Object $couponPrice = this.getCouponPrice();
            result = result * PRIME + ($couponPrice == null ? 43 : $couponPrice.hashCode());
            final Object $couponPriceTips = this.getCouponPriceTips();
            result = result * PRIME + ($couponPriceTips == null ? 43 : $couponPriceTips.hashCode());
            final Object $cancelButtonTips = this.getCancelButtonTips();
            result = result * PRIME + ($cancelButtonTips == null ? 43 : $cancelButtonTips.hashCode());
            final Object $confirmButtonTips = this.getConfirmButtonTips();
            result = result * PRIME + ($confirmButtonTips == null ? 43 : $confirmButtonTips.hashCode());
            final Object $remainTimeTips = this.getRemainTimeTips();
            result = result * PRIME + ($remainTimeTips == null ? 43 : $remainTimeTips.hashCode());
            final Object $currentPrice = this.getCurrentPrice();
            result = result * PRIME + ($currentPrice == null ? 43 : $currentPrice.hashCode());
            final Object $currentPriceTips = this.getCurrentPriceTips();
            result = result * PRIME + ($currentPriceTips == null ? 43 : $currentPriceTips.hashCode());
            final Object $paperInvoice = this.getPaperInvoice();
            result = result * PRIME + ($paperInvoice == null ? 43 : $paperInvoice.hashCode());
            final Object $carTypeId = this.getCarTypeId();
            result = result * PRIME + ($carTypeId == null ? 43 : $carTypeId.hashCode());
            // The fields are the same, in the same order, as in equals. Cards that compare equal
            // therefore always produce the same hash, which HashMap and HashSet lookups depend on.
            return result;
        }

        @Override
        public String toString() {
            // Uses the same patch check as the other overrides. A patched String replaces the
            // built text.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8316659)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8316659);
            }
            // Values are read through the getters and concatenated. A null field prints as null,
            // so an absent field and the literal text "null" look the same. Strings appear without
            // quotes, so an empty string shows as nothing after its equals sign.
            return "ChangeCarPushInfo.PushCardDTO(routeOrderId=" + this.getRouteOrderId() + ", pushMainTitle=" + this.getPushMainTitle() + ", pushSubTitle=" + this.getPushSubTitle() + ", partnerCarTypeId=" + this.getPartnerCarTypeId() + ", partnerId=" + this.getPartnerId() + ", driverId=" + this.getDriverId() + ", driverName=" + this.getDriverName() + ", serviceIcon=" + this.getServiceIcon() + ", estimatePriceTips=" + this.getEstimatePriceTips() + ", estimatePrice=" + this.getEstimatePrice() + ", discountPriceTips=" + this.getDiscountPriceTips() + ", discountPrice=" + this.getDiscountPrice() + ", pickupDistanceTips=" + this.getPickupDistanceTips() + ", pickupDistance=" + this.getPickupDistance() + ", pickupTimeTips=" + this.getPickupTimeTips() + ", pickupTime=" + this.getPickupTime() + ", buttonTips=" + this.getButtonTips() + ", pushEndTime=" + this.getPushEndTime() + ", leastDisplayTime=" + this.getLeastDisplayTime() + ", partnerCarTypeName=" + this.getPartnerCarTypeName() + ", partnerIcon=" + this.getPartnerIcon() + ", productTypeId=" + this.getProductTypeId() + ", feeTitle=" + this.getFeeTitle() + ", partnerCarTypeIcon=" + this.getPartnerCarTypeIcon() + ", fixedPriceFlag=" + this.getFixedPriceFlag() + ", salesPrice=" + this.getSalesPrice() + ", couponPrice=" + this.getCouponPrice() + ", couponPriceTips=" + this.getCouponPriceTips() + ", cancelButtonTips=" + this.getCancelButtonTips() + ", confirmButtonTips=" + this.getConfirmButtonTips() + ", remainTimeTips=" + this.getRemainTimeTips() + ", currentPrice=" + this.getCurrentPrice() + ", currentPriceTips=" + this.getCurrentPriceTips() + ", paperInvoice=" + this.getPaperInvoice() + ", carTypeId=" + this.getCarTypeId() + ")";
        }

    }


    /**
     * One summary entry: seven Strings and a Boolean, each null when its key is missing. Its
     * equals, hashCode and toString follow the same pattern as PushCardDTO over these eight
     * fields.
     */
    public static class SummaryInfoDTO {
        //Robust热修复
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("subOrderId")
        public String subOrderId;
        @SerializedName("mainTitle")
        public String mainTitle;
        @SerializedName("subTitle")
        public String subTitle;
        @SerializedName("button")
        public String button;
        @SerializedName("islandLeft")
        public String islandLeft;
        @SerializedName("islandRight")
        public String islandRight;
        @SerializedName("originStaticSubTitle")
        public String originStaticSubTitle;
        /**
         * Three-state Boolean. Callers that branch on it need Boolean.TRUE.equals(showPrice) or a
         * null check before unboxing.
         */
        @SerializedName("showPrice")
        public Boolean showPrice;

        public String getSubOrderId() {
            return subOrderId;
        }

        public void setSubOrderId(String subOrderId) {
            this.subOrderId = subOrderId;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        /**
         * Returns the stored Boolean, possibly null, without defaulting it to false.
         */
        public Boolean getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(Boolean showPrice) {
            this.showPrice = showPrice;
        }

        public String getIslandLeft() {
            return islandLeft;
        }

        public void setIslandLeft(String islandLeft) {
            this.islandLeft = islandLeft;
        }

        public String getIslandRight() {
            return islandRight;
        }

        public void setIslandRight(String islandRight) {
            this.islandRight = islandRight;
        }

        public String getOriginStaticSubTitle() {
            return originStaticSubTitle;
        }

        public void setOriginStaticSubTitle(String originStaticSubTitle) {
            this.originStaticSubTitle = originStaticSubTitle;
        }

        /**
         * Accepts any SummaryInfoDTO, subclasses included. equals calls it on the other object so
         * that a subclass override can refuse the comparison from its side.
         */
        public boolean canEqual(final Object other) {
            return other instanceof SummaryInfoDTO;
        }

        @Override
        public boolean equals(final Object o) {
            // When PatchProxy reports a patch for this method, the dispatched Boolean is returned,
            // and the identity, type and field checks below are skipped.
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 12008805)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 12008805);
            }
            if (o == this) {
                return true;
            }
            // A null argument fails instanceof, so equals(null) returns false.
            if (!(o instanceof SummaryInfoDTO)) {
                return false;
            }
            final SummaryInfoDTO other = (SummaryInfoDTO) o;
            if (!other.canEqual((Object) this)) {
                return false;
            }
            // Fields are compared in declaration order, from subOrderId down to showPrice,
            // stopping at the first pair that differs; two nulls count as a match.
            final Object this$subOrderId = this.getSubOrderId();
            final Object other$subOrderId = other.getSubOrderId();
            if (this$subOrderId == null ? other$subOrderId != null : !this$subOrderId.equals(other$subOrderId)) {
                return false;
            }
            final Object this$mainTitle = this.getMainTitle();
            final Object other$mainTitle = other.getMainTitle();
            if (this$mainTitle == null ? other$mainTitle != null : !this$mainTitle.equals(other$mainTitle)) {
                return false;
            }
            final Object this$subTitle = this.getSubTitle();
            final Object other$subTitle = other.getSubTitle();
            if (this$subTitle == null ? other$subTitle != null : !this$subTitle.equals(other$subTitle)) {
                return false;
            }
            final Object this$button = this.getButton();
            final Object other$button = other.getButton();
            if (this$button == null ? other$button != null : !this$button.equals(other$button)) {
                return false;
            }
            final Object this$islandLeft = this.getIslandLeft();
            final Object other$islandLeft = other.getIslandLeft();
            if (this$islandLeft == null ? other$islandLeft != null : !this$islandLeft.equals(other$islandLeft)) {
                return false;
            }
            final Object this$islandRight = this.getIslandRight();
            final Object other$islandRight = other.getIslandRight();
            if (this$islandRight == null ? other$islandRight != null : !this$islandRight.equals(other$islandRight)) {
                return false;
            }
            final Object this$originStaticSubTitle = this.getOriginStaticSubTitle();
            final Object other$originStaticSubTitle = other.getOriginStaticSubTitle();
            if (this$originStaticSubTitle == null ? other$originStaticSubTitle != null : !this$originStaticSubTitle.equals(other$originStaticSubTitle)) {
                return false;
            }
            // Boolean comparison: TRUE against FALSE or against null is unequal, and null against
            // null is equal.
            final Object this$showPrice = this.getShowPrice();
            final Object other$showPrice = other.getShowPrice();
            if (this$showPrice == null ? other$showPrice != null : !this$showPrice.equals(other$showPrice)) {
                return false;
            }
            // Reached only when all eight field pairs have matched.
            return true;
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10463835)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10463835);
            }
            // Same scheme as in PushCardDTO: start at 1, then result * 59 plus the field hash, or
            // 43 when the field is null. With subOrderId and mainTitle both null, the first two
            // steps give 102 and then 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $subOrderId = this.getSubOrderId();
            result = result * PRIME + ($subOrderId == null ? 43 : $subOrderId.hashCode());
            final Object $mainTitle = this.getMainTitle();
            result = result * PRIME + ($mainTitle == null ? 43 : $mainTitle.hashCode());
            final Object $subTitle = this.getSubTitle();
            result = result * PRIME + ($subTitle == null ? 43 : $subTitle.hashCode());
            final Object $button = this.getButton();
            result = result * PRIME + ($button == null ? 43 : $button.hashCode());
            final Object $islandLeft = this.getIslandLeft();
            result = result * PRIME + ($islandLeft == null ? 43 : $islandLeft.hashCode());
            final Object $islandRight = this.getIslandRight();
            result = result * PRIME + ($islandRight == null ? 43 : $islandRight.hashCode());
            final Object $originStaticSubTitle = this.getOriginStaticSubTitle();
            result = result * PRIME + ($originStaticSubTitle == null ? 43 : $originStaticSubTitle.hashCode());
            final Object $showPrice = this.getShowPrice();
            // showPrice contributes 1231 for true, 1237 for false and 43 for null, so the three
            // states hash apart.
            result = result * PRIME + ($showPrice == null ? 43 : $showPrice.hashCode());
            // Uses the same eight fields as equals, so entries that compare equal always share a
            // hash.
            return result;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3616509)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3616509);
            }
            // Prints every field through its getter in declaration order. Null values appear as
            // null, and Strings appear without quotes.
            return "ChangeCarPushInfo.SummaryInfoDTO(subOrderId=" + this.getSubOrderId() + ", mainTitle=" + this.getMainTitle() + ", subTitle=" + this.getSubTitle() + ", button=" + this.getButton() + ", islandLeft=" + this.getIslandLeft() + ", islandRight=" + this.getIslandRight() + ", originStaticSubTitle=" + this.getOriginStaticSubTitle() + ", showPrice=" + this.getShowPrice() + ")";
        }
    }

    /**
     * Accepts any ChangeCarPushInfo, subclasses included. equals calls it on the other object so
     * that the comparison stays symmetric.
     */
    public boolean canEqual(final Object other) {
        return other instanceof ChangeCarPushInfo;
    }

    @Override
    public boolean equals(final Object o) {
        // A patched body, when PatchProxy reports one for this method, decides equality instead of
        // the list comparisons below.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 6587271)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 6587271);
        }
        if (o == this) {
            return true;
        }
        // null and objects of other types fail here and are unequal.
        if (!(o instanceof ChangeCarPushInfo)) {
            return false;
        }
        final ChangeCarPushInfo other = (ChangeCarPushInfo) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // Delegates to List.equals: both lists must have the same size, and their elements are
        // compared pairwise in order with PushCardDTO.equals. A null list against an empty list is
        // unequal, because the null branch requires both to be null.
        final Object this$pushCards = this.getPushCards();
        final Object other$pushCards = other.getPushCards();
        if (this$pushCards == null ? other$pushCards != null : !this$pushCards.equals(other$pushCards)) {
            return false;
        }
        // Compared only when pushCards matched, using the same list rules with
        // SummaryInfoDTO.equals applied to each element pair.
        final Object this$summaryInfos = this.getSummaryInfos();
        final Object other$summaryInfos = other.getSummaryInfos();
        if (this$summaryInfos == null ? other$summaryInfos != null : !this$summaryInfos.equals(other$summaryInfos)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 825215)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 825215);
        }
        // With both lists null, the result goes from 1 to 102, then to 102*59+43 = 6061. With both
        // lists empty, List.hashCode is 1 for each, giving 1*59+1 = 60 and then 60*59+1 = 3541.
        // Null and empty thus hash differently, matching equals.
        final int PRIME = 59;
        int result = 1;
        final Object $pushCards = this.getPushCards();
        // List.hashCode combines the element hashes with the multiplier 31, so changing any field
        // of any card changes this value.
        result = result * PRIME + ($pushCards == null ? 43 : $pushCards.hashCode());
        final Object $summaryInfos = this.getSummaryInfos();
        // Mutating a card or a summary entry while this object is a key in a HashMap changes its
        // hash and leaves the entry unreachable under the new value.
        result = result * PRIME + ($summaryInfos == null ? 43 : $summaryInfos.hashCode());
        return result;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10877676)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10877676);
        }
        // The labels use the JSON keys pushCard and summaryInfo rather than the field names. Each
        // list prints in square brackets with every element's own toString, so a payload with
        // several cards produces a long line.
        return "ChangeCarPushInfo(pushCard=" + this.getPushCards() + ", summaryInfo=" + this.getSummaryInfos() + ")";
    }
}
