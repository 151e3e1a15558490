/*
 * Base screen that times its own start-up with a metrics tracker, recording steps at create,
 * start, resume and window focus, and registers analytics page values in onCreate. It also builds
 * the title bar: onCreate asks the subclass for a BarConfig through configureBar, and each
 * setContentView call then runs initToolbar. initToolbar copies those bar settings into
 * toolbarConfig, lets subclass hooks adjust them and the toolbar, applies them and installs the
 * toolbar as the support action bar. For bar settings to apply, a subclass must call
 * setContentView after super.onCreate.
 */
package com.meituan.android.qcsc.business.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.qcsc.basesdk.reporter.ReportDispatcher;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.init.MtInitHelper;
import com.meituan.android.qcsc.business.metrics.capturespeed.SpeedCapturer;
import com.meituan.android.qcsc.business.util.WindowUtil;
import com.meituan.android.qcsc.business.util.fix.IMMLeaks;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.metrics.speedmeter.MetricsTracker;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;

public abstract class BaseActivity extends RxAppCompatActivity implements SpeedCapturer {
	/**
	 * Created per instance in the constructor; lifecycle methods add named steps to it, and
	 * getSpeedMeter hands it out.
	 */
	public MetricsTracker speedMeter;

	/**
	 * The tracker is created here, before onCreate, because onCreate records its first step right
	 * away.
	 */
	public BaseActivity() {
		speedMeter = MetricsTracker.create(this);
	}

	/**
	 * Starts with every resource at -1 and no listeners, then takes values from barConfig and
	 * onPrepareToolbar before initToolbar reads it.
	 */
	public ToolbarConfig toolbarConfig = new ToolbarConfig();

	/**
	 * Filled once by configureBar in onCreate.
	 */
	public BarConfig barConfig = new BarConfig();

	/**
	 * Pins the font scale to 1 so the system font size setting does not affect layouts.
	 */
	private void configContextConfiguration(Context context) {
		try {
			Resources res = context.getResources();
			Configuration config = res.getConfiguration();
			// Only a scale other than 1 triggers the update, e.g. 1.15 becomes 1; a scale already
			// at 1 leaves the resources untouched.
			if (config.fontScale != 1) {
				config.fontScale = 1;
				res.updateConfiguration(config, res.getDisplayMetrics());
			}
		} catch (Throwable ignored) {
			// Any Throwable is logged and swallowed, so a failed font reset never stops onCreate.
			ErrorLogger.Instance.logError(ignored, "com.meituan.android.qcsc.business.base.BaseActivity",
					"com.meituan.android.qcsc.business.base.BaseActivity.configContextConfiguration(android.content.Context)");
		}
	}

	@Override
	public void onDataReady(boolean succeeded) {
		// Nothing is recorded or cancelled unless isEnabled returns true.
		if (!isEnabled()) {
			return;
		}
		// Success records a final step and reports the timing; failure cancels the tracker so no
		// partial timing is reported.
		if (succeeded) {
			speedMeter.recordStep("activity_data_ready").report();
		} else {
			speedMeter.cancel();
		}
	}

	@Override
	public void setContentView(@LayoutRes int layoutResId) {
		// Each overload builds the toolbar right after setting content, because R.id.toolbar can
		// only be found once the layout is in place.
		super.setContentView(layoutResId);
		initToolbar();
	}

	@Override
	public void setContentView(View view, final ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initToolbar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initToolbar();
	}

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	public final void initToolbar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// A layout without R.id.toolbar skips all bar setup quietly.
		if (toolbar == null) {
			return;
		}
		// The bar config goes first, so onPrepareToolbar can still change what it set.
		if (barConfig.titleRes != -1) {
			toolbarConfig.setCenterTitleRes(barConfig.titleRes);
		}
		if (barConfig.hasToolbar) {
			toolbarConfig.setNavigationEnabled(true);
		}
		if (barConfig.backClickListener != null) {
			toolbarConfig.setNavigationClickListener(barConfig.backClickListener);
		}
		onPrepareToolbar(toolbarConfig);
		if (toolbarConfig.logoRes != -1) {
			toolbar.setLogo(toolbarConfig.logoRes);
		}
		if (toolbarConfig.navigationIconRes != -1) {
			toolbar.setNavigationIcon(toolbarConfig.navigationIconRes);
		}
		// Stays true unless a standard title is set; a true value hides the action bar's built-in
		// title at the end. For example, a screen with only a center title shows the inflated text
		// and no default title.
		boolean showTitle = true;
		if (toolbarConfig.titleRes != -1) {
			showTitle = false;
			toolbar.setTitle(toolbarConfig.titleRes);
		}
		if (toolbarConfig.subtitleRes != -1) {
			toolbar.setSubtitle(toolbarConfig.subtitleRes);
		}
		if (toolbarConfig.centerTitleRes != -1) {
			// Inflated with attachToRoot false and then added, so the text gets the toolbar's
			// layout params; a null titleClickListener leaves it unclickable.
			TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.qcsc_toolbar_center_title_layout, toolbar, false);
			textView.setText(toolbarConfig.centerTitleRes);
			textView.setOnClickListener(toolbarConfig.titleClickListener);
			toolbar.addView(textView);
		}
		if (barConfig.showMenuButton) {
			// Looked up in the whole window; if the layout has no such view, the request is
			// ignored.
			View menuButton = findViewById(R.id.tv_toolbar_menu_btn);
			if (menuButton != null) {
				menuButton.setVisibility(View.VISIBLE);
			}
		}
		// Both hooks run before setSupportActionBar, so their changes are in place when the
		// toolbar becomes the action bar.
		onConfigureToolbar(toolbar);
		initToolbar(toolbar);

		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}

		// Enabled navigation uses the configured listener, or else falls back to onBackPressed;
		// disabled navigation turns the up button off.
		if (toolbarConfig.navigationEnabled) {
			if (toolbarConfig.navigationClickListener != null) {
				toolbar.setNavigationOnClickListener(toolbarConfig.navigationClickListener);
			} else {
				toolbar.setNavigationOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				});
			}
		} else {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		if (showTitle) {
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}

	public void onPrepareToolbar(ToolbarConfig config) {

	}

	public void onConfigureToolbar(Toolbar toolbar) {

	}

	/**
	 * Screens ask for their title bar here (toolbar, title, back click, transparent status bar).
	 */
	public void configureBar(BarConfig barConfig) {

	}

	/**
	 * Called with the screen's toolbar once it is set up, for screens that add to it.
	 */
	public void initToolbar(Toolbar toolbar) {

	}

	@Override
	public void onBackPressed() {
		// An IllegalStateException from the default back handling is logged, and the screen is
		// finished anyway, so back still leaves it.
		try {
			super.onBackPressed();
		} catch (IllegalStateException ignore) {
			ErrorLogger.Instance.logError(ignore, "com.meituan.android.qcsc.business.base.BaseActivity",
					"com.meituan.android.qcsc.business.base.BaseActivity.onBackPressed()");
			finish();
			QcscLogger.getInstance().logE("base_activity_back_pressed", ignore.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Recorded before global init and super.onCreate, so the timing includes both.
		speedMeter.recordStep("activity_create");
		MtInitHelper.initGlobal(this);
		super.onCreate(savedInstanceState);
		WindowUtil.configureWindow(getWindow());
		// Runs after super.onCreate but before the subclass's own onCreate body sets content, so
		// barConfig is filled when initToolbar reads it.
		configureBar(barConfig);
		if (barConfig.transparent) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// The map goes to ReportDispatcher and is then stored as this page's values under the
		// activity's page key.
		HashMap<String, Object> valLab = new HashMap<>();
		ReportDispatcher.getInstance().dispatchData(valLab);
		Statistics.setValLab(
				AppUtil.generatePageInfoKey(this),
				valLab);
		// Both the activity's and the application's resources are pinned, so views inflated from
		// either context use the same font scale.
		configContextConfiguration(this);
		configContextConfiguration(getApplicationContext());
	}

	@Override
	public void onStart() {
		super.onStart();
		// The default channel is set again on every start, under the same page key used in
		// onCreate.
		Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this),
				ReportDispatcher.getInstance().getSourceId());
		speedMeter.recordStep("activity_start");
	}

	@Override
	public void onResume() {
		super.onResume();
		speedMeter.recordStep("activity_resume");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy so the input method manager is handled once the activity is
		// torn down.
		IMMLeaks.fixInputMethodManagerLeak(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !isEnabled()) {
			speedMeter.recordStep("activity_interactive").report();
		}
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public MetricsTracker getSpeedMeter() {
		return speedMeter;
	}
}
