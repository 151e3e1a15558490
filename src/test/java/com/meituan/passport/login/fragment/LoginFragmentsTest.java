/*
 * Swaps two sign-in pages, the loading page and then the agency page, into the container of the
 * sign-in layout, and checks that each one is resumed and has a view. commit() is asynchronous, so
 * the main looper is idled after each transaction before its page is checked.
 */
package com.meituan.passport.login.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentsTest {

    @Test
    public void theLoadingAndAgencyPagesShowTheirLayoutsInTheSignInContainer() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Sets the sign-in layout so that R.id.activity_container exists for the replace
        // transactions.
        activity.setContentView(R.layout.passport_activity_login);

        // Created through newInstance, as the sign-in screen creates its pages, rather than with a
        // bare constructor.
        LoginLoadingFragment loading = BasePassportFragment.newInstance(LoginLoadingFragment.class);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, loading).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isResumed());
        assertNotNull(loading.getView().findViewById(R.id.passport_login_loading_progress));

        AgencyFragment agency = BasePassportFragment.newInstance(AgencyFragment.class);
        // replace removes the loading page, so only the agency page occupies the container
        // afterwards.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, agency).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agency.isResumed());
        assertNotNull(agency.getView());
    }
}
