package com.meituan.android.paycommon.lib.paypassword.setpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay password setting page, opened by its intent: the password is typed twice in its
 * six-cell box before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    private SetPasswordActivity activity;
    private SafePasswordView box;

    @Before
    public void setUp() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        MTPayConfig.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("type", 1).putExtra("verifycode", "v1");
        activity = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        box = activity.findViewById(R.id.safe_password);
    }

    private void type(String password) {
        for (char c : password.toCharArray()) {
            box.input(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSecondEntryThatDiffersStartsOver() {
        assertEquals(activity.getString(R.string.paycommon__password_set_first), text(R.id.title));

        type("123456");
        assertEquals(activity.getString(R.string.paycommon__password_set_verify), text(R.id.title));

        type("654321");
        assertEquals(activity.getString(R.string.paycommon__password_set_first), text(R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip).getVisibility());
        assertEquals(activity.getString(R.string.paycommon__password_not_match), text(R.id.tip));
        assertFalse(activity.isFinishing());
    }
}
