/*
 * Compares floats with a fixed tolerance and special handling for NaN.
 */
package com.meituan.android.recce.utils;

/*
 * 浮点数相关的实用程序
 */
public class FloatUtils {
  // 默认的epsilon范围。
  public static final float EPSILON = 0.00001f;

  /** 指示两个可为NaN的值是否相等。如果两个都是NaN，则它们被认为相等 */
  public static boolean isFloatEqual(float a, float b) {
    if (Float.isNaN(a) || Float.isNaN(b)) {
      return Float.isNaN(a) && Float.isNaN(b);
    }
    // For example, 1.0f and 1.000005f differ by about 0.000005, which is below EPSILON, so they
    // count as equal.
    return (Math.abs(b - a) < EPSILON);
  }
}
