/*
 * Exposes two debug settings to JavaScript as blocking synchronous bridge calls. Each call is
 * logged through QcscTracer and then read from QcscPreferences under a fixed key, using the
 * module's mContext.
 */
package com.sankuai.rn.qcsc.base.debug;

import android.support.annotation.Keep;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.basesdk.QcscPreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

@Keep
public class QcscDebugModule extends QcscReactContextBaseJavaModule {
    /**
     * PatchProxy checks this at the start of each method to decide whether a replacement handles
     * the call and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscDebugModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QCSCDebugModule";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String swimlaneName() {// 获取泳道名称
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            // When a redirect is installed, its result is returned directly and no trace or
            // preference read happens.
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            QcscTracer.trace(getName() + ".swimlaneName");
            // Falls back to the given default when no lane name has been stored under this key.
            return QcscPreferences.getInstance(mContext).getString("test_swim_lane_name", "");
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isDaCheGrayQaTest() {// 读取 h5 灰度测试开关
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            QcscTracer.trace(getName() + "");
            // Defaults to false when the switch was never stored, so the gray test stays off
            // unless explicitly set.
            return QcscPreferences.getInstance(mContext).getBoolean("test_h5_gray_switch", false);
        }
    }
}
