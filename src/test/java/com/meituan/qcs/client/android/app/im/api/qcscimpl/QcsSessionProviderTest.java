/*
 * Checks that QcsSessionProvider, once init has given it the check info, the callback, the order
 * id and the driver name, builds a QcsChatSessionFragment. That fragment shows the driver name,
 * calls initSession with the order and the info, and calls onDestroy when it is removed. setUp
 * fills the process-wide IM singletons the fragment reads: a user id, an empty local message list
 * and a current session id. tearDown resets them.
 */
package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.meituan.android.qcsc.business.im.common.ChatSessionCallback;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.ui.session.SessionCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcsSessionProviderTest {

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        IMClient.getInstance().uid = 42;
        IMClient.getInstance().localMessages.clear();
        // A current session is set before any fragment is built; tearDown clears it so it does not
        // reach other tests.
        SessionCenter.getInstance().setSessionId(new SessionId(100, 1, (short) 1, (short) 1005));
    }

    @After
    public void tearDown() {
        IMClient.getInstance().uid = 0;
        SessionCenter.getInstance().setSessionId(null);
    }

    @Test
    public void theProvidedTripChatOpensTheConfiguredOrderAndReleasesItsCallbackOnClose() {
        // Records the callback's calls in order: indexes 0 and 1 hold initSession's arguments, and
        // the last entry is the latest call.
        final List<Object> events = new ArrayList<>();
        ChatSessionCallback callback = new ChatSessionCallback() {
            @Override
            public void initSession(Activity activity, String orderId, ImCheckInfo info) {
                events.add(orderId);
                events.add(info);
            }

            @Override
            public void release() {
            }

            @Override
            public void onDestroy() {
                events.add("destroyed");
            }
        };
        ImCheckInfo info = new ImCheckInfo();
        info.checkMessage = "行程中可与司机沟通";
        info.targetUserId = 7;
        QcsSessionProvider provider = new QcsSessionProvider();
        // The order id "order-1" and the driver name given here are what the asserts read back
        // from the callback and the title view.
        provider.init(info, callback, "order-1", "{}", null, "王师傅", null);

        SessionFragment fragment = provider.createSessionFragment();
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class).setup().get();
        // Once commitNow returns, the fragment's view exists and initSession has already run, as
        // the asserts below read both.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment instanceof QcsChatSessionFragment);
        assertEquals(3, ((QcsChatSessionFragment) fragment).getSourceType());
        TextView title = fragment.getView().findViewById(com.meituan.android.qcsc.business.R.id.im_driver_name);
        assertEquals("王师傅", title.getText().toString());
        assertEquals("order-1", events.get(0));
        // assertSame: the callback receives the very ImCheckInfo object passed to init.
        assertSame(info, events.get(1));

        // Removing the fragment with commitNow destroys it at once, so "destroyed" must be the
        // last recorded event.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals("destroyed", events.get(events.size() - 1));
    }
}
