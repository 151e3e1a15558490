/*
 * A single constant, LEFT, so no other direction can be named.
 */
package com.meituan.android.uitool.biz.mark;

/**
 * 标注气泡相对标注点的方向
 */
public enum MarkDirection {
    LEFT
}
