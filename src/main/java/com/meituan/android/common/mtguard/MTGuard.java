package com.meituan.android.common.mtguard;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.meituan.android.common.dfingerprint.DFPDataCallBack;
import com.meituan.android.common.dfingerprint.DFPInfoProvider;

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
     * Bytes naming this device for this app.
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
            return MessageDigest.getInstance("SHA-256").digest(identity.getBytes("UTF-8"));
        } catch (Exception e) {
            return identity.getBytes();
        }
    }

    /**
     * The device fingerprint: the host's facts and the device's model, as a JSON object text;
     * null when there is no provider.
     */
    public static String deviceFingerprintData(DFPInfoProvider provider) {
        if (provider == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", provider.getUUID());
            data.put("channel", provider.getChannel());
            data.put("magic", provider.getMagicNumber());
            data.put("pushToken", provider.getPushToken());
            data.put("dpid", provider.dpid());
            data.put("business", provider.business());
            data.put("source", provider.source());
            data.put("optional", provider.optional());
            data.put("brand", Build.BRAND);
            data.put("model", Build.MODEL);
            data.put("sdk", Build.VERSION.SDK_INT);
            data.put("time", System.currentTimeMillis());
            return data.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The same fingerprint, handed to the callback; onFailed(-1, ...) when it can't be made.
     */
    public static void deviceFingerprintData(DFPInfoProvider provider, DFPDataCallBack callback) {
        if (callback == null) {
            return;
        }
        String fingerprint = deviceFingerprintData(provider);
        if (fingerprint == null) {
            callback.onFailed(-1, "no fingerprint");
        } else {
            callback.onSuccess(fingerprint);
        }
    }

    public static String getRiskConfig() {
        return riskConfig;
    }

    public static void setRiskConfig(String config) {
        riskConfig = config == null ? "" : config;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
