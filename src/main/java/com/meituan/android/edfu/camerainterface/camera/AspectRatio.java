/*
 * Width-to-height ratio of the camera picture, compared by proportion rather than by its two
 * numbers.
 */
package com.meituan.android.edfu.camerainterface.camera;

/**
 * 相机画面的宽高比, 如 16:9
 */
public class AspectRatio {
    public final int x;
    public final int y;

    public AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    /**
     * Ratios compare by value, so 32:18 equals 16:9.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio other = (AspectRatio) o;
        // Cross-multiplying in long avoids int overflow; for 16:9 against 32:18, 16*18 = 288 =
        // 9*32.
        return (long) x * other.y == (long) y * other.x;
    }

    @Override
    public int hashCode() {
        // Hashes the float quotient so that equal proportions hash alike, for example 16:9 and
        // 32:18 both give 1.777…; a zero y hashes as 0.
        return Float.floatToIntBits(y == 0 ? 0 : (float) x / y);
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
