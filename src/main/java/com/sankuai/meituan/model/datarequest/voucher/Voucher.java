/*
 * Holds one voucher record, filled from JSON by Gson through its public fields or through the
 * setters, and passed around as Serializable. It answers IVoucher queries by reading those fields
 * and deriving a few values: a unique key, a completeness check, used, expired and available
 * status, and whether the start time has passed. The only state is the instance fields; checked is
 * a selection flag that callers set and read. Many methods start with a PatchProxy.isSupport
 * check. When it succeeds, the call is handed to PatchProxy.accessDispatch and the rest of the
 * body is skipped.
 */
package com.sankuai.meituan.model.datarequest.voucher;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class Voucher implements IVoucher, Serializable {
    /**
     * Static and shared by every instance. It is passed into each PatchProxy.isSupport and
     * accessDispatch call in this class, so that one value decides redirection for all of them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cid;
    public String color;
    public String timeDesc;
    /**
     * A selection flag read and written through isChecked and setChecked. Nothing in this class
     * derives it from other fields.
     */
    public boolean checked;
    public boolean verifyOnlyVoucher;
    /**
     * Joined with id in getUniqueId, so two vouchers with the same id but different business
     * values still get different keys.
     */
    public int business;
    @SerializedName(alternate = "vdescription", value = "description")
    public String description;
    public String dealType;
    public int discountType;
    public String discountDesc;// 折扣描述
    public double minMoney;
    public String code;
    public String lotteryUrl;
    public boolean appOnly;
    public long endTime;// 券的过期时间
    public double maxReduce;
    /**
     * Stored as an int rather than a boolean; isExpired treats only the value 1 as expired.
     */
    public int expired;
    public long useTime;
    /**
     * Read by isUsed, which matches only 1, and by isUnused, which matches only 0. With used = 2
     * both return false.
     */
    @SerializedName(alternate = "vused", value = "used")
    public int used;
    public double value;
    public long id;// 券ID
    public long orderId;
    public String title;
    public String toUseUrl;
    public int platformLimit;
    public String detailUrl;
    public String type;
    public int voucherType;
    /**
     * Compared against the current time in seconds by isStarted, so a stored value is taken to be
     * in seconds.
     */
    public long beginTime;
    public String comment;
    public String voucheTypeDesc;

    /**
     * Gson calls this no-argument constructor when it builds an instance. Both assignments only
     * restate Java's default of false, and they are skipped entirely when the call is redirected.
     */
    public Voucher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "f02f791f5f50cf1bc667eaadc90edcd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "f02f791f5f50cf1bc667eaadc90edcd4");
            return;
        }
        checked = false;
        verifyOnlyVoucher = false;
    }

    /**
     * The id feeds both getUniqueId and isInfoComplete, where 0 counts as missing.
     */
    public final void setId(long id) {
        if (PatchProxy.isSupport(new Object[] {new Long(id)}, this, changeQuickRedirect, false,
                            "fcd66e8abbbaf057ff1316ca25266430", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Long(id)}, this, changeQuickRedirect, false,
                            "fcd66e8abbbaf057ff1316ca25266430");
            return;
        }
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }

    public final void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public final int getDiscountType() {
        return this.discountType;
    }

    public final void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    @Override
    public final String getDiscountDesc() {
        return this.discountDesc;
    }

    @Override
    public final String getUniqueId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "6e09030717c5dd74b2fe5d1cdecd88fc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "6e09030717c5dd74b2fe5d1cdecd88fc");
        }

        // Builds the key by joining business and id with an underscore; for example business = 3
        // and id = 42 give "3_42". Neither part is checked, so an unset voucher yields "0_0".
        return business + "_" + id;
    }

    public final void setMaxReduce(double maxReduce) {
        if (PatchProxy.isSupport(new Object[] {maxReduce}, this, changeQuickRedirect, false,
                            "92373b9e6de215370166abeff72b06cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {maxReduce}, this, changeQuickRedirect, false,
                            "92373b9e6de215370166abeff72b06cf");
            return;
        }
        this.maxReduce = maxReduce;
    }

    public final double getMaxReduce() {
        return this.maxReduce;
    }

    public final void setCid(String cid) {
        this.cid = cid;
    }

    public final String getCid() {
        return this.cid;
    }

    public final void setVoucheTypeDesc(String voucheTypeDesc) {
        this.voucheTypeDesc = voucheTypeDesc;
    }

    public final String getVoucheTypeDesc() {
        return this.voucheTypeDesc;
    }

    @Override
    public final String getDetailUrl() {
        return this.detailUrl;
    }

    public final void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public final String getToUseUrl() {
        return this.toUseUrl;
    }

    public final void setToUseUrl(String toUseUrl) {
        this.toUseUrl = toUseUrl;
    }

    @Override
    public final boolean isInfoComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "3999b7bb848fdbdabfbc7b4a45b26d79", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "3999b7bb848fdbdabfbc7b4a45b26d79")).booleanValue();
        }

        // Every one of the five conditions must hold. A null or empty discountDesc, voucheTypeDesc
        // or title fails through TextUtils.isEmpty, and an id or endTime of 0 is treated as not
        // filled in. Description, value and minMoney play no part in this check.
        return !TextUtils.isEmpty(this.discountDesc)
                        && !TextUtils.isEmpty(this.voucheTypeDesc)
                        && !TextUtils.isEmpty(this.title)
                        && this.id != 0
                        && this.endTime != 0;
    }

    public final boolean isAppOnly() {
        return this.appOnly;
    }

    public final void setAppOnly(boolean appOnly) {
        this.appOnly = appOnly;
    }

    @Override
    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    @Override
    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[] {new Long(endTime)}, this, changeQuickRedirect, false,
                            "f632f03921b743ce01f79e085ff53fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Long(endTime)}, this, changeQuickRedirect, false,
                            "f632f03921b743ce01f79e085ff53fab");
            return;
        }
        // Only stores the value; isExpired does not compare this time with the clock, it relies on
        // the expired flag alone.
        this.endTime = endTime;
    }

    public final int getExpired() {
        return this.expired;
    }

    public final void setExpired(int expired) {
        this.expired = expired;
    }

    @Override
    public final double getMinMoney() {
        return this.minMoney;
    }

    public final void setMinMoney(double minMoney) {
        if (PatchProxy.isSupport(new Object[] {minMoney}, this, changeQuickRedirect, false,
                            "c6de6b7d934c42361043f7003027ee0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {minMoney}, this, changeQuickRedirect, false,
                            "c6de6b7d934c42361043f7003027ee0b");
            return;
        }
        // Stored as given. No comparison against value or maxReduce happens anywhere in this
        // class.
        this.minMoney = minMoney;
    }

    public final long getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[] {new Long(orderId)}, this, changeQuickRedirect, false,
                            "b168423fd7ef3b8a395bd1e20d849125", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Long(orderId)}, this, changeQuickRedirect, false,
                            "b168423fd7ef3b8a395bd1e20d849125");
            return;
        }
        this.orderId = orderId;
    }

    @Override
    public final int getPlatformLimit() {
        return this.platformLimit;
    }

    @Override
    public final String getType() {
        return this.type;
    }

    public final void setPlatformLimit(int platformLimit) {
        this.platformLimit = platformLimit;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Identical to getType, returning the stored string unchanged.
     */
    public final String getRawType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final long getUseTime() {
        return this.useTime;
    }

    public final void setUseTime(long useTime) {
        if (PatchProxy.isSupport(new Object[] {new Long(useTime)}, this, changeQuickRedirect, false,
                            "4cbb0a4a9e5154e07a97301738db57f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Long(useTime)}, this, changeQuickRedirect, false,
                            "4cbb0a4a9e5154e07a97301738db57f1");
            return;
        }
        this.useTime = useTime;
    }

    public final int getUsed() {
        return this.used;
    }

    /**
     * Changing this value changes the results of isUsed, isUnused and isAvailable, since all three
     * read it on each call.
     */
    public final void setUsed(int used) {
        this.used = used;
    }

    @Override
    public final double getValue() {
        return this.value;
    }

    public final void setValue(double value) {
        if (PatchProxy.isSupport(new Object[] {value}, this, changeQuickRedirect, false,
                            "aaa1bd3aa2746a54e5726a8141dba27f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {value}, this, changeQuickRedirect, false,
                            "aaa1bd3aa2746a54e5726a8141dba27f");
            return;
        }
        // The amount is stored as a double with no rounding or range check.
        this.value = value;
    }

    @Override
    public final long getBeginTime() {
        return this.beginTime;
    }

    public final void setBeginTime(long beginTime) {
        if (PatchProxy.isSupport(new Object[] {new Long(beginTime)}, this, changeQuickRedirect, false,
                            "88ac6c1f12f64b12b6b1ba9b2a55a1c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Long(beginTime)}, this, changeQuickRedirect, false,
                            "88ac6c1f12f64b12b6b1ba9b2a55a1c2");
            return;
        }
        this.beginTime = beginTime;
    }

    @Override
    public final int getBusiness() {
        return this.business;
    }

    public final void setBusiness(int business) {
        this.business = business;
    }

    @Override
    public final int getVoucherType() {
        return voucherType;
    }

    @Override
    public final String getTypeDesc() {
        // Reads the same voucheTypeDesc field as getVoucheTypeDesc, which the IVoucher interface
        // exposes under this name.
        return voucheTypeDesc;
    }

    public final void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public final String getComment() {
        return comment;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final String getDealType() {
        return dealType;
    }

    public final void setDealType(String dealType) {
        this.dealType = dealType;
    }

    @Override
    public final boolean isUsed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "cf5bfd8af6263539cc0c5234fabbb929", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "cf5bfd8af6263539cc0c5234fabbb929")).booleanValue();
        }

        // Only the exact value 1 counts as used. Zero, negative numbers and any other code all
        // read as not used.
        return this.used == 1;
    }

    public final boolean isUnused() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "74c173095159dbb99d2ae2604923dbeb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "74c173095159dbb99d2ae2604923dbeb")).booleanValue();
        }

        // Not simply the negation of isUsed. Any value other than 0 or 1 makes both methods return
        // false.
        return this.used == 0;
    }

    @Override
    public final boolean isExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "beec0829132db43983ea0d9c357ac3dd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "beec0829132db43983ea0d9c357ac3dd")).booleanValue();
        }

        // Reads only the stored flag. The endTime field is not compared with the clock here.
        return this.expired == 1;
    }

    public final boolean isStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "e385234d52323d92a81af15eaa5d7ca5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "e385234d52323d92a81af15eaa5d7ca5")).booleanValue();
        }

        // Integer division by 1000 truncates milliseconds to whole seconds before the comparison.
        // For example, beginTime = 1000 and now = 999999 ms gives 999, so the voucher is not yet
        // started. A beginTime of 0 always counts as started.
        long now = System.currentTimeMillis();
        return (now / 1000) >= beginTime;
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 券描述信息，可由 description 或 vdescription 字段解析
     */
    @Override
    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * A plain stored flag. The constructor sets it to false and no other method here reads it.
     */
    public final boolean isVerifyOnlyVoucher() {
        return verifyOnlyVoucher;
    }

    public final void setVerifyOnlyVoucher(boolean verifyOnlyVoucher) {
        this.verifyOnlyVoucher = verifyOnlyVoucher;
    }

    @Override
    public final boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "fd94272c0665791affee078108d1da15", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "fd94272c0665791affee078108d1da15")).booleanValue();
        }

        // Goes through isUsed and isExpired, each with its own redirect check, rather than reading
        // the fields directly. For example, used = 0 and expired = 0 give true even when beginTime
        // is still in the future, because isStarted is not consulted.
        return !isUsed() && !isExpired();
    }

    @Override
    public final boolean isTypeZero() {
        // Matches only voucherType 0. With isTypeOne below, a voucherType of 2 makes both checks
        // false.
        return voucherType == 0;
    }

    @Override
    public final boolean isTypeOne() {
        return voucherType == 1;
    }

    public final String getLotteryUrl() {
        return lotteryUrl;
    }

    public final void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }

    /**
     * Returned exactly as stored. It is not built from beginTime or endTime in this class.
     */
    public final String getTimeDesc() {
        return timeDesc;
    }

    public final void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    /**
     * Kept as a raw string; no parsing or validation of the colour happens here.
     */
    public final String getColor() {
        return color;
    }

    public final void setColor(String color) {
        this.color = color;
    }
}
