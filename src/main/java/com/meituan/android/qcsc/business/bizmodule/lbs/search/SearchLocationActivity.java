/*
 * Runs the address search screen. The caller's intent, or a deep-link URI, sets searchType, and
 * searchType decides the search-box hint, where city and coordinates come from, which POI fragment
 * is built and the exit animation. onCreate works out this state, then findPoiFragment either
 * picks up the fragments the FragmentManager restored or adds the POI fragment. The POI list and
 * the city picker sit in separate containers and are switched with hide/show transactions.
 * showCityFragment is reached through PoiSearchActions, and onCitySelected, onLocationClick or
 * Back return to the POI list. Each method first hands its arguments to PatchProxy and runs its
 * own body only when that check declines.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BarConfig;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager2;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.choosepoi.ChoosePoiFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.SearchCityFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.settingpoi.SettingPoiFragment;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 搜索地址
 */
public class SearchLocationActivity extends BaseActivity implements PoiSearchContract.PoiSearchActions, SearchCityFragment.SearchCityListener {
	/**
	 * Passed to every PatchProxy check in this class, together with the call's arguments and
	 * parameter types.
	 */
	public static ChangeQuickRedirect redirectPatch;

	/**
	 * 查询类型
	 */
	private int   searchType;

	/**
	 * 搜索输入框提示
	 */
	private int   hintResId;

	/**
	 * 当前用户选择的城市，可能为空时自动定位
	 */
	private City city;

	/**
	 * 本次打车坐标
	 */
	private GeoLocation geoLocation;

	/**
	 * 搜索数据集
	 */
	private BasePoiFragment poiFragment;

	/**
	 * 搜索城市
	 */
	private SearchCityFragment cityFragment;
	/**
	 * True only when onCreate found URI data on the intent; it is forwarded only to
	 * SettingPoiFragment, that is for types 2 and 3.
	 */
	private boolean fromUri;

	/**
	 * Does nothing past the PatchProxy check; all screen state is set up in onCreate.
	 */
	public SearchLocationActivity() {
		if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
		}
	}

	/**
	 * @param activity 启动搜索界面的页面
	 * @param requestCode 启动请求的code
	 * @param searchType 搜索类型
	 */
	public static void start(Activity activity, int searchType, int requestCode) {
		if (PatchProxy.isSupport(new Object[]{activity, new Integer(searchType), new Integer(requestCode)}, null, redirectPatch, true, "", 4611686018427387904L, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity, new Integer(searchType), new Integer(requestCode)}, null, redirectPatch, true, "", new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// A null activity makes this a silent no-op. Only the type is sent, so for types 0 and 1
		// onCreate leaves city and geoLocation null.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, SearchLocationActivity.class);
		intent.putExtra("extra_skip_code", searchType);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * @param fragment 启动搜索界面的片段
	 * @param city 上一界面选择的城市，不能为空
	 * @param requestCode 启动请求的code
	 * @param searchType 搜索类型
	 */
	public static void start(Fragment fragment, City city, int searchType, int requestCode) {
		if (PatchProxy.isSupport(new Object[]{fragment, city, new Integer(searchType), new Integer(requestCode)}, null, redirectPatch, true, "", 4611686018427387904L, new Class[]{Fragment.class, City.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fragment, city, new Integer(searchType), new Integer(requestCode)}, null, redirectPatch, true, "", new Class[]{Fragment.class, City.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Nothing is launched unless both are non-null; because the fragment starts the activity,
		// the result comes back to that fragment.
		if (fragment == null || city == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), SearchLocationActivity.class);
		intent.putExtra("extra_city", city);
		intent.putExtra("extra_skip_code", searchType);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Like the overload above but also passes the trip coordinates, which may be null; the launch
	 * is also skipped when the fragment is detached and getActivity returns null.
	 */
	public static void start(Fragment fragment, City city, GeoLocation geoLocation, int searchType, int requestCode) {
		if (PatchProxy.isSupport(new Object[]{fragment, city, geoLocation, new Integer(searchType), new Integer(requestCode)}, null, redirectPatch, true, "", 4611686018427387904L, new Class[]{Fragment.class, City.class, GeoLocation.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fragment, city, geoLocation, new Integer(searchType), new Integer(requestCode)}, null, redirectPatch, true, "", new Class[]{Fragment.class, City.class, GeoLocation.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else if (fragment == null || city == null) {
			return;
		} else {
			FragmentActivity activity = fragment.getActivity();
			if (activity != null) {
				Intent intent = new Intent(activity, SearchLocationActivity.class);
				intent.putExtra("extra_city", city);
				intent.putExtra("extra_geo_location", geoLocation);
				intent.putExtra("extra_skip_code", searchType);
				fragment.startActivityForResult(intent, requestCode);
			}
		}
	}

	@Override
	public final void configureBar(BarConfig barConfig) {
		if (PatchProxy.isSupport(new Object[]{barConfig}, this, redirectPatch, false, "", 4611686018427387904L, new Class[]{BarConfig.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{barConfig}, this, redirectPatch, false, "", new Class[]{BarConfig.class}, Void.TYPE);
			return;
		}
		barConfig.transparent = true;
		// The back arrow goes through onBackButtonClick, so it logs a back event and then follows
		// onBackPressed, including the step back from the city picker.
		barConfig.backClickListener = view -> onBackButtonClick(this, view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectPatch, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectPatch, false, "", new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.qcsc_activity_search_location);
		Analytics.onPageCreate(this);
		Analytics.onPageResume(this);
		if (null != getIntent()) {
			//Uri解析用
			Uri uri = getIntent().getData();
			// For a URI launch, address=home maps to 2 and address=company to 3; any other or
			// missing value becomes 0, and extra_skip_code is not read.
			if (uri != null) {
				String pageType = uri.getQueryParameter("address");
				if (TextUtils.equals("home", pageType)) {
					searchType = 2;
				} else if (TextUtils.equals("company", pageType)) {
					searchType = 3;
				} else {
					searchType = 0;
				}
				fromUri = true;
			} else {
				fromUri = false;
				// The value is -1 when the extra is absent; that falls to the default hint, gets
				// ChoosePoiFragment and no exit animation in finish.
				searchType = getIntent().getIntExtra("extra_skip_code", -1);
			}
			switch (searchType) {
				case 0:
					hintResId = AppResources.StringRes.qcsc_search_hint_start;
					break;
				case 1:
					hintResId = AppResources.StringRes.qcsc_search_hint_end;
					break;
				case 2:
					hintResId = AppResources.StringRes.qcsc_setting_search_edit_home;
					break;
				case 3:
					hintResId = AppResources.StringRes.qcsc_setting_search_edit_work;
					break;
				default:
					hintResId = AppResources.StringRes.qcsc_search_hint_start;
					break;
			}
			// Home and work ignore any caller city: the cached current city and the last device
			// fix are used. Without a fix an empty GeoLocation is created, so on this branch
			// geoLocation is never null.
			if (searchType == 2 || searchType == 3) {
				city = LocationCache.getInstance().getCurrentCity();
				DeviceLocation deviceLocation = LocationManager2.getInstance().getLastLocation();
				if (deviceLocation != null) {
					geoLocation = GeoLocation.create(deviceLocation.getLongitude(), deviceLocation.getLatitude(), "");
				} else {
					geoLocation = new GeoLocation();
				}
			} else {
				// Absent extras leave the fields null.
				if (getIntent().hasExtra("extra_city")) {
					city = (City) getIntent().getSerializableExtra("extra_city");
				}
				if (getIntent().hasExtra("extra_geo_location")) {
					geoLocation = (GeoLocation) getIntent().getSerializableExtra("extra_geo_location");
				}
			}
			findPoiFragment();
		}
	}

	/**
	 * Runs on every onCreate, including after recreation, when fragments may already sit in the
	 * two containers. The callbacks are set again because they must point at this activity
	 * instance. A new POI fragment is added only when neither container holds a fragment, so a
	 * restored city picker stays the visible page.
	 */
	private void findPoiFragment() {
		if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		Fragment choosePoiFragment = fm.findFragmentById(AppResources.IdRes.fl_search_location_container);
		if (choosePoiFragment instanceof BasePoiFragment) {
			poiFragment = (BasePoiFragment) choosePoiFragment;
			poiFragment.setPoiSearchActions(this);
		}
		Fragment searchCityFragment = fm.findFragmentById(AppResources.IdRes.fl_search_city);
		if (searchCityFragment instanceof SearchCityFragment) {
			cityFragment = (SearchCityFragment) searchCityFragment;
			cityFragment.setListener(this);
		}
		// 如果还没有创建，显示POI搜索界面
		if (poiFragment == null && cityFragment == null) {
			showPoiFragment();
		}
	}

	/**
	 * Hides the city picker if there is one. It then either refreshes the existing POI fragment or
	 * builds one: types 2 and 3 get SettingPoiFragment, all others ChoosePoiFragment.
	 * commitAllowingStateLoss does not throw when state was already saved, but the change can then
	 * be lost on restore.
	 */
	private void showPoiFragment() {
		if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (cityFragment != null) {
			ft.hide(cityFragment);
		}
		if (poiFragment != null) {
			// show poi fragment
			poiFragment.showLocation(city);
			poiFragment.setPoiSearchActions(this);
			ft.show(poiFragment);
		} else {
			// add poi fragment
			if (searchType == 2 || searchType == 3) {
				poiFragment = SettingPoiFragment.newInstance(city, fromUri, hintResId, searchType, geoLocation);
			} else {
				poiFragment = ChoosePoiFragment.newInstance(city, hintResId, searchType, geoLocation);
			}
			poiFragment.setPoiSearchActions(this);
			// replace removes anything else held in that container before adding.
			ft.replace(AppResources.IdRes.fl_search_location_container, poiFragment);
		}
		ft.commitAllowingStateLoss();
	}

	////////////////////////////////////////////
	////                                    ////
	////              实现方法              ////
	////                                    ////
	////////////////////////////////////////////

	@Override
	public final void onLocationClick() {
		if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
		} else {
			// Returns from the city picker to the POI list without changing the city;
			// onBackPressed takes the same path.
			showPoiFragment();
		}
	}

	@Override
	public final void onCitySelected(City city) {
		if (PatchProxy.isSupport(new Object[]{city}, this, redirectPatch, false, "", 4611686018427387904L, new Class[]{City.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{city}, this, redirectPatch, false, "", new Class[]{City.class}, Void.TYPE);
			return;
		}
		// A null selection is ignored and the picker stays open. Otherwise the field is updated
		// before showPoiFragment passes it on.
		if (city != null) {
			this.city = city;
			showPoiFragment();
		}
	}

	@Override
	public final void showCityFragment() {
		if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
			return;
		}
	        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
	            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
	            return;
	        }
	        // Mirrors showPoiFragment for the picker container: it hides the POI list, then shows
	        // the existing picker or creates one from searchType and hintResId. The listener is
	        // set on both paths so onCitySelected reaches this activity.
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        if (poiFragment != null) {
	            ft.hide(poiFragment);
	        }
	        if (cityFragment != null) {
	            cityFragment.setListener(this);
	            ft.show(cityFragment);
	        } else {
	            cityFragment = SearchCityFragment.newInstance(searchType, hintResId);
	            ft.replace(AppResources.IdRes.fl_search_city, cityFragment);
	            cityFragment.setListener(this);
	    }
	    ft.commitAllowingStateLoss();
	}

	@Override
	public final void onCancel() {
		if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
		} else {
			// Calls super.onBackPressed directly, skipping this class's override, so it leaves the
			// screen even while the city picker is visible.
			Analytics.onBackEvent((Object) this, "");
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
			return;
		}
		super.finish();
		// The slide-out-to-bottom exit applies only to types 0 and 1; types 2, 3 and -1 keep the
		// default transition. It must come after super.finish to replace that transition.
		if (searchType == 1 || searchType == 0) {
			overridePendingTransition(AppResources.AnimRes.qcsc_empty, AppResources.AnimRes.qcsc_slide_out_to_bottom);
		}
	}

	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "", new Class[0], Void.TYPE);
		} else if (cityFragment != null && cityFragment.isVisible()) {
			onLocationClick();
		} else {
			super.onBackPressed();
		}
	}

	public static void onBackButtonClick(SearchLocationActivity activity, View view) {
		if (PatchProxy.isSupport(new Object[]{view}, activity, redirectPatch, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, activity, redirectPatch, false, "", new Class[]{View.class}, Void.TYPE);
		} else {
			// Logs the back event, then reuses onBackPressed so the toolbar arrow and hardware
			// Back behave alike.
			Analytics.onBackEvent((Object) activity, "");
			activity.onBackPressed();
		}
	}

	public @interface SearchPoiResultStrategy {

	}

}
