/*
 * Exercises three dialog helpers, each in a fresh activity, and idles the main looper after every
 * call because their fragment transactions are committed asynchronously. The
 * ProgressDialogFragment in this package is added only once under the "progress" tag, however
 * often it is shown, and is removed on dismiss. The older class of the same name shows and
 * dismisses the same way, checked by counting fragments. ToastDialogFragment reuses one fragment
 * for repeated messages, keeps the latest text, and removes itself after two seconds of looper
 * time.
 */
package com.sankuai.android.share.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.sankuai.android.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {

    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void progressIsShownOnceAndDismissed() {
        FragmentManager fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        ProgressDialogFragment.showProgress(fm);
        idle();
        Fragment shown = fm.findFragmentByTag("progress");
        // Showing again while one is present keeps the same instance and leaves exactly one
        // fragment.
        ProgressDialogFragment.showProgress(fm);
        idle();
        assertSame(shown, fm.findFragmentByTag("progress"));
        assertEquals(1, fm.getFragments().size());

        ProgressDialogFragment.dismissProgress(fm);
        idle();
        assertNull(fm.findFragmentByTag("progress"));
    }

    @Test
    public void theOldProgressDialogShowsAndGoes() {
        FragmentManager fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        // Fully qualified because a class with the same simple name exists in this package.
        com.sankuai.android.share.ProgressDialogFragment.show(fm);
        idle();
        assertEquals(1, fm.getFragments().size());
        com.sankuai.android.share.ProgressDialogFragment.dismiss(fm);
        idle();
        assertEquals(0, fm.getFragments().size());
    }

    @Test
    public void aToastShowsTheLatestMessageAndGoesAfterTwoSeconds() {
        FragmentManager fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        ToastDialogFragment.showToast(fm, "已复制");
        idle();
        ToastDialogFragment toast = (ToastDialogFragment) fm.findFragmentByTag(ToastDialogFragment.TOAST_TAG);
        TextView text = (TextView) toast.getDialog().findViewById(R.id.toast_text);
        assertEquals("已复制", text.getText().toString());

        // The second message is stored on the existing fragment instead of adding a second toast.
        ToastDialogFragment.showToast(fm, "保存成功");
        idle();
        assertSame(toast, fm.findFragmentByTag(ToastDialogFragment.TOAST_TAG));
        assertEquals("保存成功", toast.message);

        // idleFor advances the looper clock by two seconds and runs the delayed removal. The
        // earlier idle calls did not move time forward.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(fm.findFragmentByTag(ToastDialogFragment.TOAST_TAG));
    }
}
