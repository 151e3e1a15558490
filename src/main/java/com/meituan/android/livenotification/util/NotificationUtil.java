/*
 * Static helpers for the notification feature: detecting HarmonyOS and its major version through
 * reflected system calls, creating channels, deriving notification ids, checking notification
 * permission, logging and hashing. Helpers that can fail catch the error and return a fallback (an
 * empty string, false, 0 or null) instead of throwing. Callers must treat those fallbacks as
 * "unknown".
 */
package com.meituan.android.livenotification.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.Log;
import com.meituan.android.livenotification.NotificationEnvironment;
import com.sankuai.common.utils.h0;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {
    public static String getProp(String name, String defaultValue) {
        try {
            // SystemProperties is reached by reflection. Any failure or an empty value yields the
            // supplied default.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String value = (String) systemProperties.getDeclaredMethod("get", String.class)
                    .invoke(systemProperties, name);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Throwable throwable) {
            NotificationLogger.logError("getProp Exception: " + throwable);
        }
        return defaultValue;
    }

    public static String getHarmonyOsVersion() {
        return getProp("hw_sc.build.platform.version", "");
    }

    public static boolean greaterOs4() {
        try {
            String version = getHarmonyOsVersion();
            // The text before the first dot is taken as the major number. With no dot, indexOf
            // returns -1, Math.max clamps it to 0 and main becomes empty. For "4.2.0", startsWith
            // alone returns true. Other versions depend on comparing the h0.c result for main with
            // 4.
            String main = version.substring(0, Math.max(version.indexOf('.'), 0));
            return version.startsWith("4") || h0.c(main, 0) > 4;
        } catch (Exception e) {
            NotificationLogger.logError("greaterOs4 Exception: " + e);
        }
        return false;
    }

    public static boolean isHarmonyOs() {
        String versionName = "";
        try {
            Class<?> buildExClz = Class.forName("com.huawei.system.BuildEx");
            // If the class or method cannot be found, versionName stays empty and the check
            // returns false.
            Object buildOS = buildExClz.getMethod("getOsBrand").invoke(buildExClz);
            versionName = buildOS.toString();
        } catch (Throwable throwable) {
            //no op
        }
        return "Harmony".equalsIgnoreCase(versionName);
    }

    public static boolean isHarmonyOsAboveOrEquals4() {
        return isHarmonyOs() && greaterOs4();
    }

    public static void createChannel(NotificationManager manager, String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Channels exist only from API 26. An existing channel with this id is left untouched,
            // so a later call with a different name does not rename it.
            if (manager.getNotificationChannel(id) == null) {
                NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }
        }
    }

    public static int getNotifyId(Context context, NotificationEnvironment env) {
        try {
            //包名、环境信息（app名、token地址）、时间戳、随机数
            String envInfo = env.getAppName() + env.getTokenUrl();
            String id = context.getPackageName() + envInfo + System.currentTimeMillis() + Math.random();
            // Adding the timestamp and Math.random makes the id vary between calls, even for the
            // same app and environment.
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes());
            int result = 0;
            // Packs the first four digest bytes into an int, low byte first. For example, bytes 01
            // 02 03 04 give 0x04030201.
            for (int i = 0; i < 4; i++) {
                result |= ((digest[i] & 0xFF) << (8 * i));
            }
            // Math.abs leaves Integer.MIN_VALUE negative; every other value comes out
            // non-negative.
            return Math.abs(result);
        } catch (Exception e) {
            NotificationLogger.logError("getNotifyId Exception: " + e);
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable t) {
            //no op
        }
        return "";
    }

    public static Bitmap decodeBitmap(Context context, int id) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), id);
        } catch (Throwable t) {
            NotificationLogger.logError(t.toString());
            return null;
        }
    }

    public static void reportBizLog(String biz, String tag) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("bizName", biz);
        Log log = new Log.Builder("")
                .optional(optional)
                .value(1L)
                .tag(tag)
                .generalChannelStatus(true)
                .build();
        com.meituan.android.common.babel.BabelClient.log(log);
    }

    public static boolean notificationEnabled(Context context) {
        boolean areEnabled = false;
        try {
            if (context != null) {
                // A null context or any exception is reported as disabled.
                areEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            }
        } catch (Exception ex) {
            areEnabled = false;
        }
        return areEnabled;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            //no op
        }
    }

    public static String sha256Sorted(String first, String second, String third) {
        String encryption = "";
        try {
            String[] sourceStrArray = new String[]{first, second, third};
            // Sorting makes the hash independent of argument order. For example, ("b","a","c") and
            // ("a","b","c") both hash the string "a-b-c".
            Arrays.sort(sourceStrArray);
            String sb = TextUtils.join("-", sourceStrArray);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = md.digest(sb.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte item : bytes) {
                String temp = Integer.toHexString(item & 0xFF);
                // Pads single-digit values so each byte becomes two hex characters, giving 64
                // characters in all. Any exception leaves the result as the empty string.
                if (temp.length() == 1) {
                    builder.append('0');
                }
                builder.append(temp);
            }
            encryption = builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryption;
    }
}
