/*
 * Wires a navigation controller that maps the operator login type's id to the operator login page,
 * then uses OAuthFragment's item click to navigate there. The page's login button is clicked
 * twice. With no operator plugin no progress dialog appears. After an operator plugin is set, a
 * ProgressDialogFragment is found among the page's child fragments. tearDown clears the plugin so
 * it does not reach other tests.
 */
package com.meituan.passport.mtui.login.chinamobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.passport.R;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.mtui.login.LoginType;
import com.meituan.passport.mtui.oauth.OAuthFragment;
import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.sankuai.meituan.navigation.Navigation;
import com.sankuai.meituan.navigation.NavigationController;
import com.sankuai.meituan.navigation.common.NavigationNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChinaMobileFragmentTest {

    @After
    public void tearDown() {
        PluginManager.getInstance().setOperatorPlugin(null);
    }

    /** The other-ways row's China Mobile entry navigates to the page, whose login (phone permission held) shows the loading only with an operator plugin. */
    @Test
    public void theOperatorEntryOpensThePageWhoseLoginLoadsWithAnOperatorPlugin() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The page's login path needs the phone-state permission, which is granted here on the
        // shadow application.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        FrameLayout container = new FrameLayout(activity);
        // A generated id gives the container an id that the controller and the fragment
        // transactions can both refer to.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int pageId = LoginType.ChinaMobile.getId();
        // The controller knows only this one node, so navigating to pageId can only create the
        // login page inside the container.
        Navigation.setController(container, new NavigationController(fragmentManager, container.getId(),
                Collections.singletonMap(pageId, new NavigationNode(pageId, "china_mobile", ChinaMobileFragment.class.getName()))));
        OAuthFragment oAuthFragment = new OAuthFragment();
        // commitNow attaches the OAuth fragment synchronously, so its item click can navigate at
        // once.
        fragmentManager.beginTransaction().add(container.getId(), oAuthFragment).commitNow();

        // The item type is mapped to the page's navigation id, and the click replaces the OAuth
        // fragment in the container with the login page.
        oAuthFragment.onOAuthItemClick(new OAuthItem("china_mobile", "China Mobile", 0));
        ChinaMobileFragment page = (ChinaMobileFragment) fragmentManager.findFragmentById(container.getId());
        page.getView().findViewById(R.id.login).performClick();
        // Idling for 100 ms lets delayed main-thread work run before the check for the progress
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Without an operator plugin no progress dialog is added.
        assertNull(page.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));

        // Setting a plugin on the shared PluginManager is the only change before the second click,
        // so it alone explains the different outcome.
        PluginManager.getInstance().setOperatorPlugin(new OperatorPlugin() {
            @Override
            public String getOperatorType() {
                return "1";
            }
        });
        page.getView().findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(page.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
    }
}
