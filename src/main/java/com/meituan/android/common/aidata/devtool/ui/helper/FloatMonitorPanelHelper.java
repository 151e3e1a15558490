/*
 * Keeps one shared list of rule-match records for a floating monitor panel and feeds it to a list
 * adapter. Records arrive two ways: ruleListener turns each rule match into an entity, and callers
 * use addMatchRecord for other result types. Both paths append on the main-looper handler and then
 * refresh the adapter. The panel service is reached by binding through serviceConnection, whose
 * callback stores the service taken from its local binder. A click on a row opens the detail
 * activity with that record's fields as extras, and callers normally reach the object through
 * getInstance.
 */
package com.meituan.android.common.aidata.devtool.ui.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.data.rule.RuleMatchListener;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.activity.FloatMonitorDetailActivity;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonAdapter;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonViewHolder;
import com.meituan.android.common.aidata.devtool.ui.adapter.MatchPanelEntity;
import com.meituan.android.common.aidata.devtool.ui.view.FloatMonitorPanelService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.flink.cep.mlink.bean.StreamData;

/**
 * Holds the records, adapter, listener, connection and bound service as public fields; callers may
 * replace the listener, adapter or service through the setters.
 */
public class FloatMonitorPanelHelper {

    /**
     * Static accessor that the anonymous listener uses to reach the main-looper handler.
     */
    public static Handler getHandler(FloatMonitorPanelHelper floatMonitorPanelHelper) {
        return floatMonitorPanelHelper.handler;
    }

    /**
     * Null until onServiceConnected runs after a bind.
     */
    public FloatMonitorPanelService panelService;
    public static ChangeQuickRedirect changeQuickRedirect;

    public RuleMatchListener ruleListener;

    public CommonAdapter<MatchPanelEntity> adapter;
    /**
     * Shared with the adapter as its backing list, so adding here and then notifying the adapter
     * is what makes a row appear. In this class it is changed only inside runnables posted to
     * handler.
     */
    public ArrayList<MatchPanelEntity> matchDataList;

    /**
     * Bound to the main looper, so list changes and adapter refreshes happen on the UI thread
     * whatever thread reports a match.
     */
    public Handler handler;

    public FloatMonitorPanelHelper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, the whole body is skipped and the call
        // goes to PatchProxy.accessDispatch; otherwise the fields are built here. The same check
        // opens every method below that calls PatchProxy.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14966307)) {
            // The list must exist before the adapter is built below, because the adapter is handed
            // this list through getMatchDataList.
            matchDataList = new ArrayList<>();
            handler = new Handler(Looper.getMainLooper());
            ruleListener = new RuleMatchListener() {
                @Override // com.meituan.android.common.aidata.data.rule.RuleMatchListener
                public void onRuleMatchSucceed(String ruleName, String actionName, List<StreamData> result, int continueMatchCount) {
                    final MatchPanelEntity matchPanelEntity = new MatchPanelEntity();

                    // Keeps only the time of day in the default locale, for example 14:05:09; the
                    // date is not stored.
                    matchPanelEntity.setMatchTime(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis()));
                    // Type 2 is the one the item binder shows with the blue_match_cep label.
                    matchPanelEntity.setResType(2);
                    matchPanelEntity.setResName(ruleName);
                    StringBuilder resultForShow = new StringBuilder();
                    // Joins the string form of each StreamData with no separator, so two items
                    // appear as their texts back to back, and an empty result gives an empty
                    // detail.
                    for (int i = 0; i < result.size(); i++) {
                        resultForShow.append(result.get(i));
                    }
                    matchPanelEntity.setResDetail(resultForShow.toString());
                    // The entity is built on the reporting thread, but only the posted runnable
                    // touches the list and the adapter.
                    getHandler(FloatMonitorPanelHelper.this).post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            matchDataList.add(matchPanelEntity);
                            // The adapter is null if setAdapter(null) was called; the record is
                            // still kept in the list.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    new StringBuilder().append("FloatWindowService onRuleMatchSucceed result = ").append((Object) resultForShow);
                }
            };
            this.serviceConnection = new ServiceConnection() {
                @Override // android.content.ServiceConnection
                public void onServiceDisconnected(ComponentName componentName) {
                }

                @Override // android.content.ServiceConnection
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // The cast works only when the bound service returns its LocalBinder, as an
                    // in-process service does; any other binder throws ClassCastException here.
                    FloatMonitorPanelService.LocalBinder localBinder = (FloatMonitorPanelService.LocalBinder) iBinder;
                    attachPanelService(FloatMonitorPanelHelper.this, localBinder.getService());
                }
            };
            // Rows read from the same list object that the handler appends to.
            this.adapter = new CommonAdapter<>(getMatchDataList(), new CommonAdapter.ItemBinder<MatchPanelEntity>() {
                @Override // com.meituan.android.common.aidata.devtool.ui.adapter.CommonAdapter.ItemBinder
                public void bind(final MatchPanelEntity matchPanelEntity, CommonViewHolder commonViewHolder, int i, int i2) {
                    int i3 = ResourceIds.ResourceId.tv_match_time;
                    commonViewHolder.bindText(i3, matchPanelEntity.getMatchTime());
                    // Types other than 1 and 2 leave the type text as the view holder already had
                    // it.
                    if (matchPanelEntity.getResType() == 2) {
                        commonViewHolder.bindText(ResourceIds.ResourceId.tv_res_type, AIData.getContext().getResources().getString(ResourceIds.StringRes2.blue_match_cep));
                    } else if (matchPanelEntity.getResType() == 1) {
                        commonViewHolder.bindText(ResourceIds.ResourceId.tv_res_type, AIData.getContext().getResources().getString(ResourceIds.StringRes2.blue_custom_js));
                    }
                    int i4 = ResourceIds.ResourceId.tv_res_name;
                    commonViewHolder.bindText(i4, matchPanelEntity.getResName());
                    // A failed record gets the same red colour on its time, type and name texts.
                    if (!matchPanelEntity.isSuccess()) {
                        commonViewHolder.bindTextColor(i3, AIData.getContext().getResources().getColor(ResourceIds.ColorRes2.blue_color_FD0303));
                        commonViewHolder.bindTextColor(ResourceIds.ResourceId.tv_res_type, AIData.getContext().getResources().getColor(ResourceIds.ColorRes2.blue_color_FD0303));
                        commonViewHolder.bindTextColor(i4, AIData.getContext().getResources().getColor(ResourceIds.ColorRes2.blue_color_FD0303));
                    }
                    // The listener captures this row's entity, so a click sends the fields of the
                    // record shown at bind time.
                    commonViewHolder.bindClickListener(ResourceIds.ResourceId.ll_detail, new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // Extras use the keys match_name, match_time, match_type and
                            // match_detail; the type is sent as the same display string the row
                            // shows, and it is left out for other types.
                            intent.putExtra("match_name", matchPanelEntity.getResName());
                            intent.putExtra("match_time", matchPanelEntity.getMatchTime());
                            if (matchPanelEntity.getResType() == 2) {
                                intent.putExtra("match_type", AIData.getContext().getResources().getString(ResourceIds.StringRes2.blue_match_cep));
                            } else if (matchPanelEntity.getResType() == 1) {
                                intent.putExtra("match_type", AIData.getContext().getResources().getString(ResourceIds.StringRes2.blue_custom_js));
                            }
                            intent.putExtra("match_detail", matchPanelEntity.getResDetail());
                            // Started from the context returned by AIData.getContext rather than
                            // from an activity.
                            intent.setComponent(new ComponentName(AIData.getContext(), FloatMonitorDetailActivity.class));
                            intent.addFlags(268435456);
                            AIData.getContext().startActivity(intent);
                        }
                    });
                }

                @Override // com.meituan.android.common.aidata.devtool.ui.adapter.CommonAdapter.ItemBinder
                public int getLayoutId(int i) {
                    // Every row uses one layout, whatever position is passed.
                    return ResourceIds.LayoutRes2.blue_item_match_panel;
                }
            });
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14966307);
    }

    public RuleMatchListener getRuleListener() {
        return this.ruleListener;
    }

    public CommonAdapter<MatchPanelEntity> getAdapter() {
        return this.adapter;
    }

    public FloatMonitorPanelService getPanelService() {
        return this.panelService;
    }

    /**
     * Returns the field itself, so changes made through it from another thread bypass the ordering
     * the handler gives.
     */
    public ArrayList<MatchPanelEntity> getMatchDataList() {
        return this.matchDataList;
    }

    public void setRuleListener(RuleMatchListener ruleListener) {
        this.ruleListener = ruleListener;
    }

    /**
     * A replacement adapter receives later refresh calls, but it is not handed matchDataList here.
     */
    public void setAdapter(CommonAdapter<MatchPanelEntity> commonAdapter) {
        this.adapter = commonAdapter;
    }

    public void setPanelService(FloatMonitorPanelService floatMonitorPanelService) {
        this.panelService = floatMonitorPanelService;
    }

    /**
     * Assigned in the constructor; its connect callback stores the service through
     * attachPanelService.
     */
    public ServiceConnection serviceConnection;

    /**
     * Holder idiom: instance is created when HelperHolder is first loaded, which happens on the
     * first getInstance call, and class initialisation makes that creation happen once.
     */
    public static class HelperHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final FloatMonitorPanelHelper instance = new FloatMonitorPanelHelper();

        public static FloatMonitorPanelHelper getInstance() {
            return instance;
        }
    }

    /**
     * Static setter used from the anonymous connection; returns the service it was given.
     */
    public static FloatMonitorPanelService attachPanelService(FloatMonitorPanelHelper floatMonitorPanelHelper, FloatMonitorPanelService floatMonitorPanelService) {
        floatMonitorPanelHelper.panelService = floatMonitorPanelService;
        return floatMonitorPanelService;
    }

    /**
     * Returns the holder's instance unless the call is redirected; the public constructor still
     * lets separate instances be made.
     */
    public static FloatMonitorPanelHelper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14517024) ? (FloatMonitorPanelHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14517024) : HelperHolder.getInstance();
    }

    public void bindPanelService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 802099)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 802099);
            return;
        }
        // Binds to FloatMonitorPanelService through the AIData context. onServiceConnected runs
        // later and asynchronously, so panelService is still null right after this returns.
        AIData.getContext().bindService(new Intent(AIData.getContext(), FloatMonitorPanelService.class), this.serviceConnection, 1);
    }

    public void bindPanelServiceWith(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3352292)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3352292);
        } else {
            // The caller chooses the target, but its binder must still be a LocalBinder for the
            // connection callback to work.
            AIData.getContext().bindService(intent, this.serviceConnection, 1);
        }
    }

    public void unbindPanelService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12744710)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12744710);
        } else {
            // Releases the binding made through serviceConnection, using the context the caller
            // passes.
            context.unbindService(this.serviceConnection);
        }
    }

    /**
     * Can be called from any thread. The entity is built and added on the main thread, where the
     * records from ruleListener are added too.
     */
    public void addMatchRecord(final int resType, final String resName, final String resDetail, final boolean success) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the redirect argument
        // array.
        Object[] objArr = {new Integer(resType), resName, resDetail, new Byte(success ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13517901)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13517901);
        } else {
            this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    MatchPanelEntity matchPanelEntity = new MatchPanelEntity();
                    // The time is read when the runnable runs on the main thread, not when
                    // addMatchRecord was called.
                    matchPanelEntity.setMatchTime(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis()));
                    matchPanelEntity.setResType(resType);
                    matchPanelEntity.setResName(resName);
                    matchPanelEntity.setResDetail(resDetail);
                    matchPanelEntity.setSuccess(success);
                    matchDataList.add(matchPanelEntity);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Prints the adapter, list, listener, connection and service under the field labels
        // written in the string.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10698991) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10698991) : "FloatMonitorPanelServiceHelper{mFloatCommonAdapter=" + this.adapter + ", mMatchPanelDataList=" + this.matchDataList + ", mCepArrayServiceListener=" + this.ruleListener + ", mServiceConnection=" + this.serviceConnection + ", mFloatMonitorPanelService=" + this.panelService + '}';
    }
}
