/*
 * An abstract base that holds a preload's level, its names, a dispose flag and its KNBWebCompat
 * page.
 */
package com.sankuai.meituan.android.knb.preload;

import com.sankuai.meituan.android.knb.KNBWebCompat;

import java.util.List;

/**
 * 预加载基类
 */
public abstract class PreloadItem {
    public int level;
    public List<String> names;
    public boolean dispose;
    public KNBWebCompat page;
}
