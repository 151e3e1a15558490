// Stands in for Markwon's dp-to-pixel converter (under the short name the markdown spans use); Markwon is not served under these names.
package io.noties.markwon.utils;

public class b {
    public final float density;

    public b(float density) {
        this.density = density;
    }

    public int c(int dp) {
        return (int) (dp * density + .5f);
    }
}
