package com.meituan.qcs.diggers;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.qcs.diggers.log.DiggersLog;

import org.json.JSONException;
import org.json.JSONObject;

import rx.d_2;
import rx.subjects.PublishSubject;

/**
 * Takes diggers' commands from the config service ("qcs_diggers": whether to record, and the
 * session to record into) and tells its listeners each new environment.
 */
public class CommandReceiver implements HornCallback {

    private static final String TAG = CommandReceiver.class.getSimpleName();

    private final PublishSubject<Environment> subject = PublishSubject.create();

    /**
     * Each new environment, as it is set.
     */
    public final d_2<Environment> changes = new d_2<>(subject);

    private volatile boolean enabled;
    private volatile String sessionId = "";

    /**
     * A failed fetch or a command that can't be read leaves the last command in force.
     */
    @Override
    public void onChanged(boolean successful, String result) {
        if (!successful || result == null) {
            return;
        }
        try {
            JSONObject command = new JSONObject(result);
            sessionId = command.optString("sessionId", "");
            enabled = command.optBoolean("enable", false);
        } catch (JSONException e) {
            DiggersLog.error(TAG, "bad command:", result, e);
        }
    }

    void onEnvironmentChanged(Environment environment) {
        subject.onNext(environment);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSessionId() {
        return sessionId;
    }
}
