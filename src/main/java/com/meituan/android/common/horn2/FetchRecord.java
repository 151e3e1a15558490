/*
 * Holds what happened to one fetch of a config type in public fields with plain setters, so code
 * can fill in only what it knows. toString renders part of the record for the log.
 */
package com.meituan.android.common.horn2;

/**
 * What happened to one fetch of a config type: where it came from, its status, etag and version,
 * how long the callback took and any error, for the log.
 */
public class FetchRecord {

    public String name;
    public String type;
    public String source;
    public String status;
    public String reason;
    public String mode;
    public String etag;
    /**
     * Long fields start at 0 when nothing sets them.
     */
    public long version;
    /**
     * No setter exists for interval; only direct field access changes it.
     */
    public long interval;
    public long callbackDuration;
    public String errorMessage;

    /**
     * Leaves every field unset, name included, so it stays null.
     */
    public FetchRecord() {
    }

    public FetchRecord(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getEtag() {
        return etag;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setCallbackDuration(long callbackDuration) {
        this.callbackDuration = callbackDuration;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Leaves out mode, interval, callbackDuration and errorMessage, and prints unset strings
        // as null. For example, new FetchRecord("a") with nothing else set prints
        // FetchRecord{name=a, type=null, source=null, status=null, reason=null, etag=null,
        // version=0}.
        return "FetchRecord{name=" + name + ", type=" + type + ", source=" + source + ", status=" + status
                + ", reason=" + reason + ", etag=" + etag + ", version=" + version + "}";
    }
}
