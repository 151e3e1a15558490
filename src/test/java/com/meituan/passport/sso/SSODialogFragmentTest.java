package com.meituan.passport.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class SSODialogFragmentTest {

    private static SSOInfo account(long id, String name) {
        SSOInfo info = new SSOInfo();
        info.userId = id;
        info.username = name;
        info.token = "tok-" + id;
        return info;
    }

    @Test
    public void theChosenAccountIsHandedOnAndTheDialogCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SSODialogFragment dialog = new SSODialogFragment();
        dialog.setSsoInfos(Arrays.asList(account(1, "first"), account(2, "second")));
        final List<SSOInfo> chosen = new ArrayList<>();
        dialog.getResultSubject().subscribe(new Subscriber<SSOInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SSOInfo info) {
                chosen.add(info);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "sso");
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = dialog.getView().findViewById(R.id.passport_sso_layout);
        assertEquals(2, rows.getChildCount());
        // The first account is chosen until another row is touched.
        assertTrue(rows.getChildAt(0).isSelected());
        rows.getChildAt(1).performClick();
        assertTrue(rows.getChildAt(1).isSelected());

        View login = dialog.getView().findViewById(R.id.passport_sso_login);
        login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chosen.size());
        assertEquals(2, chosen.get(0).userId);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sso"));
    }

    @Test
    public void withNoAccountsTheDialogClosesAtOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SSODialogFragment dialog = new SSODialogFragment();
        dialog.setSsoInfos(new ArrayList<SSOInfo>());
        dialog.show(activity.getSupportFragmentManager(), "sso");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sso"));
    }
}
