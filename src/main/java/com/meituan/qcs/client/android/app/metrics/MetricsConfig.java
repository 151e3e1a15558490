/*
 * Supplies the host values the metrics library reads: token and app name switched by the
 * test-flight flag, channel, channel hash, user, city, device id and the crash report strategy.
 * Each value is computed on call from the application and singletons, except the channel hash,
 * which is cached in the owning MetricsInit's channelHash field, the same field the crash reporter
 * config in MetricsInit reads and fills.
 */
package com.meituan.qcs.client.android.app.metrics;

import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.snare.SnareReportStrategy;

public class MetricsConfig extends com.meituan.metrics.config.MetricsHostConfig {
    public final MApplication application;
    public final MetricsInit metricsInit;

    public MetricsConfig(MetricsInit metricsInit, MApplication application) {
        this.metricsInit = metricsInit;
        this.application = application;
    }

    @Override
    public String getToken() {
        // The test-flight flag is checked on every call, so token and app name follow it at
        // runtime.
        return TestEnvUtils.isTestFlightOpen(application.getApplicationContext())
            ? "YOUR_METRICS_APP_ID_TEST" : "YOUR_METRICS_APP_ID";
    }

    @Override
    public String getAppName() {
        return TestEnvUtils.isTestFlightOpen(application.getApplicationContext())
            ? "qcs_c_android_test" : "qcs_c_android";
    }

    @Override
    public String getChannel() {
        return ChannelUtils.getChannel(application);
    }

    @Override
    public String getChannelHash() {
        // While the cached value is null or empty, each call reads "mthash" from the channel info
        // again, so an empty result is retried next time.
        if (TextUtils.isEmpty(MetricsInit.getChannelHash(metricsInit))) {
            MetricsInit.setChannelHash(metricsInit,
                    ChannelReader.getChannelInfo(application, "mthash"));
        }
        return MetricsInit.getChannelHash(metricsInit);
    }

    @Override
    public String getUserId() {
        User user = UserCenter.getInstance(application).getUser();
        // With no logged-in user the id is the string "-1".
        return String.valueOf(user != null ? user.id : -1);
    }

    @Override
    public long getCityId() {
        String cityId = CityHolder.getInstance().getLocationCityOrDefault().getCityId();
        try {
            // A null or non-numeric city id throws NumberFormatException; it is logged and the
            // superclass default is returned instead.
            return Long.parseLong(cityId);
        } catch (Throwable t) {
            ErrorLogger.Instance.report(t, "com.meituan.qcs.c.android.app.metrics.MetricsInit$1",
                    "com.meituan.qcs.c.android.app.metrics.MetricsInit$1.getCityId()");
            return super.getCityId();
        }
    }

    @Override
    public SnareReportStrategy getCrashReportStrategy() {
        // A new strategy is built on each call, all bound to this config; the rate-limit counters
        // live in CoreStorage, not in the instance.
        return new CrashFileCleaner(this);
    }

    @Override
    public String getDeviceId() {
        return UuidUtils.getUUID(application);
    }

}
