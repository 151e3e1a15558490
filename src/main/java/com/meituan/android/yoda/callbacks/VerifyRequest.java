package com.meituan.android.yoda.callbacks;

import android.app.Activity;

import com.meituan.android.yoda.interfaces.CompatibleCaptchaListener;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.widget.tool.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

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

    /**
     * The answer of a picture selection: where it was given ("env": the sizes and places of the
     * dialog and the picture, the times shown, first tapped and answered, the number of taps and
     * the picture's strip orientation), the taps that chose ("trajectory") and all taps
     * ("upTrajectory"), each tap as {@link Point#toArray}. The field names are guessed as
     * {@link Params}' are.
     */
    public static class BehaviorData {
        public final Map<String, Object> env = new HashMap<>();
        public final List<float[]> trace = new ArrayList<>();
        public final List<float[]> upTrace = new ArrayList<>();

        public BehaviorData setZone(int dialogWidth, int dialogHeight, int width, int height) {
            env.put("dialogZone", new int[]{dialogWidth, dialogHeight});
            env.put("zone", new int[]{width, height});
            return this;
        }

        public BehaviorData setClient(int[] dialogLocation, int[] location) {
            env.put("dialogClient", dialogLocation.clone());
            env.put("client", location.clone());
            return this;
        }

        public BehaviorData setTimestamp(long shownAt, long touchedAt, long answeredAt) {
            env.put("timestamp", new long[]{shownAt, touchedAt, answeredAt});
            return this;
        }

        public BehaviorData setCount(int count) {
            env.put("count", count);
            return this;
        }

        public BehaviorData setOrientation(String orientation) {
            env.put("orientation", orientation);
            return this;
        }

        public BehaviorData setTrace(List<Point> points) {
            for (Point point : points) {
                trace.add(point.toArray());
            }
            return this;
        }

        public BehaviorData setUpTrace(List<Point> points) {
            for (Point point : points) {
                upTrace.add(point.toArray());
            }
            return this;
        }

        public String toJson() {
            Map<String, Object> data = new HashMap<>();
            data.put("env", env);
            data.put("trajectory", trace);
            data.put("upTrajectory", upTrace);
            return new JSONObject(data).toString();
        }
    }
}
