package com.meituan.android.qcsc.business.monitor;

/**
 * One piece of boundary data for the monitor script: where it came from, its key (the API path or
 * a category), which way it flowed and the data as text.
 */
public class QcscBaseReport {

    /**
     * Where the data came from.
     */
    public enum SourceType {
        http,
        ws,
        push,
        sdk,
        h5
    }

    /**
     * Which way the data flowed.
     */
    public enum DataFlowType {
        request,
        responseData,
        responseError
    }

    public enum Platform {
        android,
        ios
    }

    public enum ReportCategory {
        abTest,
        push,
        location
    }

    public enum SubCategory {
        wspush,
        sdkpush
    }

    public enum ReportChannel {
        wspush,
        sdkpush,
        h5,
        mrn,
        http,
        push,
        sdk,
        websocket
    }

    /**
     * The stage of a report from script containers; the same names as {@link DataFlowType}.
     */
    public enum ReportStage {
        request,
        responseData,
        responseError
    }

    public enum ReportModule {
        push,
        http,
        sdk
    }

    public enum ReportKey {
        request,
        responseData,
        responseError
    }

    public enum Channel {
        h5,
        mrn,
        wspush
    }

    public enum Field {
        request,
        responseData,
        responseError
    }

    /**
     * Names of {@link SourceType} values for the callers that say "source".
     */
    public static final class ReportSource {
        public static final SourceType http = SourceType.http;
        public static final SourceType sdk = SourceType.sdk;
        public static final SourceType ws = SourceType.ws;
    }

    /**
     * Names of {@link SourceType} values for the callers that say "category".
     */
    public static final class Category {
        public static final SourceType push = SourceType.push;
        public static final SourceType http = SourceType.http;
        public static final SourceType sdk = SourceType.sdk;
    }

    public SourceType source;
    public String key;
    public String data;
    public DataFlowType dataFlowType;

    public QcscBaseReport(SourceType source, String key, String data, DataFlowType dataFlowType) {
        this.source = source;
        this.key = key == null ? "" : key;
        this.data = data == null ? "" : data;
        this.dataFlowType = dataFlowType;
    }
}
