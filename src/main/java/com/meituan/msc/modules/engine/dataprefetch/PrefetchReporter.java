/*
 * Reports data-prefetch metrics through BaseReporter. It sends a duration metric that is split
 * into stage times from a PrefetchTiming, plus success-rate metrics for page prefetch and for
 * config parsing. create binds a reporter to an engine's ReportContext. Tags carry the page path,
 * the page path with its query stripped, and the request and config URLs.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.BaseReporter;
import com.meituan.msc.modules.reporter.ReportContext;

public class PrefetchReporter extends BaseReporter {
    /**
     * Error codes are offsets from CODE_BASE; the CONFIG_ and plain timeout and network codes
     * share the values 1020 and 1030.
     */
    public static final int CODE_BASE = 1000;
    public static final int CONFIG_CODE_TIMEOUT = CODE_BASE + 20;
    public static final int CONFIG_CODE_NETWORK = CODE_BASE + 30;

    public static final int CODE_PARSE = CODE_BASE + 10;
    public static final int CODE_TIMEOUT = CODE_BASE + 20;
    public static final int CODE_NETWORK = CODE_BASE + 30;

    public static PrefetchReporter create(AppEngine engine) {
        return new PrefetchReporter(ReportContext.forEngine(engine));
    }

    public PrefetchReporter(ReportContext context) {
        super(context);
    }

    /**
     * A null timing reports nothing. Each stage is measured from the previous stage's end. For
     * example, with routeEnd 100, fetchConfigEnd 150, parseConfigEnd 160, parseValueEnd 170 and
     * requestEnd 300, parseConfigTime is 10, parseValueTime is 10 and requestTime is 130.
     */
    public void reportParseDuration(String pagePath, String url, String configUrl, PrefetchTiming timing) {
        if (timing == null) {
            return;
        }
        long endTime = timing.requestEndTime;

        long routeTime = timing.routeEndTime - timing.routeStartTime;
        long fetchConfigTime = timing.fetchConfigEndTime - timing.fetchConfigStartTime;
        long parseConfigTime = timing.parseConfigEndTime - timing.fetchConfigEndTime;
        long parseValueTime = timing.parseValueEndTime - timing.parseConfigEndTime;
        long requestTime = timing.requestEndTime - timing.parseValueEndTime;

        // The reported value covers everything after routing, so in the example above it is 300 -
        // 100 = 200; routing time goes only into a tag.
        long parseDuration = endTime - timing.routeEndTime;

        metric("msc.dynamic.parse.prefetch.duration")
                .value(parseDuration)
                .tag("pagePath", pagePath)
                .tag("purePath", PathUtils.getPathWithoutQuery(pagePath))
                .tag("url", url)
                .tag("configUrl", configUrl)
                .tag("routeToPrefetchTime", routeTime)
                .tag("fetchConfigTime", fetchConfigTime)
                .tag("parseConfigTime", parseConfigTime)
                .tag("parseValueTime", parseValueTime)
                .tag("requestTime", requestTime)
                .report();
    }

    /**
     * The rate is sent as the metric value through reportRate, with the error code and message as
     * tags.
     */
    public void reportParseSuccessRate(int rate, String pagePath, String url, String configUrl, int errorCode, String errorMessage) {
        metric("msc.dynamic.parse.prefetch.success.rate")
                .value(rate)
                .tag("pagePath", pagePath)
                .tag("purePath", PathUtils.getPathWithoutQuery(pagePath))
                .tag("url", url)
                .tag("configUrl", configUrl)
                .tag("errorCode", errorCode)
                .tag("errorMsg", errorMessage)
                .reportRate();
    }

    /**
     * Config parsing is not tied to a page, so only the error tags are attached.
     */
    public void reportParseConfigSuccessRate(int rate, int errorCode, String errorMessage) {
        metric("msc.dynamic.parse.config.success.rate")
                .value(rate)
                .tag("errorCode", errorCode)
                .tag("errorMsg", errorMessage)
                .reportRate();
    }
}
