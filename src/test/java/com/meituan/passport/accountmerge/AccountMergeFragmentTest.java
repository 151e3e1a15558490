package com.meituan.passport.accountmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.meituan.passport.PassportTestServer;
import com.meituan.passport.R;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountMergeFragmentTest {

    @Test
    public void theUpdateOfAnAccountToVerifyOpensTheMergePageAndCloseHandsTheUserBackOnce() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        PassportTestServer.serve("{}", new ArrayList<>());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        User user = new User();
        user.token = "t1";
        user.mobile = "13800000000";
        user.needVerifyUnion = 2;
        user.unionJumpUrl = "https://account.example.com/merge";
        AccountMergeFragment fragment = new AccountMergeFragment();
        fragment.user = user;
        List<User> results = new ArrayList<>();
        fragment.userSubject.subscribe(results::add);
        fragment.show(activity.getSupportFragmentManager(), "accountmergefragment");
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = fragment.getView().findViewById(R.id.passport_am_window_plane_text);
        assertTrue(text.getText().toString().contains("13800000000"));

        fragment.getView().findViewById(R.id.passport_am_update_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        assertEquals("t1", started.intent.getStringExtra("token"));
        assertEquals("https://account.example.com/merge", started.intent.getStringExtra("jumpUrl"));
        assertEquals(AccountMergeConfirmActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(started.intent, 0).activityInfo.name);

        fragment.getView().findViewById(R.id.passport_am_window_close).performClick();
        fragment.onCancel(fragment.getDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(user, results.get(0));
        assertFalse(fragment.isAdded());
    }

    @Test
    public void anInPlaceUpdateSendsTheMergeOnce() throws Exception {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        List<String> sentUrls = new java.util.concurrent.CopyOnWriteArrayList<>();
        PassportTestServer.serve("{}", sentUrls);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        User user = new User();
        user.token = "t1";
        user.mobile = "13800000000";
        user.needVerifyUnion = 1;
        AccountMergeFragment fragment = new AccountMergeFragment();
        fragment.user = user;
        fragment.show(activity.getSupportFragmentManager(), "accountmergefragment");
        shadowOf(Looper.getMainLooper()).idle();

        fragment.getView().findViewById(R.id.passport_am_update_button).performClick();
        PassportTestServer.waitFor(() -> !sentUrls.isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sentUrls.size());
    }

    @Test
    public void withoutAUserTheDialogRemovesItself() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        PassportTestServer.serve("{}", new ArrayList<>());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(new AccountMergeFragment(), "accountmergefragment").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("accountmergefragment"));
    }
}
