/*
 * Maps the two page-view commands, didAppear (1) and didDisappear (2), to MRNPageView's show2 and
 * hide2. getCommands supplies the name-to-id table the manager exports. The manager then forwards
 * each received command here by id or by name, and both paths treat the two commands alike.
 */
package com.meituan.android.mrn.component.pageview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PageViewCommands {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These ids are shared by getCommands and dispatchCommand, so changing one requires changing
     * the other.
     */
    public static final int EVENT_DID_APPEAR = 1;
    public static final int EVENT_DID_DISAPPEAR = 2;

    public static Map<String, Integer> getCommands() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9175685)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9175685);
        }
        Map<String, Integer> map = MapBuilder.newHashMap();
        map.put("didAppear", 1);
        map.put("didDisappear", 2);
        return map;
    }

    /**
     * A null view or an id other than 1 or 2 does nothing, and the args array is never read.
     */
    public static void dispatchCommand(MRNPageView mRNPageView, int i, @Nullable ReadableArray readableArray) {
        Object[] objArr = {mRNPageView, new Integer(i), readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13744759)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13744759);
        } else if (mRNPageView != null) {
            if (i == 1) {
                mRNPageView.show2();
            }
            if (i == 2) {
                mRNPageView.hide2();
            }
        }
    }

    /**
     * Same effect as dispatchCommand, keyed by the exported names; other names and a null view are
     * ignored, and the args array is not read.
     */
    public static void dispatchNamedCommand(MRNPageView mRNPageView, String str, @Nullable ReadableArray readableArray) {
        Object[] objArr = {mRNPageView, str, readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 513989)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 513989);
        } else if (mRNPageView != null) {
            if (str.equals("didAppear")) {
                mRNPageView.show2();
            } else if (str.equals("didDisappear")) {
                mRNPageView.hide2();
            }
        }
    }
}
