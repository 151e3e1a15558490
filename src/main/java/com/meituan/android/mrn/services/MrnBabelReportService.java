/*
 * Handles a "mrn.babel.report" call. It builds one Babel log from the param's tag and options,
 * marks its general channel status as true, reports it to the param's channel and returns SUCCESS
 * straight away.
 */
package com.meituan.android.mrn.services;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.base.service.IMrnService;
import com.meituan.android.mrn.base.service.babel.BabelResult;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportParam;

/**
 * 埋点上报服务 "mrn.babel.report"：把参数的 tag 和 options 作为一条 Babel 日志上报到它的 channel。
 */
public class MrnBabelReportService implements IMrnService<MrnBabelReportParam<?>, BabelResult> {

    @Override
    public BabelResult call(MrnBabelReportParam<?> param) {
        BabelReporter.reportLog(new Log.Builder("").tag(param.getTag()).optional(param.getOptions())
                .reportChannel(param.getChannel()).generalChannelStatus(true).build());
        return BabelResult.SUCCESS;
    }
}
