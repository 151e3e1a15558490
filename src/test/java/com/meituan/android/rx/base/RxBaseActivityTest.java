package com.meituan.android.rx.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.android.singleton.ContextSingleton;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class RxBaseActivityTest {

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<RxBaseActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RxBaseActivity.class);
        return Robolectric.buildActivity(RxBaseActivity.class, intent);
    }

    @Test
    public void publishesEachLifecycleEventInOrder() {
        ActivityController<RxBaseActivity> controller = open();
        final List<ActivityEvent> events = new ArrayList<>();
        controller.get().lifecycleObservable().subscribe(new Action1<ActivityEvent>() {
            @Override
            public void call(ActivityEvent event) {
                events.add(event);
            }
        });
        controller.setup().pause().stop().destroy();
        assertEquals(6, events.size());
        assertEquals(ActivityEvent.CREATE, events.get(0));
        assertEquals(ActivityEvent.START, events.get(1));
        assertEquals(ActivityEvent.RESUME, events.get(2));
        assertEquals(ActivityEvent.PAUSE, events.get(3));
        assertEquals(ActivityEvent.STOP, events.get(4));
        assertEquals(ActivityEvent.DESTROY, events.get(5));
    }

    @Test
    public void streamBoundWhileResumedEndsAtPause() {
        ActivityController<RxBaseActivity> controller = open().setup();
        PublishSubject<String> source = PublishSubject.create();
        final List<String> got = new ArrayList<>();
        Subscription subscription = source.compose(controller.get().<String>bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        got.add(s);
                    }
                });
        source.onNext("while resumed");
        controller.pause();
        source.onNext("after pause");
        assertEquals(1, got.size());
        assertEquals("while resumed", got.get(0));
        assertTrue(subscription.isUnsubscribed());
    }

    @Test
    public void mainThreadItemsWaitForTheNextStart() {
        ActivityController<RxBaseActivity> controller = open().setup();
        controller.pause().stop();
        PublishSubject<String> source = PublishSubject.create();
        final List<String> got = new ArrayList<>();
        Observable<String> bound = RxBaseActivity.observeOnMainWithLifecycle(controller.get(), source);
        bound.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                got.add(s);
            }
        });
        source.onNext("sent while stopped");
        ShadowLooper.idleMainLooper();
        assertFalse(got.contains("sent while stopped"));
        controller.start();
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertEquals("sent while stopped", got.get(0));
    }
}
