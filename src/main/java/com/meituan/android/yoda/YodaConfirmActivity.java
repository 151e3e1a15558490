/*
 * Reads the request code from its intent, takes the check's verify types from the page data that
 * YodaConfirm stored in DataStore, and shows them one at a time by index, either as a full page in
 * the content frame or as a dialog. Pages report back through IYodaVerifyListener and dialogs
 * through a CompatibleCaptchaListener. Both funnel into onSuccess, onCancel or onError, which
 * close the screen once and forward the outcome to YodaConfirm's dispatch methods. Pages asked for
 * by type are stacked on the fragment back stack, so back unwinds them before any other back
 * handling.
 */
package com.meituan.android.yoda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.meituan.android.yoda.callbacks.CountrySelectHost;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.data.VerifyTypes;
import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.CaptchaDialogFragment;
import com.meituan.android.yoda.fragment.CompleteBankCardFragment;
import com.meituan.android.yoda.fragment.CompleteBirthdayFragment;
import com.meituan.android.yoda.fragment.CompleteIDCardFragment;
import com.meituan.android.yoda.fragment.CompleteNameFragment;
import com.meituan.android.yoda.fragment.CompletePhoneFragment;
import com.meituan.android.yoda.fragment.CountryCodeFragment;
import com.meituan.android.yoda.fragment.CustomerServicesFragment;
import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.fragment.FaceDetectionFragment2;
import com.meituan.android.yoda.fragment.FaceDetectionLoginFragment;
import com.meituan.android.yoda.fragment.FaceDetectionLoginFragment2;
import com.meituan.android.yoda.fragment.HistoryAddressFragment;
import com.meituan.android.yoda.fragment.HistoryBoughtFragment;
import com.meituan.android.yoda.fragment.MerchantTradeNumber;
import com.meituan.android.yoda.fragment.NewImgSelectionVerifyFragment;
import com.meituan.android.yoda.fragment.NineDiagramDialogFragment;
import com.meituan.android.yoda.fragment.PwdFragment;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.interfaces.CompatibleCaptchaListener;
import com.meituan.android.yoda.interfaces.CountryCodeListener;
import com.meituan.android.yoda.model.FaceVerifyResult;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screen of a risk check that {@link YodaConfirm} starts once the server gave the check's
 * page data: it shows the page of the check's (first) verify type and hands the page's outcome
 * to the confirmation's listener, then closes. A type with no page here shows the customer
 * services page; back cancels the check (a page with another back mode goes back to the previous
 * way of verifying first). The picture captcha and the nine-diagram puzzle show as dialogs. A page of its own (the country list) opens over the page that asked
 * for it, and back returns to that page.
 */
public class YodaConfirmActivity extends AppCompatActivity implements IYodaVerifyListener, BaseFragment.OtherTypeHost,
        CountrySelectHost {

    /**
     * Same key as the pages' request-code argument, so the intent extra and the fragment arguments
     * share one name.
     */
    public static final String EXTRA_REQUEST_CODE = BaseFragment.ARG_REQUEST_CODE;
    /**
     * Tag of the page or dialog being shown; showPageOfType uses it to find the page to hide, and
     * onBackPressed uses it to ask the page for its back mode.
     */
    private static final String PAGE_TAG = "yoda_page";

    private String requestCode;
    /**
     * Verify types in the order the page data lists them; filled in onCreate and read by index in
     * showPage.
     */
    private List<Integer> types = new ArrayList<>();
    /**
     * Index into types of the page last shown by showPage; onBackPressed steps it back by one.
     */
    private int pageIndex;
    /**
     * Set by end() so that only the first outcome reaches the listener.
     */
    private boolean finished;
    /**
     * Copy-on-write, so the list can be walked while listeners add or remove themselves;
     * getCountryListeners hands out this list itself.
     */
    private final List<CountryCodeListener> countryListeners = new CopyOnWriteArrayList<>();

    public static Intent newIntent(Context context, String requestCode) {
        return new Intent(context, YodaConfirmActivity.class).putExtra(EXTRA_REQUEST_CODE, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or it does not apply
        // to the views built afterwards.
        setTheme(R.style.YodaThemeBase);
        super.onCreate(savedInstanceState);
        // A bare frame with a fixed id is the container that every page transaction replaces into
        // or adds to.
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.yoda_confirm_content);
        setContentView(content);
        requestCode = getIntent().getStringExtra(EXTRA_REQUEST_CODE);
        // YodaConfirm stores the entry just before it starts this screen; DataStore.remove in
        // end() drops it.
        DataStore.Entry entry = DataStore.get(requestCode);
        // Without page data there is nothing to show, so the error closes the screen at once and
        // reaches the listener.
        if (entry == null || entry.result == null || entry.result.data == null) {
            onError(requestCode, new Error(YodaConfirm.ERROR_NO_PAGE, "no page data"));
            return;
        }
        types.addAll(entry.types());
        // On recreation the fragment manager restores the shown page itself, so the first page is
        // only shown on a fresh start.
        if (savedInstanceState == null) {
            showPage(0);
        }
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void showPage(int index) {
        pageIndex = index;
        // An index at or past types.size(), for example 2 with two types, falls back to
        // VerifyTypes.TYPE_ZERO.
        int type = index < types.size() ? types.get(index) : VerifyTypes.TYPE_ZERO;
        // The three dialog types return early; every other type becomes a page from createPage.
        if (type == VerifyTypes.TYPE_ONE) {
            showDialog(new CaptchaDialogFragment());
            return;
        }
        if (type == VerifyTypes.TYPE_103) {
            showDialog(new NineDiagramDialogFragment());
            return;
        }
        if (type == VerifyTypes.TYPE_130) {
            showDialog(new NewImgSelectionVerifyFragment());
            return;
        }
        Fragment page = createPage(type, NetworkManager.getAction(requestCode));
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_REQUEST_CODE, requestCode);
        page.setArguments(args);
        // replace drops the page shown before and is not put on the back stack, so back does not
        // return to it. commitAllowingStateLoss lets the switch go through even after the
        // activity's state was saved, but then the switch is lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.yoda_confirm_content, page, PAGE_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * The picture captcha (type 1), the nine-diagram puzzle (103) and the picture selection (130)
     * are dialogs over the screen;
     * their end is the check's.
     */
    private void showDialog(BaseDialogFragment captcha) {
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_REQUEST_CODE, requestCode);
        captcha.setArguments(args);
        // The dialog's end is routed into this screen's own outcome methods, so it goes through
        // end(), closes the screen and reaches the listener.
        captcha.captchaCallback = new CompatibleCaptchaListener() {
            @Override
            public void onVerifySuccess(String code, String responseCode) {
                onSuccess(code, responseCode);
            }

            @Override
            public void onVerifyError(String code, Error error) {
                onError(code, error);
            }

            @Override
            public void onVerifyCancel(String code) {
                onCancel(code);
            }
        };
        // The reference is held weakly, so the dialog's listener list does not keep this screen in
        // memory.
        captcha.listeners.add(new WeakReference<IYodaVerifyListener>(this));
        captcha.show(getSupportFragmentManager(), PAGE_TAG);
    }

    @Override
    public void showPageOfType(int type) {
        Fragment current = getSupportFragmentManager().findFragmentByTag(PAGE_TAG);
        // With VerifyTypes.SENTINEL_MAX_MINUS_4 the country list opens; any other type gets the
        // page that createPage gives it.
        Fragment page = type == VerifyTypes.SENTINEL_MAX_MINUS_4 ? new CountryCodeFragment() : createPage(type, NetworkManager.getAction(requestCode));
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_REQUEST_CODE, requestCode);
        page.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The page underneath is hidden, not removed, so popping the back stack shows it again
        // with its state.
        if (current != null) {
            transaction.hide(current);
        }
        // The new page carries the same tag, and this back-stack entry is what onBackPressed pops
        // first.
        transaction.add(R.id.yoda_confirm_content, page, PAGE_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void addCountryListener(CountryCodeListener listener) {
        // A listener already in the list is not added twice, so adding it again has no effect.
        if (!countryListeners.contains(listener)) {
            countryListeners.add(listener);
        }
    }

    @Override
    public void removeCountryListener(CountryCodeListener listener) {
        countryListeners.remove(listener);
    }

    @Override
    public List<CountryCodeListener> getCountryListeners() {
        return countryListeners;
    }

    /**
     * The page of a verify type; a face check of the sign-in (action "login") has the sign-in's
     * face pages.
     */
    public static BaseFragment createPage(int type, String action) {
        // The constant comes first, so a null action counts as not the sign-in.
        boolean login = "login".equals(action);
        switch (type) {
            case VerifyTypes.FACE_VERIFY:
                return login ? new FaceDetectionLoginFragment() : new FaceDetectionFragment();
            case VerifyTypes.LIVENESS_VERIFY:
                return login ? new FaceDetectionLoginFragment2() : new FaceDetectionFragment2();
            case VerifyTypes.TYPE_4:
                return new SmsFragment();
            case VerifyTypes.TYPE_18:
                return new PwdFragment();
            case VerifyTypes.TYPE_40:
                return new VoiceFragment();
            case VerifyTypes.TYPE_69:
                return new HistoryBoughtFragment();
            case VerifyTypes.TYPE_79:
                return new HistoryAddressFragment();
            case VerifyTypes.TYPE_87:
                return new CompletePhoneFragment();
            case VerifyTypes.TYPE_89:
                return new CompleteBirthdayFragment();
            case VerifyTypes.TYPE_97:
                return new MerchantTradeNumber();
            case VerifyTypes.TYPE_100:
                return new CompleteNameFragment();
            case VerifyTypes.TYPE_110:
                return new CompleteIDCardFragment();
            case VerifyTypes.TYPE_111:
                return new CompleteBankCardFragment();
            case VerifyTypes.VOICE_VERIFY:
                return new VoicePrintVerifyFragment();
            // Any type not listed above gets the customer services page.
            default:
                return new CustomerServicesFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // A page stacked by showPageOfType is unwound first; for example, closing the country list
        // returns to the page that opened it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        Fragment page = getSupportFragmentManager().findFragmentByTag(PAGE_TAG);
        // Going back needs both a page whose back mode is not 0 and a previous type. With
        // pageIndex 1, back shows the page of types.get(0) again; at pageIndex 0 the check is
        // cancelled.
        if (page instanceof BaseFragment && ((BaseFragment) page).getBackMode() != 0 && pageIndex > 0) {
            showPage(pageIndex - 1);
            return;
        }
        onCancel(requestCode);
    }

    @Override
    public void onSuccess(String requestCode, String response) {
        // end() runs first, so the stored page data is dropped and finish is requested before the
        // listener hears the outcome.
        if (end()) {
            YodaConfirm.dispatchSuccess(requestCode, response);
        }
    }

    @Override
    public void onCancel(String requestCode) {
        if (end()) {
            YodaConfirm.dispatchCancel(requestCode);
        }
    }

    @Override
    public void onError(String requestCode, Error error) {
        if (end()) {
            YodaConfirm.dispatchError(requestCode, error);
        }
    }

    @Override
    public void onFaceVerifyTerminal(String requestCode, Error error, FaceVerifyResult[] results, String token) {
        // A face check that ended for good is passed on as a plain error; the results and token do
        // not reach the listener.
        onError(requestCode, error);
    }

    /**
     * Closes the screen; true the first time only, so the listener hears one outcome.
     */
    private boolean end() {
        // Later outcomes, such as a cancel after a success, stop here.
        if (finished) {
            return false;
        }
        finished = true;
        // Drops the page data stored for this request code so it is not kept after the screen
        // closes.
        DataStore.remove(requestCode);
        finish();
        return true;
    }
}
