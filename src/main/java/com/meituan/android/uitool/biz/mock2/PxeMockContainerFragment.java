/*
 * Hosts the mock screen: an id input and a switch that turn app mocking on or off, plus tabs
 * holding one PxeMockFragmentV2 per category fetched from the server. onViewCreated binds the
 * views and restores the saved id and switch state from UiTestUtils, and onActivityCreated then
 * requests /allCategory to build the tabs and pager. A click on the switch saves the id, then
 * toggleMock either registers through NVAppMockManager or turns mocking off. applyMockState keeps
 * the manager, the stored preferences and UiTestUtils in agreement. The tool's floating entry view
 * is hidden while this screen is resumed.
 */
package com.meituan.android.uitool.biz.mock2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVAppMockManager;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PxeMockContainerFragment extends Fragment implements View.OnClickListener {

    /**
     * persistMockEnabled always writes both keys together with the same value.
     */
    public final static String DIANPING_MOCK_ENABLE_KEY = "dianping_mock_enable";
    public final static String ENABLE_DIANPING_MOCK_KEY = "enable_dianping_mock";

    private View finishButton;
    private View helpButton;
    private EditText misIdInput;
    private SwitchCompat mockSwitch;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Filled in the order of the /allCategory response, so fragment i belongs to tab i; it is
     * handed to the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PxePageAdapter pagerAdapter;

    public static PxeMockContainerFragment newInstance() {
        return new PxeMockContainerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutIds.pxe_mock2_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        finishButton = view.findViewById(ResourceIds.ViewIds.finishView);
        helpButton = view.findViewById(ResourceIds.ViewIds.helpView);
        misIdInput = (EditText)view.findViewById(ResourceIds.ViewIds.pxe_mock_mis_id);
        mockSwitch = (SwitchCompat)view.findViewById(ResourceIds.ViewIds.pxe_mock_switch);
        tabLayout = (TabLayout)view.findViewById(ResourceIds.ViewIds.tabLayout);
        viewPager = (ViewPager)view.findViewById(ResourceIds.ViewIds.viewPager);

        finishButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        mockSwitch.setOnClickListener(this);

        misIdInput.setText(UiTestUtils.getMisId());
        // setChecked does not fire the click listener, so restoring the saved state here does not
        // trigger a new registration.
        mockSwitch.setChecked(UiTestUtils.isMockEnabled());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The floating entry is hidden only while this screen is in front, and onPause shows it
        // again, in both cases only when the tool is open.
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

    private void toggleMock(final boolean enabled) {
        if (enabled) {
            // The enabled state is stored before the registration result arrives; the b override
            // below rolls it back to false.
            persistMockEnabled(true);
            String url = buildRegisterUrl(getMisId());
            NVGlobal.init(ActivityUtils.getAppContext(), 10, null);
            // The a override applies the enabled state and reports success. The b override turns
            // mocking off and also unchecks the switch, because the user had already flipped it
            // on.
            NVAppMockManager.a().d(url, new NVAppMockManager.RegisterCallback() {
                @Override
                public void a() {
                    applyMockState(true);
                    showToast(getString(ResourceIds.StringIds.pxe_mock_tip_register_success));
                }

                @Override
                public void b(String msg) {
                    applyMockState(false);
                    mockSwitch.setChecked(false);
                    showToast(getString(ResourceIds.StringIds.pxe_mock_tip_register_fail));
                }
            });
        } else {
            applyMockState(false);
            showToast(getString(ResourceIds.StringIds.pxe_mock_tip_appMock_close));
        }
    }

    /**
     * Passes the same value to the mock manager, to both stored keys and to UiTestUtils so that
     * all of them agree.
     */
    private void applyMockState(boolean enabled) {
        NVAppMockManager.a().b(enabled);
        persistMockEnabled(enabled);
        UiTestUtils.setMockEnabled(enabled);
    }

    /**
     * An empty id selects the redirect form of the register address. Otherwise the id is appended
     * as the uid query value, so an id of abc makes the URL end with uid=abc.
     */
    private String buildRegisterUrl(String misId) {
        if (TextUtils.isEmpty(misId)) {
            return "https://mock-inner.example/mw/register" + "?_=0__0&redirect=true";
        }
        return "https://mock.example/mw/register?_=0__0&uid=" + misId;
    }

    private void persistMockEnabled(boolean enabled) {
        CIPStorageCenter.getDefaultStorageCenter(getActivity()).setBoolean(DIANPING_MOCK_ENABLE_KEY, enabled);
        CIPStorageCenter.getDefaultStorageCenter(getActivity()).setBoolean(ENABLE_DIANPING_MOCK_KEY, enabled);
    }

    private void hideKeyboard() {
        // Saves the typed id first, so every switch click stores the current input, even a click
        // that turns mocking off.
        UiTestUtils.setMisId(getMisId());
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(misIdInput.getWindowToken(), 0);
        }
    }

    private boolean hasMisId() {
        return !TextUtils.isEmpty(getMisId());
    }

    private String getMisId() {
        return misIdInput.getText().toString();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists. The tabs and pager stay empty until this response
        // arrives, and they also stay empty if the request fails.
        NetworkClient.request("/allCategory", null, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                MockAllCategory allCategory = gson.fromJson(responseBody, MockAllCategory.class);
                for (MockAllCategory.Category category : allCategory.data) {
                    tabLayout.addTab(tabLayout.newTab());
                    PxeMockFragmentV2 pxeMockFragment = PxeMockFragmentV2.newInstance(category.categoryID);
                    fragments.add(pxeMockFragment);
                }

                // Passing false turns off the automatic rebuilding of tabs on later adapter data
                // changes.
                tabLayout.setupWithViewPager(viewPager, false);
                pagerAdapter = new PxePageAdapter(getChildFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);

                // Titles are set after the adapter is attached, so they land on the tabs linked to
                // the pager. The loop assumes one tab per category; for example, 3 categories give
                // tabs 0 to 2.
                for (int i = 0; i < allCategory.data.size(); i++) {
                    tabLayout.getTabAt(i).setText(allCategory.data.get(i).categoryName);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.finishView) {
            getActivity().finish();
        } else if (id == ResourceIds.ViewIds.helpView) {
            // The help entry has no action.
        } else if (id == ResourceIds.ViewIds.pxe_mock_switch) {
            hideKeyboard();
            // The click arrives after the switch has toggled, so isChecked holds the new state.
            // Turning mocking on with an empty id is refused and the switch is reverted, while
            // turning it off needs no id.
            if (mockSwitch.isChecked() && !hasMisId()) {
                mockSwitch.setChecked(false);
                showToast(getString(ResourceIds.StringIds.pxe_mock_tip_open_mock_switch));
            } else {
                toggleMock(mockSwitch.isChecked());
            }
        }
    }

    /**
     * Uses the host activity as the context, so the fragment must still be attached when this is
     * called.
     */
    private void showToast(String msg) {
        ToastUtils.show(getActivity(), msg, 0);
    }
}
