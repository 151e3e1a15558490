/*
 * Holds the data for one change-cabin card on the lock screen;
 * DispatchCabinChangeWsListener.toLockScreenInfo fills it and passes it to
 * LockScreenManager.showChangeCabinInfo. The order id comes from the push message, the display
 * text from the first summary entry, and the car type, price, pickup and timing fields from the
 * first push card. pushEndTime and leastDisplayTime decide in fetchAndShow's onNext whether the
 * card is shown at all. Each SerializedName matches its field name, so Gson reads and writes the
 * same keys. equals, hashCode and toString cover every field in one fixed order.
 */
package com.meituan.android.qcsc.business.ws;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LockScreenChangeCabinInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the push message rather than from the fetched response.
     */
    @SerializedName("orderId")
    public String orderId;
    /**
     * subOrderId, mainTitle, subTitle, button and showPrice are copied from the first summary
     * entry of the response.
     */
    @SerializedName("subOrderId")
    public String subOrderId;
    @SerializedName("mainTitle")
    public String mainTitle;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("button")
    public String button;
    @SerializedName("showPrice")
    public boolean showPrice;
    /**
     * Every field from partnerCarTypeId down to partnerCarTypeIcon is copied from the first push
     * card.
     */
    @SerializedName("partnerCarTypeId")
    public int partnerCarTypeId;
    /**
     * The price, distance and time values and their tips are strings, stored as received with no
     * parsing or formatting here.
     */
    @SerializedName("estimatePriceTips")
    public String estimatePriceTips;
    @SerializedName("estimatePrice")
    public String estimatePrice;
    @SerializedName("pickupDistanceTips")
    public String pickupDistanceTips;
    @SerializedName("pickupDistance")
    public String pickupDistance;
    @SerializedName("pickupTimeTips")
    public String pickupTimeTips;
    @SerializedName("pickupTime")
    public String pickupTime;
    /**
     * Compared with System.currentTimeMillis in onNext, so it is read as epoch milliseconds; the
     * card is shown only when it exceeds now plus leastDisplayTime × 1000.
     */
    @SerializedName("pushEndTime")
    public long pushEndTime;
    /**
     * Seconds: onNext converts it with a long multiplication by 1000, so a value of 10 means the
     * card needs more than 10,000 ms left.
     */
    @SerializedName("leastDisplayTime")
    public int leastDisplayTime;
    @SerializedName("partnerCarTypeName")
    public String partnerCarTypeName;
    @SerializedName("partnerIcon")
    public String partnerIcon;
    @SerializedName("partnerCarTypeIcon")
    public String partnerCarTypeIcon;

    /**
     * equals calls this on the other object, so a subclass that narrows canEqual keeps equality
     * symmetric.
     */
    public boolean canEqual(Object obj) {
        return obj instanceof LockScreenChangeCabinInfo;
    }

    public String getButton() {
        return this.button;
    }

    public String getEstimatePrice() {
        return this.estimatePrice;
    }

    public String getEstimatePriceTips() {
        return this.estimatePriceTips;
    }

    public int getLeastDisplayTime() {
        return this.leastDisplayTime;
    }

    public String getMainTitle() {
        return this.mainTitle;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPartnerCarTypeIcon() {
        return this.partnerCarTypeIcon;
    }

    public int getPartnerCarTypeId() {
        return this.partnerCarTypeId;
    }

    public String getPartnerCarTypeName() {
        return this.partnerCarTypeName;
    }

    public String getPartnerIcon() {
        return this.partnerIcon;
    }

    public String getPickupDistance() {
        return this.pickupDistance;
    }

    public String getPickupDistanceTips() {
        return this.pickupDistanceTips;
    }

    public String getPickupTime() {
        return this.pickupTime;
    }

    public String getPickupTimeTips() {
        return this.pickupTimeTips;
    }

    public long getPushEndTime() {
        return this.pushEndTime;
    }

    public String getSubOrderId() {
        return this.subOrderId;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public boolean isShowPrice() {
        return this.showPrice;
    }

    public void setButton(String str) {
        this.button = str;
    }

    public void setEstimatePrice(String str) {
        this.estimatePrice = str;
    }

    public void setEstimatePriceTips(String str) {
        this.estimatePriceTips = str;
    }

    public void setLeastDisplayTime(int i) {
        this.leastDisplayTime = i;
    }

    public void setMainTitle(String str) {
        this.mainTitle = str;
    }

    public void setOrderId(String str) {
        this.orderId = str;
    }

    public void setPartnerCarTypeIcon(String str) {
        this.partnerCarTypeIcon = str;
    }

    public void setPartnerCarTypeId(int i) {
        this.partnerCarTypeId = i;
    }

    public void setPartnerCarTypeName(String str) {
        this.partnerCarTypeName = str;
    }

    public void setPartnerIcon(String str) {
        this.partnerIcon = str;
    }

    public void setPickupDistance(String str) {
        this.pickupDistance = str;
    }

    public void setPickupDistanceTips(String str) {
        this.pickupDistanceTips = str;
    }

    public void setPickupTime(String str) {
        this.pickupTime = str;
    }

    public void setPickupTimeTips(String str) {
        this.pickupTimeTips = str;
    }

    /**
     * Only this setter in the class carries the redirect check; toLockScreenInfo assigns
     * pushEndTime directly, so that path does not pass through here.
     */
    public void setPushEndTime(long j) {
        Object[] objArr = new Object[]{new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = LockScreenChangeCabinInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12372864)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12372864);
        } else {
            this.pushEndTime = j;
        }
    }

    public void setShowPrice(boolean z) {
        this.showPrice = z;
    }

    public void setSubOrderId(String str) {
        this.subOrderId = str;
    }

    public void setSubTitle(String str) {
        this.subTitle = str;
    }

    /**
     * Compares every field in declaration order and returns false at the first difference,
     * comparing strings null-safely and primitives with ==. Identity returns true at once, and a
     * null or foreign-type argument fails the instanceof test.
     */
    public boolean equals(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = LockScreenChangeCabinInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14647386)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14647386)).booleanValue();
        } else if (obj == this) {
            return true;
        } else {
            if (!(obj instanceof LockScreenChangeCabinInfo)) {
                return false;
            }
            LockScreenChangeCabinInfo lockScreenChangeCabinInfo = (LockScreenChangeCabinInfo) obj;
            if (!lockScreenChangeCabinInfo.canEqual(this)) {
                return false;
            }
            String orderId = getOrderId();
            String orderId2 = lockScreenChangeCabinInfo.getOrderId();
            // Two nulls count as equal, a null and a non-null do not, and otherwise String.equals
            // decides. Each string field below repeats this test, reusing the same two locals.
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getSubOrderId();
            orderId2 = lockScreenChangeCabinInfo.getSubOrderId();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getMainTitle();
            orderId2 = lockScreenChangeCabinInfo.getMainTitle();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getSubTitle();
            orderId2 = lockScreenChangeCabinInfo.getSubTitle();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getButton();
            orderId2 = lockScreenChangeCabinInfo.getButton();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            // The boolean and int fields sit between the string fields in the same order as in
            // hashCode.
            if (isShowPrice() != lockScreenChangeCabinInfo.isShowPrice() || getPartnerCarTypeId() != lockScreenChangeCabinInfo.getPartnerCarTypeId()) {
                return false;
            }
            orderId = getEstimatePriceTips();
            orderId2 = lockScreenChangeCabinInfo.getEstimatePriceTips();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getEstimatePrice();
            orderId2 = lockScreenChangeCabinInfo.getEstimatePrice();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getPickupDistanceTips();
            orderId2 = lockScreenChangeCabinInfo.getPickupDistanceTips();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getPickupDistance();
            orderId2 = lockScreenChangeCabinInfo.getPickupDistance();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getPickupTimeTips();
            orderId2 = lockScreenChangeCabinInfo.getPickupTimeTips();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getPickupTime();
            orderId2 = lockScreenChangeCabinInfo.getPickupTime();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            // Both timing fields take part in equality, so two cards with the same text but
            // different end times are not equal.
            if (getPushEndTime() != lockScreenChangeCabinInfo.getPushEndTime() || getLeastDisplayTime() != lockScreenChangeCabinInfo.getLeastDisplayTime()) {
                return false;
            }
            orderId = getPartnerCarTypeName();
            orderId2 = lockScreenChangeCabinInfo.getPartnerCarTypeName();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getPartnerIcon();
            orderId2 = lockScreenChangeCabinInfo.getPartnerIcon();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getPartnerCarTypeIcon();
            orderId2 = lockScreenChangeCabinInfo.getPartnerCarTypeIcon();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            return true;
        }
    }

    /**
     * Folds each field in with multiplier 59, using 43 for a null string, 79 for showPrice true
     * and 97 for false, and the plain int values of partnerCarTypeId and leastDisplayTime. With
     * orderId and subOrderId both null, the first two steps give 59 + 43 = 102 and 102 × 59 + 43 =
     * 6,061. Later steps overflow int and wrap, which still yields a valid hash. The fields and
     * their order match equals, so equal objects hash alike.
     */
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LockScreenChangeCabinInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9699540)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9699540)).intValue();
        }
        String orderId = getOrderId();
        int hashCode = 59 + (orderId == null ? 43 : orderId.hashCode());
        orderId = getSubOrderId();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getMainTitle();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getSubTitle();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getButton();
        // Folds button, showPrice and partnerCarTypeId in one expression, in that order.
        hashCode = (((((hashCode * 59) + (orderId == null ? 43 : orderId.hashCode())) * 59) + (isShowPrice() ? 79 : 97)) * 59) + getPartnerCarTypeId();
        orderId = getEstimatePriceTips();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getEstimatePrice();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getPickupDistanceTips();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getPickupDistance();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getPickupTimeTips();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getPickupTime();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        long pushEndTime = getPushEndTime();
        // pushEndTime is reduced to an int by XOR-ing its high and low 32 bits, as Long.hashCode
        // does; leastDisplayTime is then added as it is.
        hashCode = ((((hashCode * 59) + ((int) (pushEndTime ^ (pushEndTime >>> 32)))) * 59) + getLeastDisplayTime());
        orderId = getPartnerCarTypeName();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getPartnerIcon();
        hashCode = (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
        orderId = getPartnerCarTypeIcon();
        return (hashCode * 59) + (orderId == null ? 43 : orderId.hashCode());
    }

    /**
     * Lists every field as name=value in the fixed order; StringBuilder.append prints a null
     * string as the text null.
     */
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LockScreenChangeCabinInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3401137)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3401137);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LockScreenChangeCabinInfo(orderId=");
        stringBuilder.append(getOrderId());
        stringBuilder.append(", subOrderId=");
        stringBuilder.append(getSubOrderId());
        stringBuilder.append(", mainTitle=");
        stringBuilder.append(getMainTitle());
        stringBuilder.append(", subTitle=");
        stringBuilder.append(getSubTitle());
        stringBuilder.append(", button=");
        stringBuilder.append(getButton());
        stringBuilder.append(", showPrice=");
        stringBuilder.append(isShowPrice());
        stringBuilder.append(", partnerCarTypeId=");
        stringBuilder.append(getPartnerCarTypeId());
        stringBuilder.append(", estimatePriceTips=");
        stringBuilder.append(getEstimatePriceTips());
        stringBuilder.append(", estimatePrice=");
        stringBuilder.append(getEstimatePrice());
        stringBuilder.append(", pickupDistanceTips=");
        stringBuilder.append(getPickupDistanceTips());
        stringBuilder.append(", pickupDistance=");
        stringBuilder.append(getPickupDistance());
        stringBuilder.append(", pickupTimeTips=");
        stringBuilder.append(getPickupTimeTips());
        stringBuilder.append(", pickupTime=");
        stringBuilder.append(getPickupTime());
        stringBuilder.append(", pushEndTime=");
        stringBuilder.append(getPushEndTime());
        stringBuilder.append(", leastDisplayTime=");
        stringBuilder.append(getLeastDisplayTime());
        stringBuilder.append(", partnerCarTypeName=");
        stringBuilder.append(getPartnerCarTypeName());
        stringBuilder.append(", partnerIcon=");
        stringBuilder.append(getPartnerIcon());
        stringBuilder.append(", partnerCarTypeIcon=");
        stringBuilder.append(getPartnerCarTypeIcon());
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
