package com.meituan.android.yoda.callbacks;

import android.app.Activity;

import com.meituan.android.yoda.interfaces.CompatibleCaptchaListener;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.network.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a dialog's (encrypted) answer to the check's verify path as "behavior"; the listener
 * hears whether the check passed (with the response code) or why not.
 */
public class VerifyRequest {

    private final CompatibleCaptchaListener listener;
    private final String behavior;
    private final String action;

    public VerifyRequest(Activity activity, CompatibleCaptchaListener listener, String behavior, String action) {
        this.listener = listener;
        this.behavior = behavior;
        this.action = action;
    }

    public void send(final String requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("request_code", requestCode);
        params.put("behavior", behavior);
        NetworkClient.getInstance().getService().yodaRequest(action, "verify", params)
                .enqueue(NetworkManager.verifyCallback(requestCode, listener));
    }

    /**
     * The answer of a trace drawn by the user: the trace's points ("trajectory": a row per point)
     * and where it was drawn ("env": positions and sizes of the picture and the dialog, the times
     * and the number of strokes).
     */
    public static class Params {
        public final Map<String, Object> data = new HashMap<>();
        public final Map<String, Object> env = new HashMap<>();
        public final List<float[]> trajectory = new ArrayList<>();

        public void setCount(int count) {
            env.put("count", count);
        }

        public void addPoints(float[][] points) {
            for (float[] point : points) {
                trajectory.add(point);
            }
        }

        public void setClient(float x, float y) {
            env.put("client", new float[]{x, y});
        }

        public void setDialogClient(float x, float y) {
            env.put("dialogClient", new float[]{x, y});
        }

        public void setZone(float width, float height) {
            env.put("zone", new float[]{width, height});
        }

        public void setDialogZone(float width, float height) {
            env.put("dialogZone", new float[]{width, height});
        }

        public void setTimestamp(long shownAt, long touchedAt) {
            env.put("timestamp", new long[]{shownAt, touchedAt});
        }
    }
}
