/*
 * Debug screen that shows MapiConfigManager flags as a column of panel switches and writes each
 * toggle straight back to the manager. It also shows the remote risk state and the cached
 * "mapi_sdk_config_v2" configuration. Each panel is filled with the current value before its
 * listener is attached. That order matters: the panel forwards changes only once a listener is
 * set, so the initial setSwitchChecked does not write the same value back.
 */
package com.dianping.debug;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.dianping.dataservice.mapi.R;
import com.dianping.dataservice.mapi.utils.MapiConfigManager;
import com.dianping.util.CatServiceActivity;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.risk.mapi.RiskConfig;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class MapiDebugActivity extends Activity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated before the version check, so the later findViewById calls find
		// the panels declared in activity_mapi_debug.
		setContentView(R.layout.activity_mapi_debug);

		// Closes the screen right away, before any panel is wired, when CatServiceActivity.VERSION
		// is at least Integer.MAX_VALUE.
		if (CatServiceActivity.VERSION >= Integer.MAX_VALUE) {
			finish();
			return;
		}

		MapiDebugPanelView swRisk = (MapiDebugPanelView) findViewById(R.id.sw_risk);
		// Reads the current risk flag before the listener below exists; reversing these two calls
		// would make this call push the same value straight back into MapiConfigManager.
		swRisk.setSwitchChecked(MapiConfigManager.getInstance().isRiskEnabled());
		swRisk.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MapiConfigManager.getInstance().setRiskEnabled(isChecked);
			}
		});

		// Shows only whether RiskConfig enables the MAPI type. No listener is attached, so
		// toggling this switch changes the view and nothing else.
		MapiDebugPanelView swRiskRemote = (MapiDebugPanelView) findViewById(R.id.sw_risk_remote);
		swRiskRemote.setSwitchChecked(RiskConfig.isEnabled(this, RiskConfig.Type.MAPI));

		MapiDebugPanelView swForceSign = (MapiDebugPanelView) findViewById(R.id.sw_force_sign);
		swForceSign.setSwitchChecked(MapiConfigManager.getInstance().isForceSignEnabled());
		swForceSign.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MapiConfigManager.getInstance().setForceSignEnabled(isChecked);
			}
		});

		// Backs the wrap-safe-request flag, whatever the local variable name suggests.
		MapiDebugPanelView swCompactRequest = (MapiDebugPanelView) findViewById(R.id.sw_wrap_safe_request);
		swCompactRequest.setSwitchChecked(MapiConfigManager.getInstance().isWrapSafeRequestEnabled());
		swCompactRequest.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MapiConfigManager.getInstance().setWrapSafeRequestEnabled(isChecked);
			}
		});

		MapiDebugPanelView swPutLfpHeaders = (MapiDebugPanelView) findViewById(R.id.sw_enable_lfp_header);
		swPutLfpHeaders.setSwitchChecked(MapiConfigManager.getInstance().isLfpHeaderEnabled());
		swPutLfpHeaders.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MapiConfigManager.getInstance().setLfpHeaderEnabled(isChecked);
			}
		});

		// Toggles MapiConfigManager's custom-scheduler flag; the change applies wherever the
		// manager reads that flag next.
		MapiDebugPanelView swEnableCustomHandler = (MapiDebugPanelView) findViewById(R.id.sw_enable_custom_scheduler);
		swEnableCustomHandler.setSwitchChecked(MapiConfigManager.getInstance().isCustomSchedulerEnabled());
		swEnableCustomHandler.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MapiConfigManager.getInstance().setCustomSchedulerEnabled(isChecked);
			}
		});

		// Despite the variable name, this panel mirrors and sets the request-log flag
		// (isOutputRequestLog / setOutputRequestLog).
		MapiDebugPanelView swOutputResponseLog = (MapiDebugPanelView) findViewById(R.id.sw_output_request_log);
		swOutputResponseLog.setSwitchChecked(MapiConfigManager.getInstance().isOutputRequestLog());
		swOutputResponseLog.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MapiConfigManager.getInstance().setOutputRequestLog(isChecked);
			}
		});

		MapiDebugPanelView swOutputForceSignLog = (MapiDebugPanelView) findViewById(R.id.sw_output_force_sign_log);
		swOutputForceSignLog.setSwitchChecked(MapiConfigManager.getInstance().isOutputForceSignLog());
		swOutputForceSignLog.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MapiConfigManager.getInstance().setOutputForceSignLog(isChecked);
			}
		});

		MapiDebugPanelView swOutputLfpLog = (MapiDebugPanelView) findViewById(R.id.sw_output_lfp_log);
		swOutputLfpLog.setSwitchChecked(MapiConfigManager.getInstance().isOutputLfpLog());
		swOutputLfpLog.setSwitchChangedListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MapiConfigManager.getInstance().setOutputLfpLog(isChecked);
			}
		});

		MapiDebugPanelView contentHornView = (MapiDebugPanelView) findViewById(R.id.content_horn);
		// Starts as an empty string, so the subtitle is blank when the cache lookup or the JSON
		// parse throws.
		String hornContent = "";
		try {
			// toString(2) re-serializes the cached JSON with two-space indentation so it reads as
			// a multi-line block in the subtitle. Any failure, including a null or non-object
			// cache value, is swallowed by the catch below.
			hornContent = new JSONObject(Horn.accessCache("mapi_sdk_config_v2")).toString(2);
		} catch (Throwable e) {
		}
		contentHornView.setSubTitle(hornContent);
	}
}
