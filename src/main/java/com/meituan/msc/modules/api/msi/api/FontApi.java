/*
 * Loads a font file for the page and registers it as a typeface under the requested family name.
 * loadFontFace resolves a relative source against the base path, then turns the URI into a local
 * path in one of three ways: DIO URIs and schemes handled by the file module are looked up in a
 * shared on-disk cache, and file URIs have their prefix stripped. Each failure ends in an onError
 * callback with its own negative code.
 */
package com.meituan.msc.modules.api.msi.api;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.dio.easy.DioFileCache;
import com.meituan.msc.common.utils.DioUriUtils;
import com.meituan.msc.common.utils.FileUtil;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.bean.ApiRequestContext;

import java.io.File;
import java.util.regex.Pattern;

@MsiApiEnv(name = "msc")
public class FontApi extends MSCApi {
    public static final Pattern SCHEME_PATTERN = Pattern.compile("^[\\w]+://");
    public static final int FILE_PREFIX_LENGTH = 7;
    /**
     * Static, so all instances share it; it is created on the first cached lookup.
     */
    public static DioFileCache downloadCache;

    @MsiApiMethod(name = "loadFontFace", request = FontFaceParams.class)
    public void loadFontFace(FontFaceParams params, ApiRequestContext callback) {
        String src = resolveFontUrl(getBasePath(), params.source);
        IFileModule service = getModule(IFileModule.class);
        String path = null;

        Context context = null;
        if (callback.getContextProvider() != null && callback.getContextProvider().getContext() != null) {
            context = callback.getContextProvider().getContext();
        }
        // The cache directory is looked up through the context, so without a context the call
        // fails early with code -1.
        if (context == null) {
            callback.onError(-1, "error: internal context is null");
            return;
        }
        Uri url;
        try {
            url = Uri.parse(src);
        } catch (Exception e) {
            callback.onError(-1, "error: invalid fontface path.");
            return;
        }
        String scheme = url.getScheme();
        if (DioUriUtils.isDioUri(url)) {
            path = getCachedFontFile(context, src);
            if (TextUtils.isEmpty(path)) {
                ReporterLogger.log("[FontFace@loadFontFace]", "dio file path should not be null!" + url);
            }
        } else if ((service != null) && service.canHandleScheme(scheme)) {
            String filePath = null;
            if (service != null) {
                filePath = service.toLocalPath(url.toString());
            }
            if (!TextUtils.isEmpty(filePath)) {
                path = getCachedFontFile(context, filePath);
            } else {
                ReporterLogger.log("[FontFace@loadFontFace]", "file path should not be null!" + url);
            }
        } else if (TextUtils.equals(scheme, "file") && src.length() > FILE_PREFIX_LENGTH) {
            path = src.substring(FILE_PREFIX_LENGTH);
        }

        // Code -3 covers both an unrecognised scheme, where path stays null, and a path whose file
        // does not exist.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            callback.onError(-3, "error: fontface path is error.");
            return;
        }

        Typeface typeface = Typeface.createFromFile(path);
        // A null typeface is reported as -2, and success also requires the font module to cache
        // the typeface under params.family.
        if (typeface != null) {
            IFontfaceModule fontfaceModule = getModule(IFontfaceModule.class);
            if (fontfaceModule != null) {
                fontfaceModule.cacheTypeface(params.family, typeface);
                callback.onSuccess((Object) "success");
            } else {
                callback.onError(-4, "error: internal error, fontfaceModule is null.");
            }
        } else {
            callback.onError(-2, "error: fontface file error or path error.");
        }
    }

    private String getCachedFontFile(Context context, String url) {
        if (downloadCache == null) {
            File cacheDir = FileUtil.getCacheDir(context, "fontface");
            downloadCache = new DioFileCache(cacheDir);
        }
        // Returns null when the cache has no existing file for the URL, and the caller reports
        // that as -3.
        File file = downloadCache.getCachedFile(new DioFile(url));
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    //resolve relative font path
    private String resolveFontUrl(String basePath, String fontUrl) {
        if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(fontUrl)) {
            if (SCHEME_PATTERN.matcher(fontUrl).find()) {
                return fontUrl;
            }
            return "mscfile://msc_" + basePath + fontUrl;
        }
        // If the base path or the source is empty, the source is returned unchanged.
        return fontUrl;
    }

    @MsiSupport
    public static class FontFaceParams {
        public String family;
        public String source;
    }
}
