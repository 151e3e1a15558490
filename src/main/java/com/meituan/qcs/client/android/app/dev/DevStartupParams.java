/*
 * Reads debug launch extras from an Activity's Intent and applies them to app-wide settings.
 * applyStartupParams is the entry point: it does nothing unless QcscUtils.isAnyDebug() is true. It
 * then enables the mock proxy, schedules an automatic login, switches the MRN environment and
 * Debug KIT, may turn BooleanSwitch off, fills the AB test debug cache and loads the MMP group, in
 * that order. Every step except the last reads its own extra and leaves settings unchanged when
 * that extra is absent. Progress goes through printStartupLog.
 */
package com.meituan.qcs.client.android.app.dev;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.android.mrn.engine.EngineCacheUtils;
import com.meituan.android.qcsc.business.common.SimpleSubscriber;
import com.meituan.android.qcsc.business.config.AbTestConfig;
import com.meituan.android.qcsc.business.dev.BooleanSwitch;
import com.meituan.android.qcsc.business.dev.DebugParamCache;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.c.android.network.QcscMockManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 *
 * 关于启动参数设置（仅调试包生效）
 * 1）自动登录 signin、account、password、countryCode
 * 2）调整后台服务（Mock服务器） mock
 * 3）env_mrnEvaTest支持修改MRN环境的Test或者Product;env_mrnDebug支持Debug KIT的开启与关闭
 * 4）hiddenAlert 或 isUITest 为 True/YES 时关闭 BooleanSwitch
 * 5）设置ABTest env_abtest，格式为 key:value,key:value
 */
public class DevStartupParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    //设置环境参数,urlSchema
    public static final String ENV_URL_SCHEME = "env_urlScheme";

    //mock服务地址
    public static final String MOCK = "mock";

    //自动登录
    public static final String SIGN_IN = "signin";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String COUNTRY_CODE = "countryCode";
    /**
     * Used when the countryCode extra is missing or empty.
     */
    public static final String DEFAULT_COUNTRY_CODE = "86";

    /**
     * Holds the same text as TRUE_VALUE; only TRUE_STRING is referenced in the methods here.
     */
    public static final String TRUE_STRING = "True";

    //切换MRN环境，1为Test环境，0为Prod环境
    public static final String ENV_MRN_EVA_TEST = "env_mrnEvaTest";

    //是否开启MRN的Debug KIT功能
    public static final String ENV_MRN_DEBUG = "env_mrnDebug";

    //表示开启对应功能
    public static final String ON_VALUE = "1";

    //表示关闭对应功能
    public static final String OFF_VALUE = "0";


    //隐藏弹窗
    public static final String HIDDEN_ALERT = "hiddenAlert";

    //UI自动化测试标记
    public static final String IS_UI_TEST = "isUITest";

    //硬编码为YES
    public static final String YES_VALUE = "YES";

    //硬编码为True
    public static final String TRUE_VALUE = "True";

    //环境变量 abtest
    public static final String ENV_ABTEST = "env_abtest";

    /**
     * 输出调试环境日志
     *
     * @param log 相应日志内容
     */
    public static void log(String log) {
        // Delegates to printStartupLog, so the message goes both to QcscLogger and to standard
        // error.
        printStartupLog(log);
    }

    /**
     * 使用启动参数中的账号密码自动登录（延迟5秒执行）
     *
     * @param context App Context
     * @param intent  Intent
     */
    public static void autoSignIn(@NonNull final Context context, @NonNull final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, 10863290)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, 10863290);
            return;
        }
        // Auto sign-in needs this extra to equal "True" exactly; the comparison is case-sensitive,
        // unlike the one in applyHiddenAlertParam.
        String enableAutoSignIn = intent.getStringExtra(SIGN_IN);

        String account;
        String password;
        String countryCode;


        if (TextUtils.equals(TRUE_STRING, enableAutoSignIn)) {
            account = intent.getStringExtra(ACCOUNT);
            password = intent.getStringExtra(PASSWORD);
            countryCode = intent.getStringExtra(COUNTRY_CODE);
        } else {
            return;
        }

        // 账号或密码任一为空，则不走自动登录
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }

        // 默认国家码
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = DEFAULT_COUNTRY_CODE;
        }

        // The account extra is sent under the "email" key, together with the password and the
        // country code (possibly the default "86").
        final HashMap<String, Object> params = new HashMap<>();
        params.put("email", account);
        params.put("password", password);
        params.put("countryCode", countryCode);

        // A main-looper handler runs the login on the main thread whatever thread called this,
        // after a 5000 ms delay.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @SuppressLint("RestrictedApi")
            @Override
            public void run() {

                AccountApi accountApi = (AccountApi) AccountApiFactory.getInstance().create();

                // loginv7 gets the params, two empty strings, the device fingerprint and the
                // device id; results are delivered on the main thread.
                Observable<User> loginObservable =
                        accountApi.loginv7(params,
                                "",
                                "",
                                FingerprintManagerSingleton.getFingerprintManager().fingerprint(), // fingerprint
                                DeviceUtils.getDeviceId(context)
                        );

                loginObservable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber<User>() {

                            @Override
                            public void onNext(User user) {
                                log("【2】autoSignIn success  自动登录成功！");

                                // On success the user is handed to UserCenter using the
                                // application context; on failure only a log line is written.
                                UserCenter.getInstance(context.getApplicationContext()).loginSuccess(user);
                            }

                            @Override
                            public void onError(Throwable e) {
                                log("【2】autoSignIn fail  自动登录失败！");
                            }
                        });

            }
        }, 5000);
    }

    /**
     * 根据Activity的Intent设置调试启动参数
     *
     * @param activity Activity
     */
    public static void applyStartupParams(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 9683595)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 9683595);
            return;
        }
        // In non-debug builds no extra is read at all.
        if (!QcscUtils.isAnyDebug()) {
            return;
        }

        final Intent intent = activity.getIntent();
        Context context = activity.getApplicationContext();
        // Without an application context or an intent, none of the steps run, including the MMP
        // group load.
        if (context == null || intent == null) {
            return;
        }

        // The mock proxy is enabled before the login is even scheduled, so the delayed login
        // request is issued after the proxy setting.
        setMockUrl(context, intent);
        autoSignIn(context, intent);
        switchMrnEnv(context, intent);
        applyHiddenAlertParam(intent);
        applyAbTestParams(intent);
        AbTestConfig.loadDacheMmpGroup(context);
    }


    /**
     * 输出调试环境日志
     *
     * @param log 相应日志内容
     */
    public static void printStartupLog(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, 9908644)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, 9908644);
            return;
        }
        QcscLogger.e("StartupParamsSet", log);
        System.err.print("StartupParamsSet:log=" + log);
    }

    //设置abtest
    public static void applyAbTestParams(@NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 4260965)) {
            PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 4260965);
            return;
        }
        final String abTestParams = intent.getStringExtra(ENV_ABTEST);
        if (TextUtils.isEmpty(abTestParams)) {
            return;
        }

        // For example "a:1,b:2,c:" yields the entries a=1 and b=2, and the "c:" pair is skipped.
        final String[] params = abTestParams.split(",");
        final DebugParamCache cache = DebugParamCache.getInstance();
        // The cache is cleared only when env_abtest is non-empty, so it ends up with exactly the
        // valid pairs from this launch, or empty if none are valid.
        cache.clear();
        for (String param : params) {
            if (!TextUtils.isEmpty(param)) {
                final String[] tmp = param.split(":");
                // A pair needs exactly two non-empty parts: "a:b:c" splits into three and is
                // skipped, and "a:" splits into just ["a"] because split drops trailing empty
                // strings.
                if (tmp.length != 2 || TextUtils.isEmpty(tmp[0]) || TextUtils.isEmpty(tmp[1])) {
                    continue;
                }
                cache.put(tmp[0], tmp[1]);
                printStartupLog("【5】setLeakCanaryDialogPolicy success 设置ABTest "
                        + "KEY=" + tmp[0] + " VALUE=" + tmp[1]);
            }
        }
    }

    /**
     * HIDDEN_ALERT 或 IS_UI_TEST 为 True/YES（不区分大小写）时关闭 BooleanSwitch
     *
     * @param intent Intent
     */
    public static void applyHiddenAlertParam(@NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 9746189)) {
            PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 9746189);
            return;
        }
        String value = intent.getStringExtra(HIDDEN_ALERT);
        String isUITest = intent.getStringExtra(IS_UI_TEST);

        // Either extra is enough, and matching ignores case; for example isUITest=yes or
        // hiddenAlert=TRUE both turn the switch off.
        boolean hiddenAlert = TRUE_STRING.equalsIgnoreCase(value) || YES_VALUE.equalsIgnoreCase(value)
                || TRUE_STRING.equalsIgnoreCase(isUITest) || YES_VALUE.equalsIgnoreCase(isUITest);

        if (hiddenAlert) {
            printStartupLog("【5】setLeakCanaryDialogPolicy success （此功能无意义）");
            // BooleanSwitch is initialised only in the hidden case; otherwise this method leaves
            // it untouched.
            BooleanSwitch.init(false);
        }
    }

    /**
     * 切换MRN环境与DebugKIT开关
     *
     * @param context Application Context
     * @param intent  Intent
     */
    public static void switchMrnEnv(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, 6001518)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, 6001518);
            return;
        }
        String paramMrnEvaTest = intent.getStringExtra(ENV_MRN_EVA_TEST);

        // "1" switches to the test environment, "0" sets "product", and any other value or a
        // missing extra changes nothing; the Debug KIT extra below is handled independently the
        // same way.
        if (TextUtils.equals(ON_VALUE, paramMrnEvaTest)) {
            printStartupLog("【3】setMRNDebugSwitch success  切换MRN 环境至Test环境！");
            EngineCacheUtils.switchToTestEnv(context);
        } else if (TextUtils.equals(OFF_VALUE, paramMrnEvaTest)) {
            printStartupLog("【3】setMRNDebugSwitch success  切换MRN 环境至Prod环境！");
            EngineCacheUtils.setEnv(context, "product");
        }

        String paramMrnDebug = intent.getStringExtra(ENV_MRN_DEBUG);
        if (TextUtils.equals(ON_VALUE, paramMrnDebug)) {
            printStartupLog("【4】setMRNDebugSwitch success  显示Debug KIT功能");
            DebugConfig.setDebugKitEnabled(context, true);
        } else if (TextUtils.equals(OFF_VALUE, paramMrnDebug)) {
            printStartupLog("【4】setMRNDebugSwitch success  MRN 关闭Debug KIT功能");
            DebugConfig.setDebugKitEnabled(context, false);
        }
    }

    /**
     * 设置mock 服务
     *
     * @param context Application Context
     * @param intent  Intent
     */
    public static void setMockUrl(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, 9727438)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, 9727438);
            return;
        }
        final String mock = intent.getStringExtra(MOCK);
        // Any non-empty value is passed to enableProxy as-is, with no format check here.
        if (!TextUtils.isEmpty(mock)) {
            QcscMockManager.getInstance().enableProxy(context, mock);
            printStartupLog("【1】setMockUrl success  mockUrl:" + mock);
        }
    }

}
