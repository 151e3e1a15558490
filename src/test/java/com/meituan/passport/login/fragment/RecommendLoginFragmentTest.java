/*
 * Exercises the recommend sign-in pages of LoginActivity, with accounts stored in
 * RecommendUserManager before the activity opens. setUp swaps in a context whose package name
 * turns recommend sign-in on, resets both recommend singleton fields and removes the network
 * provider. tearDown restores the context and the provider and resets the singletons again. With
 * one stored account the recommend channel shows RecommendLoginFragment. With two it shows
 * MultipleRecommendFragment, whose row opens the single-account page. One test drives the
 * presenter's error callback directly to count wrong-password errors.
 */
package com.meituan.passport.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.fragment.presenter.AccountLoginPresenter;
import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.meituan.passport.PassportTestServer.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RecommendLoginFragmentTest {

    /**
     * Holds the context ContextSingleton had before setUp, so tearDown can put it back.
     */
    private Context previous;
    /**
     * Holds the provider removed in setUp, so tearDown can restore it.
     */
    private NetworkProvider previousNetwork;

    @Before
    public void setUp() {
        previous = ContextSingleton.getContext();
        // The recommend sign-in is offered only in the app of that package.
        ContextSingleton.setContext(new ContextWrapper(RuntimeEnvironment.application) {
            @Override
            public String getPackageName() {
                return "com.sankuai.meituan";
            }
        });
        // Both fields are reset so that state built in an earlier test is not reused here.
        RecommendHelper.instance = null;
        RecommendUserManager.instance = null;
        // No account server: every request takes its error path.
        previousNetwork = PluginManager.getInstance().getNetworkProvider();
        PluginManager.getInstance().setNetworkProvider(null);
    }

    @After
    public void tearDown() {
        ContextSingleton.setContext(previous);
        PluginManager.getInstance().setNetworkProvider(previousNetwork);
        RecommendHelper.instance = null;
        RecommendUserManager.instance = null;
    }

    /**
     * Stores one account whose fields are derived from id. For id 1 the mobile is 13800000001, the
     * username user1 and the ticket t1. type chooses which sign-in kind the account is recorded
     * under.
     */
    private static void addAccount(long id, int type) {
        User user = new User();
        user.id = id;
        user.mobile = "1380000000" + id;
        user.username = "user" + id;
        user.loginAuthTicket = "t" + id;
        RecommendUserManager.getInstance().addUser(user, type);
    }

    /**
     * Idles after setup so the activity's first page transaction has committed before any page is
     * looked up by tag.
     */
    private static LoginActivity openSignIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(UserCenter.ACTION_LOGIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pages are added under the value of their channel type, so this returns the page currently
     * registered for that channel, or null.
     */
    private static Fragment page(LoginActivity activity, LoginChannel.Type type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getValue());
    }

    @Test
    public void theSignInScreenOpensOnTheRecommendedAccountWhosePasswordSignInFails() {
        addAccount(1, RecommendUserManager.TYPE_ACCOUNT);
        LoginActivity activity = openSignIn();

        Fragment page = page(activity, LoginChannel.Type.RECOMMEND);
        // The exact class is compared, because the list page is also registered under the
        // RECOMMEND tag.
        assertEquals(RecommendLoginFragment.class, page.getClass());
        RecommendLoginFragment recommend = (RecommendLoginFragment) page;
        // Account 1's mobile 13800000001 is shown with its middle four digits masked: 138****0001.
        assertEquals("138****0001", recommend.maskPhoneText.getText().toString());
        assertEquals(View.VISIBLE, recommend.passwordInput.getVisibility());

        // The password signs in with the account's ticket; the server's error leaves the user out.
        recommend.passwordInput.editText.setText("secret");
        // The login button is enabled once the password field holds text.
        assertTrue(recommend.loginButton.isEnabled());
        recommend.loginButton.performClick();
        // Polls because the failing request reports later. With no provider, the network-error
        // toast is what the failure path shows.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.passport_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(UserCenter.getInstance(activity).isLogin());
        assertFalse(activity.isFinishing());

        // "Other account" leaves recommend mode for the normal sign-in page.
        recommend.otherLoginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After leaving recommend mode, the dynamic channel's page exists and the helper's
        // recommend flag is off.
        assertNotNull(page(activity, LoginChannel.Type.DYNAMIC));
        assertFalse(RecommendHelper.getInstance().isRecommendMode());
    }

    @Test
    public void aWrongPasswordShowsItsHintThreeTimesThenOffersToRetrieveIt() {
        addAccount(4, RecommendUserManager.TYPE_ACCOUNT);
        LoginActivity activity = openSignIn();
        RecommendLoginFragment recommend = (RecommendLoginFragment) page(activity, LoginChannel.Type.RECOMMEND);
        // The presenter's error callback is called directly, so each wrong-password error can be
        // counted without any request being sent.
        AccountLoginPresenter presenter = (AccountLoginPresenter) recommend.presenter;

        // The first three wrong-password errors each return false and put the server's message
        // into the inline hint.
        for (int i = 0; i < 3; i++) {
            assertFalse(presenter.errorCallback.handleError(new ApiException("密码错误", 101005, "user_err"), false));
            assertEquals(View.VISIBLE, recommend.inputErrorHint.getVisibility());
            assertEquals("密码错误", recommend.inputErrorHint.getText().toString());
        }
        // The fourth such error opens the retrieve-password dialog under the tag errorMessageTv
        // once the looper has run.
        assertFalse(presenter.errorCallback.handleError(new ApiException("密码错误", 101005, "user_err"), false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("errorMessageTv") instanceof LoginPasswordRetrieve);
        // Other errors are left to the request's own message.
        assertTrue(presenter.errorCallback.handleError(new ApiException("busy", 500, "server"), false));
    }

    @Test
    public void severalAccountsAreListedAndThePasswordOneOpensItsOwnPage() {
        addAccount(2, RecommendUserManager.TYPE_DYNAMIC);
        addAccount(3, RecommendUserManager.TYPE_ACCOUNT);
        LoginActivity activity = openSignIn();

        // With two stored accounts the recommend channel's page is the list, not the
        // single-account page.
        MultipleRecommendFragment list = (MultipleRecommendFragment) page(activity, LoginChannel.Type.RECOMMEND);
        RecyclerView rows = list.getView().findViewById(R.id.passport_recommend_recyclerView);
        // One row for each stored account: accounts 2 and 3.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView by hand makes it bind rows, since nothing
        // draws during the test. Without this, findViewHolderForAdapterPosition finds no holder.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());

        // The newest account (the password one) is first; its button opens the page of that account.
        ((MultipleRecommendAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0)).loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecommendLoginFragment single = (RecommendLoginFragment) page(activity, LoginChannel.Type.RECOMMEND);
        assertEquals(RecommendLoginFragment.class, single.getClass());
        // Account 3 was added last with TYPE_ACCOUNT, so the page opened from row 0 carries userId
        // 3 and shows the password input.
        assertEquals(3, single.recommendBean.userId);
        assertEquals(View.VISIBLE, single.passwordInput.getVisibility());
        // Opened from the list, the page hides the other-account button with INVISIBLE, which
        // keeps its layout space.
        assertEquals(View.INVISIBLE, single.otherLoginButton.getVisibility());
    }
}
