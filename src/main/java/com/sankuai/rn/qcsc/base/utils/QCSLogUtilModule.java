/*
 * Forwards info and error log lines from React Native to CodeLogger. Each line is tagged with this
 * class and a sub-tag made by joining the caller's program and model code with '#'. Each call is
 * traced first, and each method first lets PatchProxy run a patch in its place.
 */
package com.sankuai.rn.qcsc.base.utils;

import com.dianping.codelog.CodeLogger;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QCSLogUtilModule extends QcscReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Module name returned by getName, which React Native uses to register the module; it is also
     * the prefix of every trace label.
     */
    private static final String TAG = "QCSLogUtil";

    /**
     * Create new react native module
     *
     * @param reactContext React application context
     */
    public QCSLogUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void codeLogInfo(String program, String modelCode, String logInfo) {
        if (PatchProxy.isSupport(new Object[]{program, modelCode, logInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{program, modelCode, logInfo}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".codeLogInfo");
        CodeLogger.info(QCSLogUtilModule.class, createSubTag(program, modelCode), logInfo);
    }

    @ReactMethod
    public void codeLogError(String program, String modelCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{program, modelCode, errorMsg}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{program, modelCode, errorMsg}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".codeLogError");
        CodeLogger.error(QCSLogUtilModule.class, createSubTag(program, modelCode), errorMsg);
    }

    /**
     * Joins the parts with '#', e.g. program "order" and modelCode "pay" give "order#pay". A null
     * part appears as "null", as Java string concatenation does.
     */
    private String createSubTag(String program, String modelCode) {
        if (PatchProxy.isSupport(new Object[]{program, modelCode}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{program, modelCode}, this, changeQuickRedirect, false, "");
        }
        return program + "#" + modelCode;
    }
}
