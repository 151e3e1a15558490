package com.meituan.android.paycommon.lib.config;

import android.content.Context;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.pay.base.config.ConfigManager2;
import com.meituan.android.pay.protocol.init.PayModuleInit;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paybase.config.UserLockExceptionHandler;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.android.paycommon.lib.webview.jshandler.CopyToClipboardManagerJsHandler;
import com.meituan.android.paycommon.lib.webview.jshandler.IdentityAuthenticationUnregisterHandler;
import com.meituan.android.paycommon.lib.webview.jshandler.OpenMailLoginJSHandler;
import com.meituan.android.paycommon.lib.webview.jshandler.OpenThirdPartyWalletJsHandler;
import com.meituan.android.paycommon.lib.webview.jshandler.PickContactPhoneNumberJsHandler;
import com.meituan.android.payrouter.remake.PayRouter;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * How the host app sets up the pay library: config hands over its provider, init registers the
 * library's web bridge handlers and starts the pay router, fetchDowngradeData asks for the
 * downgrade switches.
 */
public class MTPayConfig extends PayConfig {
    private static final Map<String, Boolean> LOADED_SO = new HashMap<>();

    public static final String JS_COPY_TO_CLIPBOARD = "pay.copyToClipboard";
    public static final String JS_IDENTITY_AUTHENTICATION_UNREGISTER = "pay.identityAuthenticationUnregister";
    public static final String JS_OPEN_THIRD_PARTY_WALLET = "pay.openThirdPartyWallet";
    public static final String JS_PICK_CONTACT_PHONE_NUMBER = "pay.pickContactPhoneNumber";
    public static final String JS_OPEN_MAIL_LOGIN = "pay.openMailLogin";

    public static void config(Context context, MTPayProvider provider) {
        PayConfig.config(context, provider);
    }

    public static void configUserLockExceptionHandler(UserLockExceptionHandler handler) {
        PayConfig.exceptionHandler = handler;
    }

    /**
     * Loads the pay's native library of the name once a process; whether it loaded is kept.
     */
    public static synchronized boolean loadDynSo(String name) {
        if (!LOADED_SO.containsKey(name)) {
            boolean loaded;
            try {
                System.loadLibrary(name);
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
            LOADED_SO.put(name, loaded);
        }
        return LOADED_SO.get(name);
    }

    /** Whether the certificate SDK's native library "hke" is loaded. */
    public static synchronized boolean isHkeSoLoaded() {
        return Boolean.TRUE.equals(LOADED_SO.get("hke"));
    }

    public static MTPayProvider getProvider() {
        PayProvider current = PayConfig.getProvider();
        return current instanceof MTPayProvider ? (MTPayProvider) current : null;
    }

    public static void init(Context context) {
        if (PayConfig.context == null && context != null) {
            PayConfig.context = context.getApplicationContext();
        }
        JsHandlerFactory.registerJsHandler(JS_COPY_TO_CLIPBOARD, CopyToClipboardManagerJsHandler.class);
        JsHandlerFactory.registerJsHandler(JS_IDENTITY_AUTHENTICATION_UNREGISTER, IdentityAuthenticationUnregisterHandler.class);
        JsHandlerFactory.registerJsHandler(JS_OPEN_THIRD_PARTY_WALLET, OpenThirdPartyWalletJsHandler.class);
        JsHandlerFactory.registerJsHandler(JS_PICK_CONTACT_PHONE_NUMBER, PickContactPhoneNumberJsHandler.class);
        JsHandlerFactory.registerJsHandler(JS_OPEN_MAIL_LOGIN, OpenMailLoginJSHandler.class);
        registerFinanceJsHandlers();
        initSDKs(PayConfig.context);
        // The pay configs (ServiceRegistry's Config list) get their defaults and Horn keys.
        ConfigManager2.registerConfigs();
        // The pay router runs its routes for the app's user in the app's context.
        PayRouter.init(new PayRouter.RouterHost() {
            @Override
            public String getUserId() {
                return PayConfig.getProvider().getUserId();
            }

            @Override
            public Context getContext() {
                return PayConfig.getContext();
            }
        });
    }

    /**
     * Runs the start-up work of the pay modules that ServiceRegistry lists under IInitSDK and
     * PayModuleInit; entries whose class is not in the app are skipped.
     */
    public static void initSDKs(Context context) {
        for (Object sdk : ServiceLoader.load(IInitSDK.class, null)) {
            if (sdk instanceof IInitSDK) {
                ((IInitSDK) sdk).init(context);
            }
        }
        for (Object module : ServiceLoader.load(PayModuleInit.class, null)) {
            if (module instanceof PayModuleInit) {
                ((PayModuleInit) module).initModule(context);
            }
        }
    }

    /**
     * Registers the pay bridge handlers that ServiceRegistry lists under FinanceJsHandler, each
     * under the method name it gives; entries whose class is not in the app are skipped.
     */
    public static void registerFinanceJsHandlers() {
        for (Object handler : ServiceLoader.load(FinanceJsHandler.class, null)) {
            if (handler instanceof FinanceJsHandler) {
                FinanceJsHandler financeJsHandler = (FinanceJsHandler) handler;
                JsHandlerFactory.registerJsHandler(financeJsHandler.getMethodName(),
                        financeJsHandler.getSignature(), financeJsHandler.getHandlerClass());
            }
        }
    }
}
