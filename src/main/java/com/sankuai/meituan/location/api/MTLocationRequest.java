package com.sankuai.meituan.location.api;

/**
 * Who asks for locations (the business id) and how: an OBSERVER only hears the fixes that others
 * asked for.
 */
public class MTLocationRequest {

    public enum LocationScene {
        OBSERVER,
        ONCE,
        CONTINUOUS
    }

    public final String bizId;
    public LocationScene locationMode = LocationScene.CONTINUOUS;
    /** Whether each fix should carry the extra information (address, city) of the location service. */
    public boolean needExtraInfo;

    public MTLocationRequest(String bizId) {
        this.bizId = bizId;
    }

    public void setLocationMode(LocationScene locationMode) {
        this.locationMode = locationMode;
    }

    public void setNeedExtraInfo(boolean needExtraInfo) {
        this.needExtraInfo = needExtraInfo;
    }

    public LocationScene getLocationMode() {
        return locationMode;
    }
}
