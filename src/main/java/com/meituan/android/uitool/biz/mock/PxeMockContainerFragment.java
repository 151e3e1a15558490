/*
 * Lets a user turn network mocking on or off and browse mock data in two tabs. onViewCreated binds
 * the views and fills the id input and switch from UiTestUtils. onActivityCreated loads the saved
 * MockInfo, builds the "全部" and "我的" tabs with one PxeMockFragment each, and keeps the tab bar and
 * pager in step. Switching on checks the typed id with the usercheck request and, on a positive
 * answer, saves the id, registers mocking, shows the tabs and fetches the prompt. mockInfo is
 * shared state: page selection updates its selectedIndex, and onDestroy copies the selected page's
 * state into it and saves it.
 */
package com.meituan.android.uitool.biz.mock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVAppMockManager;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.mock.adapter.PxePageAdapter;
import com.meituan.android.uitool.biz.mock.model.MockInfo;
import com.meituan.android.uitool.biz.mock.model.MockTab;
import com.meituan.android.uitool.biz.mock.model.ResultInfo;
import com.meituan.android.uitool.biz.mock.view.MockTabView;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.library.R;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.FeatureUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.android.uitool.utils.ToastUtils;
import com.meituan.android.uitool.view.MtTabLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One click listener serves three views (finish, switch, old data), and onClick tells them apart
 * by view id.
 */
public class PxeMockContainerFragment extends Fragment implements View.OnClickListener {

    /**
     * saveMockEnabled writes this key and enableNvMockKey together with the same value, so the two
     * always agree after a save from this class.
     */
    public static final String nvMockEnableKey = "dianping_mock_enable";
    public static final String enableNvMockKey = "enable_dianping_mock";
    /**
     * Every method guarded by PatchProxy.isSupport hands the call to accessDispatch when the guard
     * reports support, and then skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public View finishButton;
    public EditText misIdInput;
    public View oldDataView;
    public Switch mockSwitch;

    public MtTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * The list order matches the tab order: index 0 is "all" and index 1 is "mylist".
     * mockInfo.selectedIndex and the pager position index into this list.
     */
    public List<PxeMockFragment> pageFragments = new ArrayList<>();
    public PxePageAdapter pageAdapter;
    /**
     * Loaded in onActivityCreated, or replaced by an empty MockInfo when nothing is stored.
     * onDestroy writes it back.
     */
    public MockInfo mockInfo;
    /**
     * The custom view of the "mylist" tab. fetchPrompt shows its prompt, and selecting that tab
     * hides it.
     */
    public MockTabView myListView;

    public static PxeMockContainerFragment newInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "f085c15519cd131e693baf6c24d5c198", 4611686018427387904L)) {
            return (PxeMockContainerFragment) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "f085c15519cd131e693baf6c24d5c198");
        }
        return new PxeMockContainerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pxe_mock_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishButton = view.findViewById(R.id.finishView);
        misIdInput = view.findViewById(R.id.pxe_mock_mis_id);
        oldDataView = view.findViewById(R.id.oldData);
        mockSwitch = view.findViewById(R.id.pxe_mock_switch);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        finishButton.setOnClickListener(this);
        mockSwitch.setOnClickListener(this);
        oldDataView.setOnClickListener(this);

        // Restores the stored id and switch state. Tab visibility is applied later in
        // onActivityCreated, after the tabs and pager have been set up.
        misIdInput.setText(UiTestUtils.getMisId());
        mockSwitch.setChecked(UiTestUtils.isMockEnabled());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the tool's entry view while this screen is in front. onPause shows it again, and
        // both steps run only while the tool is open.
        if (UEToolController.isOpen()) {
            UEToolController.getEntryView().setVisible(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (UEToolController.isOpen()) {
            UEToolController.getEntryView().setVisible(true);
        }
    }

    /**
     * 根据是否切换注册服务
     *
     * @param enable
     */
    private void registerMock(boolean enable) {
        // With enable true, the enabled flag is saved locally first, the URL is built from the
        // stored id, NVGlobal is initialised with the app context, and the URL and callback go to
        // the mock manager. With enable false, only setMockEnabledRemote(false) runs.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3a8b947ec986823ff278bb321a6ddc44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3a8b947ec986823ff278bb321a6ddc44");
            return;
        }
        if (enable) {
            saveMockEnabled(true);
            String url = buildRegisterUrl(UiTestUtils.getMisId());
            NVGlobal.init(ActivityUtils.getAppContext(), 10, null);
            NVAppMockManager.a().d(url, new NVAppMockManager.RegisterCallback() {
                @Override
                public void b(String s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "62983c1adef297b045559763f11a6752", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "62983c1adef297b045559763f11a6752");
                        return;
                    }
                    // Mocking is turned off in every store before the isAdded check, so the state
                    // is reset even if the user has already left this screen. Only the UI revert
                    // needs the fragment to be attached.
                    setMockEnabledRemote(false);
                    if (!isAdded()) {
                        return;
                    }
                    setContentVisible(false);
                    mockSwitch.setChecked(false);
                    ToastUtils.show(PxeMockContainerFragment.this.getActivity(), getString(R.string.pxe_mock_tip_register_fail), Toast.LENGTH_SHORT);
                }

                @Override
                public void a() {
                    // Turns mocking on in the manager and both stores, then shows the success tip.
                    setMockEnabledRemote(true);
                    ToastUtils.show(PxeMockContainerFragment.this.getActivity(), getString(R.string.pxe_mock_tip_register_success), Toast.LENGTH_SHORT);
                }
            });
        } else {
            setMockEnabledRemote(false);
        }
    }

    /**
     * Keeps three places in step: the mock manager's flag, the two storage keys (through
     * saveMockEnabled), and UiTestUtils' flag, which onViewCreated reads back into the switch.
     */
    private void setMockEnabledRemote(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ce9ab0628b6fb48a59cae783525b2ba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ce9ab0628b6fb48a59cae783525b2ba0");
            return;
        }
        NVAppMockManager.a().b(enable);
        saveMockEnabled(enable);
        UiTestUtils.setMockEnabled(enable);
    }

    /**
     * An empty or null id gives the inner redirect URL. Otherwise the id is appended as uid after
     * Uri.encode, so "a b" becomes "uid=a%20b".
     */
    private String buildRegisterUrl(String misId) {
        if (PatchProxy.isSupport(new Object[]{misId}, this, changeQuickRedirect, false, "ecf8e9077c027fd5f0f8d571e84771fd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{misId}, this, changeQuickRedirect, false, "ecf8e9077c027fd5f0f8d571e84771fd");
        }
        if (TextUtils.isEmpty(misId)) {
            return "https://appmockinner.example/mw/register?_=0__0&redirect=true";
        } else {
            return "https://appmock.example/mw/register?_=0__0&uid=" + Uri.encode(misId);
        }
    }

    private void saveMockEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0da0c283e6f8c2142bc8118a1fda05f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0da0c283e6f8c2142bc8118a1fda05f8");
            return;
        }
        // Both keys are written from the same argument, so any reader of either key sees the same
        // value.
        CIPStorageCenter.getDefaultStorageCenter(ActivityUtils.getAppContext()).setBoolean(nvMockEnableKey, enabled);
        CIPStorageCenter.getDefaultStorageCenter(ActivityUtils.getAppContext()).setBoolean(enableNvMockKey, enabled);
    }

    private void saveMisId(String misId) {
        if (PatchProxy.isSupport(new Object[]{misId}, this, changeQuickRedirect, false, "33d5a59d32280491f991ca34aea0d862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{misId}, this, changeQuickRedirect, false, "33d5a59d32280491f991ca34aea0d862");
            return;
        }
        // Stores the id where registerMock and onViewCreated read it, then hides the soft keyboard
        // using the input's window token. The null check covers the case where no input service is
        // returned.
        UiTestUtils.setMisId(misId);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(misIdInput.getWindowToken(), 0);
        }
    }

    private String getMisId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "56baf63f258146bd399151a4514bdc32", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "56baf63f258146bd399151a4514bdc32");
        }
        // Returns the text as currently typed, which can differ from the stored id until saveMisId
        // runs.
        return misIdInput.getText().toString();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mockInfo = FeatureUtils.loadMockInfo();
        // Falls back to an empty MockInfo, so later code can read selectedIndex without a null
        // check.
        if (mockInfo == null) {
            mockInfo = new MockInfo();
        }

        // 设置 tab 名称
        List<MockTab> mockTabs = new ArrayList<>();
        // The order of this list sets each tab's page index, which must match pageFragments and
        // selectedIndex.
        mockTabs.add(new MockTab("全部", "all"));
        mockTabs.add(new MockTab("我的", "mylist"));

        List<MtTabLayout.Tab> tabs = new ArrayList<>();
        for (MockTab mockTab : mockTabs) {
            MtTabLayout.Tab tab = new MtTabLayout.Tab();

            MockTabView tabView = new MockTabView(getContext());
            tabView.setName(mockTab.name);
            tab.setTag(mockTab.key);
            tab.setCustomView(tabView);
            tab.setBadgeCount(0);
            // Only the "mylist" tab's view is kept, because only it carries a prompt badge.
            if (mockTab.key.equals("mylist")) {
                myListView = tabView;
                myListView.setSelected(false);
            }
            tabs.add(tab);
        }

        for (int i = 0; i < mockTabs.size(); i++) {
            PxeMockFragment fragment = PxeMockFragment.newInstance(mockTabs.get(i).key);
            // 当前选中的 tab 沿用已保存的数据，其余 tab 使用空数据
            MockInfo tabMock = i == mockInfo.selectedIndex ? mockInfo.snapshot() : new MockInfo();
            // For example, with selectedIndex 1 the "mylist" page gets a snapshot of the saved
            // data and the "all" page starts empty.
            fragment.setMockData(tabMock);
            pageFragments.add(fragment);
        }

        tabLayout.setTabIndicatorVisible(false);
        // The adapter and pager are set up before the tabs, so the tab listener's setCurrentItem
        // has pages to move to.
        pageAdapter = new PxePageAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setTabs(tabs);
        tabLayout.setOnTabSelectionListener2((tab, index, reason) -> {
            Object tag = tab.getTag();
            if (tag instanceof String && "mylist".equals((String) tag)) {
                myListView.setPromptVisible(false);
            }
            // reason 2 为 ViewPager 翻页时的联动选中
            if (reason != 2) {
                // Only user-driven selections move the pager, log click type 3 and mark the tab
                // view selected. Without the reason check, every swipe would set the pager again
                // and be logged as a click.
                viewPager.setCurrentItem(index);
                Map<String, Object> params = new HashMap<>();
                params.put("type", 3);
                StatisticsUtils.trackClick("b_meishi_7rv2yvuu_mc", params);
                if (tab.getCustomView() instanceof MockTabView) {
                    ((MockTabView) tab.getCustomView()).setSelected(true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The position is checked against the page list before use. The page at that
                // position is refreshed on every scroll callback.
                if (i < 0 || i >= pageFragments.size()) {
                    return;
                }
                pageFragments.get(i).refresh();
            }

            @Override
            public void onPageSelected(int i) {
                // Recording the index here lets onDestroy save the page the user is on. Reason 2
                // makes the tab listener skip its pager and statistics work.
                mockInfo.selectedIndex = i;
                tabLayout.selectTab(i, 2);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Restores the last selected page, which is page 0 for a new MockInfo.
        viewPager.setCurrentItem(mockInfo.selectedIndex);

        // The switch state restored in onViewCreated decides whether the tabs show. The prompt is
        // fetched only when mocking is on.
        if (mockSwitch.isChecked()) {
            setContentVisible(true);
            fetchPrompt();
        } else {
            setContentVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bounds check keeps a stored index that is out of range from throwing. Otherwise the
        // current page's state is copied into mockInfo before it is saved.
        if (mockInfo.selectedIndex >= 0 && mockInfo.selectedIndex < pageFragments.size()) {
            pageFragments.get(mockInfo.selectedIndex).copyStateTo(mockInfo);
        }
        FeatureUtils.saveMockInfo(mockInfo);
    }

    @Override
    public void onClick(View v) {
        // All three controls log under one event id, and the "type" value (1 finish, 2 switch)
        // tells them apart.
        Map<String, Object> params = new HashMap<>();
        int id = v.getId();
        if (id == R.id.finishView) {
            params.put("type", 1);
            StatisticsUtils.trackClick("b_meishi_7rv2yvuu_mc", params);
            getActivity().finish();
        } else if (id == R.id.pxe_mock_switch) {
            params.put("type", 2);
            StatisticsUtils.trackClick("b_meishi_7rv2yvuu_mc", params);
            onMockSwitchToggled();
        } else if (id == R.id.oldData) {
            // Opens this app's own deep link with functionType 10. setPackage keeps the intent
            // inside the app, and overridePendingTransition(0, 0) removes the transition
            // animation.
            Uri.Builder builder = Uri.parse("iapp://www.app.example/food/pxe").buildUpon();
            builder.appendQueryParameter("functionType", String.valueOf(10));
            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            intent.setPackage(getContext().getPackageName());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    private void onMockSwitchToggled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "462312df552d2e007ab9f4e5e91c92bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "462312df552d2e007ab9f4e5e91c92bc");
            return;
        }
        // The switch has already flipped when onClick fires, so isChecked is the new state.
        // Turning off takes effect at once, while turning on must first pass the checks below.
        if (!mockSwitch.isChecked()) {
            setContentVisible(false);
            registerMock(false);
        } else {
            final String misId = getMisId();
            // An empty id is rejected before any request is made, and the switch is set back to
            // off.
            if (TextUtils.isEmpty(misId)) {
                setContentVisible(false);
                mockSwitch.setChecked(false);
                ToastUtils.show(getActivity(), getString(R.string.pxe_mock_mis_error), Toast.LENGTH_SHORT);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("mis", misId);
                // Asks the server whether this id may use mocking. Both callbacks return early if
                // the fragment is no longer attached, because they touch views and resources.
                NetworkClient.request("/native/api/catefe-onion/usercheck", params, new NetworkClient.NetCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        if (!isAdded()) {
                            return;
                        }
                        ResultInfo resultInfo = new Gson().fromJson(responseData, ResultInfo.class);
                        // A response that does not parse to a result, lacks data, or carries a
                        // false result is treated as a rejection, and the UI is set back to off.
                        if (resultInfo == null || resultInfo.data == null || !resultInfo.data.result) {
                            setContentVisible(false);
                            mockSwitch.setChecked(false);
                            ToastUtils.show(getActivity(), getString(R.string.pxe_mock_mis_error), Toast.LENGTH_SHORT);
                        } else {
                            // The order matters. The id must be saved before registerMock, and
                            // registerMock builds its URL from the saved id.
                            saveMisId(misId);
                            registerMock(true);
                            setContentVisible(true);
                            fetchPrompt();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (!isAdded()) {
                            return;
                        }
                        // A network failure also sets the switch back and hides the tabs, but
                        // shows the network error tip instead of the id error.
                        setContentVisible(false);
                        mockSwitch.setChecked(false);
                        ToastUtils.show(getActivity(), getString(R.string.pxe_network_error), Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

    private void setContentVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e805730fab46ae897d1782f809f54cd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e805730fab46ae897d1782f809f54cd1");
            return;
        }
        // Both views change together, so the tabs never show without their pages. GONE also frees
        // the space they take in the layout.
        if (visible) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    private void fetchPrompt() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5e6a6b44ea4f32d8a8ed8a3464952c8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5e6a6b44ea4f32d8a8ed8a3464952c8b");
            return;
        }
        // Sends no parameters. A positive result shows the "mylist" prompt, and anything else
        // hides it.
        NetworkClient.request("/native/api/catefe-onion/userprompt", null, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (!isAdded()) {
                    return;
                }
                ResultInfo resultInfo = new Gson().fromJson(responseData, ResultInfo.class);
                if (resultInfo == null || resultInfo.data == null || !resultInfo.data.result) {
                    myListView.setPromptVisible(false);
                } else {
                    myListView.setPromptVisible(true);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private void postUserPrompt() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a07d17137e4c00adeec1bc9d2445aafd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a07d17137e4c00adeec1bc9d2445aafd");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mis", getMisId());
        NetworkClient.requestUrl(NetworkClient.DEFAULT_HOST + "/native/api/catefe-onion/userprompt", params, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String responseData) {
                ResultInfo resultInfo = new Gson().fromJson(responseData, ResultInfo.class);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
