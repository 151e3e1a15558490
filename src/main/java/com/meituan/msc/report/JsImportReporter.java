/*
 * Implements RenderReporter for the renderer's JS import step and its render options. Each method
 * first lets a registered patch take over through PatchProxy; otherwise it reads MSCRenderConfig
 * or MSCRenderPageConfig, or hands a duration metric to ReportUtils. The four report methods share
 * the key msc.render.js.import.duration and tell outcomes apart by the errorCode tag. The success
 * call goes through the sampled path, while every failure call is force-reported. Callers pass a
 * startNanoTime taken from System.nanoTime() before the import, so the elapsed time is computed
 * here.
 */
package com.meituan.msc.report;

import android.util.Log;

import com.meituan.msc.common.utils.DeviceInfoUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.modules.engine.AppLoadReporter;
import com.meituan.msc.modules.reporter.RenderReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class JsImportReporter implements RenderReporter {
    /**
     * Static patch hook checked by every method; while PatchProxy.isSupport reports a patch for
     * the method's id, the patch's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isRenderEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 681225) ? (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 681225) : MSCRenderConfig.isRenderEnabled();
    }


    @Override
    public boolean isUnregisteredCommandError(String errMsg) {
        Object[] objArr = {errMsg};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        // The config check runs first, so when it is off errMsg is never read; when it is on,
        // errMsg must be non-null and the match is a plain substring test against the
        // not-registered module message.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10642114) ? (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10642114) : MSCRenderConfig.isUnregisteredCommandErrorCheckEnabled() && errMsg.contains("MSCRenderCommandModule is not a registered callable module");
    }


    @Override
    public void reportImportSuccess(AppLoadReporter reporter, long startNanoTime, String fileName) {
        Object[] objArr = {reporter, Long.valueOf(startNanoTime), fileName};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6448955)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6448955);
        } else {
            // Elapsed time is in nanoseconds; for example, a start of 1_000_000 and a current time
            // of 3_500_000 give 2_500_000. reportIfEnabled sends it only when the key is sampled.
            ReportUtils.reportIfEnabled(reporter, "msc.render.js.import.duration", System.nanoTime() - startNanoTime, "errorCode", 0, "fileName", fileName);
        }
    }


    @Override
    public void reportImportException(AppLoadReporter reporter, long startNanoTime, String fileName, Exception e) {
        Object[] objArr = {reporter, Long.valueOf(startNanoTime), fileName, e};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7270631)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7270631);
        } else {
            // errorCode -1003 marks a thrown exception; the full stack trace goes in the ex tag,
            // and the event is forced past sampling.
            ReportUtils.reportAlways(reporter, "msc.render.js.import.duration", System.nanoTime() - startNanoTime, "errorCode", -1003, "fileName", fileName, "ex", Log.getStackTraceString(e));
        }
    }


    @Override
    public void reportResourceNull(AppLoadReporter reporter, long startNanoTime, String fileName) {
        Object[] objArr = {reporter, Long.valueOf(startNanoTime), fileName};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3047995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3047995);
        } else {
            // Shares errorCode -1005 with reportFileNotExists, so only the ex text tells a null
            // resource from a missing file.
            ReportUtils.reportAlways(reporter, "msc.render.js.import.duration", System.nanoTime() - startNanoTime, "errorCode", -1005, "fileName", fileName, "ex", "js resource is null");
        }
    }


    @Override
    public void reportFileNotExists(AppLoadReporter reporter, long startNanoTime, String fileName) {
        Object[] objArr = {reporter, Long.valueOf(startNanoTime), fileName};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5752868)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5752868);
        } else {
            ReportUtils.reportAlways(reporter, "msc.render.js.import.duration", System.nanoTime() - startNanoTime, "errorCode", -1005, "fileName", fileName, "ex", "file not exists");
        }
    }


    @Override
    public Map<String, Object> getRenderOptions(int bizType, String appId, String pageName) {
        Object[] objArr = {Integer.valueOf(bizType), appId, pageName};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7668462)) {
            // A patch supplies the whole map, and the options below are skipped.
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7668462);
        }
        // A new map is built on each call, and each boolean switch is sent as 1 or 0 rather than
        // true or false.
        Map<String, Object> options = new HashMap<>();
        options.put("enableSGStoreTextMeasureOpt", MSCRenderConfig.isSGStoreTextMeasureOptEnabled() ? 1 : 0);
        // ROM name and version are joined with no separator; for example, a name X and a version
        // 1.2 give X1.2.
        options.put("romInfoForTextMeasure", DeviceInfoUtils.getRomName() + DeviceInfoUtils.getRomVersion());
        options.put("enableSGStoreRListPreRenderOpt", MSCRenderPageConfig.isRListPreRenderOptEnabled(bizType) ? 1 : 0);
        // Whitelist membership depends on business type, app and page, while the pre-render switch
        // above depends only on business type.
        options.put("rListPreRenderWhiteList", MSCRenderPageConfig.isInRListPreRenderWhiteList(bizType, appId, pageName) ? 1 : 0);
        return options;
    }
}
