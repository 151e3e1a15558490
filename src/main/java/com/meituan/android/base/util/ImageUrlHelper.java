/*
 * Rewrites image URLs on a fixed set of hosts so the server returns resized or recompressed
 * images. isSupportedImageUrl gates appendImageParams: only a whitelisted host whose URL has no
 * '@', no "%40" and no VERSION_PATTERN match gets a suffix. scaleImageUrl works on its own,
 * filling the "/w.h/" path placeholder or appending an '@' suffix itself. Each rewritten URL
 * passes through IdleTaskScheduler.normalizeUrl. ImageUrlBuilder stores the same inputs as fields
 * and hands them to appendImageParams in build().
 */
package com.meituan.android.base.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper for process image url
 */
public class ImageUrlHelper {
    /**
     * Matches two dot-separated digit runs, optionally followed by a third part that is 'a', 'o'
     * or digits. Since it is used with find(), a match anywhere in the URL counts, so a path
     * already holding a size such as "/140.90/" makes isSupportedImageUrl return false.
     */
    public static final String VERSION_PATTERN = "(\\d+)\\.(\\d+)(\\.(a|o|\\d+))?";
    /**
     * Path segment the server treats as a size slot: replacing it with "/" asks for the original
     * image, and replacing it with "/140.90/" asks for that width and height.
     */
    public static final String SIZE_PLACEHOLDER = "/w.h/";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hosts are compared with exact string equality against Uri.getHost(), so any other subdomain
     * is treated as unsupported.
     */
    public static final HashSet<String> IMAGE_HOSTS;

    static {
        IMAGE_HOSTS = new HashSet<>();
        IMAGE_HOSTS.add("img.imagehost-a.example");
        IMAGE_HOSTS.add("p0.imagehost-a.example");
        IMAGE_HOSTS.add("p1.imagehost-a.example");
        IMAGE_HOSTS.add("osp.imagehost-a.example");
        IMAGE_HOSTS.add("p0.imagehost-b.example");
        IMAGE_HOSTS.add("p1.imagehost-b.example");
    }

    public static boolean isSupportedImageUrl(String url) {
        // When PatchProxy reports a replacement for this method, the call and its result go
        // through accessDispatch and the body below is skipped. Most methods in these files open
        // with the same guard.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 2413626)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 2413626);
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A string without a scheme parses to a null host, and HashSet.contains(null) is false
        // here, so such URLs are rejected.
        String host = Uri.parse(url).getHost();
        if (!IMAGE_HOSTS.contains(host)) {
            return false;
        }
        // '@' and its percent-encoded form "%40" mean a processing suffix is already present, so a
        // second one is never added.
        if (url.contains("@") || url.contains("%40")) {
            return false;
        }
        // The pattern is compiled anew on every call.
        Pattern versionPattern = Pattern.compile(VERSION_PATTERN);
        Matcher matcher = versionPattern.matcher(url);
        if (matcher.find()) {
            return false;
        }
        return true;
    }

    /**
     * Shrinks the requested size, then either fills the "/w.h/" slot or appends an
     * "@{w}w_{h}h_1e_1l" suffix. A non-positive width or height is left as it is and means that
     * side is not set.
     */
    public static String scaleImageUrl(String url, int actualWidth, int actualHeight, float screenWidth, float screenDensity) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(actualWidth), new Integer(actualHeight), new Float(screenWidth), new Float(screenDensity)}, null, changeQuickRedirect, 10559316)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Integer(actualWidth), new Integer(actualHeight), new Float(screenWidth), new Float(screenDensity)}, null, changeQuickRedirect, 10559316);
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (actualWidth > 0) {
            // The cast truncates, so e.g. 100 / 1080 * 3 = 0.28 becomes 0. Math.min keeps the
            // value at or below the input. A screenWidth of 0 gives Infinity, so min returns
            // actualWidth unchanged.
            actualWidth = (int) Math.min(actualWidth / screenWidth * screenDensity, actualWidth);
        }
        if (actualHeight > 0) {
            actualHeight = (int) Math.min(actualHeight / screenWidth * screenDensity, actualHeight);
        }
        // In this branch the host is not checked, so any URL carrying the placeholder is
        // rewritten. A single zero side stays literal, e.g. width 140 and height 0 give "/140.0/".
        if (url.contains(SIZE_PLACEHOLDER)) {
            // url支持/w.h/的公版图，可直接替换w.h实现服务器裁剪
            if (actualWidth <= 0 && actualHeight <= 0) {
                // 原图
                url = url.replace(SIZE_PLACEHOLDER, "/");
            } else {
                // /140.90/
                String sizePlaceholder = "/" + actualWidth + "." + actualHeight + "/";
                url = url.replace(SIZE_PLACEHOLDER, sizePlaceholder);
            }
            return IdleTaskScheduler.normalizeUrl(url);
        } else if (actualWidth > 0 || actualHeight > 0) {
            if (!url.contains("@")) {
                String host = Uri.parse(url).getHost();
                // 限定了host范围
                if (IMAGE_HOSTS.contains(host)) {
                    url = IdleTaskScheduler.normalizeUrl(url);
                    // For example, width 140 and height 90 append "@140w_90h_1e_1l".
                    url = url + "@" + actualWidth + "w_" + actualHeight + "h_1e_1l";
                }
            }
        }
        return url;
    }


    /**
     * 如果当前图片的URL满足with and height的tag请求，那么在对应的URL上添加这些参数信息获取
     *
     * @param url          输入的图片url url地址
     * @param width        宽高信息
     * @param height       宽高信息
     * @param maxWidth     long edge(max )信息.
     * @param maxHeight    short edge (min)
     * @param quality      图片质量
     * @return (必须经过IMAGE_HOSTS验证)
     */
    public static String appendImageParams(String url, int width, int height, int maxWidth, int maxHeight, int quality) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(width), new Integer(height), new Integer(maxWidth), new Integer(maxHeight), new Integer(quality)}, null, changeQuickRedirect, 1674948)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Integer(width), new Integer(height), new Integer(maxWidth), new Integer(maxHeight), new Integer(quality)}, null, changeQuickRedirect, 1674948);
        }
        // Unsupported or empty URLs come back as given, so a null url returns null.
        if (!ImageUrlHelper.isSupportedImageUrl(url)) {
            return url;
        }
        // Splits off the query string at the first '?', so the suffix lands on the path. A '?' at
        // index 0 is not split off, because index must be greater than 0.
        String exposedPart = "";
        int index = url.indexOf("?");
        if (index > 0) {
            exposedPart = url.substring(index);
            url = url.substring(0, index);
        }
        StringBuilder sb = new StringBuilder();
        // The slot is reduced to "/" because sizing is expressed by the '@' suffix instead.
        if (url.contains(SIZE_PLACEHOLDER)) {
            // url支持/w.h/的公版图，可直接替换w.h实现服务器裁剪
            url = url.replace(SIZE_PLACEHOLDER, "/");
        }
        // Zero passes this check. With builder defaults of 0, build() without setSize still emits
        // "@0w_0h_1e_1l", so a negative value is needed to omit this part.
        if (width >= 0 && height >= 0) {
            sb.append("@");
            sb.append(width);
            sb.append("w_");
            sb.append(height);
            sb.append("h_1e_1l");
        }
        // Each later part is joined with '|' when an earlier part exists, or opens with '@'
        // otherwise. For example, 200x100, max 400x300 and quality 80 give
        // "@200w_100h_1e_1l|400_300m|80Q".
        if (maxWidth > 0 && maxHeight > 0) {
            if (TextUtils.isEmpty(sb)) {
                sb.append("@");
                sb.append(maxWidth);
                sb.append("_");
                sb.append(maxHeight);
                sb.append("m");
            } else {
                sb.append("|");
                sb.append(maxWidth);
                sb.append("_");
                sb.append(maxHeight);
                sb.append("m");
            }
        }
        // Only quality values from 1 to 100 are added.
        if (quality <= 100 && quality > 0) {
            if (TextUtils.isEmpty(sb)) {
                sb.append("@");
                sb.append(quality);
                sb.append("Q");
            } else {
                sb.append("|");
                sb.append(quality);
                sb.append("Q");
            }
        }
        // 参数拼到路径后再规范化，查询串放回末尾
        return IdleTaskScheduler.normalizeUrl(url + sb) + exposedPart;
    }

    /**
     * Mutable holder whose int fields default to 0 and whose url defaults to null, so build()
     * before setUrl returns null. The setters return this for chaining.
     */
    public static final class ImageUrlBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int width;
        public int height;
        public int maxWidth;
        public int maxHeight;
        public int quality;
        public String url;

        public ImageUrlBuilder setMaxSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        public ImageUrlBuilder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public ImageUrlBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public String build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 828460)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 828460);
            }
            return appendImageParams(url, width, height, maxWidth, maxHeight, quality);
        }

        public ImageUrlBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
