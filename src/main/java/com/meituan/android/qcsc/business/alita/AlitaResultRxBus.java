/*
 * Routes named JavaScript results through one process-wide subject: producers call publish with a
 * script name and value, and each subscriber filters that shared stream by name. getObservable
 * turns a matching value's string form into a QcsAlitaResult with Gson and reports timing.
 * getJsValues converts it to a JsResultRecord and also filters by request id. Because the subject
 * is a PublishSubject, subscribers only see values published after they subscribe.
 */
package com.meituan.android.qcsc.business.alita;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;
import com.sankuai.waimai.alita.core.jsexecutor.model.JsResultRecord;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class AlitaResultRxBus {
    /**
     * Volatile so that a thread reading the instance without the lock sees a fully constructed
     * object.
     */
    public static volatile AlitaResultRxBus instance;
    public Subject<Pair<String, AlitaJSValue>, Pair<String, AlitaJSValue>> resultSubject;

    public AlitaResultRxBus() {
        // SerializedSubject serializes onNext calls arriving from several threads, so publish may
        // be called from any thread.
        resultSubject = new SerializedSubject<>(PublishSubject.create());
    }

    public static AlitaResultRxBus getInstance() {
        if (instance == null) {
            synchronized (AlitaResultRxBus.class) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from each creating an instance.
                if (instance == null) {
                    instance = new AlitaResultRxBus();
                }
            }
        }
        return instance;
    }

    public void publish(String name, AlitaJSValue value) {
        resultSubject.onNext(new Pair<String, AlitaJSValue>(name, value));
    }

	public Observable<QcsAlitaResult> getObservable(final String jsName) {
		// A null value becomes a null string, which Gson parses to null; the last filter drops it.
		// If parsing throws, the rest of this subscription is replaced by a single null, which is
		// filtered out, and the stream then completes, so no later results arrive.
		return resultSubject.filter(stringAlitaJSValuePair -> isPairValid(stringAlitaJSValuePair))
			.filter(stringAlitaJSValuePair -> isNamedPair(jsName, stringAlitaJSValuePair))
			.map(stringAlitaJSValuePair -> pairSecond(stringAlitaJSValuePair))
			.map(jsValue -> jsValue == null ? null : jsValue.stringValue())
			.map(alitaResult -> parseResult(alitaResult))
			.onErrorResumeNext(throwable -> nullResultObservable(throwable))
			.filter(alitaResult -> isResultPresent(alitaResult))
			.doOnNext(alitaResult -> reportElapsed(alitaResult));

    }

    public Observable<JsResultRecord> getJsValues(final String jsName, final int requestId) {
        // Only records carrying the given requestId pass; with requestId 7, a record with 7 is
        // emitted and one with 8 is dropped. A conversion error ends the subscription the same way
        // as in getObservable.
        return resultSubject.filter(stringAlitaJSValuePair -> isPairPresent(stringAlitaJSValuePair))
			.filter(stringAlitaJSValuePair -> isNameMatch(jsName, stringAlitaJSValuePair))
			.map(stringAlitaJSValuePair -> pairValue(stringAlitaJSValuePair))
			.map(JsResultRecord::fromJSValue)
			.filter(record -> isRecordNotNull(record))
			.filter(record -> matchesRequestId(requestId, record))
			.onErrorResumeNext(throwable -> nullObservable(throwable))
			.filter(record -> isRecordPresent(record));
    }

    public static AlitaJSValue pairSecond(Pair<String, AlitaJSValue> p) {
        return p.second;
    }

    public static AlitaJSValue pairValue(Pair<String, AlitaJSValue> p) {
        return p.second;
    }

    public static QcsAlitaResult parseResult(String alitaResult) {
        return GsonHelper.getGson().fromJson(alitaResult, QcsAlitaResult.class);
    }

    public static Observable<QcsAlitaResult> nullResultObservable(Throwable throwable) {
        return Observable.just(null);
    }

    public static Observable<JsResultRecord> nullObservable(Throwable throwable) {
        return Observable.just(null);
    }

    /**
     * The value is now on SystemClock.elapsedRealtime() minus sendTime; for example, sendTime 1000
     * and now 1250 reports 250. A sendTime of zero or less is not reported. A missing field
     * throws, and the exception is logged rather than rethrown, so this doOnNext step never errors
     * the stream.
     */
    public static void reportElapsed(QcsAlitaResult alitaResult) {
        try {
            long start = alitaResult.data.get("sendTime").getAsLong();
            if (start > 0) {
                QcsIndicatorReporter.reportElapsed("qcs_alita_algorithm_cost", SystemClock.elapsedRealtime() - start);
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.alita.AlitaResultRxBus",
                    "com.meituan.android.qcsc.business.alita.AlitaResultRxBus.lambda$getObservable$6(com.meituan.android.qcsc.business.alita.QcsAlitaResult)");
        }
    }

    public static Boolean isResultPresent(QcsAlitaResult result) {
        return result != null;
    }

    public static Boolean isRecordPresent(JsResultRecord record) {
        return record != null;
    }

    public static Boolean isRecordNotNull(JsResultRecord record) {
        return record != null;
    }

    public static Boolean isPairValid(Pair<String, AlitaJSValue> p) {
        return p != null;
    }

    public static Boolean isPairPresent(Pair<String, AlitaJSValue> p) {
        return p != null;
    }

    public static Boolean isNamedPair(String jsName, Pair<String, AlitaJSValue> stringAlitaJSValuePair) {
        // TextUtils.equals treats two nulls as equal, so a null jsName matches pairs published
        // with a null name.
        return TextUtils.equals(jsName, stringAlitaJSValuePair.first);
    }

    public static Boolean isNameMatch(String jsName, Pair<String, AlitaJSValue> stringAlitaJSValuePair) {
        return TextUtils.equals(jsName, stringAlitaJSValuePair.first);
    }

    public static Boolean matchesRequestId(int requestId, JsResultRecord record) {
        return record.requestId == requestId;
    }
}
