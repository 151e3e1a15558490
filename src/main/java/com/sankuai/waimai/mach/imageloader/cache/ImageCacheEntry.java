package com.sankuai.waimai.mach.imageloader.cache;

/**
 * 图片请求所带的缓存项；请求里为 null 时表示不走缓存
 */
public class ImageCacheEntry {
}
