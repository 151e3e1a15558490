/*
 * Turns which of three optional pieces of order data are present into one of six header display
 * states, then describes how the header should move from one state to another. A caller first gets
 * a state from resolveStateCode, then passes the previous and new state to buildTransition, which
 * returns a Transition. The Transition holds the regions being left and entered, plus the target
 * height, offsets, alpha and touch setting for the new state. The held Context is read only to
 * convert dp sizes to pixels. Each method first asks PatchProxy whether to take its result from
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PriceInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.UserBenefits;
import com.meituan.android.qcsc.log.Logger;
import com.meituan.android.qcsc.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DisplayStateMachine {

    /**
     * Static redirect handed to PatchProxy by every method of this class; the method bodies below
     * run only when PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read only by dpToPx, so it must stay non-null for buildTransition to compute sizes.
     */
    @NonNull
    public Context context;
    /**
     * Header heights in dp, converted by dpToPx: TALL is used for STATE_FULL, MEDIUM for PARTIAL,
     * DETAIL, SWIPING and DRAGGING, and SHORT for MINIMIZED.
     */
    public static final float TALL_HEIGHT = 194f;
    public static final float MEDIUM_HEIGHT = 155f;
    public static final float SHORT_HEIGHT = 107f;
    /**
     * Offsets in dp: TINY is the top offset of STATE_FULL, SMALL is the bottom offset of every
     * medium-height state, and LARGE is the bottom offset of STATE_FULL.
     */
    public static final float TINY_OFFSET = 9f;
    public static final float SMALL_OFFSET = 30f;
    public static final float LARGE_OFFSET = 60f;

    @IntDef({STATE_MINIMIZED, STATE_PARTIAL, STATE_FULL, STATE_DETAIL, STATE_SWIPING, STATE_DRAGGING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Callback for state changes; this class declares it but never calls it.
     */
    public interface StateListener {
        void onStateChanged(@State int state);
    }

    public DisplayStateMachine(@NonNull Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DisplayStateMachine.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "681dbd7f9712fb1647f66f47e495a003",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "681dbd7f9712fb1647f66f47e495a003");
            return;
        }
        this.context = context;
    }

    // 触发状态转换的事件转换成state
    @State
    public final int resolveStateCode(@State int stateCode,
                         @Nullable UserBenefits.Benefit b, @Nullable PriceInfo p, @Nullable DispatchInfo d) {
        Object[] args = {stateCode, b, p, d};
        ChangeQuickRedirect redirect = DisplayStateMachine.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e40f079695d17d7c3bc39a37f5f7fdd0",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "e40f079695d17d7c3bc39a37f5f7fdd0");
        }
        // Packs the inputs into a 4-bit code: a benefit adds 12 when its type is 1 and 8
        // otherwise, a price adds 2, and a dispatch adds 1. For example, a type-1 benefit with a
        // dispatch and no price gives 12|1 = 13.
        int newStateCode = (b != null ? b.type == 1 ? 3 << 2 : 2 << 2 : 0)
                | (p != null ? 2 : 0)
                | (d != null ? 1 : 0);
        switch (newStateCode) {
            case 0:
                stateCode = STATE_MINIMIZED;
                break;
            case 1:
                stateCode = STATE_SWIPING;
                break;
            case 2:
                stateCode = STATE_DETAIL;
                break;
            case 3:
                stateCode = STATE_DRAGGING;
                break;
            case 8:
            case 9:
                stateCode = STATE_PARTIAL;
                break;
            case 12:
            case 13:
                stateCode = STATE_FULL;
                break;
            case 10:
            case 11:
            case 14:
            case 15:
                stateCode = STATE_DETAIL;
                break;
            default:
                break;
        }
        Logger.getInstance().log(DisplayStateMachine.class.getSimpleName(), "newStateCode:" + newStateCode);
        return stateCode;
    }

    // state转换事件转换成transition
    public final Transition buildTransition(@State int oldState, @State final int newState) {
        Object[] args = {oldState, newState};
        ChangeQuickRedirect redirect = DisplayStateMachine.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1fedc7ec13424e623193642e94900bfc",
                4611686018427387904L)) {
            return (Transition) PatchProxy.accessDispatch(args, this, redirect, false,
                    "1fedc7ec13424e623193642e94900bfc");
        }
        Logger.getInstance().log(DisplayStateMachine.class.getSimpleName(), "oldState:" + oldState + " newState:" + newState);
        Transition t = new Transition();

        // leaving the old state
        switch (oldState) {
            // MINIMIZED has no from flag, so leaving it sets only the to flag.
            case STATE_MINIMIZED:
                switch (newState) {
                    case STATE_PARTIAL:
                        t.toPartial = true;
                        break;
                    case STATE_FULL:
                        t.toFull = true;
                        break;
                    case STATE_SWIPING:
                    case STATE_DETAIL:
                    case STATE_DRAGGING:
                        t.toOther = true;
                        break;
                }
                break;

            case STATE_PARTIAL:
                switch (newState) {
                    case STATE_MINIMIZED:
                        t.fromPartial = true;
                        break;
                    case STATE_FULL:
                        t.fromPartial = true;
                        t.toFull = true;
                        break;
                    case STATE_DETAIL:
                    case STATE_DRAGGING:
                    case STATE_SWIPING:
                        t.fromPartial = true;
                        t.toOther = true;
                        break;
                }
                break;

            case STATE_FULL:
                switch (newState) {
                    case STATE_MINIMIZED:
                        t.fromFull = true;
                        break;
                    case STATE_PARTIAL:
                        t.fromFull = true;
                        t.toPartial = true;
                        break;
                    case STATE_SWIPING:
                    case STATE_DETAIL:
                    case STATE_DRAGGING:
                        t.fromFull = true;
                        t.toOther = true;
                        break;
                }
                break;

            // Moving among these three states sets no flag here; only the layout switch below
            // marks toSwiping or toDragging.
            case STATE_DRAGGING:
            case STATE_DETAIL:
            case STATE_SWIPING:
                switch (newState) {
                    case STATE_MINIMIZED:
                        t.fromOther = true;
                        break;
                    case STATE_PARTIAL:
                        t.fromOther = true;
                        t.toPartial = true;
                        break;
                    case STATE_FULL:
                        t.fromOther = true;
                        t.toFull = true;
                        break;
                }
                break;

            default:
                break;
        }

        // to new state
        switch (newState) {
            case STATE_MINIMIZED:
                t.alpha = 255;
                t.height = dpToPx(SHORT_HEIGHT);
                t.topOffset = 0;
                t.bottomOffset = 0;
                t.touchEnabled = false;
                break;

            case STATE_PARTIAL:
                t.alpha = 0;
                t.height = dpToPx(MEDIUM_HEIGHT);
                t.topOffset = 0;
                t.bottomOffset = dpToPx(SMALL_OFFSET);
                t.touchEnabled = true;
                break;

            case STATE_FULL:
                t.alpha = 0;
                t.height = dpToPx(TALL_HEIGHT);
                t.topOffset = dpToPx(TINY_OFFSET);
                t.bottomOffset = dpToPx(LARGE_OFFSET);
                t.touchEnabled = true;
                break;

            case STATE_DETAIL:
                t.alpha = 0;
                t.height = dpToPx(MEDIUM_HEIGHT);
                t.topOffset = 0;
                t.bottomOffset = dpToPx(SMALL_OFFSET);
                t.touchEnabled = false;
                break;

            // SWIPING and DRAGGING share the DETAIL layout and add toSwiping; DRAGGING also adds
            // toDragging, so a DRAGGING transition has both flags true.
            case STATE_SWIPING:
                t.alpha = 0;
                t.height = dpToPx(MEDIUM_HEIGHT);
                t.topOffset = 0;
                t.bottomOffset = dpToPx(SMALL_OFFSET);
                t.touchEnabled = false;
                t.toSwiping = true;
                break;

            case STATE_DRAGGING:
                t.alpha = 0;
                t.height = dpToPx(MEDIUM_HEIGHT);
                t.topOffset = 0;
                t.bottomOffset = dpToPx(SMALL_OFFSET);
                t.touchEnabled = false;
                t.toSwiping = true;
                t.toDragging = true;
                break;

            default:
                break;
        }
        return t;
    }

    /**
     * Converts a dp value to pixels through DensityUtil using the held context; every height and
     * offset in a Transition goes through here.
     */
    private int dpToPx(float value) {
        Object[] args = {value};
        ChangeQuickRedirect redirect = DisplayStateMachine.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4faa13e4b31181be0e6ea161ee1928dc",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "4faa13e4b31181be0e6ea161ee1928dc");
        }
        return DensityUtil.dp2px(context, value);
    }

    public static final int STATE_MINIMIZED = 1001;
    public static final int STATE_PARTIAL = 1002;
    public static final int STATE_FULL = 1003;
    public static final int STATE_DETAIL = 1004;
    public static final int STATE_SWIPING = 1005;
    public static final int STATE_DRAGGING = 1006;

    // 状态转换动画参数
    static final class Transition {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Region flags set by the first switch of buildTransition: "Other" means DETAIL, SWIPING
         * or DRAGGING, and at most one from flag and one to flag are set.
         */
        public boolean toPartial;
        public boolean fromPartial;
        public boolean toFull;
        public boolean fromFull;
        public boolean toOther;
        public boolean fromOther;
        public boolean toDragging;
        public boolean toSwiping;

        /**
         * Pixel sizes already converted from dp by dpToPx.
         */
        public int height;
        public int topOffset;
        public int bottomOffset;

        /**
         * 255 for MINIMIZED and 0 for every other known state.
         */
        public int alpha;
        public boolean touchEnabled;

        /**
         * Leaves every field at false or 0, which is what buildTransition returns for states it
         * does not recognise.
         */
        public Transition() {
        }
    }

}
