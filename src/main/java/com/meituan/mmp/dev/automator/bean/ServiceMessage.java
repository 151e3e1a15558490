package com.meituan.mmp.dev.automator.bean;

/**
 * A message of the automation tool for an app's service, kept until that service registers.
 */
public class ServiceMessage {
    public final String appId;
    public final String message;

    public ServiceMessage(String appId, String message) {
        this.appId = appId;
        this.message = message;
    }
}
