/*
 * A developer settings screen as a support Fragment: onCreateView inflates the panel, styles six
 * switches, wires them to React dev-support toggles and to update-check, downgrade and debug-kit
 * flags, and sends taps on twelve entries to onClick. Most actions reach the React runtime through
 * getReactManager, which looks up the current engine again on each call, so every caller
 * null-checks the result. The integer type is set by newInstance and read back in onCreate before
 * onCreateView runs; it decides whether the current-page section is shown and is passed on to the
 * load screen. Switching environment updates the label and stores the choice, resets debug flags,
 * re-initializes bundles on the update checker's looper, queues an update check and destroys the
 * pooled engines through notifyAndClearQueue. Most methods, including the anonymous listeners,
 * first ask PatchProxy whether to dispatch the call elsewhere and run their own body only when it
 * says no.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CurrentActivityAccess;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.downgrade.MRNDowngradeDebug;
import com.meituan.android.mrn.engine.DebugFlags;
import com.meituan.android.mrn.engine.EngineCacheUtils;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.engine.MRNEngineManager;
import com.meituan.android.mrn.engine.MRNEnginePool;
import com.meituan.android.mrn.engine.MRNUpdateEnvironment;
import com.meituan.android.mrn.update.MRNUpdateChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Queue;

/**
 * The class is its own View.OnClickListener, so a single onClick serves all twelve clickable
 * entries and tells them apart only by view id.
 */
public class MRNDevFragment extends Fragment implements View.OnClickListener {

    /**
     * Static hook passed to every PatchProxy.isSupport call in the class; the anonymous listeners
     * read this same outer field, so one assignment affects all instances at once.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * The type value that hides the current-page section; an int field defaults to 0, so a
     * fragment created without arguments behaves like one built with newInstance(FROM_DEBUG_PAGE).
     */
    public static final int FROM_DEBUG_PAGE = 0;

    /**
     * Read from the arguments in onCreate, then used by onCreateView for visibility and by the
     * scan entry in onClick as the extra forwarded to the load screen.
     */
    private int type;
    private static final String TAG = "MRNDevFragment";


    /**
     * Static bridge that lets anonymous listeners reach the private getReactManager; it passes on
     * whatever that lookup yields, null included.
     */
    public static ReactInstanceManager getReactInstanceManager(MRNDevFragment fragment) {
        return fragment.getReactManager();
    }

    /**
     * Gives the environment dialog callback access to the label view; it stays null until
     * onCreateView assigns it, and the callback checks for that.
     */
    public static TextView getEnvironmentView(MRNDevFragment fragment) {
        return fragment.environmentView;
    }

    /**
     * Kept as a field so the dialog callback can rewrite the label after a selection, using the
     * same "title (environment)" format set at creation.
     */
    private TextView environmentView;

    /**
     * Destroys every non-null engine in a snapshot of the pool, then empties the pool; a null or
     * empty snapshot leaves the pool as it is.
     */
    public static void notifyAndClearQueue(MRNDevFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{}, fragment, quickRedirect, false, "81de47d1e6ec3a0c680214e551d6f1b5", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, fragment, quickRedirect, false, "81de47d1e6ec3a0c680214e551d6f1b5", new Class[]{}, Void.TYPE);
        } else {
            Queue<MRNEngine> queue = MRNEnginePool.getInstance().getInstancesSnapshot();
            if (queue != null) {
                if (queue.size() != 0) {
                    for (MRNEngine config : queue) {
                        // Null entries are skipped instead of destroyed, but they are still
                        // removed by the clear below.
                        if (config != null) {
                            config.destroy();
                        }
                    }
                    // The loop walked a copy; the pool's own queue is cleared here.
                    MRNEnginePool.getInstance().instances.clear();
                }
            }
        }
    }


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; any
     * state has to travel in the arguments bundle instead of constructor parameters.
     */
    public MRNDevFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "919f8a22125f11789e8a8f7dcfae60b1", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "919f8a22125f11789e8a8f7dcfae60b1", new Class[]{}, Void.TYPE);
        }
    }

    /**
     * Stores type in the arguments under the key "type", which onCreate reads back; arguments are
     * kept when the framework recreates the fragment, so the value survives where a plain field
     * assignment would not.
     */
    public static MRNDevFragment newInstance(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, quickRedirect, true, "86ddf9a1cc683d77b8191773cb4286e6", 4611686018427387904L, new Class[]{Integer.TYPE}, MRNDevFragment.class)) {
            return (MRNDevFragment) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, quickRedirect, true, "86ddf9a1cc683d77b8191773cb4286e6", new Class[]{Integer.TYPE}, MRNDevFragment.class);
        } else {
            MRNDevFragment mrnDevFragment = new MRNDevFragment();
            Bundle args = new Bundle();
            args.putInt("type", type);
            mrnDevFragment.setArguments(args);
            return mrnDevFragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "727f16468a006ab23a8c2f7eb4c5d544", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "727f16468a006ab23a8c2f7eb4c5d544", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Bundle.getInt returns 0 for an absent key, so arguments without "type" also
                // yield FROM_DEBUG_PAGE.
                type = bundle.getInt("type");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "cc03a0c4d0dc6741f9a4349d48d5758c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "cc03a0c4d0dc6741f9a4349d48d5758c", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "1ad04208f96568544d080e4408b67259", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "1ad04208f96568544d080e4408b67259", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // The superclass result is discarded; the panel is inflated with a null root, so it is
            // not attached here, and the fragment framework adds the returned view to the
            // container.
            super.onCreateView(inflater, container, savedInstanceState);
            View devView = inflater.inflate(R.layout.mrn_common_dev, null);
            // Example: newInstance(0) hides both the tip text and the current-page operation
            // block, while any other type leaves them visible as inflated.
            if (type == FROM_DEBUG_PAGE) {
                devView.findViewById(R.id.current_operation_tips).setVisibility(View.GONE);
                devView.findViewById(R.id.mrn_current_page_operation).setVisibility(View.GONE);
            }
            // The casts rely on each of these ids being a SwitchCompat in the layout; any other
            // widget type would throw ClassCastException here.
            final SwitchCompat remoteJSdebug = (SwitchCompat) devView.findViewById(R.id.mrn_remoteJS_debug);
            final SwitchCompat perfMonitorDebug = (SwitchCompat) devView.findViewById(R.id.mrn_perf_monitor_debug);
            final SwitchCompat inspectDebug = (SwitchCompat) devView.findViewById(R.id.mrn_inspect_debug);
            final SwitchCompat checkUpdateDebug = (SwitchCompat) devView.findViewById(R.id.mrn_checkupdate_rightnow);
            final SwitchCompat downgradeUseBundleDebug = (SwitchCompat) devView.findViewById(R.id.mrn_downgrade_debug);
            final SwitchCompat enableDebugKit = (SwitchCompat) devView.findViewById(R.id.mrn_debug_kit);
            // 设置开关样式
            remoteJSdebug.setTrackResource(R.drawable.mrn_dev_switch_track_selector);
            remoteJSdebug.setThumbResource(R.drawable.mrn_dev_switch_thumb_selector);
            perfMonitorDebug.setTrackResource(R.drawable.mrn_dev_switch_track_selector);
            perfMonitorDebug.setThumbResource(R.drawable.mrn_dev_switch_thumb_selector);
            inspectDebug.setTrackResource(R.drawable.mrn_dev_switch_track_selector);
            inspectDebug.setThumbResource(R.drawable.mrn_dev_switch_thumb_selector);
            checkUpdateDebug.setTrackResource(R.drawable.mrn_dev_switch_track_selector);
            checkUpdateDebug.setThumbResource(R.drawable.mrn_dev_switch_thumb_selector);
            downgradeUseBundleDebug.setTrackResource(R.drawable.mrn_dev_switch_track_selector);
            downgradeUseBundleDebug.setThumbResource(R.drawable.mrn_dev_switch_thumb_selector);
            enableDebugKit.setTrackResource(R.drawable.mrn_dev_switch_track_selector);
            enableDebugKit.setThumbResource(R.drawable.mrn_dev_switch_thumb_selector);


            environmentView = (TextView) devView.findViewById(R.id.mrn_change_environment);
            // The label shows the stored environment in parentheses after a fixed title, and the
            // dialog callback rewrites it in the same format after a selection.
            String environment = "环境切换 (" + EngineCacheUtils.getEnv(getContext()) + ")";
            environmentView.setText(environment);
            environmentView.setOnClickListener(this);

            // Each entry goes to onClick, where the branch is chosen by comparing view ids.
            devView.findViewById(R.id.mrn_dev_rn).setOnClickListener(this);
            devView.findViewById(R.id.mrn_dev_engine).setOnClickListener(this);
            devView.findViewById(R.id.mrn_dev_bundle).setOnClickListener(this);
            devView.findViewById(R.id.mrn_dev_log).setOnClickListener(this);
            devView.findViewById(R.id.mrn_dev_scan).setOnClickListener(this);
            devView.findViewById(R.id.mrn_dev_close).setOnClickListener(this);
            devView.findViewById(R.id.mrn_app_info).setOnClickListener(this);
            devView.findViewById(R.id.resetBundleHost).setOnClickListener(this);
            devView.findViewById(R.id.mrn_dev_router_info).setOnClickListener(this);
            devView.findViewById(R.id.mrn_dev_meta_info).setOnClickListener(this);
            devView.findViewById(R.id.mrn_dev_remote_bundle).setOnClickListener(this);

            // The three React listeners share one pattern: fetch the manager again, enable dev
            // support first, then switch the matching feature; with no current engine, a tap
            // changes only the switch itself.
            remoteJSdebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "f56a9372b5d0997b310a04a02489a9d2", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "f56a9372b5d0997b310a04a02489a9d2", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    ReactInstanceManager manager = getReactInstanceManager(MRNDevFragment.this);
                    // String concatenation prints the text null for a missing manager, so a
                    // missing engine shows up in logcat.
                    Log.d(TAG, manager + " null?");
                    if (manager != null && manager.getDevSupportManager() != null) {
                        manager.getDevSupportManager().setDevSupportEnabled(true);
                        manager.getDevSupportManager().toggleRemoteJSDebug(b);
                    }
                }
            });
            perfMonitorDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "a3e064e2e1d5468f48358cacbd4f7128", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "a3e064e2e1d5468f48358cacbd4f7128", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }

                    ReactInstanceManager manager = getReactInstanceManager(MRNDevFragment.this);
                    if (manager != null && manager.getDevSupportManager() != null) {
                        manager.getDevSupportManager().setDevSupportEnabled(true);
                        manager.getDevSupportManager().togglePerfMonitor(b);
                    }
                }
            });
            inspectDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "c55b9eda7a303f06f428b1f967c4e451", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "c55b9eda7a303f06f428b1f967c4e451", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    ReactInstanceManager manager = getReactInstanceManager(MRNDevFragment.this);
                    if (manager != null && manager.getDevSupportManager() != null) {
                        manager.getDevSupportManager().setDevSupportEnabled(true);
                        manager.getDevSupportManager().toggleElementInspector(b);
                    }
                }
            });
            // This switch and the two after it write straight to their own settings holders
            // without going through the React manager, so they work even when no engine is loaded.
            checkUpdateDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "458cf01e3fdeae73aedc7a94488ad28c", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "458cf01e3fdeae73aedc7a94488ad28c", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    MRNUpdateChecker.getInstance().setCheckUpdateRightNow(b);
                }
            });
            downgradeUseBundleDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "c0897216f39c7c29f2f12c82803e4254", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "c0897216f39c7c29f2f12c82803e4254", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    MRNDowngradeDebug.getInstance().setDowngradeUseBundle(b);
                }
            });
            enableDebugKit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "179839ef01746cdebbfbb3d241dc809e", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "179839ef01746cdebbfbb3d241dc809e", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // getActivity() is the host at the time of the tap; the same call is used
                    // further down to read the setting back when the view is built.
                    DebugKitSettings.setEnabled(getActivity(), b);
                }
            });
            // Listeners are attached before these setChecked calls, so a switch whose restored
            // state differs from the layout default fires its listener once with that state, for
            // example sending toggleRemoteJSDebug(true) to the manager again.
            ReactInstanceManager manager = getReactInstanceManager(MRNDevFragment.this);
            if (manager != null && manager.getDevSupportManager() != null
                    && manager.getDevSupportManager().getDevSettings() != null) {
                // The three React switches are synced only when the manager, its dev support
                // manager and the dev settings are all present; otherwise they keep their state
                // from the layout.
                remoteJSdebug.setChecked(manager.getDevSupportManager().getDevSettings().i());
                perfMonitorDebug.setChecked(manager.getDevSupportManager().getDevSettings().b());
                inspectDebug.setChecked(manager.getDevSupportManager().getDevSettings().g());
            }
            // These three read from the same places their listeners write to, so reopening the
            // screen shows the values chosen last time.
            checkUpdateDebug.setChecked(MRNUpdateChecker.getInstance().isCheckUpdateRightNow());
            downgradeUseBundleDebug.setChecked(MRNDowngradeDebug.getInstance().isDowngradeUseBundle());
            enableDebugKit.setChecked(DebugKitSettings.isEnabled(getActivity()));
            return devView;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "ca25858edc9f1dc14d4f76a2e74e5701", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "ca25858edc9f1dc14d4f76a2e74e5701", new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == R.id.mrn_dev_rn) {
            // Reloads JS on the current engine when there is one, and finishes this screen in
            // either case.
            ReactInstanceManager manager = getReactManager();
            Log.d(TAG, manager + " null?");
            if (manager != null && manager.getDevSupportManager() != null) {
                manager.getDevSupportManager().setDevSupportEnabled(true);
                Log.d(TAG, manager.getDevSupportManager().getDevSupportEnabled() + " boolean?");
                manager.getDevSupportManager().handleReloadJS();
            }
            getActivity().finish();
        } else if (v.getId() == R.id.mrn_dev_engine) {
            // The plain navigation entries open their screens without finishing this one, so
            // pressing back returns here.
            startActivity(new Intent(getActivity(), MRNDevEngineActivity.class));
        } else if (v.getId() == R.id.mrn_dev_bundle) {
            startActivity(new Intent(getActivity(), MRNDevBundleListActivity.class));
        } else if (v.getId() == R.id.mrn_dev_log) {
            startActivity(new Intent(getActivity(), MRNJNIErrorActivity.class));
        } else if (v.getId() == R.id.mrn_dev_scan) {
            Intent intent = new Intent(getActivity(), MRNDevLoadActivity.class);
            intent.putExtra("type", type);
            // Request code 1234 is not compared in onActivityResult; any OK result that carries a
            // non-empty url extra leads to the reload there.
            startActivityForResult(intent, 1234);
        } else if (v.getId() == R.id.mrn_change_environment) {
            // The environment branch has its own dispatch check, so it can be redirected on its
            // own, apart from the rest of onClick.
            if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "206bc0680491bd3127031f1fbf02545a", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "206bc0680491bd3127031f1fbf02545a", new Class[]{}, Void.TYPE);
            } else {
                // The list is copied to an array once, when the dialog is built, and which indexes
                // into that same array; tapping the second row gives which = 1, so ss[1] becomes
                // both the label text and the stored value.
                final String[] ss = MRNUpdateEnvironment.getUpdateEnvironments().toArray(new String[0]);
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("环境切换").setCancelable(true).setItems(ss, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "6608fd31fc78678f3ed2619bf0278930", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "6608fd31fc78678f3ed2619bf0278930", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            // If the view was never created, nothing is switched and the dialog is
                            // only dismissed.
                            if (getEnvironmentView(MRNDevFragment.this) != null) {
                                getEnvironmentView(MRNDevFragment.this).setText("环境切换 (" + ss[which] + ")");
                                // Label and stored environment are updated before the try block,
                                // so they stay changed even if a later step throws.
                                EngineCacheUtils.setEnv(getContext(), ss[which]);
                                try {
                                    DebugFlags.getInstance().reset();
                                    // Bundle init is posted to the update checker's looper, so it
                                    // runs on that thread after this main-thread callback returns
                                    // instead of running inline.
                                    new Handler(MRNUpdateChecker.getInstance().getLooper()).post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "61992c384cf96edf3623b9988ab21ffc", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "61992c384cf96edf3623b9988ab21ffc", new Class[]{}, Void.TYPE);
                                            } else {
                                                MRNBundleManager.sharedInstance().init();
                                            }
                                        }
                                    });
                                    // The update check is not run now but handed to
                                    // executeWhenBusinessInitialized, which holds it until the
                                    // bundle manager's business setup is done.
                                    MRNBundleManager.sharedInstance().executeWhenBusinessInitialized(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "fad06b9f7f3a4d8821aec9c2a7c464ca", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "fad06b9f7f3a4d8821aec9c2a7c464ca", new Class[]{}, Void.TYPE);
                                            } else {
                                                MRNUpdateChecker.getInstance().checkUpdate(0L);
                                            }
                                        }
                                    });
                                    // Pooled engines are destroyed synchronously here, while the
                                    // re-init posted above may still be waiting on the other
                                    // looper.
                                    notifyAndClearQueue(MRNDevFragment.this);
                                } catch (Exception e) {
                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("环境切换出现异常，请手动杀掉进程后重试");
                                    builder.setNegativeButton("知道了", null);
                                    builder.show();
                                }
                            }
                            dialog.dismiss();
                        }
                    }
                }).create();
                // Together with setCancelable(true), both back and an outside tap close the list
                // without a selection, so the environment changes only when an item is tapped.
                dialog.setCanceledOnTouchOutside(true);
                // Showing is skipped when the fragment has no activity or the activity is
                // finishing, since the dialog needs a live window to attach to.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.show();
                }
            }
        } else if (v.getId() == R.id.mrn_dev_close) {
            // This screen finishes first; then the activity held by the current React context is
            // finished too, and any exception from that lookup is caught and ignored so it does
            // not leave onClick.
            getActivity().finish();
            ReactInstanceManager manager = getReactManager();
            if (manager != null) {
                try {
                    if (manager.getCurrentReactContext() != null && CurrentActivityAccess.of(manager.getCurrentReactContext()) != null) {
                        CurrentActivityAccess.of(manager.getCurrentReactContext()).finish();
                    }
                } catch (Exception e) {

                }
            }
        } else if (v.getId() == R.id.mrn_app_info) {
            startActivity(new Intent(getActivity(), MRNBaseInfoActivity.class));
        } else if (v.getId() == R.id.resetBundleHost) {
            startActivity(new Intent(getActivity(), MRNDevSetBundleHostActivity.class));
        } else if (v.getId() == R.id.mrn_dev_router_info) {
            startActivity(new Intent(getActivity(), MRNDevRouterActivity.class));
        } else if (v.getId() == R.id.mrn_dev_meta_info) {
            startActivity(new Intent(getActivity(), MRNDevMetaInfoActivity.class));
        } else if (v.getId() == R.id.mrn_dev_remote_bundle) {
            startActivity(new Intent(getActivity(), MRNDevUpdateConfigActivity.class));
        }
    }

    /**
     * Looked up again on every call: null when the engine manager singleton or its current engine
     * is missing, otherwise that engine's runtime.
     */
    private ReactInstanceManager getReactManager() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "80a74cfdc46518f4307f90d448f535c4", 4611686018427387904L, new Class[0], ReactInstanceManager.class)) {
            return (ReactInstanceManager) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "80a74cfdc46518f4307f90d448f535c4", new Class[0], ReactInstanceManager.class);
        } else {
            return MRNEngineManager.getInstance() == null || MRNEngineManager.getInstance().getCurrentEngine() == null ? null : MRNEngineManager.getInstance().getCurrentEngine().getRuntime();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, "a3869216bd0be10276460ca3175b852e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, "a3869216bd0be10276460ca3175b852e", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Settings.canDrawOverlays exists only from API 23, so the version guard is needed; on
            // older devices a result with request code 100 gets no check.
            if (requestCode == 100 && Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getActivity())) {
                    Toast.makeText(getActivity(), "ACTION_MANAGE_OVERLAY_PERMISSION权限已被拒绝", Toast.LENGTH_SHORT).show();
                }
            }
            // TextUtils.isEmpty treats a missing extra and an empty string alike, so a result
            // without a usable url leaves the screen open and reloads nothing.
            if (Activity.RESULT_OK == resultCode && data != null && !TextUtils.isEmpty(data.getStringExtra("url"))) {
                // The manager comes from getReactManager, and the reload is skipped when it or its
                // dev support manager is missing.
                ReactInstanceManager manager = getReactManager();
                if (manager != null && manager.getDevSupportManager() != null) {
                    manager.getDevSupportManager().handleReloadJS();
                }
                // The activity finishes whenever the url condition holds, even when no manager was
                // available for the reload.
                getActivity().finish();
            }
        }
    }
}
