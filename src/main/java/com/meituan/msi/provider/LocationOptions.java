package com.meituan.msi.provider;

/**
 * What a page asks of a location controller: the kind of loader, the privacy token, the business,
 * the loader settings and which parts of the result it needs.
 */
public class LocationOptions {

    /** The loader kind: a single fix, fixes on a timer, or instant fixes in the fore- or background. */
    public enum LoaderType {
        normal, timer, instant_forground, instant_background
    }

    /** Where the request comes from; the location API gets its coordinates in the asked system. */
    public enum SourceType {
        location_api
    }

    public LoaderType type = LoaderType.normal;
    public SourceType sourceType = SourceType.location_api;
    public String token;
    public String bizId;
    public String businessId;

    public int locationTimeout = 15000;
    public int deliverInterval = 1000;
    public int cacheValidTime;
    public boolean gpsMinDataTakeEffect;
    public int gpsMinTime = 1000;
    public int gpsMinDistance;
    public String locationMode = "";
    public int gpsFixFirstWait;

    public boolean needAddress;
    public boolean needPoiInfo;
    public boolean needExtras;

    public int getLocationTimeout() {
        return locationTimeout;
    }

    public int getDeliverInterval() {
        return deliverInterval;
    }

    public int getCacheValidTime() {
        return cacheValidTime;
    }

    public boolean isGpsMinDataTakeEffect() {
        return gpsMinDataTakeEffect;
    }

    public int getGpsMinTime() {
        return gpsMinTime;
    }

    public int getGpsMinDistance() {
        return gpsMinDistance;
    }

    public String getLocationMode() {
        return locationMode;
    }

    public int getGpsFixFirstWait() {
        return gpsFixFirstWait;
    }

    public boolean needAddress() {
        return needAddress;
    }

    public boolean needPoiInfo() {
        return needPoiInfo;
    }

    public boolean needExtras() {
        return needExtras;
    }
}
