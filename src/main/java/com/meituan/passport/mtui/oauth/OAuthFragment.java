/*
 * Shows third-party sign-in entries and runs the one the user picks. initData reads the entry list
 * from OAuthCenter, and initViews hands that list and the passport_other_container layout to
 * EmergencyPresenterImpl. Taps on entries come back through ConfirmClickFactory to
 * onOAuthItemClick. An entry of type "more" opens an OAuthDialogFragment listing the extra
 * entries; any other type goes to loginWithType, which either navigates to the China Mobile screen
 * or starts the plugin's OAuth intent with request code 1. onActivityResult parses that result,
 * and oAuthLogin sends it to the OAuth login presenter, whose success callback completes the
 * sign-in.
 */
package com.meituan.passport.mtui.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.PassportDebug;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.mtui.R;
import com.meituan.passport.mtui.login.LoginType;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.params.OAuthLoginParams;
import com.meituan.passport.util.Analytics;
import com.meituan.passport.util.Tips;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OAuthFragment extends BasePassportFragment {

    /**
     * Shared by each method's PatchProxy guard. When isSupport reports a redirect for a method,
     * the arguments go to accessDispatch and the local body below the guard is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created in the constructor, so it already exists when initViews attaches it to the entry
     * view. It forwards every tap to onOAuthItemClick.
     */
    public EmergencyPresenterImpl.Presenter presenter;
    /**
     * Never null once initData has run, because a null list from OAuthCenter is replaced by an
     * empty one.
     */
    private List<OAuthItem> oauthItems;
    /**
     * Set only in initViews. onOAuthItemClick reads getMoreItems from it, so a "more" entry can
     * only be handled after the views are built.
     */
    private EmergencyPresenterImpl oauthView;

    public OAuthFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "25a35f0a3c62e5cc92f70db0623a8485", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "25a35f0a3c62e5cc92f70db0623a8485", new Class[0], Void.TYPE);
        } else {
            this.presenter = ConfirmClickFactory.create(this);
        }
    }

    /**
     * Lets the anonymous dialog listener reach the private loginWithType. str is the OAuth type,
     * and str2 is the label that the error tip shows.
     */
    public static void startLogin(OAuthFragment oAuthFragment, String str, String str2) {
        oAuthFragment.loginWithType(str, str2);
    }

    @Override // com.meituan.passport.BasePassportFragment
    public final void initData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "58f37cec91f3f5fa004d9363c1806cc4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "58f37cec91f3f5fa004d9363c1806cc4", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        this.oauthItems = OAuthCenter.INSTANCE.getOAuthItems();
        // Replacing null here means initViews never passes a null list to EmergencyPresenterImpl.
        if (this.oauthItems == null) {
            this.oauthItems = new ArrayList<>();
        }
    }

    @Override // com.meituan.passport.BasePassportFragment
    public final int getLayoutId() {
        return R.layout.passport_fragment_login_other;
    }

    @Override // com.meituan.passport.BasePassportFragment
    public final void initViews(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "c5dd9f9fa9af5e20bf112c2651d30b4f", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "c5dd9f9fa9af5e20bf112c2651d30b4f", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Binds the entries into the container from passport_fragment_login_other and attaches the
        // tap presenter. The built view is kept so later taps can ask it for the extra entries.
        this.oauthView = new EmergencyPresenterImpl(this.oauthItems, (LinearLayout) view.findViewById(R.id.passport_other_container)).setPresenter(this.presenter).build();
    }

    public final void onOAuthItemClick(OAuthItem oAuthItem) {
        if (PatchProxy.isSupport(new Object[]{oAuthItem}, this, patchRedirect, false, "0fe1eafb1810347e6595668d6d9ef7c0", 4611686018427387904L, new Class[]{OAuthItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oAuthItem}, this, patchRedirect, false, "0fe1eafb1810347e6595668d6d9ef7c0", new Class[]{OAuthItem.class}, Void.TYPE);
            return;
        }
        String str = oAuthItem.type;
        // Every type except "more" logs in directly, and the entry's name goes along for the error
        // tip.
        if (!TextUtils.equals(str, "more")) {
            loginWithType(str, oAuthItem.name);
            return;
        }
        // For "more", each extra entry is mapped to an OAuthItem2 holding its type and name. A
        // null or empty extra list yields an empty dialog list, not null.
        List list = null;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8ccb83f6d22c083b70c6f71ec62842cd", 4611686018427387904L, new Class[0], List.class)) {
            list = (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8ccb83f6d22c083b70c6f71ec62842cd", new Class[0], List.class);
        } else {
            ArrayList arrayList = new ArrayList();
            List<OAuthItem> moreItems = this.oauthView.getMoreItems();
            if (moreItems != null && moreItems.size() > 0) {
                for (OAuthItem oAuthItem2 : moreItems) {
                    arrayList.add(OAuthDialogFragment.OAuthItem2.create(oAuthItem2.type, oAuthItem2.name));
                }
            }
            list = arrayList;
        }
        OAuthDialogFragment newInstance = OAuthDialogFragment.newInstance(list);
        // When an item is picked, the dialog is dismissed first and then login starts with that
        // item's type and label.
        newInstance.setListener(new OAuthDialogFragment.OnItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.meituan.passport.mtui.oauth.OAuthDialogFragment.OnItemClickListener
            public final void onItemClick(DialogFragment dialogFragment, OAuthDialogFragment.OAuthItem2 oAuthItem22) {
                if (PatchProxy.isSupport(new Object[]{dialogFragment, oAuthItem22}, this, patchRedirect, false, "7fa0196a44f0e3b4728cade1e82a062c", 4611686018427387904L, new Class[]{DialogFragment.class, OAuthDialogFragment.OAuthItem2.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogFragment, oAuthItem22}, this, patchRedirect, false, "7fa0196a44f0e3b4728cade1e82a062c", new Class[]{DialogFragment.class, OAuthDialogFragment.OAuthItem2.class}, Void.TYPE);
                    return;
                }
                // OAuthDialogFragment is closed with its own dismissDialog. Any other
                // DialogFragment is dismissed allowing state loss, so a dismissal after the state
                // is saved does not throw.
                if (dialogFragment instanceof OAuthDialogFragment) {
                    ((OAuthDialogFragment) dialogFragment).dismissDialog();
                } else {
                    dialogFragment.dismissAllowingStateLoss();
                }
                OAuthFragment.startLogin(OAuthFragment.this, oAuthItem22.type, oAuthItem22.label);
            }
        });
        // Shown through the child fragment manager under the tag "dialog".
        newInstance.show(getChildFragmentManager(), "dialog");
    }

    private void loginWithType(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, patchRedirect, false, "3ddde656e270125cdafb162b269da8f7", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, patchRedirect, false, "3ddde656e270125cdafb162b269da8f7", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Example: a type that maps to CHINA_MOBILE logs a click and navigates to the
        // LoginType.ChinaMobile destination without any intent. Every other type asks the plugin's
        // OAuth hook for an intent instead.
        OAuthCenter.OAuthType type = OAuthCenter.OAuthType.fromType(str);
        if (type == OAuthCenter.OAuthType.CHINA_MOBILE) {
            Analytics.logClick(this, "b_fui1o3ib", "c_hvcwz3nv");
            Navigation.findController(getView()).navigate(LoginType.ChinaMobile.getId());
        } else {
            Intent intent = PluginManager.getInstance().getOAuthHook().getOAuthIntent(str);
            // A null intent means the hook offers nothing for this type. The tip then names the
            // entry using str2.
            if (intent == null) {
                Tips.make(getView(), getResources().getString(R.string.passport_index_wechat_error, str2)).show();
            } else {
                // Request code 1 is the only code that onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        }
        // Runs after either branch, so WEIXIN and QQ clicks are logged whether or not an intent
        // was found. They are logged against the parent fragment, unlike the China Mobile click,
        // which is logged against this fragment.
        if (PatchProxy.isSupport(new Object[]{type}, this, patchRedirect, false, "1f5431163958a2128b976da20da47b1f", 4611686018427387904L, new Class[]{OAuthCenter.OAuthType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, patchRedirect, false, "1f5431163958a2128b976da20da47b1f", new Class[]{OAuthCenter.OAuthType.class}, Void.TYPE);
            return;
        }
        switch (type) {
            case WEIXIN:
                Analytics.logClick(getParentFragment(), "b_2ynl0c3j", "c_hvcwz3nv");
                return;
            case QQ:
                Analytics.logClick(getParentFragment(), "b_yfpqcotg", "c_hvcwz3nv");
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, patchRedirect, false, "d1581fd0e45faea681b6cfa0fd07be54", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, patchRedirect, false, "d1581fd0e45faea681b6cfa0fd07be54", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only request code 1 is handled. Result -1 (RESULT_OK) parses the result and logs in;
        // result 0 (RESULT_CANCELED) shows the hook's error text, if there is any; all other pairs
        // are ignored.
        if (i == 1 && -1 == i2) {
            OAuthResult result = PluginManager.getInstance().getOAuthHook().parseResult(intent);
            // A null parse result ends here with only a debug print, so the user sees no message.
            if (result != null) {
                if (PassportDebug.isDebug()) {
                    System.out.println("OAuthFragment:onActivityResult:success  result is not null");
                }
                oAuthLogin(result);
            } else if (PassportDebug.isDebug()) {
                System.out.println("OAuthFragment:onActivityResult:success  result is null");
            }
        } else if (i == 1 && i2 == 0) {
            if (PassportDebug.isDebug()) {
                System.out.println("OAuthFragment:onActivityResult:cancel");
            }
            String message = PluginManager.getInstance().getOAuthHook().parseError(intent);
            // TextUtils.isEmpty covers both null and "", so a cancel without error text stays
            // silent.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Tips.make(getView(), message).show();
        }
    }

    private void oAuthLogin(OAuthResult oAuthResult) {
        if (PatchProxy.isSupport(new Object[]{oAuthResult}, this, patchRedirect, false, "788bb4eb629a51f038dbb2451ce76427", 4611686018427387904L, new Class[]{OAuthResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oAuthResult}, this, patchRedirect, false, "788bb4eb629a51f038dbb2451ce76427", new Class[]{OAuthResult.class}, Void.TYPE);
            return;
        }
        // Wraps the parsed result as a fixed param value. The activity, the success callback and
        // the param are all set on the presenter before execute runs the request.
        OAuthPresenter oAuthPresenter = PresenterFactory.getInstance().create(ActionType.TYPE_OAUTH_LOGIN);
        oAuthPresenter.setActivity(getActivity());
        oAuthPresenter.setSuccessCallback(ChangeDestinationPresenterImpl.create(this));
        oAuthPresenter.setParam(new OAuthLoginParams(ParamValues.fromValue(oAuthResult)));
        oAuthPresenter.execute();
    }

    /**
     * Hands a tap on an entry to the fragment.
     */
    static final class ConfirmClickFactory implements EmergencyPresenterImpl.Presenter {
        private final OAuthFragment fragment;

        private ConfirmClickFactory(OAuthFragment fragment) {
            this.fragment = fragment;
        }

        static ConfirmClickFactory create(OAuthFragment fragment) {
            return new ConfirmClickFactory(fragment);
        }

        @Override
        public void onItemClick(OAuthItem item) {
            fragment.onOAuthItemClick(item);
        }
    }

    /**
     * The end of an OAuth sign-in: signs the user in and closes the screen with RESULT_OK.
     */
    static final class ChangeDestinationPresenterImpl implements com.meituan.passport.callback.Callback<User> {
        private final OAuthFragment fragment;

        private ChangeDestinationPresenterImpl(OAuthFragment fragment) {
            this.fragment = fragment;
        }

        static ChangeDestinationPresenterImpl create(OAuthFragment fragment) {
            return new ChangeDestinationPresenterImpl(fragment);
        }

        @Override
        public void onSuccess(User user) {
            // A fragment that has been detached has no activity, so a success that arrives late is
            // dropped instead of being handled.
            if (fragment.getActivity() != null) {
                new com.meituan.passport.successcallback.SuccessCallback<User>(fragment.getActivity()).onFragmentLogin(user, fragment);
            }
        }
    }
}
