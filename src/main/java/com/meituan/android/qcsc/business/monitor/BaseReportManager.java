package com.meituan.android.qcsc.business.monitor;

/**
 * Takes boundary reports from the script containers and hands them to the monitor service with
 * the source and flow names that its script knows.
 */
public class BaseReportManager {

    private static final BaseReportManager INSTANCE = new BaseReportManager();

    public static BaseReportManager getInstance() {
        return INSTANCE;
    }

    public void report(QcscBaseReport.ReportChannel channel, String key, QcscBaseReport.ReportStage stage, String desc) {
        QcscMonitorService.getInstance().report(toSourceType(channel), key, toDataFlowType(stage), desc);
    }

    /**
     * Push channels count as push, the socket ones as ws; a null channel counts as h5.
     */
    public static QcscBaseReport.SourceType toSourceType(QcscBaseReport.ReportChannel channel) {
        if (channel == null) {
            return QcscBaseReport.SourceType.h5;
        }
        switch (channel) {
            case http:
                return QcscBaseReport.SourceType.http;
            case sdk:
                return QcscBaseReport.SourceType.sdk;
            case push:
            case sdkpush:
                return QcscBaseReport.SourceType.push;
            case websocket:
            case wspush:
                return QcscBaseReport.SourceType.ws;
            default:
                return QcscBaseReport.SourceType.h5;
        }
    }

    public static QcscBaseReport.DataFlowType toDataFlowType(QcscBaseReport.ReportStage stage) {
        if (stage == null) {
            return QcscBaseReport.DataFlowType.request;
        }
        return QcscBaseReport.DataFlowType.valueOf(stage.name());
    }
}
