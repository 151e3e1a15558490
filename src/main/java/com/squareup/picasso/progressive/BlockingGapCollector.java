package com.squareup.picasso.progressive;

import com.bumptech.glide.load.Key;

import java.util.Arrays;

/**
 * The key of one progressive load into a view: the model string, the target size, when the load
 * was asked for and the view it goes to, with the request's options. Two loads are the same only
 * when all of these are equal.
 */
public class BlockingGapCollector implements Key {
    public final String url;
    public final int width;
    public final int height;
    public final long requestTime;
    public final int targetHash;
    public final int option1;
    public final boolean flag1;
    public final boolean flag2;
    public final int option2;
    public final boolean flag3;

    public BlockingGapCollector(String url, int width, int height, long requestTime, int targetHash, int option1,
                                boolean flag1, boolean flag2, int option2, boolean flag3) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.requestTime = requestTime;
        this.targetHash = targetHash;
        this.option1 = option1;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.option2 = option2;
        this.flag3 = flag3;
    }

    private Object[] parts() {
        return new Object[]{url, width, height, requestTime, targetHash, option1, flag1, flag2, option2, flag3};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockingGapCollector && Arrays.equals(parts(), ((BlockingGapCollector) o).parts());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(parts());
    }
}
