/*
 * Hooks touch handling on every view under a given view or under an Activity's decor view, and
 * reads back a click count from the native bridge. The public uiAutomatorDetection overloads go
 * through addToWatch, which gathers descendants with getAllChildViews, removes duplicates and
 * hands each view to watch. For each view, watch calls NBridge.main3 with code 13 and, if that
 * returns an array, wraps its first element in an OnTouchListenerProxy and passes the view and
 * proxy back through NBridge.main3 with code 14. getUiAutomatorClickCount is independent of that
 * walk and only queries NBridge.main3 with code 11.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.detection.uiautomator;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Processor {
    /**
     * Robust patch hook checked by the PatchProxy.isSupport guard at the top of every method here;
     * when that guard returns true, accessDispatch runs instead and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates straight to addToWatch, so a null view hooks nothing.
     */
    public static void uiAutomatorDetection(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "b3a13d0d450cc96933248b463932b0cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "b3a13d0d450cc96933248b463932b0cb");
            return;
        }
        addToWatch(view);
    }

    /**
     * Reads the Integer in element 0 of the NBridge.main3 result for code 11, falling back to 0
     * when the call returns null.
     */
    public static int getUiAutomatorClickCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c3647caf3c60689caf85884b0786b7e7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c3647caf3c60689caf85884b0786b7e7")).intValue();
        }
        int i = 0;
        Object[] main3 = NBridge.main3(11, new Object[0]);
        if (main3 != null) {
            i = ((Integer) main3[0]).intValue();
        }
        return i;
    }

    /**
     * Does not add the root ViewGroup itself when it has children, but a leaf child is added once
     * by the loop and again by its own recursive call, so duplicates are expected. Example: root R
     * holds TextView A and ViewGroup B, and B holds C; the result is [A, A, B, C, C], with R
     * absent.
     */
    private static List<View> getAllChildViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "380e70b22a2bc9c03b4527289e897bc9", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "380e70b22a2bc9c03b4527289e897bc9");
        }
        ArrayList arrayList = new ArrayList();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() == 0) {
                arrayList.add(view);
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                arrayList.add(childAt);
                arrayList.addAll(getAllChildViews(childAt));
            }
        } else {
            arrayList.add(view);
        }
        return arrayList;
    }

    /**
     * Same as the View overload, but starts from the Activity's window; a null Activity hooks
     * nothing.
     */
    public static void uiAutomatorDetection(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "d910773a76a319f3b455bda8b93ecca0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "d910773a76a319f3b455bda8b93ecca0");
            return;
        }
        addToWatch(activity);
    }

    /**
     * Walks from the window's decor view, so the hooked views are those under it, with the decor
     * view itself left out when it has children.
     */
    private static List<View> getAllChildViews(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "bce6a61dcc2223faedef6fba0e0ea396", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "bce6a61dcc2223faedef6fba0e0ea396");
        }
        return getAllChildViews(activity.getWindow().getDecorView());
    }

    /**
     * Nothing is installed when the code-13 bridge call returns null; otherwise element 0 must be
     * a View.OnTouchListener or the cast throws, and the proxy wrapping it is handed to the bridge
     * with the view under code 14.
     */
    private static void watch(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "24b0305f50f85477b37a1802466e8485", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "24b0305f50f85477b37a1802466e8485");
            return;
        }
        Object[] main3 = NBridge.main3(13, new Object[]{view});
        if (main3 == null) {
            return;
        }
        OnTouchListenerProxy onTouchListenerProxy = new OnTouchListenerProxy();
        onTouchListenerProxy.setOnTouchListener((View.OnTouchListener) main3[0]);
        NBridge.main3(14, new Object[]{view, onTouchListenerProxy});
    }

    /**
     * Copies the list through a HashSet so that each view is passed to watch once, for example [A,
     * A, B, C, C] becomes A, B and C; iteration then follows the set's order, not the tree order.
     */
    private static void addToWatch(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "87ac2b0ac448e23e0f30ee1bc52bf3c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "87ac2b0ac448e23e0f30ee1bc52bf3c9");
        } else if (view == null) {
        } else {
            List<View> allChildViews = getAllChildViews(view);
            if (allChildViews != null) {
                HashSet hashSet = new HashSet(allChildViews);
                allChildViews.clear();
                allChildViews.addAll(hashSet);
                for (View child : allChildViews) {
                    watch(child);
                }
            }
        }
    }

    /**
     * Same de-duplication and hooking as the View overload, applied to the Activity's decor view
     * hierarchy.
     */
    private static void addToWatch(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "edc38c2a9d956e432b62d4796631d4e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "edc38c2a9d956e432b62d4796631d4e5");
        } else if (activity == null) {
        } else {
            List<View> allChildViews = getAllChildViews(activity);
            if (allChildViews != null) {
                HashSet hashSet = new HashSet(allChildViews);
                allChildViews.clear();
                allChildViews.addAll(hashSet);
                for (View view : allChildViews) {
                    watch(view);
                }
            }
        }
    }
}
