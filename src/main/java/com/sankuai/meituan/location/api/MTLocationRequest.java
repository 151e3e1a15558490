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

    public MTLocationRequest(String bizId) {
        this.bizId = bizId;
    }

    public void setLocationMode(LocationScene locationMode) {
        this.locationMode = locationMode;
    }

    public LocationScene getLocationMode() {
        return locationMode;
    }
}
