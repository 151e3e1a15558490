/*
 * Shows a full-screen, swipeable dialog of operation items that arrive as a parcelable list in the
 * fragment arguments. onCreate registers the fragment on the shared event bus so that a posted
 * CloseEvent dismisses it, and onDestroy unregisters it. onCreateView fills the list from the
 * arguments and builds the pager adapter and page indicator from that list. It also sends
 * analytics events for the first item and for each page selected. When the dialog is dismissed,
 * onDismiss passes the call on to the optional listener.
 */
package com.meituan.android.qcsc.business.operation.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.EventBus;
import com.meituan.android.qcsc.business.widget.viewpager.ViewPagerIndicator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationDialogFragment extends DialogFragment {

	/**
	 * Filled in onCreateView and then read by the adapter, the indicator, the page listener and
	 * the static onCloseClick.
	 */
	private List<OperationModel> operationList;
	private DialogInterface.OnDismissListener dismissListener;

	public OperationDialogFragment() {
		operationList = new ArrayList<>();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style has to be set here in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, AppResources.StyleRes.QcscTheme_Slow_NoTitle);
		EventBus.getInstance().register(this);
	}

	public final void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public static class CloseEvent {
	}

	/**
	 * The otto bus calls this for each CloseEvent posted while the fragment is registered.
	 * Dismissing with state loss lets it run even after the host has saved its state.
	 */
	@Subscribe
	public void close(CloseEvent event) {
		dismissAllowingStateLoss();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getDialog().getWindow().setWindowAnimations(AppResources.StyleRes.QcscDialogSlowAnim);
		getDialog().setCanceledOnTouchOutside(false);
		View view = inflater.inflate(AppResources.LayoutRes.qcsc_dialog_homepage_operation, container, false);
		ViewPager viewPager = (ViewPager) view.findViewById(AppResources.IdRes.operation_viewpager);
		// The cast requires the pager's parent to be a LinearLayout. Index 0 of the screen size
		// becomes the width and index 1 the height.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) (viewPager.getLayoutParams());
		int[] screenSize = ScreenUtils.getScreenSize(getContext());
		param.width = screenSize[0];
		param.height = screenSize[1];
		viewPager.setLayoutParams(param);
		view.findViewById(AppResources.IdRes.operation_btn_close).setOnClickListener(CloseClickListener.create(this));

		// The items are appended to the list rather than replacing it.
		operationList.addAll(getArguments().<OperationModel>getParcelableArrayList(""));
		viewPager.setAdapter(new HomeOpAdapter(getChildFragmentManager()));
		ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) view.findViewById(AppResources.IdRes.operation_viewpager_indicator);
		viewPagerIndicator.setSize(operationList.size());
		// With zero or one item the indicator is hidden. INVISIBLE still keeps its space in the
		// layout.
		if (operationList.size() < 2) {
			viewPagerIndicator.setVisibility(View.INVISIBLE);
		}
		viewPager.addOnPageChangeListener(new ViewPagerIndicator.OnPageChangeListener(viewPagerIndicator, operationList.size()) {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// wrap the page position into the range of the operation list
				int  pos=(operationList.size() + position % operationList.size()) % operationList.size();
				Map<String, Object> items = new HashMap<String, Object>();
				items.put("", pos);
				Analytics.trackEvent(getActivity(), "", items,
						"");
			}
		});

		HashMap<String, Object> items = new HashMap<String, Object>();
		// The event records the id of the first item only when the list holds a non-null item.
		if (operationList != null && operationList.size() > 0) {
			OperationModel operationModel = operationList.get(0);
			if (operationModel != null) {
				items.put("", operationModel.id);
			}
		}
		Analytics.trackEvent(getActivity(), "", items, "");
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	/**
	 * The close button's listener calls this. It does nothing once the host activity is gone;
	 * otherwise it logs the first item's id and dismisses the dialog.
	 */
	public static void onCloseClick(OperationDialogFragment target, View v) {
		if (ActivityUtils.isActivityAlive(target.getActivity())) {
			HashMap<String, Object> items = new HashMap<String, Object>();
			if (target.operationList != null && target.operationList.size() > 0) {
				OperationModel operationModel = target.operationList.get(0);
				if (operationModel != null) {
					items.put("", operationModel.id);
				}
			}
			Analytics.trackEvent("", "", items);
			target.dismissAllowingStateLoss();
		}
	}

	private class HomeOpAdapter extends FragmentPagerAdapter {

		public HomeOpAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
            // This is the same wrap the page listener uses. With 3 items, position 4 gives (3 + 1)
            // % 3 = 1, and position -1 gives (3 - 1) % 3 = 2.
            int pos=(getCount() + position % getCount()) % getCount();
			OperationModel operationModel = operationList.get(pos);
			// Type 1 gets the ad page. Every other type value gets the coupon page.
			if (operationModel.type == 1)
				return OperationAdFragment.newInstance(operationModel);
			return OperationCouponFragment.newInstance(operationModel);
		}

		@Override
		public int getCount() {
			// Because the count equals the list size, the pager only asks for positions already in
			// range, and the wrap leaves them unchanged.
			return operationList.size();
		}
	}
}
