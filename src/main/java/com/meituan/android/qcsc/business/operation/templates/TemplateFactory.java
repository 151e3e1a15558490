/*
 * Builds a template view for operation place data. It looks up a presenter class and a view class
 * in TemplateViewRegistry and creates both by reflection. createTemplateView is the entry point
 * and takes the native path only when the data reports a native template. createNativeTemplateView
 * builds a fresh presenter and view on each call and attaches the presenter to the view. An
 * unknown template ID, or a reflective failure, gives a null result, so callers must handle null.
 */
package com.meituan.android.qcsc.business.operation.templates;

import android.content.Context;
import android.util.Pair;

import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.nativeview.NativeView;
import com.meituan.android.qcsc.business.operation.templates.nativeview.NativeViewPresenter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class TemplateFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    //获取native模板
    public static TemplateView createNativeTemplateView(Context context, OperationPlaceData placeData) {
        if (PatchProxy.isSupport(new Object[]{context, placeData}, null, changeQuickRedirect, 7477382)) {
            return (TemplateView) PatchProxy.accessDispatch(new Object[]{context, placeData}, null, changeQuickRedirect,
                    7477382);
        }
        // For example, templateId 16 maps to NativeSignInOperationPresenter and
        // NativeSignInOperationView. Any ID that is not registered returns null here, before
        // anything is constructed.
        Pair<Class<? extends NativeViewPresenter>, Class<? extends NativeView>> viewClasses = TemplateViewRegistry
                .getViewClasses(placeData);
        if (viewClasses == null) {
            return null;
        }
        NativeView templateView = null;
        try {
            // The presenter class needs a no-argument constructor, and the view class needs one
            // taking a Context. getDeclaredConstructor also finds non-public constructors, but
            // there is no setAccessible call, so one this class cannot reach fails in newInstance
            // with IllegalAccessException.
            Constructor<? extends NativeViewPresenter> presenterConstructor = viewClasses.first.getDeclaredConstructor();
            Constructor<? extends NativeView> viewConstructor = viewClasses.second.getDeclaredConstructor(Context.class);
            NativeViewPresenter presenter = presenterConstructor.newInstance();
            // templateView is assigned only after the view constructor returns. So any exception
            // caught below leaves it null, and a presenter that was already built is discarded.
            templateView = viewConstructor.newInstance(context);
            templateView.attachPresenter(presenter);
        } catch (NoSuchMethodException e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.operation.templates.TemplateFactory",
                    "com.meituan.android.qcsc.business.operation.templates.TemplateFactory.createNativeTemplateView(android.content.Context,com.meituan.android.qcsc.business.operation.model.OperationPlaceData)");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.operation.templates.TemplateFactory",
                    "com.meituan.android.qcsc.business.operation.templates.TemplateFactory.createNativeTemplateView(android.content.Context,com.meituan.android.qcsc.business.operation.model.OperationPlaceData)");
            e.printStackTrace();
        } catch (InstantiationException e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.operation.templates.TemplateFactory",
                    "com.meituan.android.qcsc.business.operation.templates.TemplateFactory.createNativeTemplateView(android.content.Context,com.meituan.android.qcsc.business.operation.model.OperationPlaceData)");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.operation.templates.TemplateFactory",
                    "com.meituan.android.qcsc.business.operation.templates.TemplateFactory.createNativeTemplateView(android.content.Context,com.meituan.android.qcsc.business.operation.model.OperationPlaceData)");
            e.printStackTrace();
        }
        return templateView;
    }

    //根据placeData创建模板，目前只有native
    public static TemplateView createTemplateView(Context context, OperationPlaceData placeData) {
        if (PatchProxy.isSupport(new Object[]{context, placeData}, null, changeQuickRedirect, 8101392)) {
            return (TemplateView) PatchProxy.accessDispatch(new Object[]{context, placeData}, null, changeQuickRedirect,
                    8101392);
        }
        TemplateView templateView = null;
        // placeData is used here without a null check, so it must be non-null. Data that is not a
        // native template yields null.
        if (placeData.isNativeTemplate()) {
            templateView = createNativeTemplateView(context, placeData);
        }
        return templateView;
    }
}
