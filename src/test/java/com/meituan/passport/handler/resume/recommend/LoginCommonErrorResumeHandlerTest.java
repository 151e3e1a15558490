/*
 * Runs the recommend-mode error resume handler by itself with recommend mode switched off. It
 * checks that the ApiException given to errorResume comes out of the returned Observable
 * unchanged, as the very same object, through onError.
 */
package com.meituan.passport.handler.resume.recommend;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.observers.TestSubscriber;

/**
 * Only the third-party sign-in task (and the left-out request services) chain this handler, so
 * it is called here by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCommonErrorResumeHandlerTest {

    @Test
    public void outsideTheRecommendModeTheErrorGoesOnUntouched() {
        // Recommend mode lives in a shared singleton, so it is set explicitly instead of depending
        // on the state an earlier test left behind.
        RecommendHelper.getInstance().setRecommendMode(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApiException error = new ApiException("locked", 101304, null);
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        new LoginCommonErrorResumeHandler<Object>(activity).errorResume(error, activity).subscribe(subscriber);
        // assertSame, not assertEquals, proves the handler passed on the original exception rather
        // than a wrapped or new one.
        assertSame(error, subscriber.getOnErrorEvents().get(0));
    }
}
