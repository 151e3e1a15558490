/*
 * Runs the phone-binding flow inside a single activity that hosts navigation-controlled fragments.
 * onCreate reads the ticket, login type and code from the intent, installs a navigation controller
 * on the fragment container and registers a listener. It then navigates to the first page: the
 * operator page when operators are supported and not skipped, otherwise the SMS page. System back
 * and the toolbar back arrow both branch on the current page; the first back on each page type
 * shows a retain dialog, and later backs leave or step up a page. The static sourceCode and
 * currentPageName are process-wide state that any caller can set.
 */
package com.meituan.passport.bindphone;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.R;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.OAuthNavigator;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.mtui.widget.PassportToolbar;
import com.sankuai.meituan.navigation.Navigation;
import com.sankuai.meituan.navigation.NavigationController;
import com.sankuai.meituan.navigation.common.NavigationNode;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BindPhoneActivity extends BaseActivity {
    /**
     * Intent extra keys; readIntentArgs reads all four, and showFirstFragment copies the current
     * page and login type into the first fragment's arguments.
     */
    public static final String TICKET_KEY = "ticket";
    public static final String CURRENT_PAGE_KEY = "currentPage";
    public static final String LOGIN_TYPE_KEY = "loginType";
    public static final String CODE_KEY = "code";
    /**
     * Read from CODE_KEY with a fixed default when the extra is missing, then passed to
     * recordLoginType.
     */
    public int code;

    public static final String TYPE_ONE_KEY_BIND = "一键绑定";
    public static final String TYPE_INPUT_PHONE_BIND = "输入手机号绑定";
    /**
     * Static, so the value outlives this activity and is shared by every instance until
     * setSourceCode replaces it.
     */
    public static String sourceCode = "-999";

    public static String getSourceCode() {
        return sourceCode;
    }
    /**
     * Returns true when setSourceCode was given the TYPE_INPUT_PHONE_BIND constant itself; the ==
     * test compares String references, not contents.
     */
    public static boolean isInputPhoneBind() {
        return sourceCode == TYPE_INPUT_PHONE_BIND;
    }
    public static void setSourceCode(String sourceCode) {
        BindPhoneActivity.sourceCode = sourceCode;
    }

    /** The name of the bind page showing last. */
    public static String currentPageName;

    public static void setCurrentPageName(String pageName) {
        currentPageName = pageName;
    }

    public String ticket;
    public String currentPage;
    public String loginType;
    public PassportToolbar toolbar;

    public View fragmentContainer;

    public int theme;

    public boolean firstShow = true;

    /**
     * 启动页类型
     */
    public final BindPhonePage.EntryType getStartPageType() {
        // The login hook can ask to skip the operator page, which forces the SMS page even when
        // operators are supported.
        boolean isLaunchChinaMobile = PluginManager.getInstance().getLoginHook().skipOperatorBind();
        if (ServiceLoaderUtils.isOperatorSupported() && !isLaunchChinaMobile) {
            return BindPhonePage.EntryType.CHINA_MOBILE;
        } else {
            return BindPhonePage.EntryType.DYNAMIC;
        }
    }

    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar with its default title hidden; this needs
        // setContentView to have run first so findViewById can find the toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public final void handleBack() {
        // When there is no current node or its label is null, the back press is swallowed and
        // nothing happens.
        NavigationNode currentNode = Navigation.findController(fragmentContainer).getCurrentNode();
        if (currentNode == null || currentNode.getLabel() == null) {
            return;
        }

        // On the SMS phone page, the first back shows the retain dialog; once dynamicRetain is
        // false, back finishes the activity and clears the bind-phone showing flag in
        // OAuthNavigator.
        if (BindPhonePage.fromLabel(currentNode.getLabel().toString()) == BindPhonePage.BindDynamic) {
            if (dynamicRetain) {
                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content),
                        Utils.getString(R.string.passport_bind_continue_login), BindPhonePage.BindDynamic);
            } else {
                super.onBackPressed();
                OAuthNavigator.setBindPhoneShowing(false);
            }
        } else if (BindPhonePage.fromLabel(currentNode.getLabel().toString()) == BindPhonePage.BindDynamicVerify) {
            // On the code-entry page, back steps up to the phone page instead of leaving, after
            // the retain dialog has been spent.
            if (dynamicRetain) {
                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2),
                        Utils.getString(R.string.passport_bind_continue_wait_dynamic_code), BindPhonePage.BindDynamicVerify);
            }else {
                Navigation.findController(fragmentContainer).navigateUp();
            }
        } else {
            // Any other labelled page is treated as the operator page and guarded by
            // chinaMobileRetain.
            if (chinaMobileRetain) {
                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content),
                        Utils.getString(R.string.passport_bind_continue_login), BindPhonePage.BindChinaMobile);
            }else {
                super.onBackPressed();
                OAuthNavigator.setBindPhoneShowing(false);
            }
        }
    }

    /**
     * Reports a back action with a page description, and is called from each toolbar back handler.
     */
    public final void logBackEvent(String event) {
        LoginBabelReporter.reportUnknownLoginType("返回", event);
    }


    // Each retain dialog is shown at most once per page type
    public final void showQuitDialog(final String contentText, final String confirmBtnText, final BindPhonePage type) {
        // The flag is cleared before the dialog is built, so the cancel button's onBackPressed
        // re-enters handleBack with the flag false. For example, on the code-entry page the first
        // back shows the dialog, and tapping cancel then calls navigateUp. Page types other than
        // these three skip both checks and always show the dialog.
        if(type == BindPhonePage.BindChinaMobile) {
            if(!chinaMobileRetain) {
                return;
            }else {
                setChinaMobileRetain(false);
            }
        }else if(type == BindPhonePage.BindDynamic || type == BindPhonePage.BindDynamicVerify) {
            if(!dynamicRetain) {
                return;
            }else {
                setDynamicRetain(false);
            }
        }

        // The soft keyboard is closed before the dialog appears over the page.
        Utils.hideSoftInput(this);

        final int layoutId = R.layout.passport_fragment_privacy_agreement_dialog;
        final String cancelBtnText = Utils.getString(R.string.passport_bind_phone_retain_dialog_cancel_btn);
        ConfirmDialog mConfirmDialog = ConfirmDialog.Builder
                .create()
                .setShowMessage(true)
                .setMessage(contentText)
                .setPositiveText(confirmBtnText)
                .setNegativeText(cancelBtnText)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button only records the click and starts no navigation, so
                        // the user remains on the current page.
                        PassportSession.getInstance().reportRetainDialogClick(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), confirmBtnText, type);
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportSession.getInstance().reportRetainDialogClick(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), cancelBtnText, type);
                        // Records the click, then runs back handling again; because the retain
                        // flag is already false, this leaves the page or steps up.
                        onBackPressed();
                    }
                })
                .setButtonCount(2).setLayoutId(layoutId).setUseCustomLayout(true).build();
        // The dialog cannot be dismissed with the back key or an outside touch, so the user has to
        // pick one of the two buttons.
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.show(getSupportFragmentManager(), "quitAlertDialog");
        // 监测事件
        PassportSession.getInstance().reportRetainDialogShow(this, BaseBindPhoneFragment.getLoginTypeName(loginType), type);
    }

    public void showFirstFragment() {
        BindPhonePage.EntryType type = getStartPageType();
        if (type == null) {
            return;
        }

        LogUtils.d("switchToFirstFragment", "node:" + type.getName(), "");
        // The ticket travels to the first page inside the argument bundle, together with the
        // current page and the login type.
        Bundle args = new UtilsArguments.ParamsBuilder()
                .setTicket(ticket).build();
        args.putString(CURRENT_PAGE_KEY, currentPage);
        args.putString(LOGIN_TYPE_KEY, loginType);

        switch (type) {
            case CHINA_MOBILE:
                Utils.navigate(this, BindPhonePage.BindChinaMobile.getNodeId(),
                        args);
                break;
            default:
                // Pending state in DynamicBindPhoneFragment is cleared only on the SMS path, just
                // before the SMS page is opened.
                DynamicBindPhoneFragment.clearPendingState();
                Utils.navigate(this, BindPhonePage.BindDynamic.getNodeId(),
                        args);
                break;
        }
    }


    /**
     * Activity 中读取到传递的参数
     */
    public final void readIntentArgs() {
        if(getIntent() == null) {
            finish();
        }
        ticket = getIntent().getStringExtra(TICKET_KEY);
        currentPage = getIntent().getStringExtra(CURRENT_PAGE_KEY);
        loginType = getIntent().getStringExtra(LOGIN_TYPE_KEY);
        code = getIntent().getIntExtra(CODE_KEY, 101155);
        // 记录登录类型
        PassportSession.getInstance().recordLoginType(this, loginType, "-999", code);
        // An empty ticket finishes the activity, because every bind page is started with this
        // ticket.
        if (TextUtils.isEmpty(ticket)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.init(this);
        // Intent arguments are read before the layout is set. The controller is installed and the
        // listener added before showFirstFragment, so the listener sets up the toolbar for the
        // first page too.
        readIntentArgs();
        setContentView(R.layout.passport_activity_login_navigation_bindphone);
        initToolbar();
        fragmentContainer = findViewById(R.id.fragment_container);
        Navigation.setController(fragmentContainer, BindPhonePage.createController(this, R.id.fragment_container));
        Navigation.findController(fragmentContainer)
                .addOnNavigatedListener(navigationListener);
        showFirstFragment();
    }


    /**
     * dynamicRetain is shared by the SMS phone page and the code-entry page, so a dialog shown on
     * one suppresses it on the other. chinaMobileRetain covers the operator page. Both start true,
     * so the first back shows a dialog.
     */
    public boolean dynamicRetain = true;
    public boolean chinaMobileRetain = true;

    public void setDynamicRetain(boolean dynamicRetain) {
        this.dynamicRetain = dynamicRetain;
    }

    public void setChinaMobileRetain(boolean chinaMobileRetain) {
        this.chinaMobileRetain = chinaMobileRetain;
    }

    /**
     * Runs on each navigation and rebinds the toolbar's back action and help menu to the page just
     * shown.
     */
    public NavigationController.OnNavigatedListener navigationListener = new NavigationController.OnNavigatedListener() {

        @Override
        public void onNavigated(@NonNull final NavigationController navigator, @NonNull NavigationNode node) {
            // The node label maps to the page type, which the back handlers and the help page use.
            final BindPhonePage type = BindPhonePage.fromLabel(node.getLabel().toString());
            switch (type) {
                case BindDynamic:
                    // The toolbar arrow follows the same retain logic as handleBack for this page
                    // and also logs the back event.
                    toolbar.setBackImage(R.drawable.passport_actionbar_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logBackEvent("短信绑定输入手机号");
                            if (dynamicRetain) {
                                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content),
                                        Utils.getString(R.string.passport_bind_continue_login), type);
                            } else {
                                onBackPressed();
                            }
                        }
                    });
                    break;
                case BindChinaMobile:
                    // The operator page uses chinaMobileRetain, so its dialog is independent of
                    // the one shared by the SMS pages.
                    toolbar.setBackImage(R.drawable.passport_actionbar_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logBackEvent("运营商绑定");
                            if (chinaMobileRetain) {
                                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content),
                                        Utils.getString(R.string.passport_bind_continue_login), type);
                            } else {
                                onBackPressed();
                            }
                        }
                    });
                    break;
                case BindDynamicVerify:
                    toolbar.setBackImage(R.drawable.passport_actionbar_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logBackEvent("短信绑定输入验证码");
                            if(dynamicRetain) {
                                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2),
                                        Utils.getString(R.string.passport_bind_continue_wait_dynamic_code), type);
                            }else {
                                // Once the dialog has been spent, the arrow returns from the
                                // code-entry page to the phone page.
                                Navigation.findController(fragmentContainer).navigateUp();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

            // The back image and menu colours are reapplied from the theme on each navigation,
            // because setBackImage and setMenu are called again each time.
            toolbar.setBackImageColor(Utils.getThemeColor(BindPhoneActivity.this));
            toolbar.setMenuTextColor(Utils.getThemeColor(BindPhoneActivity.this));

            // The help menu is added only when the slogan is shown. A host-supplied agreement
            // listener takes precedence over the built-in help page for the current page type.
            if (PassportUIConfig.getShowSlogan()) {
                if (PassportUIConfig.getAgreementClickListener() != null) {
                    toolbar.setMenu(R.string.passport_menu_help,
                            PassportUIConfig.getAgreementClickListener());
                } else {
                    toolbar.setMenu(R.string.passport_menu_help,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.showHelp(BindPhoneActivity.this, type, BaseBindPhoneFragment.getLoginTypeName(loginType));
                                }
                            });
                }
            }

        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void applyTheme() {
        // An elder-mode value of 1 selects the elder bind theme, and any other value selects the
        // normal one.
        theme = DeviceUtils.getElderMode();
        if(theme == 1) {
            setTheme(R.style.BindPhoneThemeElder);
        }else {
            setTheme(R.style.BindPhoneThemeNormal);
        }
    }
}
