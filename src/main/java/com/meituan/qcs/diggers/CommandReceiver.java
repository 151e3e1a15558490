package com.meituan.qcs.diggers;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.qcs.diggers.log.DiggersLog;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Takes diggers' commands from the config service ("qcs_diggers": whether to record, and the
 * session to record into) and tells its listeners each one, with the environment it was asked
 * with.
 */
public class CommandReceiver implements HornCallback {

    private static final String TAG = CommandReceiver.class.getSimpleName();

    private final PublishSubject<ToggleEvent> subject = PublishSubject.create();

    /**
     * Each command as it comes.
     */
    public final Observable<ToggleEvent> changes = subject;

    private final Environment environment = new Environment();
    private volatile boolean enabled;
    private volatile String sessionId = "";

    /**
     * A failed fetch or a command that can't be read leaves the last command in force and tells
     * nobody.
     */
    @Override
    public void onChanged(boolean successful, String result) {
        if (!successful || result == null) {
            return;
        }
        ToggleEvent event = new ToggleEvent();
        try {
            JSONObject command = new JSONObject(result);
            event.enabled = command.optBoolean("enable", false);
            sessionId = command.optString("sessionId", "");
        } catch (JSONException e) {
            DiggersLog.error(TAG, "bad command:", result, e);
            return;
        }
        synchronized (environment) {
            event.values.putAll(environment.values);
        }
        enabled = event.enabled;
        subject.onNext(event);
    }

    /**
     * The environment that the next commands are asked with.
     */
    void setEnvironment(Environment env) {
        synchronized (environment) {
            environment.values.clear();
            environment.values.putAll(env.values);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSessionId() {
        return sessionId;
    }
}
