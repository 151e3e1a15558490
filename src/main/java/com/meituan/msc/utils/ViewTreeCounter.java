package com.meituan.msc.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 实时计算 ViewTree 的辅助类
 */
public class ViewTreeCounter {

    /**
     * view 深度
     */
    public int maxDepth;

    /**
     * view 节点数量
     */
    public int viewCount;

    /**
     * 构造新的 ViewTreeCounter 实例
     */
    public ViewTreeCounter() {
        // Counts accumulate across scans; use a new instance for each fresh measurement.
        viewCount = 0;
        maxDepth = 0;
    }

    /**
     * 统计 ViewTree 子节点 View 数量和最大深度
     *
     * @param view    当前节点 View
     * @param current 当前深度
     */
    public final void countViewTree(View view, int current) {

        viewCount++;
        maxDepth = Math.max(maxDepth, current);
        if (view instanceof ViewGroup) {
            View childView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                childView = ((ViewGroup) view).getChildAt(i);
                countViewTree(childView, current + 1);
            }
        }
    }

    /**
     * 扫描统计 ViewTree 实时节点数量、深度数据
     *
     * @param rootView ViewTree 根节点
     */
    public void scanViewTree(View rootView) {

        if (rootView != null) {

            // The root is depth 0, so a root with one child gives maxDepth 1 and viewCount 2.
            countViewTree(rootView, 0);
        }
    }


    public int getMaxDepth() {
        return maxDepth;
    }

    public int getViewCount() {
        return viewCount;
    }
}
