package com.meituan.android.edfu.sensor;

import android.content.Context;

/**
 * Stand-in for the sensor controller that reports modes, statuses and values to its listener.
 * The sensor device is not in the build: start and stop read nothing, so no mode is reported.
 */
public class BaseConfig2 {

    public interface Listener {
        void onModeChanged(int mode);

        void onStatusChanged(int status);

        void onValueChanged(float value);
    }

    public Context context;
    public Listener listener;
    public LoginContract contract;

    public BaseConfig2(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setContract(LoginContract contract) {
        this.contract = contract;
    }

    public void start() {
    }

    public void stop() {
    }
}
