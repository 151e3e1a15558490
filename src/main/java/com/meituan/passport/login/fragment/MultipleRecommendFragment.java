/*
 * Shows the remembered accounts as a non-scrolling list and lets the user log in with one or
 * remove it. initViews filters the stored users through getRecommendUsers and falls back to normal
 * login when none pass. Otherwise it wires the other-account link, builds the adapter in
 * setupRecyclerView and calls updateSelection to set up the terms text. Row clicks branch on view
 * type: type 1 starts a login, and any other type opens a removal dialog. setCollapsed switches
 * the adapter's editing mode and hides the footer views while editing. selectedPosition is shared
 * by updateSelection, the terms view and onResume's page report.
 */
package com.meituan.passport.login.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.LoginPage;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.LoginRouter;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.PerformanceUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.ArrayUtils;
import com.meituan.passport.utils.DisplayUtils;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleRecommendFragment extends RecommendLoginFragment {
    /**
     * Passed to setupTermView after a row is removed; it has the same value as selectedPosition's
     * starting value.
     */
    private static final int CHANGE_STATE = -999;
    public MultipleRecommendAdapter adapter;
    public TextView otherLoginTypeView;
    /**
     * Stays -999 until updateSelection runs with an adapter; onResume compares against -999 to
     * choose which tab id it reports.
     */
    public int selectedPosition = -999;

    @Override
    public int getLayoutId() {
        return R.layout.passport_multiple_fragment_recommend;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        otherLoginTypeView = view.findViewById(R.id.layout_other_login_type);
        // termText is an inherited field; it is assigned here, before the early return, so
        // setCollapsed can use it even when no list was built.
        termText = view.findViewById(R.id.privacy_agreement_message);
        List<RecommendBean> recommendUsers = getRecommendUsers();
        // When filtering leaves nothing, control goes to normal login and returns before the
        // adapter exists, so adapter stays null and the later null checks skip it.
        if (ArrayUtils.isEmpty(recommendUsers)) {
            RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
            return;
        }
        bindOtherLoginClick();
        setupRecyclerView(view, recommendUsers);
        // Must come after setupRecyclerView, because updateSelection reads the adapter built
        // there.
        updateSelection();
    }

    /**
     * Takes the adapter's first valid row as selectedPosition and sets up the terms text for it;
     * without an adapter the current value, initially -999, is passed on unchanged.
     */
    public final void updateSelection() {
        if(adapter != null) {
            selectedPosition = adapter.findFirstValidType();
        }
        setupTermView(selectedPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab plugin's id, or an empty string when no plugin info exists.
        String tabName = PluginManager.getInstance().getTabPluginInfo() != null ? PluginManager.getInstance().getTabPluginInfo().getId() : "";
        // With a selection, the tab id is parsed as an int with -999 as the fallback passed to
        // parseInt; without one, -999 is reported directly.
        if (selectedPosition != -999) {
            PassportSession.getInstance().reportPageView(getActivity(), PassportSession.PAGE_RECOMMEND, NumberUtils.parseInt(tabName, -999));
        } else {
            PassportSession.getInstance().reportPageView(getActivity(), PassportSession.PAGE_RECOMMEND, -999);
        }
    }

    private void bindOtherLoginClick() {
        // The link reports an account switch, records a recommend-login failure, opens normal
        // login and reports the switch with the channel name for the current loginType.
        otherLoginTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportSession.getInstance().reportSwitchAccount(getActivity(), true);
                RecommendLoginMonitor.reportFailed();
                RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
                LoginBabelReporter.reportSwitchLoginType(RecommendUserManager.getInstance().getChannelName(loginType), "登录其他账号");
            }
        });
    }

    /**
     * Keeps the users that shouldShowRecommendLogin accepts (second argument true), in their
     * stored order, in a new list that is empty when none pass.
     */
    public final List<RecommendBean> getRecommendUsers() {
        List<RecommendBean> recommendUserList = RecommendUserManager.getInstance().getUserList();
        List<RecommendBean> availableList = new ArrayList<>();
        for (RecommendBean bean : recommendUserList) {
            if (RecommendHelper.getInstance().shouldShowRecommendLogin(bean, true)) {
                availableList.add(bean);
            }
        }
        return availableList;
    }

    public final void setupRecyclerView(View view, List<RecommendBean> recommendUsers) {
        RecyclerView recyclerView = view.findViewById(R.id.passport_recommend_recyclerView);
        // The layout manager refuses vertical scrolling, so the list does not scroll.
        recyclerView.setLayoutManager(new NonScrollableLayoutManager(getContext()));
        adapter = new MultipleRecommendAdapter(recommendUsers, new MultipleRecommendAdapter.RecommendClickListener() {
            @Override
            public void onRecommendAction(final int position, int viewType, final RecommendBean bean, final int type) {
                FragmentActivity activity = getActivity();
                if (bean == null || activity == null) {
                    return;
                }
                // Bean and login type are stored before branching so that the inherited login flow
                // and the reports read the clicked row's values.
                setRecommendBean(bean);
                setLoginType(type);
                // View type 1 starts a login with this row; every other view type asks whether to
                // remove it.
                if (viewType == 1) {
                    // Type 100 opens a separate recommend-login page, passing the bean and a flag
                    // marking that it came from this list; the click and the action are reported
                    // with "-999".
                    if (loginType == 100) {
                        LoginBabelReporter.reportLoginBtn(RecommendUserManager.getInstance().getChannelName(loginType), "点击");
                        String actionType = "-999";
                        PassportSession.getInstance().reportLoginClick(getActivity(), true, actionType);
                        PassportSession.getInstance().reportLoginAction(getActivity(), actionType, "login");

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key.bundle.bean", bean);
                        bundle.putBoolean("key.bundle.from.multi", true);
                        RecommendHelper.getInstance().startPage(getActivity(), LoginPage.RecommendLogin.getRoute(), bundle);
                    } else {
                        // Types 600 and 700 load their OAuth item first; every type other than 100
                        // then creates the presenter and runs the inherited login click.
                        if (loginType == 600 || loginType == 700) {
                            loadOauthItem(loginType);
                        }
                        initPresenter();
                        onLoginClick();
                    }

                } else {
                    String passport_cancel = getString(R.string.passport_cancel);
                    String passport_sure = getString(R.string.passport_confirm);
                    int layoutId = R.layout.passport_fragment_privacy_agreement_dialog;
                    // The channel name labels both the dialog-show report and each button-click
                    // report.
                    final String recommendType = RecommendUserManager.getInstance().getChannelName(loginType);
                    PassportSession.getInstance().reportDialogShow(getActivity(), recommendType);
                    ConfirmDialog dialog = ConfirmDialog.Builder.create()
                            .setMessage("确定移除此登录记录吗？")
                            .setTitle(null)
                            .setNegativeText(passport_cancel)
                            .setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportSession.getInstance().reportDialogButtonClick(getActivity(), recommendType, passport_cancel);
                                }
                            })
                            .setPositiveText(passport_sure)
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportSession.getInstance().reportDialogButtonClick(getActivity(), recommendType, passport_sure);
                                    // Deletes the stored user by id, then drops the row at the
                                    // position captured when the row was clicked.
                                    RecommendUserManager.getInstance().deleteUser(bean.userId);
                                    adapter.removeItem(position);
                                    // An emptied list sends the user to normal login; otherwise,
                                    // if the removed row's type needs terms, the terms view is
                                    // reset with CHANGE_STATE and hidden.
                                    if (adapter.getItemCount() == 0) {
                                        RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
                                    } else if (LoginRouter.needsTerm(type)) {
                                        setupTermView(CHANGE_STATE);
                                        termText.setVisibility(View.INVISIBLE);
                                    }
                                    ToastHelper.show(MultipleRecommendFragment.this, getActivity(), "移除成功");
                                }
                            })
                            .setButtonCount(2)
                            .setLayoutId(layoutId)
                            .setUseCustomLayout(true)
                            .build();
                    // Not cancelable, so the dialog closes only through its two buttons.
                    dialog.setCancelable(false);
                    dialog.show(activity.getSupportFragmentManager(), "managerDialog");
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Adds a 42.3dp top gap above every row except the first; three rows get 0, 42.3dp and
        // 42.3dp, converted to pixels by dpToPx.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DisplayUtils.dpToPx(getContext(), 42.3f);
                }
            }
        });
    }

    /**
     * True puts the adapter into editing and hides the other-account link and the terms text;
     * false shows the link and shows the terms only when PerformanceUtils.isTermEnabled is true.
     */
    public void setCollapsed(boolean isCollapsed) {
        if (adapter != null) {
            adapter.setEditing(isCollapsed,true);
        }
        if (isCollapsed) {
            otherLoginTypeView.setVisibility(View.GONE);
            termText.setVisibility(View.INVISIBLE);
        } else {
            if(PerformanceUtils.isTermEnabled()) {
                termText.setVisibility(View.VISIBLE);
            }
            otherLoginTypeView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A linear layout manager whose canScrollVertically always returns false.
     */
    public static class NonScrollableLayoutManager extends LinearLayoutManager {

        public NonScrollableLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
