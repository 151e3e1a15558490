/*
 * Extends the base location type with bookkeeping on where a fix came from (source, raw source,
 * fallback and sub provider), which city it resolved to (raw and final), an error code and reason,
 * a callback time, an indoor type and a validity flag. Instances are filled through setters or
 * copied field by field from another instance. isValidLocation and isReliable read the
 * coordinates, provider and error code to judge whether a fix can be used. A lazily built
 * formatter turns timestamps into text for toString.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QcsLocation extends MtLocation {

    public static final String UNKNOWN_PROVIDER = "unknown";
    /**
     * There is one static instance for every caller. Its fields are public and mutable, so a
     * setter called on it changes what every other holder sees.
     */
    public static final QcsLocation UNKNOWN_LOCATION = new QcsLocation(UNKNOWN_PROVIDER);


    /**
     * Starts as "empty", while the other provider and city strings start as empty strings.
     */
    public String sourceProvider = "empty";
    public String fallbackProvider = "";
    public long callbackTime;
    public int errorNo;
    public String errorNoReason = "";
    public String rawSourceProvider = "";
    public String rawCityId = "";
    public String rawCityName = "";
    public String cityId = "";
    public String cityName = "";
    public SimpleDateFormat dateFormat;
    public int indoorType;
    /**
     * This flag is separate from the coordinate checks: neither isValidLocation nor isReliable
     * reads it. It starts true and changes only through setValid or the copy constructor.
     */
    public boolean valid = true;
    public String subProvider = "";

    public QcsLocation(String provider) {
        super(provider);
    }

    /**
     * Wraps a base location. The fields of this class keep their defaults, so sourceProvider stays
     * "empty", errorNo stays 0 and valid stays true.
     */
    public QcsLocation(MtLocation location) {
        super(location);
    }

    /**
     * The copy leaves out dateFormat. The copy starts with a null formatter, whatever the source
     * held.
     */
    public QcsLocation(QcsLocation location) {
        super(location);
        this.sourceProvider = location.getSourceProvider();
        this.rawSourceProvider = location.getRawSourceProvider();
        this.fallbackProvider = location.getFallbackProvider();
        this.callbackTime = location.getCallbackTime();
        this.errorNo = location.getErrorNo();
        this.errorNoReason = location.getErrorNoReason();
        this.rawCityId = location.getRawCityId();
        this.rawCityName = location.getRawCityName();
        this.cityId = location.getCityId();
        this.cityName = location.getCityName();
        this.subProvider = location.getSubProvider();
        this.indoorType = location.getIndoorType();
        this.valid = location.isValid();
    }

    /**
     * Builds the formatter on first use and keeps it on this instance, so later calls reuse it.
     * The pattern puts milliseconds after a third colon rather than a dot.
     */
    public final String formatTime(long time) {
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        }
        return this.dateFormat.format(new Date(time));
    }

    @Override
    public String getProvider() {
        // Maps a null or empty base provider to "unknown", so callers of this getter, isReliable
        // among them, never get an empty provider.
        String provider = super.getProvider();
        if (TextUtils.isEmpty(provider)) {
            return UNKNOWN_PROVIDER;
        }
        return provider;
    }

    public void setSubProvider(String subProvider) {
        this.subProvider = subProvider;
    }

    public void setCallbackTime(long callbackTime) {
        this.callbackTime = callbackTime;
    }

    public void setFallbackProvider(String fallbackProvider) {
        this.fallbackProvider = fallbackProvider;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Deprecated
    public boolean hasPositiveCoordinates() {
        // The comparisons are strict, so a point south of the equator, west of the prime meridian,
        // or on either line returns false.
        return this.getLatitude() > 0.0 && this.getLongitude() > 0.0;
    }

    public boolean isValidLocation() {
        // NaN fails every ordinary comparison, so the explicit NaN checks are needed. The bounds
        // are inclusive: latitude 90 and longitude -180 pass, while 90.0001 fails. A point at 0,0
        // also passes.
        return (this.getLongitude() < -180 || this.getLongitude() > 180 || Double.isNaN(this.getLongitude()) || Double.isInfinite(this.getLongitude()) || this.getLatitude() < -90 || this.getLatitude() > 90 || Double.isNaN(this.getLatitude()) || Double.isInfinite(this.getLatitude())) ? false : true;

    }

    public boolean isReliable() {
        // All three conditions must hold. For example, a fix at 39.9, 116.4 with provider "gps"
        // but errorNo 3 is unreliable, and so is one whose base provider is empty, because
        // getProvider reports it as "unknown".
        return isValidLocation() && !UNKNOWN_PROVIDER.equals(this.getProvider()) && this.getErrorNo() == 0;
    }

    @Override
    public void setIndoorType(int type) {
        // Stored in this class's own field, which the copy constructor carries over.
        this.indoorType = type;
    }

    @Override
    public int getIndoorType() {
        return indoorType;
    }

    @Override
    public String toString() {
        // Calls formatTime twice, so the first call creates the formatter. A callbackTime left at
        // 0 prints as the epoch instant in the default time zone.
        return "\nlat: " + getLatitude() + "\nlng: " + getLongitude() + "\ncityId: " + getCityId() + "\nrawCityId:" + getRawCityId() + "\nprovider:" + getProvider() + "\nsubProvider:" + getSubProvider() + "\nsourceProvider:" + getSourceProvider() + "\nbearing:" + getBearing() + "\ntime:" + formatTime(getTime()) + "\ncallbackTime:" + formatTime(getCallbackTime()) + "\nerrorNo:" + getErrorNo() + "\nerrorNoReason:" + getErrorNoReason();
    }

    // setters getters

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public long getCallbackTime() {
        return callbackTime;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorNoReason() {
        return errorNoReason;
    }

    public void setErrorNoReason(String errorNoReason) {
        this.errorNoReason = errorNoReason;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getRawSourceProvider() {
        return rawSourceProvider;
    }

    public void setRawSourceProvider(String rawSourceProvider) {
        this.rawSourceProvider = rawSourceProvider;
    }

    public String getSourceProvider() {
        return sourceProvider;
    }

    public void setSourceProvider(String sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public String getRawCityId() {
        return rawCityId;
    }

    public void setRawCityId(String rawCityId) {
        this.rawCityId = rawCityId;
    }

    public String getRawCityName() {
        return rawCityName;
    }

    public void setRawCityName(String rawCityName) {
        this.rawCityName = rawCityName;
    }

    public String getFallbackProvider() {
        return fallbackProvider;
    }

    public String getSubProvider() {
        return subProvider;
    }
}
