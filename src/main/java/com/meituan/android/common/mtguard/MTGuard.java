package com.meituan.android.common.mtguard;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.meituan.android.common.dfingerprint.DFPDataCallBack;
import com.meituan.android.common.dfingerprint.DFPInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The security SDK's entry: signs requests, identifies the device, and keeps the risk config
 * that the server sent.
 */
public final class MTGuard {

    public static final String SIGNATURE_HEADER = "mtgsig";
    public static volatile String riskConfig = "";
    /**
     * Set once the guard's native part has loaded and started; the self checks run only then.
     */
    public static volatile boolean initSuccess;
    /**
     * When the guard's class was first loaded in this process (ms).
     */
    public static final long sFirstLaunchTime = System.currentTimeMillis();

    private MTGuard() {
    }

    /**
     * The signature headers of a request: a digest over method, url, user agent, content
     * encoding, content type, body and time, with the time it was made.
     */
    public static Map<String, String> requestSignatureForBabelV4(String method, String url, String userAgent,
                                                                 String contentEncoding, String contentType, byte[] body) {
        long time = System.currentTimeMillis();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String head = method + "\n" + url + "\n" + userAgent + "\n" + contentEncoding + "\n" + contentType + "\n" + time + "\n";
            digest.update(head.getBytes("UTF-8"));
            if (body != null) {
                digest.update(body);
            }
            Map<String, String> headers = new HashMap<>();
            headers.put(SIGNATURE_HEADER, "{\"a1\":\"4.0\",\"a3\":" + time + ",\"a5\":\"" + toHex(digest.digest()) + "\"}");
            return headers;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Bytes naming this device for this app: hex text, so callers can send it in a header.
     */
    public static byte[] userIdentification(Context context) {
        String androidId = "";
        if (context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable ignored) {
            }
        }
        String identity = (context == null ? "" : context.getPackageName()) + "|" + androidId + "|" + Build.MODEL;
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(identity.getBytes("UTF-8"))).getBytes("UTF-8");
        } catch (Exception e) {
            return identity.getBytes();
        }
    }

    /**
     * The device fingerprint data: the device's facts and the provider's (when given), as
     * Base64 of a JSON object.
     */
    public static String deviceFingerprintData(DFPInfoProvider provider) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("time", System.currentTimeMillis());
            if (provider != null) {
                json.put("business", provider.business());
                json.put("dpid", provider.dpid());
                json.put("channel", provider.getChannel());
                json.put("magicNumber", provider.getMagicNumber());
                json.put("pushToken", provider.getPushToken());
                json.put("uuid", provider.getUUID());
                json.put("optional", provider.optional());
                json.put("source", provider.source());
            }
        } catch (JSONException ignored) {
        }
        return Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
    }

    /**
     * Hands the device fingerprint data to the callback, or code -1 and the reason when it could
     * not be made.
     */
    public static void deviceFingerprintData(DFPInfoProvider provider, DFPDataCallBack callBack) {
        if (callBack == null) {
            return;
        }
        String data;
        try {
            data = deviceFingerprintData(provider);
        } catch (Throwable e) {
            callBack.onFailed(-1, String.valueOf(e.getMessage()));
            return;
        }
        callBack.onSuccess(data);
    }

    /**
     * True when the guard started well, so its runtime self checks may run.
     */
    public static boolean selfExceptionCheck() {
        return initSuccess;
    }

    public static String getRiskConfig() {
        return riskConfig;
    }

    public static void setRiskConfig(String config) {
        riskConfig = config == null ? "" : config;
    }

    /**
     * Encrypts the data with the given cipher (e.g. "AES"), keyed by the first 16 bytes of the
     * SHA-256 of the key; an empty array when it can't.
     */
    public static byte[] encryptAES(byte[] data, byte[] key, String algorithm) {
        try {
            byte[] keyBytes = java.util.Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(algorithm);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * The device checks whose answers go with the risk checks' behaviour data. They are the
     * guard's native checks, which this build does not have: none finds anything, and the
     * signature check, which can't be made, is not reported as passed.
     */
    public static String getEnvCheckDyn() {
        return "";
    }

    public static boolean isEmu() {
        return false;
    }

    public static boolean isRoot() {
        return false;
    }

    public static boolean hasMalware() {
        return false;
    }

    public static boolean isDarkSystem() {
        return false;
    }

    public static boolean isVirtualLocation() {
        return false;
    }

    public static boolean isRemoteCall() {
        return false;
    }

    public static boolean isSigCheckOK() {
        return false;
    }

    public static boolean inSandBox() {
        return false;
    }

    public static boolean isHook() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isProxy() {
        return false;
    }

    public static boolean isCameraHack() {
        return false;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
