/*
 * Tests the "sendAutoMessage" API module, which forwards its params to the automator manager held
 * statically in AutomatorFactory. The callback logs each outcome into answers, and a stub manager
 * records each message sent. tearDown sets the static manager back to null so no other test sees
 * the stub.
 */
package com.meituan.mmp.dev.automator;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meituan.mmp.lib.devtools.automator.AutomatorCallback;
import com.meituan.mmp.lib.devtools.automator.AutomatorFactory;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.devtools.automator.PageCallback;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoMessageModuleTest {
    /**
     * Outcome names in the order the callback hears them; both fail overloads log "fail".
     */
    final List<String> answers = new ArrayList<>();

    final IApiCallback callback = new IApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add("success");
        }

        @Override
        public void onFail() {
            answers.add("fail");
        }

        @Override
        public void onFail(JSONObject error) {
            answers.add("fail");
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }
    };

    @After
    public void tearDown() {
        AutomatorFactory.setAutomatorManager(null);
    }

    /**
     * "sendAutoMessage" fails while no automation session runs, and hands the params to the
     * session's manager once one does.
     */
    @Test
    public void sendsToTheAutomatorOnlyWhenOneRuns() throws Exception {
        AutoMessageModule module = new AutoMessageModule();
        assertEquals("sendAutoMessage", module.getApiNames()[0]);
        // No manager is set yet, so this call must fail.
        module.invoke("sendAutoMessage", new JSONObject("{\"id\":1}"), callback);

        final List<String> sent = new ArrayList<>();
        AutomatorFactory.setAutomatorManager(new IAutomatorManager() {
            @Override
            public void connectSocket(Context context, String automatorServerUrl, String automatorDownloadUrl) {
            }

            @Override
            public boolean sendMessage(String message) {
                // Returns the result of add, which is true, reporting the send as done.
                return sent.add(message);
            }

            @Override
            public void addPageCallback(PageCallback pageCallback) {
            }

            @Override
            public void registerServiceCallback(String appId, AutomatorCallback automatorCallback) {
            }

            @Override
            public boolean isConnecting() {
                return false;
            }
        });
        // With the stub in place, the params reach sendMessage as JSON text.
        module.invoke("sendAutoMessage", new JSONObject("{\"id\":2}"), callback);

        assertEquals(2, answers.size());
        assertEquals("fail", answers.get(0));
        assertEquals("success", answers.get(1));
        assertEquals(1, sent.size());
        // The single message parses back to id 2, so the failed first call sent nothing.
        assertEquals(2, new JSONObject(sent.get(0)).getInt("id"));
    }
}
