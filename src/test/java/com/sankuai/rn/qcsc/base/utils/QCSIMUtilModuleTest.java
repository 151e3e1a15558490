/*
 * Exercises the IM module against the IMClient singleton, whose uid and local and read message
 * stores the test sets and clears. setUp installs the app environment, resets IMClient, builds the
 * module directly and resumes the react context with a set-up activity. tearDown restores the
 * environment and resets the uid and local messages. Every callback and promise answer goes into
 * the one shared answers list in arrival order, so the tests read results by index and count calls
 * by its size.
 */
package com.sankuai.rn.qcsc.base.utils;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.basesdk.env.EnvConfig;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.c.android.app.environment.AppEnvironment;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.xm.im.IMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The qcsc IM module: local messages, unread counts, and the chat calls' error
 * paths (no IM server is reached here).
 */
@RunWith(RobolectricTestRunner.class)
public class QCSIMUtilModuleTest {

    private QCSIMUtilModule module;
    private EnvConfig envBefore;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // Kept so tearDown can put back the static EnvManager.envConfig, which other tests share.
        envBefore = EnvManager.envConfig;
        EnvManager.init(new AppEnvironment(RuntimeEnvironment.getApplication(), MApplication.APP_ID));
        // uid 0 is the reset value; tests that need a signed-in IM user set 7.
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        IMClient.getInstance().readMessages.clear();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Its name is hidden ("" here), as the registered LBS config module's is: a second module of
        // that name would be refused by the bridge, so no package lists it and it is made directly.
        module = new QCSIMUtilModule(reactContext);
        // Gives the react context a current activity, so module calls that need one can find it.
        reactContext.onResume(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        EnvManager.envConfig = envBefore;
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
    }

    /**
     * Records the first argument, or the text "called" for a call with no arguments, so both kinds
     * of call back add one entry.
     */
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            answers.add(args.length == 0 ? "called" : args[0]);
        }
    };

    @Test
    public void aLocalDriverMessageCountsAsUnreadInItsSession() {
        IMClient.getInstance().uid = 7;
        // The message JSON names chat 42 and peer app 3. The promise resolves true, one local
        // message is stored, and unreadMessageCount(42d, 3) then counts it.
        module.insertLocalGeneralMessage("{\"msgUuid\":\"u1\",\"chatId\":42,\"category\":1,\"peerAppId\":3,"
                + "\"channel\":1005,\"summary\":\"hi\"}", new RecordingPromise(answers));
        // Runs the tasks posted to the main thread, so the promise has settled before answers is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(true, answers.get(0));
        assertEquals(1, IMClient.getInstance().localMessages.size());
        assertEquals(1, module.unreadMessageCount(42d, 3));
        // Another driver's session has none.
        assertEquals(0, module.unreadMessageCount(43d, 3));
    }

    @Test
    public void aNoteFailsWithoutTheImServer() {
        // checkCode 0 passes the check, but with no IM server the callback is answered false once
        // the main looper has run.
        module.sendMessage("{\"checkCode\":0,\"targetUserId\":5}", "{}", "on my way", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(false, answers.get(0));
    }

    @Test
    public void aRefusedCheckOpensNoChatButCallsBack() {
        IMClient.getInstance().uid = 7;
        // checkCode 1 with a message is refused. The callback still runs once, with no looper idle
        // needed, and the orderId from the second JSON is kept in mOrderId.
        module.contactDriver("{\"checkCode\":1,\"checkMessage\":\"no\"}", "{\"orderId\":\"o-1\"}", "gate 2", callback);
        assertEquals(1, answers.size());
        assertEquals("o-1", module.mOrderId);

        // An empty check is refused at once, with no call back.
        module.contactDriver("{}", "{}", "", callback);
        assertEquals(1, answers.size());
    }

    /**
     * Adds a resolved value, or a rejection's code, message or throwable, to the shared list, so
     * success and failure each add exactly one entry.
     */
    private static class RecordingPromise implements Promise {
        private final List<Object> settled;

        RecordingPromise(List<Object> settled) {
            this.settled = settled;
        }

        @Override
        public void resolve(Object value) {
            settled.add(value);
        }

        @Override
        public void reject(String code, String message) {
            settled.add(code);
        }

        @Override
        public void reject(String code, Throwable e) {
            settled.add(code);
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            settled.add(code);
        }

        @Override
        public void reject(String message) {
            settled.add(message);
        }

        @Override
        public void reject(Throwable reason) {
            settled.add(reason);
        }
    }
}
