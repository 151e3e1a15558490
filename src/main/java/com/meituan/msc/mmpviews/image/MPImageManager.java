package com.meituan.msc.mmpviews.image;

import android.text.TextUtils;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's image sources (the image component's and the editor's): only what its callers use.
 */
public class MPImageManager {

    /**
     * The src of an image as the app path it names: a url (with a scheme, or "data:") stays as it
     * is, "/a/b.png" is from the app's root, any other path ("b.png", "../a/b.png") is from the
     * folder of the context's page ("pages/index/index" gives "/pages/index/b.png"); "." and ".."
     * are resolved. Null or empty gives "".
     */
    public static String resolveSrc(ReactContext context, String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        src = src.trim();
        if (src.contains("://") || src.startsWith("data:")) {
            return src;
        }
        String base = "";
        if (!src.startsWith("/")) {
            IRuntimeDelegate runtimeDelegate = context == null ? null : context.getRuntimeDelegate();
            String pagePath = runtimeDelegate == null ? null : PathUtils.normalizePath(runtimeDelegate.getPagePath());
            if (!TextUtils.isEmpty(pagePath) && pagePath.contains("/")) {
                base = pagePath.substring(0, pagePath.lastIndexOf('/'));
            }
        }
        List<String> parts = new ArrayList<>();
        for (String part : (base + "/" + src).split("/")) {
            if (part.isEmpty() || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
                continue;
            }
            parts.add(part);
        }
        return "/" + TextUtils.join("/", parts);
    }
}
