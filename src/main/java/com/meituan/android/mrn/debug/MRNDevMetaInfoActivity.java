/*
 * Debug screen that shows the current engine's bundle config as pretty-printed JSON in one
 * TextView. onCreate gets the BundleConfigItem from MRNEngineManager's current engine. It copies
 * name, biz, bundleType, version, the name and version of each dependency, and timestamp into a
 * Gson JsonObject, then renders it with GsonBuilder pretty printing. When the config item is null,
 * a failure message is shown instead of JSON.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.AppResources;
import com.meituan.android.mrn.engine.BundleConfigItem;
import com.meituan.android.mrn.engine.MRNEngineManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDevMetaInfoActivity extends AppCompatActivity {
    public static ChangeQuickRedirect patchRedirect;

    public MRNDevMetaInfoActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6c974d7cedadd8d2cac78c88df3aceb6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6c974d7cedadd8d2cac78c88df3aceb6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        String str;
        // A registered patch takes over onCreate completely, including the super call and the
        // layout setup.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "c403e2bb8d1f65b939b83ba930551e42", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "c403e2bb8d1f65b939b83ba930551e42", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setTitle("meta.json");
        setContentView(AppResources.ResourceLayout.mrn_common_meta_info);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView textView = (TextView) findViewById(AppResources.ResourceId.metaInfo_text);
        // Builds the pretty-printed meta info of the current bundle.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7113aa7525c9cd5a8fba3a4d2e94a203", 4611686018427387904L, new Class[0], String.class)) {
            // A patch can supply the whole displayed text, which replaces the JSON building below.
            str = (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7113aa7525c9cd5a8fba3a4d2e94a203", new Class[0], String.class);
        } else {
            // getCurrentEngine() is dereferenced without a check, so this screen needs a current
            // engine with a bundle to exist.
            BundleConfigItem bundleConfigItem = MRNEngineManager.getInstance().getCurrentEngine().bundle.getConfigItem();
            // A null config item shows a message saying the info could not be fetched, instead of
            // JSON.
            if (bundleConfigItem == null) {
                str = "信息获取失败！";
            } else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", bundleConfigItem.name);
                jsonObject.addProperty("biz", bundleConfigItem.biz);
                // addProperty takes a Number here, so bundleType and timestamp are boxed and
                // printed as unquoted numbers.
                jsonObject.addProperty("bundleType", Integer.valueOf(bundleConfigItem.bundleType));
                jsonObject.addProperty("version", bundleConfigItem.version);
                JsonArray jsonArray = new JsonArray();
                // Each dependency becomes a separate object with only name and version; an empty
                // dependency list produces "dependencies": [].
                for (BundleConfigItem.Dependency dependency : bundleConfigItem.dependencies) {
                    JsonObject jsonObject2 = new JsonObject();
                    jsonObject2.addProperty("name", dependency.name);
                    jsonObject2.addProperty("version", dependency.version);
                    jsonArray.add(jsonObject2);
                }
                jsonObject.add("dependencies", jsonArray);
                jsonObject.addProperty("timestamp", Long.valueOf(bundleConfigItem.timestamp));
                // Pretty printing indents nested members by two spaces. Because serializeNulls is
                // not enabled, a property whose value is null, such as a null version, is left out
                // of the output rather than printed as null.
                str = new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);
            }
        }
        textView.setText(str);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "4d524d320dd9d29c75ed5605bd069662", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "4d524d320dd9d29c75ed5605bd069662", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // The matched item id finishes the activity; any other id goes to the default handling.
        switch (menuItem.getItemId()) {
            case 16908332:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
