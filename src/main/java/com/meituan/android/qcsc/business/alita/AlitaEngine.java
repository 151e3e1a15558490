package com.meituan.android.qcsc.business.alita;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Runs the on-device strategies by business name. A strategy is registered as a {@link Runner};
 * each event given to {@link #run} goes to the runner of its business, and the runner's answer
 * goes to the observers of that business. Events of a business without a runner are dropped.
 */
public class AlitaEngine {

    /**
     * One on-device strategy: answers an event, or null when the event asks for nothing.
     */
    public interface Runner {
        AlitaResponse run(String bizName, Map<String, Object> event);
    }

    public static final AlitaEngine INSTANCE = new AlitaEngine();

    public final Map<String, Runner> runners = new ConcurrentHashMap<>();
    public final Map<String, Subject<AlitaResponse, AlitaResponse>> subjects = new ConcurrentHashMap<>();

    public static AlitaEngine getInstance() {
        return INSTANCE;
    }

    public void register(String bizName, Runner runner) {
        runners.put(bizName, runner);
    }

    public void unregister(String bizName) {
        runners.remove(bizName);
    }

    public synchronized Subject<AlitaResponse, AlitaResponse> subject(String bizName) {
        Subject<AlitaResponse, AlitaResponse> subject = subjects.get(bizName);
        if (subject == null) {
            subject = new SerializedSubject<>(PublishSubject.<AlitaResponse>create());
            subjects.put(bizName, subject);
        }
        return subject;
    }

    public Observable<AlitaResponse> observe(String bizName) {
        return subject(bizName).asObservable();
    }

    public void run(String bizName, Map<String, Object> event) {
        Runner runner = runners.get(bizName);
        if (runner == null) {
            return;
        }
        AlitaResponse response = runner.run(bizName, event);
        if (response != null) {
            subject(bizName).onNext(response);
        }
    }

    /**
     * Drops every runner; observers stay subscribed.
     */
    public void shutdown() {
        runners.clear();
    }
}
