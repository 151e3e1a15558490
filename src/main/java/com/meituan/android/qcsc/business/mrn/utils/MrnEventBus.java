package com.meituan.android.qcsc.business.mrn.utils;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * The named events that the business's script pages send to the native pages, each with its data
 * as a JSON string.
 */
public class MrnEventBus {

    private static final MrnEventBus INSTANCE = new MrnEventBus();

    private final PublishSubject<Pair<String, String>> events = PublishSubject.create();

    public static MrnEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * The data of each later event of the name.
     */
    public Observable<String> observe(final String name) {
        return events.filter(new Func1<Pair<String, String>, Boolean>() {
            @Override
            public Boolean call(Pair<String, String> event) {
                return name == null ? event.first == null : name.equals(event.first);
            }
        }).map(new Func1<Pair<String, String>, String>() {
            @Override
            public String call(Pair<String, String> event) {
                return event.second;
            }
        });
    }
}
