/*
 * Supplies the EnvConfig values the SDK reads. The version name and channel are looked up through
 * ChannelUtils with the stored application context, and the app id is whatever the constructor
 * received. Every other getter returns a fixed value that does not depend on the device or the
 * build.
 */
package com.meituan.qcs.c.android.app.environment;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.basesdk.env.EnvConfig;
import com.meituan.android.qcsc.business.util.ChannelUtils;

public class AppEnvironment implements EnvConfig {

    public Context context;

    public int appId;

    /**
     * Keeps the application context rather than the passed Application, so getVersionName and
     * getChannel always resolve against the process-wide context; apiId is stored unchanged as
     * appId.
     */
    public AppEnvironment(Application application, int apiId) {
        context = application.getApplicationContext();
        appId = apiId;
    }

    @NonNull
    @Override
    public String getAppSecret() {
        return "exampleqcsc";
    }

    @NonNull
    @Override
    public String getUuid() {
        return "QCSC";
    }

    @NonNull
    @Override
    public String getVersionName() {
        return ChannelUtils.getVersionName(context);
    }

    @Override
    public String getDeviceId() {
        return "iapp";
    }

    @NonNull
    @Override
    public String getCityName() {
        return "exampleqcsc://qcs.example/web";
    }

    @NonNull
    @Override
    public String getUserId() {
        return "qcsc";
    }

    @NonNull
    @Override
    public String getPhone() {
        return "13.6.0";
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @NonNull
    @Override
    public String getChannel() {
        return ChannelUtils.getChannel(context);
    }

    @Override
    public boolean isDebug() {
        // Debug is hard-wired off, so any consumer that branches on isDebug takes the non-debug
        // path.
        return false;
    }

    @NonNull
    @Override
    public String getHost() {
        return "url";
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        return "qcs.example";
    }

    @NonNull
    @Override
    public int getNetworkType() {
        // A fixed 4 is returned on every call; nothing here reads the device's actual
        // connectivity.
        return 4;
    }
}
