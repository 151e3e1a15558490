package com.sankuai.android.favorite.rx.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sankuai.android.favorite.rx.config.FavoriteServices;
import com.sankuai.android.spawn.utils.SpawnUtils;
import com.sankuai.model.userlocked.UserLockedException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TokenAsyncTaskTest {

    static class RecordingTask extends TokenAsyncTask<String> {
        final Exception failure;
        final List<String> calls = new ArrayList<>();

        RecordingTask(Activity activity, Exception failure) {
            super(activity);
            this.failure = failure;
        }

        @Override
        public String computeResult() throws Exception {
            if (failure != null) {
                throw failure;
            }
            return "token";
        }

        @Override
        public void onSuccess(String data) {
            calls.add("success:" + data);
        }

        @Override
        public void onError(Exception e) {
            calls.add("error:" + e.getMessage());
        }

        @Override
        public void onFinished() {
            calls.add("finished");
        }
    }

    @After
    public void tearDown() {
        FavoriteServices.spawnUtils = null;
    }

    @Test
    public void aLockedAccountIsShownOnTheScreenAndOtherOutcomesGoToTheHooks() throws Exception {
        FavoriteServices.spawnUtils = new SpawnUtils();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RecordingTask locked = new RecordingTask(activity, new UserLockedException("账号已被锁定"));
        locked.execute();
        locked.get();
        ShadowLooper.idleMainLooper();
        assertEquals("账号已被锁定", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("finished"), locked.calls);

        RecordingTask ok = new RecordingTask(activity, null);
        ok.execute();
        ok.get();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("success:token", "finished"), ok.calls);

        RecordingTask failed = new RecordingTask(activity, new IllegalStateException("boom"));
        failed.execute();
        failed.get();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("error:boom", "finished"), failed.calls);
        assertNull(new RecordingTask(null, null).getActivity());
    }
}
