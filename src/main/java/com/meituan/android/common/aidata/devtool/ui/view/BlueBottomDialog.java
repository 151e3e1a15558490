/*
 * Shows a bottom-anchored dialog listing actions for one debug bundle resource, where each row is
 * a BundleResourceItem whose index code decides what a tap does. onCreate calls initViews, which
 * inflates the layout, builds the adapter for the chosen mode and attaches it, and then makes the
 * window full width at the bottom of the screen. Mode 0 handles every action code, including
 * showing details, deleting local files and re-pushing, while mode 1 handles a smaller set. A tap
 * opens a dev-tool activity, subscribes an event or rule watcher, or registers an auto-run JS
 * observer, and every tap closes the dialog. Only a delete in mode 0 notifies the registered
 * OptionActionListener.
 */
package com.meituan.android.common.aidata.devtool.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.utils.FileUtil;
import com.meituan.android.common.aidata.data.rule.RuleParams;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.DevToolUtils;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.method.MethodCenter;
import com.meituan.android.common.aidata.devtool.method.PushResourceMethod;
import com.meituan.android.common.aidata.devtool.ui.activity.CustomJSActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolEventPageActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.FeatureQueryActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.MLActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.ResDetailActivity;
import com.meituan.android.common.aidata.devtool.ui.adapter.BundleResourceItem;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonAdapter;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonViewHolder;
import com.meituan.android.common.aidata.devtool.ui.helper.FloatMonitorPanelHelper;
import com.meituan.android.common.aidata.feature.persona.PersonaManager;
import com.meituan.android.common.aidata.jsengine.JSEngineCallback;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows, host activity and mode all come from the constructor. The listener comes separately
 * through setListener and has to be set before a delete is tapped, or the change goes unreported.
 */
public class BlueBottomDialog extends Dialog {

    /**
     * Host activity, used as the context for intents, the clipboard and the float window.
     */
    public Activity activity;
    /**
     * Assigned by buildAdapter for mode 0 or 1. Any other mode leaves it unassigned, so the list
     * attaches a null adapter and shows no rows.
     */
    public CommonAdapter<BundleResourceItem> adapter;
    public CommonAdapter<BundleResource> bundleAdapter;
    public RecyclerView recyclerView;
    /**
     * The same list handed to the adapter; bind also reads its size to find the last row.
     */
    public List<BundleResourceItem> options;
    /**
     * Selects the action set: 0 for the full set, 1 for the reduced set.
     */
    public int mode;
    /**
     * May stay null; the delete branch checks it before calling.
     */
    public OptionActionListener listener;

    /**
     * Called after a resource is deleted so the host can refresh whatever list it shows.
     */
    public interface OptionActionListener {
        void onDataChanged();
    }

    /**
     * Stores the caller's list reference as is; the views are built later in onCreate.
     */
    public BlueBottomDialog(Activity activity, List<BundleResourceItem> data, int mode) {
        super(activity, ResourceIds.Style.Blue_Bottom_Dialog);
        this.activity = activity;
        this.options = data;
        this.mode = mode;
    }

    /**
     * Returns a folder under the CIP storage path requested for channel "aidata" with subpath
     * aidata_ai/debug_js/. For example, relative path "demo" yields that folder plus "/demo".
     */
    public String getDebugJsPath(String debugJsRelPath) {
        File file = new File(CIPStorageCenter.requestFilePath(AIData.getContext(), "aidata",
                "aidata_ai" + File.separator + "debug_js" + File.separator).getAbsolutePath(), debugJsRelPath);
        // mkdirs makes the whole path, last segment included, as directories. Its result is
        // ignored, so the path is returned even if creation failed.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Must run after the content view can be set, which is why onCreate calls it first.
     */
    public void initViews() {
        setContentView(ResourceIds.LayoutRes2.layout_bottom_dialog);
        this.recyclerView = (RecyclerView) findViewById(ResourceIds.ResourceId.rv_option);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // buildAdapter has to come before setAdapter, because setAdapter reads the adapter field
        // that buildAdapter assigns.
        buildAdapter(mode);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Both modes bind the same row layout and click on the row text; they differ only in which
     * index codes they act on.
     */
    public void buildAdapter(int mode) {
        // Looked up once per build and cast to PushResourceMethod; only mode 0's DELETE and REPUSH
        // branches use it.
        PushResourceMethod pushResourceMethod = (PushResourceMethod) MethodCenter.getInstance().getMethod("BlueDebug.pushResource");
        if (mode == 0) {
            adapter = new CommonAdapter<BundleResourceItem>(options, new CommonAdapter.ItemBinder<BundleResourceItem>() {

                @Override
                public int getLayoutId(int viewType) {
                    return ResourceIds.LayoutRes2.blue_item_options;
                }

                @Override
                public void bind(final BundleResourceItem item, CommonViewHolder viewHolder, final int viewType, final int position) {
                    viewHolder.bindText(ResourceIds.ResourceId.tv_content, item.name);
                    // Only the text view takes clicks. The listener captures item, so each row
                    // acts on its own resource.
                    viewHolder.bindClickListener(ResourceIds.ResourceId.tv_content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // item.index is compared against each code in turn. A code that
                            // matches no branch still reaches dismiss, so it just closes the
                            // dialog.
                            if (item.index == BundleResourceItem.Codes.COPY_NAME) {
                                DevToolUtils.copyToClipboard(activity, item.resource.name);
                            } else if (item.index == BundleResourceItem.Codes.SHOW_DETAIL) {
                                Intent intent = new Intent(activity, ResDetailActivity.class);
                                // The detail page reads bundleType (1 feature, 2 operator, 3 model): resource
                                // type 1 is an operator, 5 a model, 8 a custom JS it has no label for, the rest features.
                                intent.putExtra("bundleType", item.resource.type == 1 ? ResDetailActivity.BUNDLE_TYPE_OPERATOR
                                        : item.resource.type == 5 ? ResDetailActivity.BUNDLE_TYPE_MODEL
                                        : item.resource.type == 8 ? ResDetailActivity.NOT_SET : ResDetailActivity.BUNDLE_TYPE_FEATURE);
                                intent.putExtra("resourceId", item.resource.resourceId);
                                intent.putExtra("name", item.resource.name);
                                intent.putExtra("version", item.resource.version);
                                intent.putExtra("biz", item.resource.biz);
                                intent.putExtra("ddBundleName", item.resource.ddBundleName);
                                intent.putExtra("resourceUrl", item.resource.resourceUrl);
                                intent.putExtra("downloadResult", item.resource.state);
                                getContext().startActivity(intent);
                            } else if (item.index == BundleResourceItem.Codes.DELETE) {
                                // type 6 lives in the persona cloud map, type 7 has no local files
                                if (item.resource.type == 6) {
                                    if (PersonaManager.getInstance().getCloudResultMap() != null) {
                                        PersonaManager.getInstance().getCloudResultMap().remove(item.resource.name);
                                    }
                                } else if (item.resource.type == 7) {
                                } else {
                                    // The debug JS folder is named by ddBundleName. getDebugJsPath
                                    // creates it first if it is missing, so deleteFile always gets
                                    // an existing-looking path.
                                    FileUtil.deleteFile(new File(getDebugJsPath(item.resource.ddBundleName)));
                                }
                                // This runs for every resource type, type 7 included, after any
                                // local cleanup, so the push method's own record is dropped by
                                // name.
                                pushResourceMethod.removeResource(item.resource.name);
                                if (listener != null) {
                                    listener.onDataChanged();
                                }
                            } else if (item.index == BundleResourceItem.Codes.OPEN_MODEL) {
                                Intent intent = new Intent(activity, MLActivity.class);
                                // The model page is keyed only by the resource name.
                                intent.putExtra("dev_model_name", item.resource.name);
                                activity.startActivity(intent);
                            } else if (item.index == BundleResourceItem.Codes.QUERY_FEATURE) {
                                Intent intent = new Intent(activity, FeatureQueryActivity.class);
                                // Both extras are set for every type; only the content extra
                                // depends on the type.
                                intent.putExtra("dev_feature_type", item.resource.valueType);
                                intent.putExtra("dev_feature_name", item.resource.name);
                                // Type 6 values are wrapped as a map from name to a one-element
                                // array. For example, name "age", value "30" and type "int" give
                                // {"age":[{"feature_value":"30","value_type":"int","feature_identifier":"age"}]}.
                                if (item.resource.type == 6) {
                                    JSONObject jsonObject = new JSONObject();
                                    JSONObject featureMsg = new JSONObject();
                                    try {
                                        jsonObject.put("feature_value", item.resource.value);
                                        jsonObject.put("value_type", item.resource.valueType);
                                        jsonObject.put("feature_identifier", item.resource.name);
                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray.put(jsonObject);
                                        featureMsg.put(item.resource.name, jsonArray);
                                    } catch (Exception e) {

                                    }
                                    // If any put throws, the exception is swallowed and whatever
                                    // was built so far is sent, which can be "{}".
                                    intent.putExtra("dev_feature_content", featureMsg.toString());
                                } else {
                                    // Other types pass the stored value through unchanged.
                                    intent.putExtra("dev_feature_content", item.resource.value);
                                }
                                activity.startActivity(intent);
                            } else if (item.index == BundleResourceItem.Codes.WATCH_EVENT) {
                                Intent intent = new Intent(activity, DevToolEventPageActivity.class);
                                // The rule params carry a single key, the resource name.
                                RuleParams ruleParams = new RuleParams.Builder()
                                        .setKeys(Collections.singletonList(item.resource.name)).build();
                                // Subscribing before the event page opens routes matches to the
                                // float panel's rule listener.
                                AIData.subscribeCepServiceCallback(ruleParams, FloatMonitorPanelHelper.getInstance().getRuleListener());
                                activity.startActivity(intent);
                                // Opens the float window with mode argument 4, the value every
                                // watch and auto-run branch passes.
                                DevToolUtils.startFloatWindow(activity, 4);
                            } else if (item.index == BundleResourceItem.Codes.WATCH_RULE) {
                                // Performs exactly the same steps as WATCH_EVENT, keyed by the
                                // resource name.
                                Intent intent = new Intent(activity, DevToolEventPageActivity.class);
                                RuleParams ruleParams = new RuleParams.Builder()
                                        .setKeys(Collections.singletonList(item.resource.name)).build();
                                AIData.subscribeCepServiceCallback(ruleParams, FloatMonitorPanelHelper.getInstance().getRuleListener());
                                activity.startActivity(intent);
                                DevToolUtils.startFloatWindow(activity, 4);
                            } else if (item.index == BundleResourceItem.Codes.REPUSH) {
                                // Re-handles the last stored debug message. If none is stored, it
                                // does nothing apart from closing the dialog.
                                if (pushResourceMethod.getDebugMessage() != null) {
                                    pushResourceMethod.handle(pushResourceMethod.getDebugMessage());
                                }
                            } else if (item.index == BundleResourceItem.Codes.EDIT_JS) {
                                // The target is set through an explicit ComponentName; the JS page
                                // receives the resource name as "custom_js".
                                Intent intent = new Intent();
                                ComponentName cn = new ComponentName(activity, CustomJSActivity.class);
                                intent.setComponent(cn);
                                intent.putExtra("custom_js", item.resource.name);
                                activity.startActivity(intent);
                            } else if (item.index == BundleResourceItem.Codes.AUTO_RUN_JS) {
                                // Any observer registered under this name is removed before the
                                // new callback is added.
                                AIData.removeAutoRunJSObserver(item.resource.name);
                                JSEngineCallback callback = new JSEngineCallback() {
                                    @Override
                                    public void onSuccess(Object output) {
                                        // Successes are recorded as type 1 with the output's
                                        // string form and flag true; failures use the error
                                        // message and flag false.
                                        FloatMonitorPanelHelper.getInstance().addMatchRecord(1,
                                                item.resource.name, output.toString(), true);
                                    }

                                    @Override
                                    public void onFailed(Exception error) {
                                        FloatMonitorPanelHelper.getInstance().addMatchRecord(1,
                                                item.resource.name, error.getMessage(), false);
                                    }
                                };
                                // Keep-alive is set before registration so the callback is marked
                                // as such when AIData receives it.
                                callback.setKeepAlive(true);
                                AIData.addAutoRunJSObserver(item.resource.name, callback);
                                DevToolUtils.startFloatWindow(activity, 4);
                            }
                            // Runs after every branch, so any tap closes the dialog.
                            dismiss();
                        }
                    });
                    // The divider under the last row is hidden. Views are recycled, so every other
                    // row sets it back to VISIBLE.
                    if (options.size() - 1 == position) {
                        viewHolder.findView(ResourceIds.ResourceId.view_divider).setVisibility(View.GONE);
                    } else {
                        viewHolder.findView(ResourceIds.ResourceId.view_divider).setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (mode == 1) {
            // Mode 1 uses the same row layout and divider rule as mode 0.
            adapter = new CommonAdapter<BundleResourceItem>(options, new CommonAdapter.ItemBinder<BundleResourceItem>() {

                @Override
                public int getLayoutId(int viewType) {
                    return ResourceIds.LayoutRes2.blue_item_options;
                }

                @Override
                public void bind(final BundleResourceItem item, CommonViewHolder viewHolder, final int viewType, final int position) {
                    viewHolder.bindText(ResourceIds.ResourceId.tv_content, item.name);
                    viewHolder.bindClickListener(ResourceIds.ResourceId.tv_content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This mode has no SHOW_DETAIL, DELETE or REPUSH branch; those codes
                            // fall through to dismiss, and the listener is never called here.
                            if (item.index == BundleResourceItem.Codes.COPY_NAME) {
                                DevToolUtils.copyToClipboard(activity, item.resource.name);
                            } else if (item.index == BundleResourceItem.Codes.OPEN_MODEL) {
                                Intent intent = new Intent(activity, MLActivity.class);
                                intent.putExtra("dev_model_name", item.resource.name);
                                activity.startActivity(intent);
                            } else if (item.index == BundleResourceItem.Codes.QUERY_FEATURE) {
                                Intent intent = new Intent(activity, FeatureQueryActivity.class);
                                // Unlike mode 0, only the resource name is sent, under the key
                                // "dev_model_name", with no feature type or content.
                                intent.putExtra("dev_model_name", item.resource.name);
                                activity.startActivity(intent);
                            } else if (item.index == BundleResourceItem.Codes.WATCH_EVENT) {
                                Intent intent = new Intent(activity, DevToolEventPageActivity.class);
                                RuleParams ruleParams = new RuleParams.Builder()
                                        .setKeys(Collections.singletonList(item.resource.name)).build();
                                // Same subscription as mode 0: one key, the resource name, routed
                                // to the float panel's rule listener.
                                AIData.subscribeCepServiceCallback(ruleParams, FloatMonitorPanelHelper.getInstance().getRuleListener());
                                activity.startActivity(intent);
                                DevToolUtils.startFloatWindow(activity, 4);
                            } else if (item.index == BundleResourceItem.Codes.WATCH_RULE) {
                                Intent intent = new Intent(activity, DevToolEventPageActivity.class);
                                RuleParams ruleParams = new RuleParams.Builder()
                                        .setKeys(Collections.singletonList(item.resource.name)).build();
                                AIData.subscribeCepServiceCallback(ruleParams, FloatMonitorPanelHelper.getInstance().getRuleListener());
                                activity.startActivity(intent);
                                DevToolUtils.startFloatWindow(activity, 4);
                            } else if (item.index == BundleResourceItem.Codes.EDIT_JS) {
                                Intent intent = new Intent();
                                ComponentName cn = new ComponentName(activity, CustomJSActivity.class);
                                intent.setComponent(cn);
                                intent.putExtra("custom_js", item.resource.name);
                                activity.startActivity(intent);
                            } else if (item.index == BundleResourceItem.Codes.AUTO_RUN_JS) {
                                // As in mode 0, any earlier observer for this name is removed
                                // before the keep-alive callback is added.
                                AIData.removeAutoRunJSObserver(item.resource.name);
                                JSEngineCallback callback = new JSEngineCallback() {
                                    @Override
                                    public void onSuccess(Object output) {
                                        FloatMonitorPanelHelper.getInstance().addMatchRecord(1,
                                                item.resource.name, output.toString(), true);
                                    }

                                    @Override
                                    public void onFailed(Exception error) {
                                        FloatMonitorPanelHelper.getInstance().addMatchRecord(1,
                                                item.resource.name, error.getMessage(), false);
                                    }
                                };
                                callback.setKeepAlive(true);
                                AIData.addAutoRunJSObserver(item.resource.name, callback);
                                DevToolUtils.startFloatWindow(activity, 4);
                            }
                            dismiss();
                        }
                    });
                    // With one row, position 0 is also the last row, so its divider is hidden.
                    if (options.size() - 1 == position) {
                        viewHolder.findView(ResourceIds.ResourceId.view_divider).setVisibility(View.GONE);
                    } else {
                        viewHolder.findView(ResourceIds.ResourceId.view_divider).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Window attributes are changed after super.onCreate and initViews, once the content view is
     * in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, so the dialog spans the screen but is only as tall as its
        // rows.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = ResourceIds.Style.Blue_BottomInAndOutStyle;
        // Gravity BOTTOM anchors the dialog to the screen bottom, and the style set just above
        // animates it in and out.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // A transparent window background lets the layout's own background and shape show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Replaces any earlier listener; null disables the delete notification.
     */
    public void setListener(OptionActionListener listener) {
        this.listener = listener;
    }
}
