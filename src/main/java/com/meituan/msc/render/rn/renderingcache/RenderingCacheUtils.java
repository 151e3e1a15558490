/*
 * Locates, matches and deletes on-disk render-tree cache files, and derives the package keys and
 * versions associated with them. Files sit under the directory from
 * RenderingCacheRenderer.getCacheDir at <appId>/<encoded pagePath>/renderTreeCache_<encoded
 * query>.bin. getCacheFile builds that path. findCacheFile scans one page directory and treats
 * each file's decoded middle part as a regular expression tested against a query URL, and the two
 * clear methods empty an app or page directory. encodeUrl and decodeUrl must stay inverse, because
 * names built with one are read back with the other. The package helpers read from the engine's
 * PackageUpdateManager, and getPackageInfoKey falls back to MetaInfoManager.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.dio.utils.FileUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.metainfo.MetaInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenderingCacheUtils {

    public static final String LOG_TAG = "RenderingCacheUtils";

    /**
     * Prefix and suffix wrap the encoded query or pattern in each cache file name; findCacheFile
     * skips any file that lacks either.
     */
    public static final String CACHE_FILE_PREFIX = "renderTreeCache_";
    public static final String CACHE_FILE_SUFFIX = ".bin";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void clearAppCache(String appId) {
        Object[] args = {appId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5981580)) {
            PatchProxy.accessDispatch(args, null, redirect, 5981580);
            return;
        }
        // With an empty id the directory would be the cache root itself, so returning early keeps
        // every app's cache from being cleared.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // Uses the process-wide context from ContextSingleton, unlike clearPageCache, which takes
        // the context as an argument.
        File cacheDir = RenderingCacheRenderer.getCacheDir(ContextSingleton.getContext());
        File file = new File(cacheDir, appId);
        if (file.exists()) {
            FileUtils.clearChildren(file);
        }
    }

    public static void clearPageCache(Context applicationContext, String appId, String pagePath) {
        Object[] args = {applicationContext, appId, pagePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7298184)) {
            PatchProxy.accessDispatch(args, null, redirect, 7298184);
            return;
        }
        if (applicationContext == null || TextUtils.isEmpty(pagePath)) {
            return;
        }

        File cacheDir = RenderingCacheRenderer.getCacheDir(applicationContext);

        // The page path is URL-encoded into a single directory name, so "pages/index" becomes
        // "pages%2Findex" instead of two nested folders.
        File file = new File(cacheDir, appId + '/' + encodeUrl(pagePath));
        if (file.exists()) {
            FileUtils.clearChildren(file);
        }
    }

    public static String getPackageKey(AppEngine appEngine) {
        Object[] args = {appEngine};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2511598)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 2511598);
        }
        // Returns null when either the engine or its update manager is missing, instead of
        // throwing.
        if (appEngine == null) {
            return null;
        }
        PackageUpdateManager packageUpdateManager = appEngine.getPackageUpdateManager();
        if (packageUpdateManager == null) {
            return null;
        }
        return packageUpdateManager.getPackageKey();
    }

    public static String getPackageInfoKey(AppEngine appEngine, String appId, String packageName) {
        Object[] args = {appEngine, appId, packageName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8689132)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 8689132);
        }
        // The engine's own app info is preferred; the meta info looked up by appId is used only
        // when the engine, its manager or its app info is absent.
        PackageUpdateManager packageUpdateManager = appEngine != null ? appEngine.getPackageUpdateManager() : null;
        AppInfoBean appInfo = packageUpdateManager != null ? packageUpdateManager.getAppInfo() : null;
        if (appInfo == null) {
            MSCAppMetaInfo appInfo1 = MetaInfoManager.getInstance().getMetaInfo(appId);
            if (appInfo1 == null) {
                return null;
            }
            appInfo = new AppInfoBean(appInfo1);
        }

        // Joins the main package identifier and the named package identifier with a comma:
        // identifiers "m1" and "s2" give "m1,s2", and only the main one gives "m1". If neither
        // package is found, the result is "" rather than null.
        StringBuilder sb = new StringBuilder();
        PackageInfoWrapper packageInfoWrapper1 = appInfo.getMainPackage();
        if (packageInfoWrapper1 != null) {
            sb.append(packageInfoWrapper1.getIdentifier());
        }
        PackageInfoWrapper packageInfoWrapper2 = appInfo.getPackageInfo(packageName);
        if (packageInfoWrapper2 != null) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(packageInfoWrapper2.getIdentifier());
        }
        return sb.toString();
    }

    public static String getQueryString(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14169836)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 14169836);
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The query part keeps its leading '?': "pages/a?x=1" gives "?x=1". With no '?', or one at
        // index 0, the whole path is returned unchanged.
        int i = path.indexOf("?");
        if (i > 0) {
            return path.substring(i);
        }
        return path;
    }

    public static File getCacheFile(Context applicationContext, String appId, String pagePath, String queryString) {
        Object[] args = {applicationContext, appId, pagePath, queryString};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12644900)) {
            return (File) PatchProxy.accessDispatch(args, null, redirect, 12644900);
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return null;
        }
        // A null query becomes "", which yields the file name renderTreeCache_.bin; findCacheFile
        // treats that name as matching any target.
        if (queryString == null) {
            queryString = "";
        }
        File cacheDir = RenderingCacheRenderer.getCacheDir(applicationContext);
        String encode = encodeUrl(queryString);
        // Example: appId "a1", pagePath "pages/index" and query "?id=1" give
        // a1/pages%2Findex/renderTreeCache_%3Fid%3D1.bin.
        return new File(cacheDir, appId + '/' + encodeUrl(pagePath) + '/' + CACHE_FILE_PREFIX + encode + CACHE_FILE_SUFFIX);
    }

    public static String getPackageVersion(AppEngine appEngine, String packageName) {
        Object[] args = {appEngine, packageName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15704596)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15704596);
        }
        if (appEngine == null) {
            return null;
        }
        PackageUpdateManager packageUpdateManager = appEngine.getPackageUpdateManager();
        if (packageUpdateManager == null) {
            return null;
        }
        // Null is returned when the engine, its manager or the named package is missing, so
        // callers cannot tell these cases apart.
        PackageInfoWrapper packageInfoWrapper = packageUpdateManager.getPackageInfo(packageName);
        if (packageInfoWrapper != null) {
            return packageInfoWrapper.getVersion();
        }
        return null;
    }

    public static boolean matchesPattern(String target, String pattern) {
        Object[] args = {target, pattern};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2063505)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 2063505);
        }
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(pattern)) {
            return false;
        }
        // find() accepts a match anywhere in the target, so pattern "id=\d+" matches "?id=12&x=1".
        // An invalid expression is caught and counts as no match.
        try {
            Pattern compile = Pattern.compile(pattern);
            Matcher matcher = compile.matcher(target);
            return matcher.find();
        } catch (Throwable th) {
            return false;
        }
    }

    public static Pair<String, File> findCacheFile(Context applicationContext, String appId, String pagePath, String queryUrl) {
        Object[] args = {applicationContext, appId, pagePath, queryUrl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11149069)) {
            return (Pair<String, File>) PatchProxy.accessDispatch(args, null, redirect, 11149069);
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return null;
        }
        // Unlike getCacheFile, an empty query here means no lookup at all, not a match against the
        // empty-pattern file.
        if (TextUtils.isEmpty(queryUrl)) {
            return null;
        }
        File cacheDir = RenderingCacheRenderer.getCacheDir(applicationContext);
        File dir = new File(cacheDir, appId + '/' + encodeUrl(pagePath));
        if (dir.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read. Its order
            // is not defined, so when several patterns match, the file returned is whichever comes
            // first.
            File[] files = dir.listFiles();
            if (files == null) {
                return null;
            }

            for (File file : files) {
                String name = file.getName();
                if (!name.startsWith(CACHE_FILE_PREFIX) || !name.endsWith(CACHE_FILE_SUFFIX)) {
                    continue;
                }
                // Takes the text between the prefix and suffix; for
                // renderTreeCache_id%3D%5Cd%2B.bin this is "id%3D%5Cd%2B", which decodes to the
                // pattern "id=\d+".
                String pagePattern = name.substring(CACHE_FILE_PREFIX.length(), name.length() - CACHE_FILE_SUFFIX.length());
                if (TextUtils.isEmpty(pagePattern)) {
                    ReporterLogger.w(LOG_TAG, ("扫描缓存匹配到不带pagePattern的文件， success：页面的targetPath:" + queryUrl));
                    // a cache file without a page pattern matches any target path
                    return new Pair<>("", file);
                }
                // Decoding reverses encodeUrl; URLDecoder throws IllegalArgumentException on a
                // malformed percent escape, and that exception is not caught here.
                pagePattern = decodeUrl(pagePattern);
                if (matchesPattern(queryUrl, pagePattern)) {
                    ReporterLogger.w(LOG_TAG, ("扫描缓存匹配的文件，success：文件上的pagePattern:" + pagePattern
                            + "  页面的targetPath:" + queryUrl));
                    return new Pair<>(pagePattern, file);
                }
            }
        }
        return null;
    }

    public static String decodeUrl(String input) {
        Object[] args = {input};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15240728)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15240728);
        }
        // UTF-8 is a charset every Java platform must support, so the catch branch returning the
        // input is not reached in practice; '+' decodes to a space.
        try {
            return URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }

    public static String encodeUrl(String input) {
        Object[] args = {input};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11514613)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 11514613);
        }
        // Encodes '/', '?', '=' and '\' as percent escapes, so any page path or pattern becomes a
        // single file name; a null input throws NullPointerException.
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }
}
