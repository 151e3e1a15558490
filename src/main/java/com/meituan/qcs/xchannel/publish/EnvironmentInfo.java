package com.meituan.qcs.xchannel.publish;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Device and app details the channel reports when it connects.
 */
public interface EnvironmentInfo {

   /**
    * @return an identity in channel access
    */
   @NonNull String getAppId();

   /**
    * @return the biz type of channel access
    */
   @NonNull String bizType();

   /**
    * @return OS version of the device
    */
   @NonNull String getOsVersion();

   /**
    * @return exact version of app using channel sdk
    */
   @NonNull String getAppVersion();

   /**
    * @return channel id in channel access
    */
   int getChannelId();

   @NonNull String getPlatform();

   @NonNull String getNetworkType();

   @NonNull String getPushPath();

   /**
    * ws(s) url to connect
    * @return the url
    */
   @NonNull String getWsUrl();

   /**
    * @return phone model of user (exact model or code name)
    */
   @NonNull String getDeviceModel();

   /**
    * May be null; the session id is optional.
    */
   @Nullable String getSessionId();

   /**
    * @return phone brand of user
    */
   @NonNull String getDeviceBrand();

   /**
    * @return manufacture name of user's phone
    */
   @NonNull String getDeviceManufacturer();

   /**
    * @return client type of channel from app
    */
   @NonNull String getClientType();

   /**
    * @return protocol version of channel to server
    */
   @NonNull int getProtocolVersion();

   /**
    * May be null, since a token is optional.
    */
   @Nullable String token();

   /**
    * The command that connection reports are filed under.
    */
   @NonNull String getReportCommand();

   /**
    * The device's union id for the monitor, "" when there is none.
    */
   @NonNull String getUnionId();


   /**
    * The prefix of the address under which a request to a service is reported: the ws(s) url.
    */
   @NonNull
   default String getUrlPrefix() {
      return getWsUrl() + "/";
   }
}
