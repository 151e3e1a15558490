/*
 * Base EnvironmentInfo that supplies device details and fixed protocol values, and leaves app id,
 * app version, channel id, session id and token to subclasses. Device model, brand and
 * manufacturer come from android.os.Build, with null turned into "". It keeps the application
 * context rather than the one passed in, and uses it only to look up the network type.
 */
package com.meituan.qcs.xchannel.publish;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.xchannel.util.NetworkUtils;

public abstract class AbstractEnvironment implements EnvironmentInfo {

   public static final int MODE_SINGLE = 1;
   public static final int MODE_DUAL = 2;
   public static final int MODE_TRIPLE = 3;
   /**
    * Each environment has a ws(s) base url and a channel url ending in "/c"; getWsUrl returns the
    * dev base unless overridden.
    */
   public static final String DEV_WS_URL = "ws://ws.dev.example";
   public static final String TEST_WS_URL = "ws://ws.test.example";
   public static final String ST_WS_URL = "ws://ws.st.example";
   public static final String WSS_URL = "wss://ws.prod.example";
   public static final String DEV_CHANNEL_URL = "ws://ws.dev.example/c";
   public static final String TEST_CHANNEL_URL = "ws://ws.test.example/c";
   public static final String ST_CHANNEL_URL = "ws://ws.st.example/c";
   public static final String WSS_CHANNEL_URL = "wss://ws.prod.example/c";

   public Context appContext;

   /**
    * ctor with context
    * @param context maybe activity
    */
   public AbstractEnvironment(@NonNull Context context) {
      // The context must not be null; only its application context is kept, so an Activity passed
      // in is not held.
      appContext = context.getApplicationContext();
   }

   @NonNull
   /**
    * @see EnvironmentInfo#getNetworkType()
    */
   @Override
   public String getNetworkType() {
      // Falls back to "NONE" when no application context was obtained.
      if (appContext != null)
         return NetworkUtils.getNetworkType(appContext);
      return "NONE";
   }

   @Override
   @NonNull
   public abstract String getAppId();

   @Override
   @NonNull
   /**
    * @see EnvironmentInfo#bizType()
    */
   public String bizType() {
      return "QCS";
   }

   @Override
   @NonNull
   /**
    * @see EnvironmentInfo#getOsVersion()
    */
   public String getOsVersion() {
      return Build.VERSION.RELEASE;
   }

   @Override
   @NonNull
   public abstract String getAppVersion();

   @Override
   public abstract int getChannelId();

   @NonNull
   @Override
   /**
    * @see EnvironmentInfo#getPlatform()
    */
   public String getPlatform() {
      return "4";
   }

   @NonNull
   /**
    * @see EnvironmentInfo#getPushPath()
    */
   @Override
   public String getPushPath() {
      return "/notify/push";
   }

   @NonNull
   /**
    * @see EnvironmentInfo#getWsUrl()
    */
   @Override
   public String getWsUrl() {
      return DEV_WS_URL;
   }

   @NonNull
   /**
    * @see EnvironmentInfo#getDeviceModel()
    */
   @Override
   public String getDeviceModel() {
      String model = Build.MODEL;
      // Build fields can be null, so null is mapped to "" to honour @NonNull; the brand and
      // manufacturer getters below do the same.
      return model == null ? "" : model;
   }

   @Nullable
   @Override
   public abstract String getSessionId();

   @NonNull
   /**
    * @see EnvironmentInfo#getDeviceBrand()
    */
   @Override
   public String getDeviceBrand() {
      String brand = Build.BRAND;
      return brand == null ? "" : brand;
   }

   @NonNull
   /**
    * @see EnvironmentInfo#getDeviceManufacturer()
    */
   @Override
   public String getDeviceManufacturer() {
      String manufacture = Build.MANUFACTURER;
      return manufacture == null ? "" : manufacture;
   }

   @NonNull
   /**
    * @see EnvironmentInfo#getClientType()
    */
   @Override
   public String getClientType() {
      return "APP";
   }

   @NonNull
   @Override
   /**
    * @see EnvironmentInfo#getProtocolVersion()
    */
   public int getProtocolVersion() {
      return 1;
   }

   @NonNull
   @Override
   public String getReportCommand() {
      return "qcs_xchannel_connection";
   }

   /**
    * No union id is known at this level; an environment that has one overrides this.
    */
   @NonNull
   @Override
   public String getUnionId() {
      return "";
   }

   @Nullable
   @Override
   public abstract String token();
}
