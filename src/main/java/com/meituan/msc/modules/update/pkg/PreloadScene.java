/*
 * Names the preload scenes as string constants and decides, from MSCHornRollbackConfig switches,
 * whether a given scene may preload.
 */
package com.meituan.msc.modules.update.pkg;

import android.text.TextUtils;

import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadScene {

    /**
     * Scene values compared by isPreloadAllowed; TextUtils.equals makes each match exact and
     * case-sensitive.
     */
    public static final String SCENE_BIZ_PRE_LOAD = "bizPreLoad";
    public static final String SCENE_LAUNCH = "launch";
    public static final String SCENE_PRE_DOWNLOAD = "preDownload";
    public static final String SCENE_INIT_PRE_DOWNLOAD = "initPreDownload";
    public static final String SCENE_BATCH_PRE_DOWNLOAD = "batchPreDownload";
    public static final String SCENE_AFTER_PAGE_FP_PRE_DOWNLOAD = "afterPageFPPreDownload";
    public static final String SCENE_BACKGROUND_PRE_DOWNLOAD = "backgroundPreDownload";
    public static final String SCENE_DEEP_BIZ_PRE_LOAD = "deepBizPreload";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isPreloadAllowed(String scene) {
        if (PatchProxy.isSupport(new Object[] {scene}, null, changeQuickRedirect, 6879119)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {scene}, null, changeQuickRedirect, 6879119);
        }

        // With the limit off, every scene passes, even null or unknown strings. With it on, &&
        // binds tighter than ||, so "launch" and "deepBizPreload" always pass, "bizPreLoad" passes
        // only while enableBizPreloadScene() is true, and any other scene, such as "preDownload",
        // is refused.
        if (!MSCHornRollbackConfig.enablePreloadSceneLimit()) {
            return true;
        }

        // 开启限制时，仅启动、深度业务预加载，以及开关打开时的业务预加载场景可用
        return TextUtils.equals(scene, SCENE_LAUNCH)
                || TextUtils.equals(scene, SCENE_DEEP_BIZ_PRE_LOAD)
                || MSCHornRollbackConfig.enableBizPreloadScene()
                && TextUtils.equals(scene, SCENE_BIZ_PRE_LOAD);
    }
}
