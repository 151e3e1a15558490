/*
 * Shows and edits the user's saved home and work addresses. On creation the views are looked up
 * and the saved pair is fetched from the user service. bindPositions fills each row that came
 * back, and updateDeleteButton shows the toolbar action only when some address exists. Tapping a
 * row opens location search, whose result returns through onActivityResult with request code 0 for
 * home and 1 for work. The toolbar action toggles an editing mode in which row delete buttons only
 * mark an address locally; the server delete is sent when editing ends, and clearPosition redraws
 * the row once that request succeeds.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.base.BarConfig;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.SearchLocationActivity;
import com.meituan.android.qcsc.business.model.location.UserPosition;
import com.meituan.android.qcsc.business.model.location.HomeWorkPositions;
import com.meituan.android.qcsc.business.network.api.IUserService;
import com.meituan.android.qcsc.business.widget.SwipeLayout;
import com.meituan.android.qcsc.network.ApiCallback;
import com.meituan.android.qcsc.network.NetworkClient;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;

import rx.android.schedulers.AndroidSchedulers;

public class SettingAddressActivity extends BaseActivity implements View.OnClickListener {
    private SwipeLayout homeSwipe;
    private SwipeLayout workSwipe;
    private ImageView homeEditIcon;
    private ImageView workEditIcon;
    private TextView homeAddressText;
    private TextView workAddressText;
    private ImageView homeIcon;
    private ImageView workIcon;
    private TextView homeLabel;
    private TextView workLabel;
    private TextView toolbarRightText;
    /**
     * True between the two taps on the toolbar action; while set, row taps do not open search and
     * updateDeleteButton leaves the action's visibility alone.
     */
    private boolean editing = false;
    /**
     * Deletes marked during the current editing session but not yet sent; each flag is cleared as
     * soon as its request is sent, whether or not that request later succeeds.
     */
    private boolean homeDeleted;
    private boolean workDeleted;

    /**
     * Current address text per row; null before anything is loaded and empty after a reset, and
     * TextUtils.isEmpty treats both as no address.
     */
    private String homeAddress;
    private String workAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.qcsc_activity_setting_address);
        initView();
        // bindData must follow initView because its callback writes into the views found there.
        bindData();
    }

    @Override
    public final void configureBar(BarConfig barConfig) {
        super.configureBar(barConfig);
        barConfig.hasToolbar = true;
        barConfig.titleRes = AppResources.StringRes.qcsc_setting_address_title;
    }

    @Override
    public final void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        // The action starts hidden; updateDeleteButton shows it once an address is known.
        toolbarRightText = (TextView) toolbar.findViewById(AppResources.IdRes.tv_toolbar_right);
        toolbarRightText.setText(AppResources.StringRes.qcsc_delete);
        toolbarRightText.setOnClickListener(this);
        toolbarRightText.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.pageView(this, "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化地址布局控件
     */
    private void initView() {
        homeSwipe = (SwipeLayout) findViewById(AppResources.IdRes.sl_home);
        workSwipe = (SwipeLayout) findViewById(AppResources.IdRes.sl_work);

        findViewById(AppResources.IdRes.tv_delete_home).setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_delete_work).setOnClickListener(this);

        homeEditIcon = (ImageView) findViewById(AppResources.IdRes.iv_editstatus_home);
        workEditIcon = (ImageView) findViewById(AppResources.IdRes.iv_editstatus_work);
        homeEditIcon.setOnClickListener(this);
        workEditIcon.setOnClickListener(this);

        homeAddressText = (TextView) findViewById(AppResources.IdRes.tv_home_address);
        workAddressText = (TextView) findViewById(AppResources.IdRes.tv_work_address);

        homeIcon = (ImageView) findViewById(AppResources.IdRes.iv_home);
        workIcon = (ImageView) findViewById(AppResources.IdRes.iv_work);

        // Tapping anywhere on a row opens search for that row.
        findViewById(AppResources.IdRes.rl_work).setOnClickListener(this);
        findViewById(AppResources.IdRes.rl_home).setOnClickListener(this);

        homeLabel = (TextView) findViewById(AppResources.IdRes.tv_home);
        workLabel = (TextView) findViewById(AppResources.IdRes.tv_work);
    }

    /**
     * 加载home，work地址
     */
    private void bindData() {
        // Results are delivered on the main thread because they touch views, and the subscription
        // is dropped at DESTROY so a late reply does not reach a destroyed activity.
        NetworkClient.getInstance().create(IUserService.class).getUserPosition()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(new ApiCallback<HomeWorkPositions>() {
                    @Override
                    public void onSuccess(HomeWorkPositions positions) {
                        bindPositions(SettingAddressActivity.this, positions);
                    }

                    @Override
                    public void onError(NetworkError error) {
                    }
                });
    }

    /**
     * Only a non-null entry overwrites its row, so a reply with just home set leaves the work row
     * as laid out. After filling, the toolbar action is re-evaluated from the new address strings.
     */
    public static void bindPositions(SettingAddressActivity activity, HomeWorkPositions positions) {
        UserPosition home = positions.home;
        UserPosition work = positions.work;
        if (home != null) {
            activity.homeAddress = home.address;
            activity.homeAddressText.setText(activity.homeAddress);
            activity.homeLabel.setTextColor(ContextCompat.getColor(activity.getBaseContext(), AppResources.ColorRes2.qcsc_text_primary));
        }

        if (work != null) {
            activity.workAddress = work.address;
            activity.workAddressText.setText(activity.workAddress);
            activity.workLabel.setTextColor(ContextCompat.getColor(activity.getBaseContext(), AppResources.ColorRes2.qcsc_text_primary));
        }

        activity.updateDeleteButton();
    }

    @Override
    public void onClick(View view) {
        // One listener serves the toolbar action and all row controls, dispatched on view id.
        int viewId = view.getId();
        if (viewId == AppResources.IdRes.tv_toolbar_right) {
            // Each tap flips the mode: the first enters editing and shows the complete label, the
            // next leaves editing and sends any marked deletes.
            editing = !editing;
            if (editing) {
                toolbarRightText.setText(getString(AppResources.StringRes.qcsc_complete));
                // Only rows holding an address become swipeable with an edit icon; for example,
                // home set and work empty makes home editable and work not.
                if (!TextUtils.isEmpty(homeAddress)) {
                    homeSwipe.setEditStatus(true);
                    homeEditIcon.setVisibility(View.VISIBLE);
                } else {
                    homeSwipe.setEditStatus(false);
                }
                if (!TextUtils.isEmpty(workAddress)) {
                    workSwipe.setEditStatus(true);
                    workEditIcon.setVisibility(View.VISIBLE);
                } else {
                    workSwipe.setEditStatus(false);
                }
            } else {
                // Leaving editing closes both swipes and hides both icons regardless of which rows
                // were editable.
                homeSwipe.setEditStatus(false);
                workSwipe.setEditStatus(false);
                toolbarRightText.setText(getString(AppResources.StringRes.qcsc_delete));
                homeEditIcon.setVisibility(View.GONE);
                workEditIcon.setVisibility(View.GONE);

                // When both rows are marked, one request is sent with tag -1 instead of two.
                // Otherwise tag 1 is home and 2 is work, the same tags resetPositionView and
                // clearPosition accept.
                if (homeDeleted && workDeleted) {
                    deletePosition(-1);
                    homeDeleted = false;
                    workDeleted = false;
                } else {
                    if (homeDeleted) {
                        deletePosition(1);
                        homeDeleted = false;
                    }
                    if (workDeleted) {
                        deletePosition(2);
                        workDeleted = false;
                    }
                }
            }
        } else if (viewId == AppResources.IdRes.iv_editstatus_home) {
            // The edit icon opens or closes the swipe to reveal the row's delete button.
            homeSwipe.toggle();
        } else if (viewId == AppResources.IdRes.tv_delete_home) {
            // Deleting only marks the row and greys it out locally; the server is not called until
            // editing ends.
            homeDeleted = true;
            resetPositionView(1);
        } else if (viewId == AppResources.IdRes.iv_editstatus_work) {
            workSwipe.toggle();
        } else if (viewId == AppResources.IdRes.tv_delete_work) {
            workDeleted = true;
            resetPositionView(2);
        } else if (viewId == AppResources.IdRes.rl_home) {
            // Home uses request code 0 and work uses 1, matching the branches in onActivityResult;
            // the first argument is passed through to the search screen unchanged.
            openSearch(2, 0);
        } else if (viewId == AppResources.IdRes.rl_work) {
            openSearch(3, 1);
        }
    }

    /**
     * Runs after a successful server delete: it redraws the affected rows and, with editing now
     * over, hides the toolbar action if no address is left.
     */
    public static void clearPosition(SettingAddressActivity activity, int type) {
        activity.resetPositionView(type);
        activity.updateDeleteButton();
    }

    public final void openSearch(int tag, int requestCode) {
        // Row taps are ignored while editing, so a tap on a row being deleted does not open
        // search.
        if (editing) {
            return;
        }
        SearchLocationActivity.start(SettingAddressActivity.this, tag, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches and results without a position leave the rows unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        UserPosition userPosition = (UserPosition) data.getSerializableExtra("extra_user_position");
        if (userPosition == null) {
            return;
        }

        // The request code picks the row, and any other code is ignored. The label colour returns
        // to primary and the toolbar action is re-evaluated for the new address.
        if (requestCode == 0) {
            homeAddress = userPosition.address;
            homeAddressText.setText(homeAddress);
            homeLabel.setTextColor(ContextCompat.getColor(SettingAddressActivity.this.getBaseContext(), AppResources.ColorRes2.qcsc_text_primary));
            updateDeleteButton();
        } else if (requestCode == 1) {
            workAddress = userPosition.address;
            workAddressText.setText(workAddress);
            workLabel.setTextColor(ContextCompat.getColor(SettingAddressActivity.this.getBaseContext(), AppResources.ColorRes2.qcsc_text_primary));
            updateDeleteButton();
        }
    }

    /**
     * 重设页面
     */
    private void resetPositionView(int tag) {
        // Tag 1 resets home, 2 resets work and -1 resets both; any other tag does nothing. Each
        // reset shows the prompt text, greys the row, hides its edit icon and empties the address
        // string, so later isEmpty checks see the row as unset.
        if (tag == 1) {
            homeAddressText.setText(getString(AppResources.StringRes.qcsc_setting_address_setting_home));
            homeAddressText.setTextColor(ContextCompat.getColor(this, AppResources.ColorRes2.qcsc_operation_coupon_border_gray));
            homeEditIcon.setVisibility(View.GONE);
            homeIcon.setBackgroundResource(AppResources.DrawableRes2.qcsc_ic_setting_address_home_delete_status);
            homeLabel.setTextColor(ContextCompat.getColor(this, AppResources.ColorRes2.qcsc_operation_coupon_border_gray));
            homeAddress = "";
        } else if (tag == 2) {
            workAddressText.setText(getString(AppResources.StringRes.qcsc_setting_address_setting_work));
            workEditIcon.setVisibility(View.GONE);
            workAddressText.setTextColor(ContextCompat.getColor(this, AppResources.ColorRes2.qcsc_operation_coupon_border_gray));
            workIcon.setBackgroundResource(AppResources.DrawableRes2.qcsc_ic_setting_address_work_delete_status);
            workLabel.setTextColor(ContextCompat.getColor(this, AppResources.ColorRes2.qcsc_operation_coupon_border_gray));
            workAddress = "";
        } else if (tag == -1) {
            homeAddressText.setText(getString(AppResources.StringRes.qcsc_setting_address_setting_home));
            homeAddressText.setTextColor(ContextCompat.getColor(this,
                    AppResources.ColorRes2.qcsc_operation_coupon_border_gray));
            homeEditIcon.setVisibility(View.GONE);
            homeIcon.setBackgroundResource(AppResources.DrawableRes2.qcsc_ic_setting_address_home_delete_status);
            homeAddress = "";

            workAddressText.setText(getString(AppResources.StringRes.qcsc_setting_address_setting_work));
            workEditIcon.setVisibility(View.GONE);
            workAddressText.setTextColor(ContextCompat.getColor(this,
                    AppResources.ColorRes2.qcsc_operation_coupon_border_gray));
            workIcon.setBackgroundResource(AppResources.DrawableRes2.qcsc_ic_setting_address_work_delete_status);
            workAddress = "";

            homeLabel.setTextColor(ContextCompat.getColor(SettingAddressActivity.this,
                    AppResources.ColorRes2.qcsc_operation_coupon_border_gray));
            workLabel.setTextColor(ContextCompat.getColor(SettingAddressActivity.this,
                    AppResources.ColorRes2.qcsc_operation_coupon_border_gray));
        }
    }

    /**
     * 删除地址
     */
    private void deletePosition(final int tag) {
        QcsToaster.show(SettingAddressActivity.this,
                AppResources.StringRes.qcsc_setting_address_edit_delete_ing);
        // The toast appears before the request is sent. On failure nothing is redrawn, so the row
        // keeps the greyed state from the local delete.
        NetworkClient.getInstance().create(IUserService.class).cleanPosition(tag)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        clearPosition(SettingAddressActivity.this, tag);
                    }

                    @Override
                    public void onError(NetworkError error) {
                    }
                });
    }

    /**
     * 非编辑状态下，没有任何地址时隐藏删除按钮
     */
    public final void updateDeleteButton() {
        // While editing, the action reads complete and has to stay reachable, so its visibility is
        // only changed outside editing.
        if (editing) {
            return;
        }
        // Guards calls made before initToolbar has found the view.
        if (toolbarRightText == null) {
            return;
        }
        if (TextUtils.isEmpty(homeAddress) && TextUtils.isEmpty(workAddress)) {
            toolbarRightText.setVisibility(View.GONE);
        } else {
            toolbarRightText.setVisibility(View.VISIBLE);
        }
    }
}
