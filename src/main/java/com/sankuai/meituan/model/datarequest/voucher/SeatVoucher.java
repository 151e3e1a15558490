/*
 * Seat voucher model that implements VoucherItem: it stores code, face value, minimum spend,
 * usage, timing, platform and business values, and exposes them through final getters and setters.
 * Availability is derived: isAvailable checks the used flag and then calls isExpired, which looks
 * only at leftTime. Six setters and both status checks first ask PatchProxy whether a patch exists
 * and, if so, let it run instead of their own body. Interface methods with no backing field return
 * null, 0 or false.
 */
package com.sankuai.meituan.model.datarequest.voucher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class SeatVoucher implements VoucherItem, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Numeric kind code read by getType, getKind, isTypeOne and isTypeTwo.
     */
    public int type;
    public String code;
    public String subType;
    public double value;
    public double minMoney;
    /**
     * Backs both isUsed and isUsedState; a used voucher is never available.
     */
    public boolean used;
    public long orderId;
    public long useTime;
    public long endTime;
    public String limitDesc;
    /**
     * Remaining time; zero or below counts as expired, and endTime plays no part in that test.
     */
    public long leftTime;
    public String leftDesc;
    public int platform;
    public int business;
    /**
     * Selection state, separate from used and expiry; isAvailable ignores it.
     */
    public boolean checked;

    public SeatVoucher() {
        // Robust hot-patch dispatch
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        // A supported patch replaces construction entirely, so the four String fields stay null
        // instead of empty.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "41cdfa5931cdb1895bf495d6f9e48a38",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "41cdfa5931cdb1895bf495d6f9e48a38");
            return;
        }
        // Only the String fields get defaults; numeric and boolean fields keep zero and false, so
        // leftTime starts at 0 and a fresh voucher reports expired.
        code = "";
        subType = "";
        limitDesc = "";
        leftDesc = "";
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getSubType() {
        return this.subType;
    }

    public final void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public final double getValue() {
        return this.value;
    }

    public final void setValue(double value) {
        // The double is autoboxed into the patch argument array; when a patch handles the call,
        // the field is left unchanged.
        Object[] os = {value};
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a70b333057e7c0aad91121ab3241c3f6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a70b333057e7c0aad91121ab3241c3f6");
            return;
        }
        this.value = value;
    }

    @Override
    public final double getMinMoney() {
        return this.minMoney;
    }

    public final void setMinMoney(double minMoney) {
        // Same rule as setValue: a handled patch skips the assignment.
        Object[] os = {minMoney};
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "dcb0d98d3cf40089e0af2515a269eedd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "dcb0d98d3cf40089e0af2515a269eedd");
            return;
        }
        this.minMoney = minMoney;
    }

    public final boolean isUsed() {
        return this.used;
    }

    public final void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * Reads the same flag as isUsed, under the interface's name.
     */
    @Override
    public final boolean isUsedState() {
        return this.used;
    }

    @Override
    public final boolean isExpired() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        // A patched result comes back as an Object and is unboxed to boolean in place of the local
        // check.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1a6e20662bf2b021c306d6d78810e7c8",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "1a6e20662bf2b021c306d6d78810e7c8");
        }
        // Example: leftTime 0 or -5 gives true, while 1 gives false.
        if (this.leftTime <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isAvailable() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "72ca3703108b39c774c3bc8074edfe4c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "72ca3703108b39c774c3bc8074edfe4c");
        }
        // The || short-circuits, so a used voucher returns false without calling isExpired.
        // Otherwise expiry decides: with used false and leftTime 3600, the result is true.
        if (this.used || isExpired()) {
            return false;
        }
        return true;
    }

    public final long getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(long orderId) {
        // Boxed as Long for the patch argument array; the skip-on-patch rule matches the other
        // patched setters.
        Object[] os = {new Long(orderId)};
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "36aad000a46c6f88ecf9a4e5bcb75095",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "36aad000a46c6f88ecf9a4e5bcb75095");
            return;
        }
        this.orderId = orderId;
    }

    public final long getUseTime() {
        return this.useTime;
    }

    public final void setUseTime(long useTime) {
        Object[] os = {new Long(useTime)};
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5e278c72ba1f3474c0d832d3b5701844",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5e278c72ba1f3474c0d832d3b5701844");
            return;
        }
        this.useTime = useTime;
    }

    @Override
    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * Only stored and returned; expiry logic relies on leftTime instead.
     */
    public final void setEndTime(long endTime) {
        Object[] os = {new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "05c2a00a0a9ea9469717a853ed82b57f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "05c2a00a0a9ea9469717a853ed82b57f");
            return;
        }
        this.endTime = endTime;
    }

    @Override
    public final String getLimitDesc() {
        return this.limitDesc;
    }

    public final void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public final long getLeftTime() {
        return this.leftTime;
    }

    /**
     * Setting a positive value is what makes an unused voucher available.
     */
    public final void setLeftTime(long leftTime) {
        Object[] os = {new Long(leftTime)};
        ChangeQuickRedirect changeQuickRedirect = SeatVoucher.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c133051d5fc15c3b8a078e00d86ea07b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c133051d5fc15c3b8a078e00d86ea07b");
            return;
        }
        this.leftTime = leftTime;
    }

    public final String getLeftDesc() {
        return this.leftDesc;
    }

    public final void setLeftDesc(String leftDesc) {
        this.leftDesc = leftDesc;
    }

    @Override
    public final int getPlatform() {
        return this.platform;
    }

    public final void setPlatform(int platform) {
        this.platform = platform;
    }

    @Override
    public final int getBusiness() {
        return this.business;
    }

    public final void setBusiness(int business) {
        this.business = business;
    }

    /**
     * This type has no field for this interface slot, so it returns null; the other extra text
     * getters do the same.
     */
    @Override
    public final String getExtra1() {
        return null;
    }

    @Override
    public final String getExtra2() {
        return null;
    }

    /**
     * No extra timestamp exists for this voucher type, so it reports 0.
     */
    @Override
    public final long getExtraTime() {
        return 0;
    }

    @Override
    public final String getExtra3() {
        return null;
    }

    @Override
    public final String getExtra4() {
        return null;
    }

    @Override
    public final boolean isTypeOne() {
        // True only for type 1; isTypeTwo tests 2, so any other value makes both false.
        if (this.type == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isTypeTwo() {
        if (this.type == 2) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final int getKind() {
        // Mirrors type, so getKind and getType always agree.
        return this.type;
    }

    @Override
    public final boolean isRemoved() {
        // This type keeps no removed state, so it reports false.
        return false;
    }

    @Override
    public final String getExtra5() {
        return null;
    }

    @Override
    public final String getExtra6() {
        return null;
    }
}
