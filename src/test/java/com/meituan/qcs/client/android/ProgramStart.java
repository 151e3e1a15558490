/*
 * Runs the app's start path and prints each step instead of asserting. start() resolves the
 * launcher intent through the package manager and opens that screen with open(). If the privacy
 * consent dialog is showing, it accepts it, then opens whatever screen the splash started next.
 * open() and printTexts() print the intent, the activity class and every visible, non-empty text
 * in the view tree.
 */
package com.meituan.qcs.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.legal.android.lawdialog.LawPrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric, its host here, and prints what shows: the application
 * from the manifest, the launcher intent, the screen it opens and its texts, the consent dialog
 * (accepted), then the screen that the splash hands on to. Run it with the README's command; it is
 * not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Setting the package limits resolution to this app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        Activity splash = open(app, intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and only when it is the consent dialog and still
        // showing; otherwise the splash is read without accepting anything.
        if (dialog instanceof LawPrivacyDialog && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView());
            System.out.println("-> accepting the privacy terms");
            ((LawPrivacyDialog) dialog).confirmButton.performClick();
            // Idling runs what the confirm click posted, so the splash has a chance to start its
            // next screen before that is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity gives null when the splash started no screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("the splash opened no other screen");
            return;
        }
        open(app, next);
    }

    private static Activity open(Application app, Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        System.out.println("intent: " + intent.toUri(0));
        if (info == null) {
            System.out.println("no activity in the manifest handles it");
            return null;
        }
        // The resolved component is written into the intent, so the built activity receives an
        // explicit intent that names its own class.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Loads the manifest's class name by reflection; asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("showing: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped together with all its
     * children, so no text inside a hidden or gone group is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
