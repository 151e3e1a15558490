/*
 * Collects page-opening parameters through chained setters and turns them into a harborpayment URI
 * on the browser path. The target url and the other settings become query parameters. buildUri is
 * the single place that encodes this state, and the open, bundle, container, fragment and string
 * outputs each call it afresh, so each reflects the fields as they are at that moment. Plugin
 * entries build up in a JSON array that is only appended to. Most methods first let PatchProxy run
 * a registered replacement; the plain setters do not.
 */
package com.meituan.android.neohybrid.framework.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.neohybrid.framework.container.NeoFragment;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p/>
 * <p>
 * WebView统一页面打开协议Url生成器Builder模式
 * </p>
 * <p/>
 * 1. 只关注协议中数据的格式，不关注数据的内容
 * 2. 链式调用
 */
@SuppressWarnings("unused")
public class UrlBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JsonObject businessParams;
    public JsonObject reportParams;
    public JsonObject bundleInfo;
    /**
     * Created empty in the constructor and only appended to. buildUri reads its size, so it must
     * not be null.
     */
    public JsonArray pluginConfigs;
    public String scene;
    /**
     * These three flags always appear in the URI as 1 or 0, and each defaults to false.
     */
    public boolean preload;
    public boolean preloadContextWrapper;
    public String url;
    public String pageType;
    public boolean rtlLocale;

    public UrlBuilder(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 2209514)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 2209514);
            return;
        }
        this.url = url;
        pluginConfigs = new JsonArray();
    }

    public final Uri buildUri() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7587560)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7587560);
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("harborpayment");
        builder.authority("neo.harbor.example");
        builder.appendPath("browser");
        // Appended unconditionally. Uri.Builder percent-encodes the value, so reserved characters
        // such as ':' or '/' inside it do not break the outer URI.
        builder.appendQueryParameter("url", url);
        // Scene and page type are left out when null or empty, unlike the flags below.
        if (!TextUtils.isEmpty(scene)) {
            builder.appendQueryParameter("neo_scene", scene);
        }
        if (!TextUtils.isEmpty(pageType)) {
            builder.appendQueryParameter("page_type", pageType);
        }
        builder.appendQueryParameter("is_preload", preload ? "1" : "0");
        builder.appendQueryParameter("is_preload_context_wrapper", preloadContextWrapper ? "1" : "0");
        builder.appendQueryParameter("is_rtl_locale", rtlLocale ? "1" : "0");
        // Each JSON object is serialised with toString into a single query value; a null object is
        // omitted.
        if (businessParams != null) {
            builder.appendQueryParameter("business_params", businessParams.toString());
        }
        if (reportParams != null) {
            builder.appendQueryParameter("report_params", reportParams.toString());
        }
        if (bundleInfo != null) {
            builder.appendQueryParameter("bundle_info", bundleInfo.toString());
        }
        // An empty plugin list adds no plugin_config parameter at all.
        if (pluginConfigs.size() > 0) {
            builder.appendQueryParameter("plugin_config", pluginConfigs.toString());
        }
        return builder.build();
    }

    public void open(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13966122)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13966122);
            return;
        }
        Intent intent = new Intent();
        intent.setData(buildUri());
        intent.setAction(Intent.ACTION_VIEW);
        // Limits the ACTION_VIEW intent to activities in the caller's own package, so no other app
        // receives this URI.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * 增加web前端可插拔插件
     *
     * @param pluginName 插件名称
     * @param config     插件config
     * @return 自身
     */
    public UrlBuilder addPluginWithConfig(String pluginName, @Nullable JsonObject config) {
        if (PatchProxy.isSupport(new Object[]{pluginName, config}, this, changeQuickRedirect, 8053413)) {
            return (UrlBuilder) PatchProxy.accessDispatch(new Object[]{pluginName, config}, this, changeQuickRedirect, 8053413);
        }
        // A null config becomes a new object. A non-null config is changed in place by gaining
        // plugin_name, and that same object is stored in the list.
        if (config == null) {
            config = new JsonObject();
        }
        config.addProperty("plugin_name", pluginName);
        // Names are not checked for duplicates, so adding the same name twice yields two entries.
        pluginConfigs.add(config);
        return this;
    }

    public Bundle toBundle() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4601833)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4601833);
        }
        // The bundle, container and fragment outputs all convert the same URI, so each sees
        // exactly what toUrlString would return.
        return ProtocolUtils.uriToBundle(buildUri());
    }

    public NeoContainerView toContainer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6362998)) {
            return (NeoContainerView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6362998);
        }
        return NeoContainerView.create(context, ProtocolUtils.uriToBundle(buildUri()));
    }

    public NeoFragment toFragment(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14957454)) {
            return (NeoFragment) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14957454);
        }
        return NeoFragment.newInstance(context, ProtocolUtils.uriToBundle(buildUri()));
    }

    public String toUrlString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5238731)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5238731);
        }
        return buildUri().toString();
    }

    /**
     * Each setter replaces any earlier value. Passing null to an object setter drops that
     * parameter from the next build.
     */
    public UrlBuilder setBundleInfo(JsonObject bundleInfo) {
        this.bundleInfo = bundleInfo;
        return this;
    }

    public UrlBuilder setBusinessParams(JsonObject businessParams) {
        this.businessParams = businessParams;
        return this;
    }

    public UrlBuilder setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public UrlBuilder setPreloadContextWrapper(boolean preloadContextWrapper) {
        this.preloadContextWrapper = preloadContextWrapper;
        return this;
    }

    public UrlBuilder setRtlLocale(boolean rtl) {
        this.rtlLocale = rtl;
        return this;
    }

    public UrlBuilder setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public UrlBuilder setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public UrlBuilder addPlugin(String pluginName) {
        if (PatchProxy.isSupport(new Object[]{pluginName}, this, changeQuickRedirect, 3873121)) {
            return (UrlBuilder) PatchProxy.accessDispatch(new Object[]{pluginName}, this, changeQuickRedirect, 3873121);
        }
        return addPluginWithConfig(pluginName, new JsonObject());
    }

    public UrlBuilder addPlugins(@Nullable JsonArray plugins) {
        if (PatchProxy.isSupport(new Object[]{plugins}, this, changeQuickRedirect, 3002414)) {
            return (UrlBuilder) PatchProxy.accessDispatch(new Object[]{plugins}, this, changeQuickRedirect, 3002414);
        }
        if (plugins != null) {
            // Elements are appended as given, without the plugin_name that addPluginWithConfig
            // adds. A null array is ignored.
            this.pluginConfigs.addAll(plugins);
        }
        return this;
    }

    public UrlBuilder setReportParams(JsonObject reportParams) {
        this.reportParams = reportParams;
        return this;
    }

}
