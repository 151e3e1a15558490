/*
 * Turns choices made on a debug settings page into Horn, host and cashier switches kept in the
 * Neo.debugger() key-value store. init loads the settings JSON from assets once and passes it to
 * parseSettings. onOptionSelected then builds a chain of LayoutAreaPresenter subclasses, one per
 * key or label, and their handle methods call the helper methods below. The environment handlers
 * depend on call order: switchHornConfig writes the Horn config name under HORN_NAME_KEY, and
 * setHornEnv and clearHornCache read that name back from the store. The settings and template
 * strings are cached in fields after the first asset read, and the reflected Horn cache method is
 * cached once it is found.
 */
package com.meituan.android.paydebugkit.impl.hybrid;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.horn.HornCache;
import com.meituan.android.common.horn.HornDebug;
import com.meituan.android.neohybrid.Neo;
import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.util.ActivityLauncher;
import com.meituan.android.paydebugkit.library.util.AssetFileUtils;
import com.meituan.android.paydebugkit.library.widget.jsmock.JsBridgeMock;
import com.meituan.android.paydebugkit.service.base.Debug;
import com.meituan.android.paydebugkit.service.base.SettingHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.lang.reflect.Method;

import rx.Observable;

/**
 * Annotated with Debug, key "hybrid_cashier" and order 0. It extends SettingHandler, whose
 * showMessage and parseSettings the methods here call.
 */
@Debug(key = "hybrid_cashier", order = 0)
public class HybridSettingHandler extends SettingHandler {
    /**
     * Read by the PatchProxy.isSupport check at the top of each outer method. When that check
     * returns true, the call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TEST_ENV, ST_ENV and PROD_ENV label the three presenters that run the full sequence: mock,
     * config name, fetch environment, cache clear and hosts.
     */
    public static final String ST_ENV = "ST";
    public static final String PROD_ENV = "Prod";
    public static final String TEST_ENV = "Test";
    /**
     * Store key for the Horn config name. switchHornConfig writes it; setHornEnv and
     * clearHornCache read it. A fetch environment or cache clear therefore applies to whichever
     * name was stored last.
     */
    public static final String HORN_NAME_KEY = "hybrid_cashier_horn_name";
    /**
     * Passed together with HORN_NAME_KEY and true to the first presenter in the chain.
     */
    public static final String ONE_KEY_MODE = "one_key";

    /**
     * These four labels go to the label-only LayoutAreaPresenter constructor, like the three
     * environment labels. The keys below use the constructor that takes true and a key.
     */
    public static final String SELECT_CONFIG_TEST_LABEL = "选择配置(测试)";
    public static final String SELECT_CONFIG_ONLINE_LABEL = "选择配置(线上)";
    public static final String PULL_ENV_TEST_LABEL = "拉取环境(测试)";
    public static final String PULL_ENV_ONLINE_LABEL = "拉取环境(线上)";
    /**
     * Besides naming presenters, these keys serve as Neo.debugger() store keys. setPayHost and
     * setHybridHost write the two host keys; the boolean handlers store under the optionId passed
     * to handle.
     */
    public static final String PAY_HOST_KEY = "debug_pay_host";
    public static final String HYBRID_HOST_KEY = "debug_hybrid_host";
    public static final String USE_HORN_KEY = "debug_use_horn";
    public static final String NOT_HYBRID_CASHIER_KEY = "debug_not_hybrid_cashier";
    public static final String KNB_KEY = "debug_knb";
    public static final String HYBRID_CASHIER_ORDER_KEY = "debug_hybrid_cashier_order";
    public static final String USE_HYBRID_CASHIER_KEY = "debug_use_hybrid_cashier";
    /**
     * Written only by the custom cashier URL handler, together with USE_HYBRID_CASHIER_KEY and
     * HYBRID_CASHIER_URL_KEY. It holds the template text returned by fillTemplate.
     */
    public static final String HYBRID_CASHIER_CONFIG_KEY = "debug_hybrid_cashier_config";
    /**
     * Used both as the presenter key and as the store key for the raw URL label.
     */
    public static final String HYBRID_CASHIER_URL_KEY = "debug_hybrid_cashier_url";

    //设置页配置文件
    public static final String HYBRID_CASHIER_SETTING_FILE = "hybrid_cashier_setting.json";

    //收银台配置模板文件
    public static final String HYBRID_CASHIER_FILE = "hybrid_cashier.json";

    //收银台配置模板缓存
    public String cashierTemplate;

    //设置页配置缓存
    public String settingJson;

    /**
     * Filled lazily by clearHornCache with the first declared HornCache method whose parameters
     * are exactly (Context, String). It stays null if none matches, and then the search runs again
     * on each call.
     */
    public Method clearCacheMethod;

    /**
     * 加载设置页配置
     */
    @Override
    public final void init(Context context) {
        // When isSupport returns true, accessDispatch handles the call and nothing below runs, so
        // the settings are neither read nor parsed.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0039fcf7c9d02a1314c75b719c8c4faa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0039fcf7c9d02a1314c75b719c8c4faa");
            return;
        }

        // The asset is read only while the cache is null, so after one successful read later init
        // calls reuse the string. If readFile yields null, the read is tried again on the next
        // init.
        if (settingJson == null) {
            settingJson = AssetFileUtils.readFile(context, HYBRID_CASHIER_SETTING_FILE);
        }
        // parseSettings runs on every init, even when settingJson is still null.
        parseSettings((Object) settingJson);
    }

    /**
     * 应用选中的选项
     */
    @Override
    public final void onOptionSelected(Context context, String parentId, String optionId, String optionLabel) {
        if (PatchProxy.isSupport(new Object[]{context, parentId, optionId, optionLabel}, this, changeQuickRedirect, false, "056b8d6852f6837dd7f6d87de082f3d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, parentId, optionId, optionLabel}, this, changeQuickRedirect, false, "056b8d6852f6837dd7f6d87de082f3d4");
            return;
        }

        // Starts from a single-item Observable holding the parent and option ids; optionLabel is
        // not in the pair. Each handle below has its own optionId and optionLabel parameters,
        // which shadow the outer method's parameters of the same names.
        Observable.just(new Pair<>(parentId, optionId))
                //一键切换配置
                .r(new LayoutAreaPresenter(true, ONE_KEY_MODE, HORN_NAME_KEY) {
                    // Each anonymous presenter declares its own static field with this name. The
                    // PatchProxy check inside its handle reads that field, not the outer class's
                    // field.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "f004446d1bd0413f2fc781b491b5c7f3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "f004446d1bd0413f2fc781b491b5c7f3");
                            return;
                        }

                        // Stores the chosen label under the option id itself, so the stored value
                        // is the label text rather than a boolean.
                        Neo.debugger().put(optionId, optionLabel);
                    }
                })

                //选择环境
                .r(new LayoutAreaPresenter(TEST_ENV) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "ec6c4deb98ba03ae01d80aedf0038079", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "ec6c4deb98ba03ae01d80aedf0038079");
                            return;
                        }

                        // Order matters. Mock is turned on first, then switchHornConfig stores
                        // the config name, so that setHornEnv sets the fetch environment of the
                        // newly selected name, and only after that is the cache cleared and pulled.
                        mockHorn();
                        switchHornConfig(true);
                        setHornEnv(true);
                        clearHornCache();
                        setPayHost("https://stable.pay.test.example");
                        setHybridHost("https://stable.pay.test.example");
                    }
                })
                .r(new LayoutAreaPresenter(ST_ENV) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "00c35a60265a112936369168a509709e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "00c35a60265a112936369168a509709e");
                            return;
                        }

                        // Same order as the Test branch, but the online config name is stored,
                        // while setHornEnv still receives true. Both host keys again share one
                        // value.
                        mockHorn();
                        switchHornConfig(false);
                        setHornEnv(true);
                        clearHornCache();
                        setPayHost("https://stable-pay.st.example");
                        setHybridHost("https://stable-pay.st.example");
                    }
                })
                .r(new LayoutAreaPresenter(PROD_ENV) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "f152140eda6d7894bfdfac859af35938", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "f152140eda6d7894bfdfac859af35938");
                            return;
                        }

                        mockHorn();
                        // Prod branch: online config name and fetch flag true, as in ST, but the
                        // pay and hybrid hosts are set to two different values.
                        switchHornConfig(false);
                        setHornEnv(true);
                        clearHornCache();
                        setPayHost("https://pay.example");
                        setHybridHost("https://npay.example");
                    }
                })

                //选择配置
                .r(new LayoutAreaPresenter(SELECT_CONFIG_TEST_LABEL) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "de477f362afd03c8ec47a620782180b6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "de477f362afd03c8ec47a620782180b6");
                            return;
                        }

                        // Only rewrites the stored config name. The fetch environment and cache
                        // stay as they were until a pull-environment option runs.
                        switchHornConfig(true);
                    }
                })
                .r(new LayoutAreaPresenter(SELECT_CONFIG_ONLINE_LABEL) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "93140dfcacdde2e5e04afaa91a8a32c5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "93140dfcacdde2e5e04afaa91a8a32c5");
                            return;
                        }

                        switchHornConfig(false);
                    }
                })
                //拉取环境
                .r(new LayoutAreaPresenter(PULL_ENV_TEST_LABEL) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "aa7198a56439afb4c7f84e99c165f266", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "aa7198a56439afb4c7f84e99c165f266");
                            return;
                        }

                        // Applies the fetch environment to whichever config name is currently
                        // stored, then clears that name's cache and pulls. Choosing a config first
                        // therefore decides which name is affected.
                        setHornEnv(true);
                        clearHornCache();
                    }
                })
                .r(new LayoutAreaPresenter(PULL_ENV_ONLINE_LABEL) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "103616fe15bf3631ef88e62e3add37c4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "103616fe15bf3631ef88e62e3add37c4");
                            return;
                        }

                        // Online counterpart: passing false also stores 0 under debug_nest_config.
                        setHornEnv(false);
                        clearHornCache();
                    }
                })

                //网络配置
                .r(new LayoutAreaPresenter(true, PAY_HOST_KEY) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "6bb82c104082665267eef4c440bfc20d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "6bb82c104082665267eef4c440bfc20d");
                            return;
                        }

                        // The label text itself is the host, so it is stored unchanged under
                        // PAY_HOST_KEY, with no format check.
                        setPayHost(optionLabel);
                    }
                })
                .r(new LayoutAreaPresenter(true, HYBRID_HOST_KEY) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "89e36b6a99909287c8cfd323926bd1f4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "89e36b6a99909287c8cfd323926bd1f4");
                            return;
                        }

                        setHybridHost(optionLabel);
                    }
                })
                .r(new LayoutAreaPresenter(true, USE_HORN_KEY) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "1a82568c86edf6a5e2ab53835e4d6fb2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "1a82568c86edf6a5e2ab53835e4d6fb2");
                            return;
                        }

                        // Boolean.parseBoolean gives true only for "true" in any letter case. For
                        // example, "TRUE" stores true, while "1", "yes" or null store false. The
                        // two handlers below parse the same way.
                        Neo.debugger().put(optionId, Boolean.valueOf(Boolean.parseBoolean(optionLabel)));
                    }
                })
                .r(new LayoutAreaPresenter(true, NOT_HYBRID_CASHIER_KEY) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "10f73efc3ad82d0765781acdb9d9d119", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "10f73efc3ad82d0765781acdb9d9d119");
                            return;
                        }

                        Neo.debugger().put(optionId, Boolean.valueOf(Boolean.parseBoolean(optionLabel)));
                    }
                })
                .r(new LayoutAreaPresenter(true, KNB_KEY) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "0e52befd28d2692c18d7f05f966fd4f7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "0e52befd28d2692c18d7f05f966fd4f7");
                            return;
                        }

                        Neo.debugger().put(optionId, Boolean.valueOf(Boolean.parseBoolean(optionLabel)));
                    }
                })

                //跳转一体化收银台
                .r(new LayoutAreaPresenter(true, HYBRID_CASHIER_ORDER_KEY) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "9f0a949c8041d8ba4e618327fc1b6bca", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "9f0a949c8041d8ba4e618327fc1b6bca");
                            return;
                        }
                        // The label is stored before the launch, so the store holds it even if
                        // ActivityLauncher.launch throws. context here is onOptionSelected's
                        // parameter, captured by the anonymous class.
                        Neo.debugger().put(optionId, optionLabel);
                        applyCashierOrder(context, optionLabel);
                    }
                })
                .r(new LayoutAreaPresenter(true, HYBRID_CASHIER_URL_KEY) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handle(String optionId,
                                       String optionLabel) {
                        if (PatchProxy.isSupport(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "06160eb0492dc2b3e1e3f792a8f27203", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{optionId, optionLabel}, this, changeQuickRedirect, false, "06160eb0492dc2b3e1e3f792a8f27203");
                            return;
                        }
                        //自定义收银台地址
                        String cashierConfig = fillTemplate(context, optionLabel);

                        // The three puts run only after fillTemplate returns. The use flag is true
                        // only for a non-empty label. An empty label therefore stores false, the
                        // template with the marker replaced by nothing, and an empty URL.
                        Neo.debugger().put(USE_HYBRID_CASHIER_KEY, Boolean.valueOf(!TextUtils.isEmpty(optionLabel)));
                        Neo.debugger().put(HYBRID_CASHIER_CONFIG_KEY, cashierConfig);
                        Neo.debugger().put(HYBRID_CASHIER_URL_KEY, optionLabel);
                    }
                })
                //应用配置
                .g(pair -> showMessage("☆SUCCESS☆"));
    }

    /**
     * 替换配置模板
     */
    public final String fillTemplate(Context context, String cashierUrl) {
        if (PatchProxy.isSupport(new Object[]{context, cashierUrl}, this, changeQuickRedirect, false, "010adabdc580a10e85a109a5da527804", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, cashierUrl}, this, changeQuickRedirect, false, "010adabdc580a10e85a109a5da527804");
        }

        // Each call that finds the field null tries the asset read.
        if (cashierTemplate == null) {
            cashierTemplate = AssetFileUtils.readFile(context, HYBRID_CASHIER_FILE);
        }
        // A null read is cached as an empty string. Later calls then skip the asset and keep
        // returning an empty result.
        if (cashierTemplate == null) {
            cashierTemplate = "";
        }

        // String.replace swaps every occurrence of the marker. With M as the marker, a template
        // {"url":"M","back":"M"} and URL x becomes {"url":"x","back":"x"}. A template without the
        // marker is returned unchanged, and a null cashierUrl makes replace throw
        // NullPointerException.
        return cashierTemplate.replace("$*替换*$", cashierUrl);
    }

    /**
     * 模拟Horn配置
     */
    public final void mockHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a41541e484b47f872731727939ee862e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a41541e484b47f872731727939ee862e");
            return;
        }
        // Turns on Horn mock mode using the SDK-wide context from DebugSDK, not a caller's
        // context. Each environment handler calls this before touching the config name.
        HornDebug.setMock(DebugSDK.getContext(), true);
        showMessage("Horn Mock");
    }

    /**
     * 设置拉取环境
     */
    public final void setHornEnv(boolean isTest) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isTest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eca7ca1c1f53e03f65dce9410eba7aab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isTest ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "eca7ca1c1f53e03f65dce9410eba7aab");
            return;
        }

        // Read before any flag is set, so the name must already have been stored by
        // switchHornConfig. If the store gives back null, the message shows "null".
        final String hornKey = (String) Neo.debugger().get(HORN_NAME_KEY);
        HornDebug.setDebug(DebugSDK.getContext(), isTest);
        // The global Horn debug flag and the per-config flag for the stored name both get the same
        // isTest value.
        HornDebug.setConfigDebug(DebugSDK.getContext(), hornKey, isTest);
        // Stored as an Integer, 1 for test and 0 for online, rather than as a Boolean.
        Neo.debugger().put("debug_nest_config", Integer.valueOf(isTest ? 1 : 0));
        showMessage("Horn: " + hornKey + " 配置正在 " + (isTest ? "测试环境" : "线上环境"));
    }

    /**
     * Clears the Horn cache for the stored config name through reflection, then asks the cashier
     * Horn utilities to pull config. The pull runs whatever happened in the clear step.
     */
    public final void clearHornCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4722e4fdb4232a6a2be16e10d83bf683", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4722e4fdb4232a6a2be16e10d83bf683");
            return;
        }
        try {
            // 按参数 (Context, String) 查找清除缓存的静态方法
            if (clearCacheMethod == null) {
                // getDeclaredMethods also returns private methods, which is why setAccessible is
                // called before invoking. Its array has no defined order, so if two methods
                // matched, either could be picked.
                for (Method method : HornCache.class.getDeclaredMethods()) {
                    Class<?>[] parameters = method.getParameterTypes();
                    if (parameters.length == 2 && parameters[0] == Context.class && parameters[1] == String.class) {
                        clearCacheMethod = method;
                        break;
                    }
                }
            }
            // If the lookup found nothing, the clear and its message are skipped. Any exception
            // from the lookup or the invoke is caught and dropped, and the pull after the try
            // block still runs.
            if (clearCacheMethod != null) {
                clearCacheMethod.setAccessible(true);
                // For a static method, Method.invoke ignores the target argument. The config name
                // is read with getString at call time, so the cache of the most recently stored
                // name is cleared.
                clearCacheMethod.invoke(HornCache.class, DebugSDK.getContext(), Neo.debugger().getString(HORN_NAME_KEY));
                showMessage("清除Horn缓存");
            }
        } catch (Exception ignore) {}

        //通知收银台horn更新
        com.meituan.android.hybridcashier.utils.HornConfigUtils.pullConfig();
        showMessage("拉取Hybrid Horn配置");
    }

    /**
     * Selects between the test-prefixed and the plain configuration entry name. The message reads
     * the value back from the store, so it shows what was actually stored.
     */
    public final void switchHornConfig(boolean isTest) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isTest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "89fbc271706a10b1b0e06ca881ad6710", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isTest ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "89fbc271706a10b1b0e06ca881ad6710");
            return;
        }

        String hornConfig = isTest ? "test_hybrid_cashier_configurations_entry" : "hybrid_cashier_configurations_entry";
        Neo.debugger().put(HORN_NAME_KEY, hornConfig);
        showMessage("当前Horn配置:" + Neo.debugger().get(HORN_NAME_KEY));
    }

    /**
     * Reports KNBWebManager.isDebug after the switch, so the message shows the resulting state
     * rather than just echoing the argument.
     */
    public final void setKnbDebug(boolean isDebug) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1f8a1631b50b3461d7ca34d138b18102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isDebug ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "1f8a1631b50b3461d7ca34d138b18102");
            return;
        }
        KNBWebManager.enableDebugMode(isDebug);
        showMessage("KNB Debug:" + KNBWebManager.isDebug());
    }

    /**
     * Passes the order string and the caller's context to ActivityLauncher.launch, then shows the
     * same string as a message.
     */
    public final void applyCashierOrder(Context context, String order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, this, changeQuickRedirect, false, "3a0cb1496a22934818aebefb59c1796a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, order}, this, changeQuickRedirect, false, "3a0cb1496a22934818aebefb59c1796a");
            return;
        }
        ActivityLauncher.launch(context, order);
        showMessage(order);
    }

    /**
     * Writes under the literal key debug_cashier_url, which differs from HYBRID_CASHIER_URL_KEY
     * used by the custom cashier URL handler.
     */
    public final void setCashierUrl(String cashierUrl) {
        if (PatchProxy.isSupport(new Object[]{cashierUrl}, this, changeQuickRedirect, false, "d3c6005f5ad8d7db0d262451fc5031bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cashierUrl}, this, changeQuickRedirect, false, "d3c6005f5ad8d7db0d262451fc5031bb");
            return;
        }
        Neo.debugger().put("debug_cashier_url", cashierUrl);
        showMessage(cashierUrl);
    }

    /**
     * Stores the host unchanged, with no format check, and echoes it. The environment handlers
     * call this and setPayHost after clearHornCache, so the hosts are set after the Horn pull
     * starts.
     */
    public final void setHybridHost(String hybridHost) {
        if (PatchProxy.isSupport(new Object[]{hybridHost}, this, changeQuickRedirect, false, "218d62a24cce4bdfecce8455a811d4e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hybridHost}, this, changeQuickRedirect, false, "218d62a24cce4bdfecce8455a811d4e3");
            return;
        }
        Neo.debugger().put(HYBRID_HOST_KEY, hybridHost);
        showMessage(hybridHost);
    }

    public final void setPayHost(String payHost) {
        if (PatchProxy.isSupport(new Object[]{payHost}, this, changeQuickRedirect, false, "c00c9e57c50451868ea6defd05a9ff1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payHost}, this, changeQuickRedirect, false, "c00c9e57c50451868ea6defd05a9ff1b");
            return;
        }
        Neo.debugger().put(PAY_HOST_KEY, payHost);
        showMessage(payHost);
    }

    /**
     * Enables or disables the JSBridge mock through static JsBridgeMock calls and shows a matching
     * message for each state.
     */
    public final void setJsBridgeMock(boolean isMock) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isMock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1717f3643ba0aef0fecdfc81f940edd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isMock ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "1717f3643ba0aef0fecdfc81f940edd3");
            return;
        }
        if (isMock) {
            JsBridgeMock.enable();
            showMessage("开启JSBridgeMock");
        } else {
            JsBridgeMock.disable();
            showMessage("关闭JSBridgeMock");
        }
    }

    /**
     * Only displays the two flags passed in; it neither reads nor changes any bridge state. Its
     * text says a change takes effect after an app restart and only in debug builds, and its
     * single button cancels the dialog.
     */
    public final void showStatusDialog(Context context, boolean isNeoOn, boolean isKnbOn) {
        if (PatchProxy.isSupport(new Object[]{context, Byte.valueOf(isNeoOn ? (byte) 1 : (byte) 0), Byte.valueOf(isKnbOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4640b360b0aaa2cd5d3226871829e85c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, isNeoOn ? (byte) 1 : (byte) 0, isKnbOn ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4640b360b0aaa2cd5d3226871829e85c");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("桥注册开关")
                .setMessage("\nNeo桥状态：" + (isNeoOn ? "【开启】" : "【关闭】")
                        + "\nKNB桥状态：" + (isKnbOn ? "【开启】" : "【关闭】")
                        + "\n\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f重启App生效\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f"
                        + "\n\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f\ufe0f只有Debug包生效\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f")
                .setNegativeButton("知道了", (dialog, which) -> dialog.cancel())
                .show();
    }
}
