package com.meituan.android.recce.utils;

public class ColorAlphaUtils {
  private static int OPAQUE = 0xFF;
  private static int TRANSPARENT = 0;

  public static int getAlphaType(int color) {
    // The unsigned shift keeps the alpha in 0 to 255 even when the sign bit is set.
    int alpha = color >>> 24;

    if (alpha == OPAQUE) {
      return -1; // OPAQUE
    }

    if (alpha == TRANSPARENT) {
      return -2; // TRANSPARENT
    }

    return -3; // TRANSLUCENT
  }

  /**
   * 将颜色的 alpha 乘以给定的 alpha 值。把 alpha 从 [0,255] 缩放到 [0,256] 以避免除法。
   *
   * @param color 要调整的颜色
   * @param alpha 要乘上的 alpha 值（0-255）
   * @return RGB 不变、alpha 已被衰减的颜色
   */
  public static int applyAlpha(int color, int alpha) {
    if (alpha == 255) return color;
    if (alpha == 0) return color & 0x00FFFFFF;

    // alpha + (alpha >> 7) maps 128 to 255 up by one, so >>8 can stand in for dividing by 255. For
    // example, source alpha 255 times 129 gives (255*130)>>8 = 129.
    return (color & 0x00FFFFFF)
        | ((((color >>> 24) * (alpha + (alpha >> 7))) >> 8) << 24);
  }
}
