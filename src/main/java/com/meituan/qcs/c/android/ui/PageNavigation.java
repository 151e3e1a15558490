/*
 * Routes screens inside one host activity by swapping fragments in the qcsc_fragment_container
 * view and managing one full-screen operation fragment kept under a fixed tag. The push, show, add
 * and remove entry points all funnel into internalSwitchPage, which builds one transaction,
 * records the new currentFragment and then notifies the registered FragmentCallback listeners.
 * Fragments tagged with HOME_TAG_PREFIX survive hide-and-add switches unless a full clear is
 * requested. The context must be a FragmentActivity, and setResumed must follow the host's
 * lifecycle because it decides how transactions are committed.
 */
package com.meituan.qcs.c.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.FragmentCallback;
import com.meituan.android.qcsc.business.operation.dialog.FullScreenOperationContract;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.metrics.Metrics;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.c.android.app.dialog.AppFullScreenOperationKNBFragment;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由
 * 路由主要负责Fragment的切换和Dialog的展示
 */
public class PageNavigation implements BizHost{

    /**
     * Cast to Activity and FragmentActivity throughout, so passing any other Context fails with
     * ClassCastException on the first call.
     */
    public Context context;
    /**
     * Set by every switch that passes the alive-activity check, even when no FragmentManager was
     * available; the dialog methods never change it.
     */
    public Fragment currentFragment;
    /**
     * Only changed through setResumed; while false, switches commit with state loss allowed.
     */
    public boolean isOnResumed = false;
    public List<FragmentCallback> listeners = new ArrayList<>();

    /**
     * pushFragment with cleanPreTarget true tags its target "HOME_TAG_1", which
     * removeNonHomeFragments then keeps on non-clearing switches.
     */
    public static final String HOME_TAG_PREFIX = "HOME_TAG_";

    /**
     * Shared by all four full-screen methods, which look up and replace the fragment by this tag
     * so at most one is held at a time.
     */
    public static final String FULL_SCREEN_FRAGMENT_TAG = "FullScreenOperationKNBFragment";

    public PageNavigation(Context context) {
        this.context = context;
    }

    @Override
    public Fragment getTopFragment() {
        // Returns null while the activity is finishing or gone, even though currentFragment may
        // still hold a fragment.
        if (context != null && IntentUtils.isActivityAlive((Activity) context)) {
            return currentFragment;
        } else {
            return null;
        }
    }

    /**
     * 用replace方式切换Fragment
     * cleanPreTarget为true时使用首页Tag
     */
    @Override
    public void pushFragment(Fragment target, Bundle arguments, boolean cleanPreTarget,
            int enterAnimRes, int exitAnimRes) {
        // Always takes the replace path because true is passed as cleanPreTarget; the caller's
        // flag only chooses the tag ("HOME_TAG_1" or none).
        switchPageInternal(target, arguments, enterAnimRes, exitAnimRes, true,
            cleanPreTarget ? HOME_TAG_PREFIX + 1 : null, false);
    }

    @Override
    public void showFragment(Fragment target, Bundle arguments, boolean cleanPreTarget) {
        // -1 for both animations means setCustomAnimations is skipped.
        pushFragment(target, arguments, cleanPreTarget, -1, -1);
    }

    /**
     * 隐藏当前Fragment后切换到目标Fragment，key作为Fragment的Tag
     * autoAddToStack为true时add目标Fragment，否则只show
     */
    @Override
    public void addFragment(Fragment target, Bundle arguments, String key, boolean autoAddToStack) {
        // Hide-and-add path with removeAllFragments false, so home-tagged fragments stay in the
        // container.
        switchPageInternal(target, arguments, -1, -1, false, key, autoAddToStack);
    }

    @Override
    public void addFragmentWithStack(Fragment target, Bundle arguments, String key,
            boolean autoAddToStack, boolean removeAllFragments) {
        // With removeAllFragments true, every fragment in the container is removed, home-tagged
        // ones included.
        internalSwitchPage(target, arguments, -1, -1, false, key, autoAddToStack, removeAllFragments);
    }

    /**
     * 用replace方式切换Fragment，不使用Tag和动画
     */
    @Override
    public void addSimpleFragment(Fragment target, Bundle arguments) {
        pushFragment(target, arguments, false, -1, -1);
    }

    @Override
    public void addListener(FragmentCallback listener) {
        if (listener == null) {
            return;
        }
        // contains uses equals, so the same callback is never registered twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(FragmentCallback listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void removeFragment(Fragment target) {
        // Goes through the replace path, so the container ends up holding exactly the given
        // fragment, untagged.
        showFragment(target, null, false);
    }

    public final void internalSwitchPage(Fragment target, Bundle arguments, int enterAnimRes,
            int exitAnimRes, boolean cleanPreTarget, String key, boolean autoAddToStack,
            boolean removeAllFragments) {
        // When the activity is not alive, nothing happens: no transaction, no change to
        // currentFragment, no callbacks.
        if (context != null && IntentUtils.isActivityAlive((Activity) context)) {
            if (target == null) {
                return;
            }

            QcscLogger.getInstance().alarmInfo("homepage",
                    "CabHomeActivity switchTo " + target.getClass().getName() + " pageConfig isShowMap:true mIsOnResumed:" + this.isOnResumed, null);

            Metrics.u().l(target);

            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            if (manager != null) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                if (arguments != null) {
                    try {
                        // setArguments throws IllegalStateException when the fragment is already
                        // active and its state saved; the error is reported and the switch goes on
                        // with the old arguments.
                        target.setArguments(arguments);
                    } catch (IllegalStateException exception) {
                        ErrorLogger.Instance.reportException(exception,
                                "com.meituan.qcs.c.android.ui.PageNavigation",
                                "com.meituan.qcs.c.android.ui.PageNavigation.internalSwitchPage(android.support.v4.app.Fragment,android.os.Bundle,int,int,boolean,java.lang.String,boolean,boolean)");
                        QcscLogUtil.logWithExtra("PageNavigation", "mrn_home_navigate_twice", "navigate mrn homePage twice with param", "arguments: " + arguments.toString());
                    }
                }

                if (enterAnimRes != -1 || exitAnimRes != -1) {
                    fragmentTransaction.setCustomAnimations(enterAnimRes, exitAnimRes);
                }

                // replace drops every fragment in the container, so no hide or removal pass is
                // needed.
                if (cleanPreTarget) {
                    fragmentTransaction.replace(R.id.qcsc_fragment_container, target, key);
                } else {
                    // The previous fragment is hidden first; if it is not home-tagged it is also
                    // removed in the same transaction below.
                    Fragment preTarget =  getTopFragment();
                    if (preTarget != null) {
                        fragmentTransaction.hide(preTarget);
                    }
                    removeNonHomeFragments(fragmentTransaction, manager, removeAllFragments);
                    if (autoAddToStack) {
                        fragmentTransaction.add(R.id.qcsc_fragment_container, target, key);
                    } else {
                        // show only affects a fragment already attached to this manager, such as a
                        // home-tagged one kept by an earlier switch.
                        fragmentTransaction.show(target);
                    }
                }
                // commit throws after the activity has saved its state, so the state-loss variant
                // is used whenever the host is not resumed or state is already saved.
                if (isOnResumed && !manager.isStateSaved()) {
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
            // Recorded before the transaction executes, since commits are asynchronous, so
            // listeners see the target before it is on screen.
            currentFragment = target;
            notifyListeners(currentFragment);
        }
    }

    public final void removeNonHomeFragments(FragmentTransaction fragmentTransaction, FragmentManager manager, boolean removeFragmentFromTag) {
        List<Fragment> fragmentList = manager.getFragments();
        //移除容器中的Fragment，removeFragmentFromTag为false时保留首页Tag的Fragment
        for (Fragment fragment : fragmentList) {
            // Example with the flag false: tag "HOME_TAG_1" is kept, a null or "detail" tag is
            // removed; fragments in other containers are never touched.
            if (fragment != null && fragment.getId() == R.id.qcsc_fragment_container && (removeFragmentFromTag || TextUtils.isEmpty(fragment.getTag()) || !fragment.getTag().startsWith(HOME_TAG_PREFIX))) {
                fragmentTransaction.remove(fragment);
            }
        }
    }

    public final void switchPageInternal(Fragment target, Bundle arguments, int enterAnimRes,
                                    int exitAnimRes, boolean cleanPreTarget, String key, boolean autoAddToStack) {
        // Never clears home-tagged fragments.
        internalSwitchPage(target, arguments, enterAnimRes, exitAnimRes, cleanPreTarget, key, autoAddToStack, false);
    }

    public final void notifyListeners(Fragment target) {
        // The list is iterated directly, so a callback must not add or remove listeners while it
        // runs.
        for (FragmentCallback callback : listeners) {
            callback.onFragmentShown(target);
        }
    }

    @Override
    public boolean isInteractive() {
        boolean result = false;
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        if (manager != null) {
            // Removes the tagged full-screen fragment if present and returns whether it was
            // visible; false when none exists.
            Fragment topSheet = manager.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);
            if (topSheet != null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(topSheet);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commitAllowingStateLoss();
                // Read right after the asynchronous commit, so this reflects visibility before the
                // removal runs.
                result = topSheet.isVisible();
            }
        }
        return result;
    }

    @Override
    public FullScreenOperationContract getDialog() {
        // Builds a new fragment on each call; nothing is cached.
        return new AppFullScreenOperationKNBFragment();
    }

    @Override
    public void showDialog(FullScreenOperationContract dialog) {
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        // Dialogs that are not Fragments are silently ignored.
        if (manager != null && dialog instanceof Fragment) {
            FragmentTransaction ft = manager.beginTransaction();
            // An older tagged fragment is removed in the same transaction, keeping a single one
            // under the tag.
            Fragment topSheet = manager.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);
            if (topSheet != null) {
                ft.remove(topSheet);
            }
            Fragment fullSheet = (Fragment) dialog;
            ft.add(R.id.qcsc_fragment_container, fullSheet, FULL_SCREEN_FRAGMENT_TAG);
            // Added hidden; isBackable later reveals it through the same tag.
            ft.hide(fullSheet);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 一次只显示一个Dialog
     */
    @Override
    public void dismissDialog(FullScreenOperationContract dialog) {
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        if (manager != null && dialog instanceof Fragment) {
            FragmentTransaction ft = manager.beginTransaction();
            Fragment topSheet = manager.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);
            if (topSheet != null) {
                ft.remove(topSheet);
            }
            // Replaces any existing tagged fragment with the given one, added visible with a fade.
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            Fragment fullSheet = (Fragment) dialog;
            ft.add(R.id.qcsc_fragment_container, fullSheet, FULL_SCREEN_FRAGMENT_TAG);
            ft.show(fullSheet);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 显示已添加的全屏运营Fragment
     *
     * @return 是否找到并显示了该Fragment
     */

    @Override
    public boolean isBackable() {
        boolean result = false;
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        if (manager != null) {
            // Shows the tagged fragment if one exists and returns true even if it was already
            // visible; false when none is found.
            Fragment topSheet = manager.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);
            if (topSheet != null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.show(topSheet);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commitAllowingStateLoss();
                result = true;
            }
        }
        return result;
    }

    /**
     * Must be called from the host's resume and pause callbacks so internalSwitchPage picks the
     * right commit mode.
     */
    public void setResumed(boolean resumed) {
        isOnResumed = resumed;
    }

}
