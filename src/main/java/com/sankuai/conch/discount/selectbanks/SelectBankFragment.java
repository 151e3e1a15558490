/*
 * Shows a grid of banks that the user can pick, lets them toggle each bank, and stores the chosen
 * ids either on the server or only in shared preferences. The bank list arrives as a serialized
 * argument through newInstance and is read in onCreate. In onViewCreated it is bound to a GridView
 * through BankListAdapter; when there is no user token, a comma-separated id list cached under
 * "selectedBankList" first decides which banks start selected. The finish button in the custom
 * action bar and the save choice in hasUnsavedChanges both lead to submitSelection, which sends
 * the ids through SelectBanksService with request code 0 when logged in and handles the reply in
 * the PayRequestCallback methods; otherwise it saves locally and closes. originalSelectedIds is
 * taken once the grid is built and is the baseline both for the unsaved-changes dialog and for the
 * "selectedBankChanged" flag.
 */
package com.sankuai.conch.discount.selectbanks;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.Bank;
import com.sankuai.conch.discount.bean.BanksListInfo;
import com.sankuai.conch.discount.bean.UpdateSelectedBankResult;
import com.sankuai.conch.discount.common.utils.AccountUtils;
import com.sankuai.conch.discount.common.utils.PreferenceUtils;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.sankuai.conch.discount.service.SelectBanksService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 银行选择页。
 */
public class SelectBankFragment extends ConchDiscountBaseFragment implements View.OnClickListener, PayRequestCallback {

    /**
     * Handed to every PatchProxy.isSupport check in this class. Each method runs that check first;
     * when it passes, the call goes to PatchProxy.accessDispatch and the method's own body below
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the fragment arguments in onCreate. Its Bank objects are changed in place: their
     * selected flags are rewritten from the cache and flipped on each tap, so the adapter and this
     * object share the same selection state.
     */
    private BanksListInfo bankListInfo;

    /**
     * Holds the BankListAdapter. It stays without an adapter when the bank list is missing or
     * empty, and onClick and hasUnsavedChanges treat that null adapter as "nothing to save".
     */
    private GridView bankGridView;
    private TextView selectBankTipView;
    private LinearLayout bankListContainer;
    /**
     * Assigned in onViewCreated, so saveSelection may only run after the view has been created.
     */
    private SharedPreferences preferences;
    //进入页面时已选银行的 id，用于判断选择是否变更。
    private String originalSelectedIds;

    /**
     * The body runs only the patch check, so a new instance carries no state until newInstance
     * sets its arguments.
     */
    public SelectBankFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b74bed46f4b19de6a742a54418fd6b3d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b74bed46f4b19de6a742a54418fd6b3d", new Class[0], Void.TYPE);
        }
    }

    /**
     * Factory that puts the bank list into the arguments, so the fragment can read it again in
     * onCreate, including when the fragment is recreated.
     */
    public static SelectBankFragment newInstance(BanksListInfo banksListInfo) {
        if (PatchProxy.isSupport(new Object[]{banksListInfo}, null, changeQuickRedirect, true, "29792a613466c86db9c0b872fc4d5ff4", 4611686018427387904L, new Class[]{BanksListInfo.class}, SelectBankFragment.class)) {
            return (SelectBankFragment) PatchProxy.accessDispatch(new Object[]{banksListInfo}, null, changeQuickRedirect, true, "29792a613466c86db9c0b872fc4d5ff4", new Class[]{BanksListInfo.class}, SelectBankFragment.class);
        }
        SelectBankFragment fragment = new SelectBankFragment();
        Bundle arguments = new Bundle();
        // The key "banksListInfo" must match the one read in onCreate, or bankListInfo stays null
        // and the whole list area is hidden.
        arguments.putSerializable("banksListInfo", banksListInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Restores bankListInfo from the arguments. With no arguments it stays null, and onViewCreated
     * and onActivityCreated then skip the list and the custom title.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4f22186ff7accf679e94899ac31e5fe2", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4f22186ff7accf679e94899ac31e5fe2", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.bankListInfo = (BanksListInfo) getArguments().getSerializable("banksListInfo");
        }
    }

    /**
     * Inflates the bank list layout without attaching it to the container, because the fragment
     * framework attaches the returned view itself.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cb9a34a86e38c889faa7c1677332ad33", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "cb9a34a86e38c889faa7c1677332ad33", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(com.sankuai.conch.discount.R.layout.conch_fragment_banklist, container, false);
    }

    /**
     * Binds the views and builds the selectable grid. The order matters: preferences must be set
     * before the cache is read, the cached ids must be applied to the banks before the adapter is
     * created, and originalSelectedIds is taken only after both, so it reflects what the user
     * first sees.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0a11adaf884fd9d4b10cb82fd20d64f6", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0a11adaf884fd9d4b10cb82fd20d64f6", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        preferences = PreferenceUtils.getPreferences(getActivity());
        bankGridView = view.findViewById(com.sankuai.conch.discount.R.id.bank_grid_view);
        selectBankTipView = view.findViewById(com.sankuai.conch.discount.R.id.select_bank_tip);
        bankListContainer = view.findViewById(com.sankuai.conch.discount.R.id.bank_list_container);
        // The nested patch checks each stand for one step of setup. When a check passes, that step
        // is handed off and the branches under it do not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54d0462ca6d10b9baa886084e5a91ace", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54d0462ca6d10b9baa886084e5a91ace", new Class[0], Void.TYPE);
        } else if (bankListInfo == null || CollectionUtils.isEmpty((Collection) bankListInfo.getBankInfos())) {
            bankListContainer.setVisibility(View.GONE);
        } else {
            bankListContainer.setVisibility(View.VISIBLE);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1bd6c5433f2c1d774f6345a52eb649f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1bd6c5433f2c1d774f6345a52eb649f", new Class[0], Void.TYPE);
            } else {
                // The tip text is optional; without a selected-bank description the view keeps its
                // layout text.
                if (bankListInfo != null && bankListInfo.getSelectedBankDesc() != null) {
                    selectBankTipView.setText(bankListInfo.getSelectedBankDesc().getDesc());
                }
                // The same key that saveSelection writes, so a selection saved on an earlier visit
                // is read back here.
                String cachedPreviousSelectIds = preferences.getString("selectedBankList", null);
                if (PatchProxy.isSupport(new Object[]{cachedPreviousSelectIds}, this, changeQuickRedirect, false, "63471cd7ad2ec6d20016026a30116d62", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cachedPreviousSelectIds}, this, changeQuickRedirect, false, "63471cd7ad2ec6d20016026a30116d62", new Class[]{String.class}, Void.TYPE);
                } else {
                    // The cache is applied only when PayBaseConfig has no user token. With a
                    // token, the banks keep the selected flags they came with.
                    if (TextUtils.isEmpty(PayBaseConfig.getInstance().getUserToken())) {
                        if (PatchProxy.isSupport(new Object[]{cachedPreviousSelectIds}, this, changeQuickRedirect, false, "cedc023761be9695b95db7211bb02824", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cachedPreviousSelectIds}, this, changeQuickRedirect, false, "cedc023761be9695b95db7211bb02824", new Class[]{String.class}, Void.TYPE);
                        } else if (!TextUtils.isEmpty(cachedPreviousSelectIds)) {
                            List<Bank> bankInfos = new ArrayList<>();
                            // Splits the cache into id strings. For example, "3,12" gives
                            // ["3","12"], so banks with id 3 and id 12 become selected and every
                            // other bank is cleared.
                            List unselectedList = Arrays.asList(cachedPreviousSelectIds.split(","));

                            List<Bank> banks = bankListInfo.getBankInfos();
                            if (!CollectionUtils.isEmpty((Collection) banks)) {
                                for (Bank bank : banks) {
                                    // Ids are compared as strings, so the bank id is turned into
                                    // text the same way joinSelectedIds writes it.
                                    if (unselectedList.contains(String.valueOf(bank.getId()))) {
                                        bank.setSelected(true);
                                    } else {
                                        bank.setSelected(false);
                                    }
                                    bankInfos.add(bank);
                                }
                            }

                            // Puts back a list with the same banks in the same order; only their
                            // selected flags differ.
                            bankListInfo.setBankInfos(bankInfos);
                        }
                    }
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48c7760e0b8680969b8ed6e871de314e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48c7760e0b8680969b8ed6e871de314e", new Class[0], Void.TYPE);
                    } else {
                        // Declared final because the adapter is built from this exact list.
                        final List<Bank> bankInfos2 = bankListInfo.getBankInfos();
                        if (!CollectionUtils.isEmpty((Collection) bankInfos2)) {
                            // The adapter holds the same Bank objects, so a flag flipped through
                            // the adapter is the flag later read by joinSelectedIds.
                            BankListAdapter adapter = new BankListAdapter(bankInfos2, getActivity());
                            bankGridView.setAdapter(adapter);
                        }
                        // Each tap flips the bank's selected flag, redraws the grid, and refreshes
                        // the count label.
                        bankGridView.setOnItemClickListener((adapterView, itemView, position, id) -> {
                            if (PatchProxy.isSupport(new Object[]{adapterView, itemView, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "c09f61c35108b9f3eee03ff33294f0a5", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{adapterView, itemView, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "c09f61c35108b9f3eee03ff33294f0a5", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                                return;
                            }
                            // Reads the bank from the adapter attached to the clicked grid, not
                            // from a captured list, so the tap always acts on what is currently
                            // shown.
                            BankListAdapter listAdapter = (BankListAdapter) adapterView.getAdapter();
                            boolean isSelected = ((Bank) listAdapter.getItem(position)).isSelected();
                            ((Bank) listAdapter.getItem(position)).setSelected(!isSelected);

                            // Needed so the tapped cell redraws with its new selected state.
                            listAdapter.notifyDataSetChanged();
                            updateSelectedCount();
                        });
                    }
                }

                // Sets the count label once for the starting selection, before any tap.
                updateSelectedCount();
            }
            // Baseline for change detection. For banks 3 and 12 selected it stores "3,12".
            // hasUnsavedChanges and saveSelection compare against it as a plain string.
            originalSelectedIds = joinSelectedIds(bankListInfo.getBankInfos());
        }
    }

    /**
     * Replaces the action bar with a custom view that holds the title and the finish button. It is
     * skipped when there is no info or no title, and the host must be an AppCompatActivity for the
     * casts to work.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9f9d40138f3372cf518450be3b743955", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9f9d40138f3372cf518450be3b743955", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        if (bankListInfo == null || TextUtils.isEmpty(bankListInfo.getTitle())) {
            return;
        }
        // Inflated with a null parent because the view is handed to the action bar through
        // setCustomView.
        View customLayoutActionBar = LayoutInflater.from(getActivity()).inflate(com.sankuai.conch.discount.R.layout.conch_activity_select_bank_actionbar, null);
        ((TextView) customLayoutActionBar.findViewById(com.sankuai.conch.discount.R.id.select_bank_activity_title)).setText(bankListInfo.getTitle());
        // Clicks on the finish button come back to onClick on this fragment.
        customLayoutActionBar.findViewById(com.sankuai.conch.discount.R.id.finish_select).setOnClickListener(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(customLayoutActionBar);
    }

    /**
     * Handles only the finish button. Without an adapter there is nothing to submit, so it just
     * closes; otherwise the current selection goes through submitSelection.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d59f09d47342bcd7a2acf417bbd27eb4", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d59f09d47342bcd7a2acf417bbd27eb4", new Class[]{View.class}, Void.TYPE);
            return;
        }
        BankListAdapter adapter = (BankListAdapter) bankGridView.getAdapter();
        switch (view.getId()) {
            case com.sankuai.conch.discount.R.id.finish_select:
                if (adapter == null) {
                    finishActivity();
                } else {
                    submitSelection(adapter);
                }
                break;
        }
    }

    /**
     * Handles the reply to the update request. Request code 0 is the code that submitSelection
     * passes to PayRequestFactory; any other code is ignored.
     */
    @Override
    public final void onSuccess(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), result}, this, changeQuickRedirect, false, "d32610fc7f6183962790fddae20d66be", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), result}, this, changeQuickRedirect, false, "d32610fc7f6183962790fddae20d66be", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            case 0:
                UpdateSelectedBankResult updateSelectedBankResult = (UpdateSelectedBankResult) result;
                // A null result or one that is not successful falls through to the failure toast.
                if (updateSelectedBankResult != null && updateSelectedBankResult.isSuccessful()) {
                    // The local cache is written only after the server accepts the ids, so the
                    // preferences and the server agree.
                    saveSelection(getSelectedIds((BankListAdapter) bankGridView.getAdapter()));
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e8c0ee5255743d13343b675b8a4d728", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e8c0ee5255743d13343b675b8a4d728", new Class[0], Void.TYPE);
                    } else if (AccountUtils.isLogin()) {
                        PreferenceUtils.putValue(getActivity(), "isFirstSetBank", false);
                    }
                    // Returns after finishing so the failure toast below is not shown on success.
                    finishWithResult();
                    return;
                }

                DialogUtils.showToast(getActivity(), Integer.valueOf(com.sankuai.conch.discount.R.string.conch_select_bank_update_fail_tip));
                return;
            default:
                break;
        }
    }

    /**
     * A network or request failure shows the same toast as an unsuccessful result.
     */
    @Override
    public final void onError(int type, Exception error) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), error}, this, changeQuickRedirect, false, "d9848e21bf9b2a0c59c4b0b44a689084", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), error}, this, changeQuickRedirect, false, "d9848e21bf9b2a0c59c4b0b44a689084", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        DialogUtils.showToast(getActivity(), Integer.valueOf(com.sankuai.conch.discount.R.string.conch_select_bank_update_fail_tip));
    }

    /**
     * Called when a request ends.
     */
    @Override
    public final void onStopLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "8dad7f90a5e68ebe16daf1570b05fe51", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "8dad7f90a5e68ebe16daf1570b05fe51", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Runs after each request. It hides the progress shown in onStartLoading and also finishes the
        // activity, whatever the outcome.
        hideProgress();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Called when a request starts.
     */
    @Override
    public final void onStartLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "6ddfb3b7e091f7a460a108cc4e1f8bd7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "6ddfb3b7e091f7a460a108cc4e1f8bd7", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Shows progress while the request is in flight. onStopLoading hides it again.
            showProgress();
        }
    }

    /**
     * Writes the chosen ids together with a changed flag in one edit. The flag is true when
     * bankIds differs from originalSelectedIds as a string, so for a baseline "3,12" and new ids
     * "12,3" the flag is still true.
     */
    private void saveSelection(String bankIds) {
        if (PatchProxy.isSupport(new Object[]{bankIds}, this, changeQuickRedirect, false, "3d54109a2a977ca5e29145a74ba216ff", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bankIds}, this, changeQuickRedirect, false, "3d54109a2a977ca5e29145a74ba216ff", new Class[]{String.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("selectedBankChanged", !TextUtils.equals(originalSelectedIds, bankIds));
        edit.putString("selectedBankList", bankIds);
        // apply() writes the preferences asynchronously, so the activity can finish right away
        // without waiting.
        edit.apply();
    }

    /**
     * Central save path for the finish button and the dialog's save choice. An empty selection is
     * refused with a tip and the page stays open.
     */
    private void submitSelection(BankListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "a744095b0da2da31d2782803e6c5bd7e", 4611686018427387904L, new Class[]{BankListAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "a744095b0da2da31d2782803e6c5bd7e", new Class[]{BankListAdapter.class}, Void.TYPE);
            return;
        }
        String selectedIds = getSelectedIds(adapter);
        if (TextUtils.isEmpty(selectedIds)) {
            DialogUtils.showToast(getActivity(), Integer.valueOf(com.sankuai.conch.discount.R.string.conch_select_bank_tip));
        } else if (AccountUtils.isLogin()) {
            PayRequestFactory.getInstance().create(SelectBanksService.class, this, 0).updateBanks(selectedIds);
        } else {
            // Without a login, the selection is kept only in the preferences and the page closes
            // at once.
            saveSelection(selectedIds);
            finishWithResult();
        }
    }

    /**
     * Closes the activity with result -1, which is Activity.RESULT_OK, so the caller knows the
     * selection was saved.
     */
    private void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2d82ef9ae31a7ab32b8f9c7feaba450", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2d82ef9ae31a7ab32b8f9c7feaba450", new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            getActivity().setResult(-1);
            getActivity().finish();
            // Must come after finish so that the exit-from-bottom animation replaces the default
            // one; 0 means no enter animation.
            getActivity().overridePendingTransition(0, com.sankuai.conch.discount.R.anim.exit_from_bottom);
        }
    }

    /**
     * Closes the activity without setting a result, used when the user leaves without saving or
     * there is nothing to submit.
     */
    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be85f2bc353882eb00f036e866fae160", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be85f2bc353882eb00f036e866fae160", new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, com.sankuai.conch.discount.R.anim.exit_from_bottom);
        }
    }

    /**
     * Returns true whenever it has shown a toast or a dialog, and false when there is no adapter
     * or the selection matches the baseline.
     */
    @Override
    public final boolean hasUnsavedChanges() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ab0edec5afc6688bc0e9ed03ef536be", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ab0edec5afc6688bc0e9ed03ef536be", new Class[0], Boolean.TYPE)).booleanValue();
        }
        BankListAdapter adapter = (BankListAdapter) bankGridView.getAdapter();
        // No adapter means the list was empty or missing, so there is nothing that could be
        // unsaved.
        if (adapter == null) {
            return false;
        }
        // An empty selection only shows the tip and returns true, so there is no dialog and no
        // finish.
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "a7b60f7a9af29cccadf5f7b2a2fa0fb7", 4611686018427387904L, new Class[]{BankListAdapter.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "a7b60f7a9af29cccadf5f7b2a2fa0fb7", new Class[]{BankListAdapter.class}, Boolean.TYPE)).booleanValue() : TextUtils.isEmpty(adapter.getSelectedBankIds())) {
            DialogUtils.showToast(getActivity(), Integer.valueOf(com.sankuai.conch.discount.R.string.conch_select_bank_tip));
            return true;
        }
        final String bankIds = adapter.getSelectedBankIds();
        // A changed selection opens a dialog: the left button leaves without saving and the right
        // button saves through submitSelection.
        if (!TextUtils.equals(originalSelectedIds, bankIds)) {
            new PayDialog.Builder(getActivity()).setMessage(getString(com.sankuai.conch.discount.R.string.conch_select_bank_save_or_not)).setLeftButton(getString(com.sankuai.conch.discount.R.string.conch_select_bank_not_save), dialog -> {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "f493c75a89cf403402ebfe79190a9ee1", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "f493c75a89cf403402ebfe79190a9ee1", new Class[]{Dialog.class}, Void.TYPE);
                } else {
                    finishActivity();
                }
            })
                    .setRightButton(getString(com.sankuai.conch.discount.R.string.conch_select_bank_save), dialog -> {
                // The captured adapter is reused, so the ids submitted are the ones current when
                // the save button is pressed.
                if (PatchProxy.isSupport(new Object[]{adapter, dialog}, this, changeQuickRedirect, false, "844ad33642eef5c69925f0333a53405c", 4611686018427387904L, new Class[]{BankListAdapter.class, Dialog.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapter, dialog}, this, changeQuickRedirect, false, "844ad33642eef5c69925f0333a53405c", new Class[]{BankListAdapter.class, Dialog.class}, Void.TYPE);
                } else {
                    submitSelection(adapter);
                }
            })
                    .setCancelable(true)
                    .build().show();
            // The dialog decides what happens next, so true is returned at once.
            return true;
        }
        return false;
    }

    /**
     * Joins the ids of the selected, non-null banks with commas, in list order. An empty or null
     * list gives "".
     */
    public final String joinSelectedIds(List<Bank> bankInfos) {
        if (PatchProxy.isSupport(new Object[]{bankInfos}, this, changeQuickRedirect, false, "478146ef2b98b345001f2f63c9afab97", 4611686018427387904L, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bankInfos}, this, changeQuickRedirect, false, "478146ef2b98b345001f2f63c9afab97", new Class[]{List.class}, String.class);
        }
        StringBuilder idsBuilder = new StringBuilder("");
        if (CollectionUtils.isEmpty((Collection) bankInfos)) {
            return idsBuilder.toString();
        }
        // For example, banks 3 (selected), 7 (not selected) and 12 (selected) build "3,12," before
        // the trim below.
        for (Bank bank : bankInfos) {
            if (bank != null && bank.isSelected()) {
                idsBuilder.append(String.valueOf(bank.getId()));
                idsBuilder.append(",");
            }
        }
        // Drops the trailing comma. Any appended id leaves at least two characters, so "5,"
        // becomes "5"; with nothing selected the builder is empty and is left as "".
        if (idsBuilder.length() > 1) {
            idsBuilder.deleteCharAt(idsBuilder.length() - 1);
        }
        return idsBuilder.toString();
    }

    /**
     * Refreshes the "selected count" label from the adapter's current ids. It reads getView(), so
     * it must only run while the view exists.
     */
    private void updateSelectedCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfb9484ca52e748016cf2b1aac15769a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfb9484ca52e748016cf2b1aac15769a", new Class[0], Void.TYPE);
            return;
        }
        int selectedCount = 0;
        if (bankGridView != null && bankGridView.getAdapter() != null) {
            String currentSelectedIds = ((BankListAdapter) bankGridView.getAdapter()).getSelectedBankIds();
            // The count is the number of comma-separated parts, so "3,12" counts 2 and an empty
            // string counts 0.
            selectedCount = PatchProxy.isSupport(new Object[]{currentSelectedIds}, this, changeQuickRedirect, false, "4c409170e9413fcec63c4c5d390da8cf", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{currentSelectedIds}, this, changeQuickRedirect, false, "4c409170e9413fcec63c4c5d390da8cf", new Class[]{String.class}, Integer.TYPE)).intValue() : !TextUtils.isEmpty(currentSelectedIds) ? currentSelectedIds.split(",").length : 0;
        }
        ((TextView) getView().findViewById(com.sankuai.conch.discount.R.id.bank_has_selected_count_textview)).setText(getString(com.sankuai.conch.discount.R.string.conch_has_selected_bank_count, String.valueOf(selectedCount)));
    }

    /**
     * Reads the adapter's current selection. onSuccess, submitSelection and hasUnsavedChanges all
     * use adapter.getSelectedBankIds, so they see the same ids.
     */
    private String getSelectedIds(BankListAdapter adapter) {
        return PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "6c3f16da16aa0af66596f0a228480af4", 4611686018427387904L, new Class[]{BankListAdapter.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "6c3f16da16aa0af66596f0a228480af4", new Class[]{BankListAdapter.class}, String.class) : adapter.getSelectedBankIds();
    }
}
