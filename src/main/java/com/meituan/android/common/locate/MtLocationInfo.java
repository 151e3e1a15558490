package com.meituan.android.common.locate;

/**
 * A located MtLocation as the locator hands it to its listeners, with when locating started and
 * how long it took (milliseconds since boot and milliseconds).
 */
public class MtLocationInfo {
    public MtLocation location;
    public long startTime;
    public long costTime;

    public MtLocationInfo(MtLocation location, long startTime, long costTime) {
        this.location = location;
        this.startTime = startTime;
        this.costTime = costTime;
    }

    /** Told of each location; answers whether it took it. */
    public interface MtLocationInfoListener {
        boolean onLocationGot(MtLocationInfo mtLocationInfo);
    }
}
