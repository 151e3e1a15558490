/*
 * Hosts a step-by-step password retrieval flow. start packs a phone number and country code into
 * an Intent, and onCreate reads them back, builds the toolbar and hands them to the first step
 * shown in the fragment container. A listener registered on that container retitles the toolbar
 * and resets its back button whenever the current step changes. Each method first asks PatchProxy
 * whether to redirect the call through quickRedirect; if so, the call is dispatched there and the
 * body below it is skipped.
 */
package com.meituan.passport.mtui.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.meituan.passport.PassportResources;
import com.meituan.passport.mtui.MtuiResources;
import com.meituan.passport.mtui.widget.PassportToolbar;
import com.meituan.passport.util.ColorUtils;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.library.CallerVerifier;
import com.sankuai.meituan.library.ConfirmClickFactory;
import com.sankuai.meituan.library.common.CancelClickFactory;

public class RetrievePassportActivity extends AppCompatActivity {
    /**
     * Passed to every PatchProxy guard in this class, which decides from it whether a method body
     * runs or is redirected.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Assigned only in initToolbar; stepListener dereferences it, so it must be set before the
     * listener is registered.
     */
    private PassportToolbar toolbar;
    /**
     * Read from the launching Intent; stays null if the extra was absent and is forwarded as is to
     * the first step.
     */
    private String phoneNumber;
    private String countryCode;

    public static void start(Context context, String phoneNumber, String countryCode) {
        // The guard passes null as the instance and true as the static flag because start is
        // static.
        if (PatchProxy.isSupport(new Object[]{context, phoneNumber, countryCode}, null, quickRedirect, true,
                "3ea4fe62d1b3bcee61c3d2abfa1ce099", 4611686018427387904L,
                new Class[]{Context.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, phoneNumber, countryCode}, null, quickRedirect, true,
                    "3ea4fe62d1b3bcee61c3d2abfa1ce099", new Class[]{Context.class, String.class, String.class},
                    void.class);
            return;
        }
        // These extra keys must match the ones read in getIntentData, or both values arrive as
        // null.
        Intent intent = new Intent(context, RetrievePassportActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("countryCode", countryCode);
        context.startActivity(intent);
    }

    /**
     * Built in the constructor so it exists before onCreate, but attached to the container only in
     * bindView.
     */
    private CallerVerifier.Listener stepListener;

    public RetrievePassportActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "21f4447d39b00fce4181fcf79514fb18", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "21f4447d39b00fce4181fcf79514fb18", new Class[0], void.class);
            return;
        }
        // Updates the toolbar title and back button whenever the retrieve step changes
        stepListener = new CallerVerifier.Listener() {
            @Override
            public final void onVerify(@NonNull CallerVerifier navigator, @NonNull CancelClickFactory callEvent) {
                if (PatchProxy.isSupport(new Object[]{navigator, callEvent}, this, quickRedirect, false, "e6d3b67067145698b6ee1c4290937eb7", 4611686018427387904L, new Class[]{CallerVerifier.class, CancelClickFactory.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{navigator, callEvent}, this, quickRedirect, false, "e6d3b67067145698b6ee1c4290937eb7", new Class[]{CallerVerifier.class, CancelClickFactory.class}, void.class);
                    return;
                }

                // Maps the navigation target's string form back to a RetrieveStep. InputAccount
                // and CheckSecurity share one title, and any other step keeps the last title set.
                RetrieveStep key = RetrieveStep.fromValue(callEvent.getTarget().toString());
                switch (key) {
                    case InputAccount:
                    case CheckSecurity:
                        toolbar.setTitle(MtuiResources.StringResources.passport_retrieve_login_password);
                        break;
                    case InputNewPassword:
                        toolbar.setTitle(MtuiResources.StringResources.passport_retrieve_checksecurity_toreset);
                        break;
                    default:
                        break;
                }
                // The back image, its tint and the background are reapplied on every step change,
                // including steps whose title is left unchanged.
                toolbar.setBackImage(MtuiResources.DrawableRes2.passport_actionbar_back, CacheEntry.createBackListener(this));
                // RetrievePassportActivity.this is needed here because a bare this refers to the
                // listener.
                toolbar.setBackImageColor(ColorUtils.getThemeColor((Context) RetrievePassportActivity.this));
                toolbar.setContainerBackground(MtuiResources.drawable.passport_actionbar_bg);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "f926a57c3e1a11163b4ecbcc0c77fcdf", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "f926a57c3e1a11163b4ecbcc0c77fcdf", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // The theme is applied before bindView inflates the layout, so the views are built under
        // LoginTheme.
        setTheme(PassportResources.style.LoginTheme);
        // The intent data must be read before bindView, because createFragment uses phoneNumber
        // and countryCode.
        getIntentData(savedInstanceState);
        bindView(savedInstanceState);
    }

    private void getIntentData(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "b89628c4d633dda89ff35abcf69977a7", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "b89628c4d633dda89ff35abcf69977a7", new Class[]{Bundle.class}, void.class);
            return;
        }
        // Without an Intent, both fields stay null.
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            countryCode = getIntent().getStringExtra("countryCode");
        }
    }

    private void bindView(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "3a4a6ebefd1289d466ef693f18d9d416", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "3a4a6ebefd1289d466ef693f18d9d416", new Class[]{Bundle.class}, void.class);
            return;
        }
        setContentView(MtuiResources.LayoutRes.passport_activity_retrieve);
        initToolbar();
        // The listener is registered after initToolbar, so toolbar is non-null when the first step
        // change is reported.
        ConfirmClickFactory.of(findViewById(MtuiResources.IdRes.fragment_container)).setStepListener(stepListener);
        // Navigation happens only on a fresh launch, so a recreated activity does not navigate to
        // the first step a second time.
        if (null == savedInstanceState) {
            createFragment();
        }
    }

    private void createFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b331a195aef7fc53e81c8ed5dcf654d6", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b331a195aef7fc53e81c8ed5dcf654d6", new Class[0], void.class);
            return;
        }
        // For example, a phoneNumber of "13800000000" and a countryCode of "86" travel inside this
        // Bundle as the arguments of the InputAccount step.
        Bundle arg = new UtilsArguments.ParamsBuilder().setMobile(phoneNumber).setCountryCode(countryCode).build();
        ConfirmClickFactory.of(findViewById(MtuiResources.IdRes.fragment_container))
                .navigate(RetrieveStep.InputAccount.getKey(), arg);
    }

    private void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ec22351dce217350eb3399567ad120f4", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ec22351dce217350eb3399567ad120f4", new Class[0], void.class);
            return;
        }
        toolbar = findViewById(MtuiResources.IdRes.toolbar);
        setSupportActionBar(toolbar);
        // The activity label is not shown as a title; titles come from stepListener for each step
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

}
