/*
 * Moves between page states by asking a host to push or show fragments, and keeps a page's state
 * across a Bundle round trip. navigateTo works out the current state from the host's top fragment,
 * falling back to the last target. The static fields hold the last successful target and are
 * shared by all callers. Each method first offers the call to a Robust patch redirect.
 */
package com.meituan.android.qcsc.business.mainprocess.state;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.FragmentStateLookup;
import com.meituan.android.qcsc.log.LogCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageStateController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fallback for navigateTo when the top fragment maps to no state. Each successful navigation
     * overwrites it.
     */
    public static PageState defaultStage = PageState.HOME;
    public static final String pageStageExtraKey = "extra_page_stage";
    public static final PageState DEFAULT = PageState.HOME;
    /**
     * The state of the last successful navigation.
     */
    public static PageState currentState = DEFAULT;

    /**
     * Per-instance state written by saveStage and set by restoreStage. navigateTo never touches
     * it.
     */
    public PageState currentStage;


    /**
     * 保存当前状态，用于恢复
     */
    public void saveStage(Bundle bundle) {
        // When a patch is active for this method, the patch runs instead and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 13821748)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 13821748);
            return;
        }
        // A null stage writes no key, so a later restoreStage leaves currentStage as it was.
        if (null != currentStage) {
            bundle.putInt(pageStageExtraKey, currentStage.getCode());
        }

    }

    /**
     * 用bundle恢复上一个状态
     */
    public void restoreStage(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 8925120)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 8925120);
            return;
        }
        if (null != bundle) {
            // -1 marks a missing key. A missing key or a null bundle keeps the current value.
            int stage = bundle.getInt(pageStageExtraKey, -1);
            if (-1 != stage) {
                currentStage = PageState.fromCode(stage);
            }
        }

    }


    /**
     * 状态转化的逻辑
     */
    public static void navigateTo(final BizHost iPageNavigation, PageState target) {
        if (PatchProxy.isSupport(new Object[]{iPageNavigation, target}, null, changeQuickRedirect, 1720696)) {
            PatchProxy.accessDispatch(new Object[]{iPageNavigation, target}, null, changeQuickRedirect, 1720696);
            return;
        }

        if (null == iPageNavigation) {
            LogCenter.getInstance().log("StateMachine", "iPageNavigation null!!");
            return;
        }
        Fragment currentFrag = iPageNavigation.getTopFragment();
        // This local shadows the static currentState field, which is written below through the
        // class name.
        PageState currentState = FragmentStateLookup.getStateForFragment(currentFrag);
        if (null == currentState) {
            currentState = defaultStage;
        }
        Fragment target_Fragment = FragmentStateLookup.createFragment(target, iPageNavigation.getTopFragment());
        if (null != target_Fragment) {
            Bundle bundle = target.getExtras();
            // A changed state is pushed with the target's enter animation and the old state's exit
            // animation. An unchanged state is only shown. The flag is true only for HOME.
            if (target != currentState) {
                bundle = adjustBundle(target, currentState, bundle);
                int enterAniResId = target.getEnterAnim();
                int exitAniResId = 0;
                if (null != currentState) {
                    exitAniResId = currentState.getExitAnim();
                }
                iPageNavigation.pushFragment(target_Fragment, bundle, (target == PageState.HOME), enterAniResId, exitAniResId);
            } else {
                iPageNavigation.showFragment(target_Fragment, bundle, (target == PageState.HOME));
            }
            //最后设置defaultStage
            defaultStage = target;
            PageStateController.currentState = target;
        } else {
            LogCenter.getInstance().log("StateMachine", "target is null!");
        }
    }

    //添加默认数据
    public static Bundle adjustBundle(PageState target, PageState current, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{target, current, bundle}, null, changeQuickRedirect, 5617714)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{target, current, bundle}, null, changeQuickRedirect, 5617714);
        }
        // Only HOME to PREVIEW with no extras gets an empty Bundle. Any other case returns the
        // argument unchanged, null included.
        if (current == PageState.HOME && target == PageState.PREVIEW && bundle == null) {
            bundle = new Bundle();

        }
        return bundle;
    }
}
