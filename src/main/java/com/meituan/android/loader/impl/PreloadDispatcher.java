/*
 * Sorts the entries of a difference list by prefix into library and asset names, builds loader
 * parameters from them, and passes those to LoaderDispatcher for on-demand download or preload
 * according to the mode string.
 */
package com.meituan.android.loader.impl;

import com.meituan.android.loader.DynLoaderParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 根据模式分发预下载或按需下载
 */
public class PreloadDispatcher {
    public static final String MODE_HOMEPAGE = "homepage";
    public static final String MODE_AS_NEED = "asNeed";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void dispatchPreload(final String mode, final String pageClasspath, final List<String> bizdiff, Map<String, String> extra) {
        Object[] args = {mode, pageClasspath, bizdiff, extra};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for these arguments, accessDispatch handles the call and
        // the rest of the body is skipped.
        if (PatchProxy.isSupport(args, null, redirect, 3713014)) {
            PatchProxy.accessDispatch(args, null, redirect, 3713014);
            return;
        }
        DynLoaderParams.Builder preParams = new DynLoaderParams.Builder();

        List<String> libs = new ArrayList<>();
        List<String> assets = new ArrayList<>();
        if (bizdiff != null) {
            for (String str : bizdiff) {
                // An entry matching neither prefix is ignored.
                if (str.startsWith("dynloader_lib-")) {
                    libs.add(DynLoaderUtils.getLibName(str));
                } else if (str.startsWith("dynloader_assets-")) {
                    assets.add(DynLoaderUtils.getAssetsName(str));
                }
            }
            // Both lists are set even when empty, for example when every entry was ignored.
            preParams.libs(libs).assets(assets);

            // Calling equals on the constant lets a null mode fall through. Any mode other than
            // the two constants builds nothing and starts no download.
            if (MODE_AS_NEED.equals(mode)) {
                //按需下载
                DynLoaderParams params = preParams.build();
                LoaderDispatcher.downloadAsNeed(params);
                DynLoaderUtils.log("按需下载 params：" + params.toString());
            } else if (MODE_HOMEPAGE.equals(mode)) {
                //预下载
                DynLoaderParams params = preParams.build();
                DynLoaderUtils.log("预下载 params：" + params.toString());
                LoaderDispatcher.preDownload(params);
            }
        } else {
            // A null list only logs.
            DynLoaderUtils.log("预下载 使用dynloader的兜底方案，什么都不做");
        }
    }

}
