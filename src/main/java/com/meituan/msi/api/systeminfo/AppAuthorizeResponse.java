package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;

/**
 * What the user has allowed the app: notifications, location, camera, microphone and calendar,
 * and in _mt the authorizations of the app's own (drawing over other apps).
 */
@MsiSupport
public class AppAuthorizeResponse {
    public boolean notificationAuthorized;
    public boolean locationAuthorized;
    public boolean cameraAuthorized;
    public boolean microphoneAuthorized;
    public boolean phoneCalendarAuthorized;
    public MTPermission _mt;

    @MsiSupport
    public static class MTPermission {
        public boolean alertWindowAuthorized;
    }
}
