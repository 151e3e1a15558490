package com.meituan.android.qcsc.business.alita;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The events for the Alita scripts, one subject per script name. A script gets its subject once it
 * has run for the first time (keyed reporting starts) and loses it when it sleeps or dies.
 */
public class AlitaEventBus {

    private static final AlitaEventBus INSTANCE = new AlitaEventBus();

    public final Map<String, Subject<Object, Object>> keyedSubjects = new ConcurrentHashMap<>();

    public static AlitaEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void startKeyedReporting(String jsName) {
        if (jsName != null && !keyedSubjects.containsKey(jsName)) {
            keyedSubjects.put(jsName, new SerializedSubject<>(PublishSubject.create()));
        }
    }

    public synchronized void removeKeyedSubject(String jsName) {
        if (jsName == null) {
            return;
        }
        Subject<Object, Object> subject = keyedSubjects.remove(jsName);
        if (subject != null) {
            subject.onCompleted();
        }
    }
}
