/*
 * Holds one image's network-side and decoded-bitmap measurements, along with view and page
 * context, as public mutable fields. They can be set directly, through the setters, or through
 * short-named aliases that forward to those setters. toMap flattens them into a HashMap with
 * snake_case keys for reporting; values pass through unchanged, with no checks and no defaults
 * beyond Java's zeros.
 */
package com.squareup.picasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控数据结构类
 *
 */

public class MonitorData {
    public static ChangeQuickRedirect changeQuickRedirect;
    //图片URL
    public String url;
    //图片格式
    public String netFormat;
    //图片网络宽
    public int netWidth;
    //图片网络高
    public int netHeight;
    //图片大小
    public int netBytes;
    //推测的图片是否仍旧包含透明通道
    public int venusHasAlpha;
    //推测的图片加载结果
    public int loadStatus;
    //图片解码出来之后的宽
    public int bitmapWidth;
    //图片解码出来之后的高
    public int bitmapHeight;
    //图片解码出来之后的格式
    public String bitmapFormat;
    //解码图片是否包含透明通道
    public int bitmapHasAlpha;
    //图片页面名称
    public String pageName;
    //图片view视图的大小
    public int viewWidth;
    //图片view视图的大小
    public int viewHeight;
    //此张图片是否是从缓存中读出来的
    public boolean fromCache;
    //此张图片是否是预加载
    public boolean isPreload;
    //模块名
    public String module;

    public Map<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10606172)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10606172);
        }

        // Every key is written without a check, so numeric fields left unset appear as 0,
        // fromCache as false, and unset strings as null values.
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("net_format", netFormat);
        map.put("net_width", netWidth);
        map.put("net_height", netHeight);
        map.put("net_bytes", netBytes);
        
        map.put("bitmap_format", bitmapFormat);
        map.put("bitmap_width", bitmapWidth);
        map.put("bitmap_height", bitmapHeight);
        map.put("bitmap_has_alpha", bitmapHasAlpha);
        map.put("page_name", pageName);
        
        map.put("view_width", viewWidth);
        map.put("view_height", viewHeight);
        // venus_has_alpha is put after the view fields, but the order of puts has no effect on the
        // result because HashMap does not keep insertion order.
        map.put("venus_has_alpha", venusHasAlpha);

        map.put("from_cache", fromCache);
        
        map.put("module", module);
        // loadStatus and isPreload are held but not put into the map; they are read only through
        // getLoadStatus and isPreload.
        return map;
    }

    /**
     * Each setter stores its argument as given, null, zero and negative values included, with no
     * check and no side effect.
     */
    public void setUrl(final String str) {

        this.url = str;
    }

    public void setNetFormat(final String str) {

        this.netFormat = str;
    }

    public void setNetWidth(final int num) {

        this.netWidth = num;
    }

    public void setNetHeight(final int num) {

        this.netHeight = num;
    }

    public void setNetBytes(final int num) {

        this.netBytes = num;
    }

    public void setBitmapFormat(final String str) {

        this.bitmapFormat = str;
    }

    public void setBitmapWidth(final int num) {

        this.bitmapWidth = num;
    }

    public void setBitmapHeight(final int num) {

        this.bitmapHeight = num;
    }

    public void setBitmapHasAlpha(final int num) {

        this.bitmapHasAlpha = num;
    }

    public void setVenusHasAlpha(final int num) {

        this.venusHasAlpha = num;
    }

    public void setViewWidth(final int num) {

        this.viewWidth = num;
    }

    public void setViewHeight(final int num) {

        this.viewHeight = num;
    }

    /**
     * Also reachable as y(int); the value can be read back only through getLoadStatus, not through
     * toMap.
     */
    public void setLoadStatus(final int num) {

        this.loadStatus = num;
    }

    public void setPageName(final String str) {

        this.pageName = str;
    }


    public void setFromCache(boolean fromCache) {

        this.fromCache = fromCache;
    }

    public void setPreload(boolean preload) {

        this.isPreload = preload;
    }

    public void setModule(final String str) {

        this.module = str;
    }

    /**
     * Getters return the stored field directly, with no copy or conversion.
     */
    public int getBitmapHasAlpha() {
        return bitmapHasAlpha;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public String getBitmapFormat() {
        return bitmapFormat;
    }


    public int getNetBytes() {
        return netBytes;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public int getVenusHasAlpha() {
        return venusHasAlpha;
    }

    public int getNetHeight() {
        return netHeight;
    }

    public int getNetWidth() {
        return netWidth;
    }

    public String getNetFormat() {
        return netFormat;
    }


    public String getPageName() {
        return pageName;
    }

    public String getModule() {
        return module;
    }

    public String getUrl() {
        return url;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /** Same as {@link #setNetBytes(int)}. */
    public void x(int num) {
        // Each one-letter alias only forwards to the setter named in its doc comment, so a change
        // made to a setter applies to both call paths.
        setNetBytes(num);
    }

    /** Same as {@link #setNetFormat(String)}. */
    public void D(String str) {
        setNetFormat(str);
    }

    /** Same as {@link #setNetWidth(int)}. */
    public void C(int num) {
        setNetWidth(num);
    }

    /** Same as {@link #setNetHeight(int)}. */
    public void B(int num) {
        setNetHeight(num);
    }

    /** Same as {@link #setViewWidth(int)}. */
    public void I(int num) {
        setViewWidth(num);
    }

    /** Same as {@link #setViewHeight(int)}. */
    public void H(int num) {
        setViewHeight(num);
    }

    /** Same as {@link #setBitmapFormat(String)}. */
    public void w(String str) {
        setBitmapFormat(str);
    }

    /** Same as {@link #setBitmapWidth(int)}. */
    public void v(int num) {
        setBitmapWidth(num);
    }

    /** Same as {@link #setBitmapHeight(int)}. */
    public void u(int num) {
        setBitmapHeight(num);
    }

    /** Same as {@link #setFromCache(boolean)}. */
    public void s(boolean fromCache) {
        setFromCache(fromCache);
    }

    /** Same as {@link #setLoadStatus(int)}. */
    public void y(int num) {
        setLoadStatus(num);
    }
}
