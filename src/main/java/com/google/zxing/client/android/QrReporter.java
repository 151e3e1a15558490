/*
 * Sends scan statistics to a logging client, gated by settings that arrive through a remote
 * configuration callback. init registers hornCallback once, and each accepted config update
 * rewrites the static settings: reporting on or off, the sampling percent, two feature flags and a
 * frame number. report reads those settings, classifies the scan, then starts a background thread.
 * That thread logs a summary event for every scan, and for a sampled share of successful scans it
 * also logs a detailed event carrying the last image as Base64 JPEG. Apart from initialized, the
 * settings are plain static fields written by the callback and read by report and the getters.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.android.qrcode.MTQrcode;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public final class QrReporter {
    public static final String TAG = "zxing_tag";
    public static final String REPORT_NAME = "qrcodeimg";
    public static final String STRATEGY_KEY = "zxing_strategy";

    /**
     * Set before any initialization work, so later calls return at once, even if the work that
     * follows throws.
     */
    public static volatile boolean initialized;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        // Keeping the application context rather than the caller's context avoids tying the logger
        // and config client to a short-lived component such as an activity.
        context = context.getApplicationContext();

        com.meituan.android.common.babel.BabelClient.init(context);

        Horn.init(context);
        // The callback is a static final field, so it is already built when init runs, even though
        // it is declared further down.
        Horn.register(STRATEGY_KEY, hornCallback);
    }

    public static final HornCallback hornCallback = new HornCallback() {
        @Override
        public void onChanged(boolean enable, String res) {
            new StringBuilder().append("enable: ").append(enable).append(" res: ").append(res);
            // Updates with enable false or an empty string change nothing. A string that is not a
            // JSON object throws in the constructor, so the catch leaves every setting as it was.
            // A missing key, by contrast, resets its setting to the default shown, such as percent
            // 0 or frame number -1.
            if (enable && !TextUtils.isEmpty(res)) {
                try {
                    JSONObject js = new JSONObject(res);
                    setReportEnabled(js.optBoolean("enableReport", false));
                    setPercent(js.optInt("percent", 0));
                    setNcnnEnabled(js.optBoolean("enableNCNNQR", false));
                    setReportFrameNumber(js.optInt("report_frame_number", -1));
                    setMtqrV2Enabled(js.optBoolean("enableMTQR_V2", false));
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Mutable holder filled by the caller. report reads its fields later on the background thread,
     * so fields changed after report returns may show up in the logged values.
     */
    public static class ScanRecord {
        public byte[] lastFrame;
        public int cropLeft;
        public int cropTop;
        public long decodeCount;
        public long totalDuration;
        public long successDuration;
        public long blockDuration;
        public long decodeDuration;
        public int minimumFps;
        public int maximumFps;
        public long accelerometer;
        public String resultText;
        public byte[] lastImage;
        public boolean newVersion;
        public boolean resultSuccess;
        public int mtqrVersion;
        public int frameLeft;
        public int frameTop;
        public int frameWidth;
        public int frameHeight;
        public int selectedFrameNumber;
        public int remoteSelectedFrameNumber;
        public String activityName;
        public Map<String, String> extras;
    }

    /**
     * Does nothing unless the remote config has turned reporting on. It returns before the upload
     * finishes, because all logging and image encoding happen on the new thread.
     */
    public static void report(final boolean is2DCode, final ScanRecord record) {
        if (!reportEnabled) {
            return;
        }

        String resultType = "";
        // Barcodes keep code_type "bar" and an empty result_type. 2D codes default to
        // "other_qrcode" and switch type only when the decoded text parses as a URI with one of
        // the two listed hosts.
        String codeType = "bar";
        if (is2DCode) {
            codeType = "qr";
            resultType = "other_qrcode";
            try {
                Uri uri = Uri.parse(record.resultText);
                String authority = uri.getAuthority();
                if ("www.bikeshare.example".equals(authority) || "bikeshare.example".equals(authority)) {
                    resultType = "mobike_qrcode";
                }
            } catch (Exception e) {
            }
        }
        final String codeTypeFinal = codeType;
        final String resultTypeFinal = resultType;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> val = new HashMap<>();
                val.put("code_type", codeTypeFinal);
                val.put("decode_count", record.decodeCount);
                val.put("total_duration", record.totalDuration);
                val.put("success_duration", record.successDuration);
                val.put("decode_duration", record.decodeDuration);
                val.put("result_type", resultTypeFinal);
                val.put("new_version", record.newVersion);
                val.put("result_success", record.resultSuccess);
                val.put("mtqr_version", record.mtqrVersion);
                val.put("activity_name", record.activityName);
                // Extras go in after the fixed keys, so an extra whose name matches a fixed key
                // replaces that value.
                if (record.extras != null) {
                    val.putAll(record.extras);
                }
                new StringBuilder().append("report, qrcodeimg: ").append(val);
                com.meituan.android.common.babel.BabelClient.log("qrcodeimg", null, val);
                if (record.resultSuccess) {
                    Random random = new Random();
                    int i = random.nextInt(100);
                    // nextInt(100) gives 0 to 99, so the test passes for exactly percent of the
                    // 100 values. With percent 30, i from 0 to 29 passes, about 30% of successful
                    // scans. Percent 0 never passes, and 100 or more always passes.
                    if (i + 1 <= getPercent()) {
                        byte[] lastImage = record.lastImage == null ? null : compressFrame(record.lastImage, record.cropLeft, record.cropTop);
                        // With no image, the field is sent as an empty string rather than omitted.
                        String encodeImg = lastImage == null ? "" : Base64.encodeToString(lastImage, Base64.DEFAULT);
                        Map<String, Object> val2 = new HashMap<>();
                        val2.put("code_type", codeTypeFinal);
                        val2.put("decode_count", record.decodeCount);
                        val2.put("success_duration", record.successDuration);
                        val2.put("block_duration", record.blockDuration);
                        val2.put("total_duration", record.totalDuration);
                        val2.put("decode_duration", record.decodeDuration);
                        val2.put("last_center_img", encodeImg);
                        val2.put("result_type", resultTypeFinal);
                        val2.put("minimum_fps", record.minimumFps);
                        val2.put("maximum_fps", record.maximumFps);
                        val2.put("accelerometer", record.accelerometer);
                        val2.put("result", record.resultText);
                        val2.put("new_version", record.newVersion);
                        val2.put("selected_frame_number", record.selectedFrameNumber);
                        val2.put("remote_selected_frame_number", record.remoteSelectedFrameNumber);
                        val2.put("mtqr_version", record.mtqrVersion);
                        val2.put("activity_name", record.activityName);
                        if (record.extras != null) {
                            val2.putAll(record.extras);
                        }
                        val2.put("frame_rect", String.format(Locale.US, "(%d, %d, %d, %d)",
                                record.frameLeft, record.frameTop, record.frameWidth, record.frameHeight));
                        val2.toString();
                        com.meituan.android.common.babel.BabelClient.log("met_qrcode", null, val2);
                    }
                }
            }

            // Expands each gray byte into an opaque ARGB pixel, builds a bitmap row by row with
            // stride equal to width, and encodes it as JPEG at quality 100. The data needs at
            // least width times height bytes.
            public byte[] compressFrame(byte[] data, int width, int height) {
                int[] pixels = ImageUtils.grayToArgbFrame(data, width, height);

                final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
                final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out);

                byte[] ret = null;
                try {
                    Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                    ret = out.toByteArray();
                } finally {
                    try {
                        out.close();
                        bufferedOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return ret;
            }
        }, "zxing-report");

        thread.start();
    }

    /**
     * Reporting stays off and the sampling percent stays 0 until the first accepted config update
     * arrives.
     */
    public static boolean reportEnabled;
    public static int percent;
    public static boolean ncnnEnabled;
    public static boolean mtqrV2Enabled;

    /**
     * -1 is also the value the callback writes when the config omits report_frame_number.
     */
    public static int reportFrameNumber = -1;

    /**
     * Each setter returns the value it just stored.
     */
    public static boolean setReportEnabled(boolean reportEnabled) {
        return QrReporter.reportEnabled = reportEnabled;
    }

    public static int getPercent() {
        return percent;
    }

    public static int setPercent(int percent) {
        return QrReporter.percent = percent;
    }

    public static boolean setNcnnEnabled(boolean ncnnEnabled) {
        return QrReporter.ncnnEnabled = ncnnEnabled;
    }

    public static int setReportFrameNumber(int reportFrameNumber) {
        return QrReporter.reportFrameNumber = reportFrameNumber;
    }

    public static boolean setMtqrV2Enabled(boolean mtqrV2Enabled) {
        return QrReporter.mtqrV2Enabled = mtqrV2Enabled;
    }

    public static boolean isNcnnEnabled() {
        return ncnnEnabled;
    }

    public static int getReportFrameNumber() {
        return reportFrameNumber;
    }

    public static boolean isMtqrEnabled() {
        // Both conditions are needed. Because of short-circuiting, MTQrcode.isEnable() is not
        // called while the remote flag is off.
        return mtqrV2Enabled && MTQrcode.isEnable();
    }
}
