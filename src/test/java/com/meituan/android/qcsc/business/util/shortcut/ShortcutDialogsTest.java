package com.meituan.android.qcsc.business.util.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.qcsc.business.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShortcutDialogsTest {

    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theGuideDialogShowsItsTitleItsPictureAndOneConfirmButton() throws InterruptedException {
        FragmentActivity activity = activity();

        ShortcutGuideDialog.show(activity, "c_test");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        ShortcutGuideDialog dialog = (ShortcutGuideDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("shortcutGuideDialog");
        assertNotNull(dialog);
        assertEquals(activity.getString(AppResources.StringRes2.qcsc_shortcut_guide_title), dialog.titleView.getText().toString());
        // The guide uses the vertical row with only the top (confirm) button.
        assertEquals(View.VISIBLE, dialog.buttonLayoutVertical.getVisibility());
        assertEquals(View.GONE, dialog.bottomButton.getVisibility());
        assertEquals(activity.getString(AppResources.StringRes2.qcsc_shortcut_guide_confirm), dialog.topButton.getText().toString());
        // The guide's picture is read from the app's files in the background.
        ImageView picture = dialog.contentView.findViewById(AppResources.IdRes2.iv_shortcut_dialog);
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void thePermissionDialogOpensFromTheHelper() {
        FragmentActivity activity = activity();

        ShortcutHelper.showPermissionDialog(activity, "c_test");
        activity.getSupportFragmentManager().executePendingTransactions();
        // a spinner turns until the permission is checked
        ImageView spinner = ((ShortcutPermissionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("shortcutPermissionDialog")).loadingIcon;
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(spinner.getDrawable().getIntrinsicWidth() > 0 && spinner.getAnimation() != null);
        ShadowLooper.idleMainLooper();

        boolean found = false;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShortcutPermissionDialog) {
                found = true;
                assertEquals(activity.getString(AppResources.StringRes2.qcsc_shortcut_permission_title),
                        ((ShortcutPermissionDialog) fragment).titleView.getText().toString());
            }
        }
        assertTrue(found);
    }

    @Test
    public void noShortcutOrWidgetIsThereAtFirst() {
        assertFalse(ShortcutHelper.hasAnyShortcut(activity()));
    }

    @Test
    public void theShortcutOpensTheHomePageOfTheHostApp() {
        FragmentActivity activity = activity();
        assertEquals("com.meituan.android.pt.homepage.activity.MainActivity",
                ShortcutHelper.buildLauncherIntent(activity, false).getComponent().getClassName());
        assertTrue(ShortcutHelper.buildLauncherIntent(activity, false).getStringExtra(ShortcutHelper.REDIRECT_URL)
                .endsWith("/cab/home?qcs_channel="));
    }
}
