/*
 * Keeps three flags for map locked, order in progress and trip started, and answers whether a
 * coupon may pack up only when all three are false. reportPackUpCoord combines that answer with a
 * check that the coordinate lies strictly inside the unit square, then publishes x, y and the
 * verdict as PACK_UP_COORD_EVENT through KNBPublishUtils. The setters change the flags, and each
 * report reads them at the moment it is made. The shared instance is reached through INSTANCE or
 * getInstance().
 */
package com.meituan.android.qcsc.business.operation.dialog;

import com.meituan.android.qcsc.business.util.KNBPublishUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包收起功能的单例管理类。
 * 维护地图锁定/订单/行程三个状态，提供收起条件判断和坐标上报。
 */
public class CouponPackUpManager {

    /**
     * When PatchProxy reports a replacement for a method, the call is dispatched to it and the
     * method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Event name under which the coordinate and the allowPackUp verdict are published.
     */
    public static final String PACK_UP_COORD_EVENT = "QCS_C:push_coupon_pack_up_coord";

    /**
     * Shared instance that every caller of getInstance() gets; the public constructor can still
     * create separate copies with their own flags.
     */
    public static final CouponPackUpManager INSTANCE = new CouponPackUpManager();

    public boolean mapLocked;
    public boolean orderInProgress;
    public boolean tripStarted;

    /**
     * All three flags start false, so a fresh manager allows pack-up at once.
     */
    public CouponPackUpManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6283746)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6283746);
            return;
        }
        mapLocked = false;
        orderInProgress = false;
        tripStarted = false;
    }

    public static CouponPackUpManager getInstance() {
        return INSTANCE;
    }

    // ---------------- 状态判断 ----------------

    /**
     * 当前是否满足收起条件：未拖动锁定、未进入下单、未发车
     */
    public boolean canPackUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4333248)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4333248);
        }
        // Any single true flag blocks pack-up; for example, tripStarted alone makes this return
        // false.
        return !mapLocked && !orderInProgress && !tripStarted;
    }

    // ---------------- 状态更新入口 ----------------

    /**
     * 设置地图锁定状态。
     */
    public void setMapLocked(boolean locked) {
        this.mapLocked = locked;
    }

    /**
     * 设置订单进行中状态。
     */
    public void setOrderInProgress(boolean inProgress) {
        this.orderInProgress = inProgress;
    }

    /**
     * 设置行程开始状态。
     */
    public void setTripStarted(boolean started) {
        this.tripStarted = started;
    }

    // ---------------- 地图坐标上报 ----------------

    /**
     * 上报坐标及是否允许收起。
     *
     * @param x 坐标x，仅在(0,1)内允许收起
     * @param y 坐标y，仅在(0,1)内允许收起
     */
    public void reportPackUpCoord(double x, double y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 15878037)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 15878037);
            return;
        }
        // The map carries the raw x and y beside the verdict, so out-of-range coordinates are
        // still reported, with allowPackUp false.
        Map<String, Object> params = new HashMap<>();
        params.put("x", x);
        params.put("y", y);
        // Example: with all flags false, (0.5, 0.5) gives true, (1.0, 0.5) gives false because the
        // bounds are exclusive, and (0.5, 0.5) with orderInProgress set gives false.
        params.put("allowPackUp", canPackUp() && isCoordInRange(x, y));
        KNBPublishUtils.publishWithParams(PACK_UP_COORD_EVENT, params);
    }

    public final boolean isCoordInRange(double x, double y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 13430433)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 13430433);
        }
        // Both bounds are exclusive, so 0 and 1 fail; a NaN fails every comparison and also gives
        // false.
        return x > 0 && x < 1 && y > 0 && y < 1;
    }
}
