/*
 * Starts a one-time background preload of the index page when the A/B parameter
 * "ab_arena_qcsc_enable_preload" reads "enable". qcscPreLoadMsc checks that value and the started
 * flag, then hands preloadIndexPage to a Jarvis executor.
 */
package com.meituan.android.qcsc.business.preload;

import android.content.Context;

import com.meituan.android.qcsc.business.config.abtest.ABTestFactory;
import com.meituan.msc.modules.preload.PreloadContext;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.sankuai.android.jarvis.Jarvis;

public class QCSCMSCPreload {

    /**
     * Set to true before the task is submitted and never reset, so later calls skip the preload
     * even if submission failed.
     */
    public static boolean preloadStarted = false;

    /**
     * 跳转的node节点
     */
    public static final String indexPagePath = "/pages/index/index";

    /**
     * 预加载index节点页面
     */
    public static void preloadIndexPage(Context context) {
        PreloadContext.getInstance().preloadPage(context, "d1a4603ff20e40a7", indexPagePath, null);
    }

    /**
     * 强客预加载Msc
     */
    public static void qcscPreLoadMsc(Context context) {
        String mscPreloadEnable = ABTestFactory.createABTest(context).getParamValue("ab_arena_qcsc_enable_preload");
        if (null != mscPreloadEnable
                && "enable".equals(mscPreloadEnable)
                & !preloadStarted) {
            preloadStarted = true;
            // The catch covers only handing the task to the executor; an exception thrown later
            // inside preloadIndexPage on the executor thread does not reach it.
            try {
                Jarvis.obtainExecutor().execute(()->{
                    preloadIndexPage(context);
                });
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.preload.QCSCMSCPreload",
                        "com.meituan.android.qcsc.business.preload.QCSCMSCPreload.qcscPreLoadMsc(android.content.Context)");
                LogUtils.logTrace("msc preload fail");
            }
        }
    }

}
