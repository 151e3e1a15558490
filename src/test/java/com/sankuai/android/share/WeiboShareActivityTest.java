/*
 * Starts WeiboShareActivity with the intent a caller sends through
 * ShareLauncher.startShareForResult and checks its two exits. With a link bean the screen stays
 * open until a canceled activity result arrives. It then marks itself destroyed, finishes and
 * returns RESULT_OK with callback code 2. With no bean it finishes right after creation, and the
 * caller's window shows the no-data string.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.android.share.bean.ShareBaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareActivityTest {

    /**
     * Searches depth-first and stops at the first TextView whose text equals the argument. Views
     * that are neither groups nor matching return false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Started the way the share code starts a share screen: the caller's receiver hears on its hash code.
    private static Intent launch(AppCompatActivity caller, ShareBaseBean bean) {
        // The caller's hashCode travels under "hashCode", which links the screen's result to the
        // caller's receiver as the comment above describes.
        Intent intent = new Intent(caller, WeiboShareActivity.class).putExtra("hashCode", caller.hashCode());
        if (bean != null) {
            intent.putExtra("extra_share_data", bean);
        }
        // The launcher is given a copy made with the Intent copy constructor, so the launcher and
        // the activity built below do not share one Intent object.
        ShareLauncher.startShareForResult(caller, new Intent(intent), 7);
        // (Before the app's splash has run, the start itself is redirected to the splash.)
        return intent;
    }

    @Test
    public void aLinkIsHandedToWeiboAndLeavingReportsCancel() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Intent intent = launch(caller, new ShareBaseBean("title", "content", "https://example.com/ride"));

        // setup() runs create through resume. With a bean present the screen does not finish at
        // once.
        ActivityController<WeiboShareActivity> controller = Robolectric.buildActivity(WeiboShareActivity.class, intent).setup();
        WeiboShareActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        // Back from the Weibo app with no answer: a cancel, and no second share on resume.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(activity.destroyed);
        assertTrue(activity.isFinishing());
        // The result code is RESULT_OK even for a cancel; the outcome is carried in
        // extra_call_back, here 2. The -1 default would appear only if the extra were missing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("extra_call_back", -1));
    }

    @Test
    public void withoutDataTheCallerIsToldAndTheScreenCloses() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Intent intent = launch(caller, null);

        // Only create() is run. Idling the looper then lets posted work, such as finishing and
        // telling the caller, take place.
        WeiboShareActivity activity = Robolectric.buildActivity(WeiboShareActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The no-data text is looked for in the caller's window, not the share screen's, so it
        // must reach the caller from the share screen.
        assertTrue(hasText(caller.getWindow().getDecorView(), activity.getString(ShareResource.ShareStringRes.share_data_none)));
    }
}
