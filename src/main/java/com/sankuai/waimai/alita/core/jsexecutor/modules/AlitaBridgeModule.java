package com.sankuai.waimai.alita.core.jsexecutor.modules;

/**
 * The built-in module "alita": the bridge methods every Alita script can call through
 * AlitaNative.invokeNativeModule, registered under their method names.
 */
public class AlitaBridgeModule extends BaseJsModule {
    public static final String MODULE_NAME = "alita";

    public AlitaBridgeModule() {
        register(new CacheDataMethod());
        register(new SetCacheDataModule());
        register(new RaptorReportMethod());
        register(new SendAlitaEventModule());
        register(new SendAlitaLogModule());
        register(new SqlQueryModule());
    }

    public final void register(JsBridgeMethod method) {
        registerMethod(method.getMethodName(), method);
    }

    @Override
    public String module() {
        return MODULE_NAME;
    }
}
