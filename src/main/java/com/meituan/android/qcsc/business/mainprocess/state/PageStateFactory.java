/*
 * Builds PageState values for HOME and PREVIEW. Most factory methods attach a newly created Bundle
 * through withExtras. home(), preview() and fromParams with action 0 return the plain constants
 * without new extras. homeWithJumpFrom is the only method that writes a value into its bundle.
 */
package com.meituan.android.qcsc.business.mainprocess.state;

import android.os.Bundle;

import com.meituan.android.qcsc.business.model.location.PoiJumpInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//页面状态创建工厂
public class PageStateFactory {
    public static ChangeQuickRedirect changeQuickRedirect;


    //返回主页
    public static PageState homeForPoi(PoiJumpInfo poiJumpInfo) {
        if (PatchProxy.isSupport(new Object[]{poiJumpInfo}, null, changeQuickRedirect, 8680536)) {
            return (PageState) PatchProxy.accessDispatch(new Object[]{poiJumpInfo}, null, changeQuickRedirect, 8680536);
        }
        // The bundle is empty; the PoiJumpInfo argument is not read.
        Bundle bundle = new Bundle();
        return PageState.HOME.withExtras(bundle);
    }

    //返回主页，指定入口
    public static PageState homeWithJumpFrom(int jumpFrom, int interceptFlag) {
        if (PatchProxy.isSupport(new Object[]{jumpFrom, interceptFlag}, null, changeQuickRedirect, 13709700)) {
            return (PageState) PatchProxy.accessDispatch(new Object[]{jumpFrom, interceptFlag}, null, changeQuickRedirect, 13709700);
        }
        Bundle bundle = new Bundle();
        // jumpFrom is stored under "inner_jump_from"; interceptFlag is not put in the bundle.
        bundle.putInt("inner_jump_from", jumpFrom);
        return PageState.HOME.withExtras(bundle);
    }

    //打开preview，不指定类型
    public static PageState previewForIndex(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, null, changeQuickRedirect, 14857073)) {
            return (PageState) PatchProxy.accessDispatch(new Object[]{index}, null, changeQuickRedirect, 14857073);
        }
        // The index is not stored; PREVIEW receives an empty bundle.
        Bundle bundle = new Bundle();
        return PageState.PREVIEW.withExtras(bundle);
    }

    //打开Preview
    public static PageState previewWithFlags(int jumpType, int rideType) {
        if (PatchProxy.isSupport(new Object[]{jumpType, rideType}, null, changeQuickRedirect, 13164668)) {
            return (PageState) PatchProxy.accessDispatch(new Object[]{jumpType, rideType}, null, changeQuickRedirect, 13164668);
        }
        // Neither jumpType nor rideType is written; the bundle stays empty.
        Bundle bundle = new Bundle();
        return PageState.PREVIEW.withExtras(bundle);
    }

    //打开preview
    public static PageState previewForStage(int stage) {
        if (PatchProxy.isSupport(new Object[]{stage}, null, changeQuickRedirect, 1562007)) {
            return (PageState) PatchProxy.accessDispatch(new Object[]{stage}, null, changeQuickRedirect, 1562007);
        }
        // The stage argument is not copied into the bundle.
        Bundle bundle = new Bundle();

        return PageState.PREVIEW.withExtras(bundle);
    }

    //action为0时直接返回preview，否则带新的bundle打开preview
    public static PageState fromParams(int action, String latitude, String longitude, String name, String address) {
        if (PatchProxy.isSupport(new Object[]{action, latitude, longitude, name, address}, null, changeQuickRedirect, 12749473)) {
            return (PageState) PatchProxy.accessDispatch(new Object[]{action, latitude, longitude, name, address}, null, changeQuickRedirect, 12749473);
        }
        // With action 0 the PREVIEW constant is returned without attaching a new bundle.
        if (action == 0) {
            return PageState.PREVIEW;
        }
        // For any nonzero action the location and name arguments are not written, so PREVIEW
        // receives an empty bundle.
        Bundle bundle = new Bundle();

        return PageState.PREVIEW.withExtras(bundle);
    }

    /**
     * Returns the HOME constant without attaching a new bundle.
     */
    public static PageState home() {
        return PageState.HOME;
    }

    /**
     * Returns the PREVIEW constant without attaching a new bundle.
     */
    public static PageState preview() {
        return PageState.PREVIEW;
    }

}
