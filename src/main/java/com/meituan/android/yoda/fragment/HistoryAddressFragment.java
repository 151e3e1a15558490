/*
 * Shows a page where the user picks places from a server-supplied list and submits their geohashes
 * for verification. onViewCreated builds the list and buttons, then requestGeolocation fetches the
 * data; parseGeolocation reads it, and the result goes either to applyGeolocation or to
 * clearSelection. Row taps go through AddressRecycleViewAdapter.onItemClicked, which keeps its own
 * geohash list and passes it to updateSelected; the next button is enabled only when that list
 * holds exactly selectLimit entries. The fragment and the adapter share one addressItems list, so
 * it is edited in place. submitSelection sends the choice to verify, and the verification
 * callbacks hide the progress and re-enable the button.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Geolocation;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfigManager;
import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.model.report.ErrorReportHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.widget.drawable.LoadingDrawable;
import com.meituan.android.yoda.widget.tool.YodaRecycleViewItemDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * *常用地点*
 */
public class HistoryAddressFragment extends BaseFragment {
    /**
     * Each method below first asks PatchProxy.isSupport with this hook; when that returns true,
     * the call goes to accessDispatch instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One listener serves both the refresh view and the next button and tells them apart by view
     * id. A refresh tap reports a click and fetches the list again; a next tap submits the current
     * choice.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onClick(View v) {
            if (v.getId() == HistoryAddressFragment.this.refreshView.getId()) {
                StatisticsModel.create(HistoryAddressFragment.this.buildReportParams("b_dilbbmk6")).reportClick();
                HistoryAddressFragment.this.requestGeolocation();
            } else if (v.getId() == HistoryAddressFragment.this.nextButton.getId()) {
                HistoryAddressFragment.this.submitSelection();
            }
        }
    };
    /**
     * The fragment's copy of the chosen geohashes. It is filled only when the adapter's count
     * reaches selectLimit, and it is what submitSelection sends.
     */
    public ArrayList<String> selectedGeohashes = new ArrayList();
    /**
     * Row models. The adapter is built on this same list object in onViewCreated, so it must be
     * cleared and refilled rather than replaced, or the adapter would keep showing the old list.
     */
    public List<SelectableItem> addressItems = new ArrayList();
    /**
     * Number of places the server asks for, taken from selectcnt. It stays 0 until the first
     * answer is applied.
     */
    public int selectLimit = 0;
    public AddressRecycleViewAdapter adapter;
    @Nullable
    public TextView tipView = null;
    public View refreshView;
    public View refreshImage;
    public BaseButton nextButton = null;
    public RecyclerView recyclerView;
    @Nullable
    public View otherTypeView;
    /**
     * The retry dialog that is currently shown, kept so that dismissErrorDialog can close it. It
     * is null when no dialog is up.
     */
    @Nullable
    public DialogFragment errorDialog = null;
    /**
     * Links adapter taps to the fragment. Each change in the adapter's selection is checked
     * against selectLimit in updateSelected.
     */
    public ValueCallback<ArrayList<String>> geolocationCallback = list -> updateSelected(this, list);

    class AddressRecycleViewAdapter extends RecyclerView.Adapter<ViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The adapter's running selection. The same list object is passed to callback on every
         * change, which is why updateSelected copies it rather than keeping it.
         */
        public ArrayList<String> selectedGeohashes;
        /**
         * A value of 1 means single choice, where a new tap replaces the old one. Any other value
         * caps how many rows can be ticked; with 0, no unticked row can be ticked, because the
         * size check 0 >= 0 stops the tap.
         */
        public int maxSelect;
        /**
         * Adapter index of the last ticked row, or -1 for none. In single choice it is used to
         * untick the previous row; in multi choice it is only set to the latest tap and reset to
         * -1 on untick.
         */
        public int selectedPosition;
        /**
         * Colour of a ticked checkbox, read once from the UI config when the adapter is built.
         */
        public int checkedColor;
        public List<SelectableItem> items;
        public ValueCallback<ArrayList<String>> callback;

        private HistoryAddressFragment getFragment() {
            return HistoryAddressFragment.this;
        }

        public final void setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
        }

        @Override
        public final void onBindViewHolder(ViewHolder viewHolder, int position) {
            if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, "9c5588faee8160e6fbe85409c69b58c7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, "9c5588faee8160e6fbe85409c69b58c7");
                return;
            }
            SelectableItem it = (SelectableItem) this.items.get(position);
            viewHolder.descriptionView.setText(it.item.locationDesc);
            // setChecked returns the checkbox, so the colour is chained onto it: the primary
            // colour when ticked and black otherwise.
            viewHolder.checkBox.setChecked(it.selected).setColor(it.selected ? this.checkedColor : Color.BLACK);
            try {
                // The listener is set again on every bind because view holders are reused for
                // other rows. The lambda captures this row's item, so a tap always acts on the
                // item that is currently bound.
                viewHolder.rootView.setOnClickListener(v -> onItemClicked(this, it, viewHolder, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "5921311a4b353aa2c556b12d802c1339", 4611686018427387904L)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "5921311a4b353aa2c556b12d802c1339");
            }
            // The row is inflated against the parent for its layout params but not attached,
            // because RecyclerView attaches it itself.
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yoda_item_historyaddress, viewGroup, false));
        }

        @Override
        public final int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "482e341a8fdb74b53c61e8c68fe1e2ed", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "482e341a8fdb74b53c61e8c68fe1e2ed")).intValue();
            }
            return this.items.size();
        }

        public AddressRecycleViewAdapter(List<SelectableItem> items, ValueCallback<ArrayList<String>> callback) {
            if (PatchProxy.isSupport(new Object[]{HistoryAddressFragment.this, items, callback}, this, changeQuickRedirect, false, "f10d07ae69421d65d4754184ea36d398", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{HistoryAddressFragment.this, items, callback}, this, changeQuickRedirect, false, "f10d07ae69421d65d4754184ea36d398");
                return;
            }
            this.selectedGeohashes = new ArrayList();
            this.maxSelect = 0;
            // Starts with nothing selected and a cap of 0. applyGeolocation sets the real cap
            // through setMaxSelect once the server answers.
            this.selectedPosition = -1;
            this.checkedColor = UiConfigManager.get().getPrimaryColor();
            this.items = items;
            this.callback = callback;
        }

        // Single selection replaces the previous choice; multi selection adds up to maxSelect entries.
        public static void onItemClicked(AddressRecycleViewAdapter adapter, SelectableItem item, ViewHolder viewHolder, View v) {
            if (PatchProxy.isSupport(new Object[]{adapter, item, viewHolder, v}, null, changeQuickRedirect, true, "add769feb2389ff9f79c00440a898686", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{adapter, item, viewHolder, v}, null, changeQuickRedirect, true, "add769feb2389ff9f79c00440a898686");
                return;
            }
            // The click is reported before any checks, so it is counted even when the tap changes
            // nothing.
            StatisticsModel.create(adapter.getFragment().buildReportParams("b_q40s661z")).reportClick();
            // Tapping a row that is already ticked unticks it only in multi choice. For example,
            // with maxSelect 3 and selection [a, b], tapping b leaves [a] and sends it on. In
            // single choice, tapping the ticked row does nothing, so one row always stays chosen.
            if (item.selected) {
                if (adapter.maxSelect != 1) {
                    adapter.selectedPosition = -1;
                    item.selected = false;
                    adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    adapter.selectedGeohashes.remove(item.item.geohash);
                    adapter.callback.onValue(adapter.selectedGeohashes);
                    return;
                }
                return;
            } else if (adapter.maxSelect == 1) {
                // For example, if row 1 is ticked and row 3 is tapped, row 1 is unticked and
                // redrawn, selectedPosition becomes 3, and the list is reduced to just row 3's
                // geohash.
                if (adapter.selectedPosition != -1) {
                    ((SelectableItem) adapter.items.get(adapter.selectedPosition)).selected = false;
                    adapter.notifyItemChanged(adapter.selectedPosition);
                }
                adapter.selectedPosition = viewHolder.getAdapterPosition();
                item.selected = true;
                adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                adapter.selectedGeohashes.clear();
                adapter.selectedGeohashes.add(item.item.geohash);
                adapter.callback.onValue(adapter.selectedGeohashes);
                return;
            } else if (adapter.selectedGeohashes.size() >= adapter.maxSelect) {
                return;
            } else {
                adapter.selectedPosition = viewHolder.getAdapterPosition();
                item.selected = true;
                adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                adapter.selectedGeohashes.add(item.item.geohash);
                adapter.callback.onValue(adapter.selectedGeohashes);
                return;
            }
        }

        /**
         * Only forgets the position. Callers must clear selectedGeohashes themselves, as
         * applyGeolocation does just before calling this.
         */
        private void resetSelection() {
            this.selectedPosition = -1;
        }

        private boolean hasNoSelection() {
            return this.selectedPosition == -1;
        }
    }

    /**
     * Pairs a server Item with its tick state. The adapter flips selected in place and then
     * redraws the row from it.
     */
    static final class SelectableItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Item item;
        public boolean selected;

        public SelectableItem(Item item, boolean selected) {
            if (PatchProxy.isSupport(new Object[]{item, (byte) 0}, this, changeQuickRedirect, false, "c19f8dfe28162de13be71f2639514b7a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{item, (byte) 0}, this, changeQuickRedirect, false, "c19f8dfe28162de13be71f2639514b7a");
                return;
            }
            this.item = null;
            this.selected = false;
            this.item = item;
            this.selected = false;
        }
    }

    /**
     * Holds the row's root view, which takes the tap, plus the checkbox and the description text,
     * so that binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View rootView;
        public RoundCheckBox checkBox;
        public TextView descriptionView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.checkBox = (RoundCheckBox) itemView.findViewById(R.id.yoda_address_recyclerView_checkbox);
            this.descriptionView = (TextView) itemView.findViewById(R.id.yoda_address_description_textView);
        }
    }

    /**
     * Gets the text of the prompt object through toString and has Gson read it as a Prompt, then
     * returns its geolocation field. If parsing throws, the text is reported through
     * ErrorReportHelper and null is returned; callers treat null the same as a failed load.
     */
    private Geolocation parseGeolocation(@NonNull Object infoDataObject) {
        Geolocation geolocation = null;
        if (PatchProxy.isSupport(new Object[]{infoDataObject}, this, changeQuickRedirect, false, "8736251018b47991538131f13dc18755", 4611686018427387904L)) {
            return (Geolocation) PatchProxy.accessDispatch(new Object[]{infoDataObject}, this, changeQuickRedirect, false, "8736251018b47991538131f13dc18755");
        }
        try {
            geolocation = ((Prompt) new Gson().fromJson(infoDataObject.toString(), new TypeToken<Prompt>() {
                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType())).geolocation;
        } catch (Exception e) {
            ErrorReportHelper.getInstance().report(DensityUtils.getString(R.string.yoda_history_address_info_parse_error), this, infoDataObject.toString());
            e.printStackTrace();
        }
        return geolocation;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tipView = (TextView) view.findViewById(R.id.yoda_address_tip);
        this.refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        this.refreshImage = this.refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // The refresh image uses a LoadingDrawable in the primary colour, and setRefreshEnabled
        // starts or stops its loading state.
        this.refreshImage.setBackground(new LoadingDrawable().setColor(UiConfigManager.get().getPrimaryColor()));
        // Only a non-default style recolours the refresh label; the default style keeps the colour
        // from the layout.
        if (!UiConfigManager.get().isDefaultStyle()) {
            ((TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView)).setTextColor(UiConfigManager.get().getPrimaryColor());
        }
        this.refreshView.setOnClickListener(this.clickListener);
        this.nextButton = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        this.nextButton.setOnClickListener(this.clickListener);
        bindBid(this.nextButton, "b_2zo66yoa");
        this.recyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        // Draws 0.5dp dividers in a light grey. adjustListHeight counts two of these per row when
        // it estimates the list's height.
        this.recyclerView.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), DensityUtils.dp2px(0.5f)));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Orientation 1 is vertical, and false keeps the list in its normal order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        // The adapter receives the shared addressItems list and the callback that leads to
        // updateSelected.
        this.adapter = new AddressRecycleViewAdapter(this.addressItems, this.geolocationCallback);
        this.recyclerView.setAdapter(this.adapter);
        // Keeps the view of the choose-other-type entry, because adjustListHeight subtracts its
        // height when it is visible.
        this.otherTypeView = bindOtherTypeEntry(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
        // The first fetch is handed to runDelayed with no delay, after all views and listeners
        // have been set up.
        runDelayed(this::requestGeolocation, 0L);
    }

    /**
     * Enables next only when the count matches the limit exactly. For example, with selectLimit 2,
     * a list of [a] disables the button and [a, b] copies both into the fragment and enables it.
     * When the counts differ, the fragment's old copy is kept but cannot be sent, because the
     * button stays off.
     */
    public static void updateSelected(HistoryAddressFragment fragment, ArrayList<String> list) {
        if (PatchProxy.isSupport(new Object[]{fragment, list}, null, changeQuickRedirect, true, "d8a03ba32b587639fdc92573ff9da861", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, list}, null, changeQuickRedirect, true, "d8a03ba32b587639fdc92573ff9da861");
            return;
        }
        if (list.size() == fragment.selectLimit) {
            fragment.selectedGeohashes.clear();
            fragment.selectedGeohashes.addAll(list);
            fragment.setNextEnabled(true);
            return;
        }
        fragment.setNextEnabled(false);
    }

    private void applyGeolocation(@NonNull Geolocation geolocation) {
        if (PatchProxy.isSupport(new Object[]{geolocation}, this, changeQuickRedirect, false, "f2ecf3d6a639947124f6980d40bb276b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{geolocation}, this, changeQuickRedirect, false, "f2ecf3d6a639947124f6980d40bb276b");
            return;
        }
        // The same limit goes to the fragment, which uses it for enabling next, and to the
        // adapter, which uses it to cap ticks.
        this.selectLimit = geolocation.selectcnt;
        this.adapter.setMaxSelect(this.selectLimit);
        if (this.tipView != null) {
            this.tipView.setText(geolocation.hint);
        }
        // When the response has no items, the old rows stay on screen but the fragment's selection
        // and the next button are still reset below.
        if (geolocation.items != null) {
            this.addressItems.clear();
            this.addressItems.addAll(toAddressItems(geolocation.items));
            // The new rows start unselected, so the adapter drops its selection with the old rows.
            this.adapter.selectedGeohashes.clear();
            this.adapter.resetSelection();
            // The height update is posted before the data change is signalled, so it runs after
            // the list has been laid out again.
            updateListHeight();
            if (!(this.recyclerView == null || this.recyclerView.getAdapter() == null)) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
                // The list is scrolled back to the top so that the fresh rows are shown from the
                // first one.
                this.recyclerView.smoothScrollToPosition(0);
            }
        }
        // The fragment's selected list is cleared between loads; the adapter's is cleared above
        // only with new rows, as the old rows keep their ticks.
        this.selectedGeohashes.clear();
        setNextEnabled(false);
    }

    private void clearSelection() {
        // Empties the list, the fragment's selection and the button state after a failed or
        // unusable load. The adapter's own selected list is not touched here.
        this.addressItems.clear();
        updateListHeight();
        this.selectedGeohashes.clear();
        setNextEnabled(false);
        if (!(this.recyclerView == null || this.recyclerView.getAdapter() == null)) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void requestGeolocation() {
        // Refresh stays disabled, with its drawable loading, until one of the two callbacks turns
        // it back on, so taps cannot start overlapping fetches.
        setRefreshEnabled(false);
        fetchInfo(null, new YodaCallback<YodaResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onSuccess(String requestCode, @NonNull YodaResult result) {
                Geolocation geolocation;
                // The places are read from the "prompt" entry of the result data. A missing data
                // map gives null, which is handled like a parse failure.
                if (result.data != null) {
                    geolocation = HistoryAddressFragment.this.parseGeolocation(result.data.get("prompt"));
                } else {
                    geolocation = null;
                }
                // Refresh is re-enabled before the result is applied, so it comes back on whether
                // the load succeeded or not.
                HistoryAddressFragment.this.setRefreshEnabled(true);
                if (geolocation != null) {
                    HistoryAddressFragment.this.applyGeolocation(geolocation);
                    return;
                }
                // A success with no usable geolocation empties the page and shows the network
                // error toast.
                HistoryAddressFragment.this.clearSelection();
                DensityUtils.showToast(HistoryAddressFragment.this.getActivity(), R.string.yoda_error_net);
            }

            @Override
            public final void onError(String requestCode, @NonNull Error error) {
                HistoryAddressFragment.this.clearSelection();
                HistoryAddressFragment.this.setRefreshEnabled(true);
                // This one error code opens the retry dialog. Every other error goes to
                // handleError with false as its last argument.
                if (error != null && error.code == 121042) {
                    HistoryAddressFragment.this.showErrorDialog();
                } else {
                    HistoryAddressFragment.this.handleError(requestCode, error, false);
                }
            }
        });
    }

    private void submitSelection() {
        // Does nothing when nothing is chosen. Otherwise, progress is shown and next stays off
        // until a verification callback answers.
        if (this.selectedGeohashes.size() != 0) {
            showProgress();
            setNextEnabled(false);
            HashMap<String, String> args = new HashMap();
            // The geohashes are sent as a JSON array string under "geolocation"; for example, a
            // selection of a and b is sent as ["a","b"].
            JSONArray jsonArray = new JSONArray();
            Iterator it = this.selectedGeohashes.iterator();
            while (it.hasNext()) {
                jsonArray.put((String) it.next());
            }
            args.put("geolocation", jsonArray.toString());
            verify(args, this.verifyListener);
        }
    }

    public final void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // When the page becomes visible, any open keyboard is hidden, using the list view as
            // the anchor.
            ActivityUtils.hideKeyboard(this.recyclerView);
        }
    }

    @Override
    public final void onNextVerify(String requestCode, int checkType, @Nullable Bundle result) {
        // After a move to another step or another check type, the button is turned back on so this
        // page can be used again.
        hideProgress();
        setNextEnabled(true);
    }

    @Override
    public final void onChangeVerify(String requestCode, int checkType, @Nullable Bundle result) {
        hideProgress();
        setNextEnabled(true);
    }

    @Override
    public final void onSuccess(String requestCode, String notifyText) {
        // A successful verification only hides the progress, and the next button stays disabled.
        hideProgress();
    }

    @Override
    public final void onCancel(String key) {
        hideProgress();
        setNextEnabled(true);
    }

    @Override
    public final void onError(String requestCode, Error e) {
        hideProgress();
        // Only errors that handleError, called with true, does not handle are treated here. One
        // code also reloads the list before next is enabled again.
        if (!handleError(requestCode, e, true)) {
            if (e != null && e.code == 121008) {
                requestGeolocation();
            }
            setNextEnabled(true);
        }
    }

    private void showErrorDialog() {
        if (isAdded()) {
            // Any dialog already added under the same tag is removed first, so at most one retry
            // dialog is attached. The allowing-state-loss commits let this run even after the
            // state has been saved.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            // The dialog's negative button only closes it; the retry button closes it and fetches
            // the list again.
            this.errorDialog = InfoErrorDialogFragment.newInstance(DensityUtils.getString(R.string.yoda_history_address_error_dialog_content), DensityUtils.getString(R.string.yoda_history_address_error_dialog_negative_button), v -> onErrorDialogCancel(this, v), DensityUtils.getString(R.string.yoda_history_address_error_dialog_retry_button), v -> onErrorDialogRetry(this, v));
            getChildFragmentManager().beginTransaction().add(this.errorDialog, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    public static void onErrorDialogCancel(HistoryAddressFragment historyAddressFragment, View v) {
        if (PatchProxy.isSupport(new Object[]{historyAddressFragment, v}, null, changeQuickRedirect, true, "dfa3ff92e559ad8b8531f12a99df0a08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{historyAddressFragment, v}, null, changeQuickRedirect, true, "dfa3ff92e559ad8b8531f12a99df0a08");
        } else {
            historyAddressFragment.dismissErrorDialog();
        }
    }

    public static void onErrorDialogRetry(HistoryAddressFragment historyAddressFragment, View v) {
        if (PatchProxy.isSupport(new Object[]{historyAddressFragment, v}, null, changeQuickRedirect, true, "8affab69a50421b35d2eb767c09c1ce0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{historyAddressFragment, v}, null, changeQuickRedirect, true, "8affab69a50421b35d2eb767c09c1ce0");
            return;
        }
        historyAddressFragment.dismissErrorDialog();
        // The dialog is closed before the new fetch, which disables refresh until the fetch
        // answers.
        historyAddressFragment.requestGeolocation();
    }

    private void dismissErrorDialog() {
        // Clearing the field after dismissing makes a second call do nothing.
        if (this.errorDialog != null) {
            this.errorDialog.dismissAllowingStateLoss();
            this.errorDialog = null;
        }
    }

    private void setRefreshEnabled(boolean enabled) {
        this.refreshView.setEnabled(enabled);
        // The drawable shows loading exactly while refresh is disabled, since true ^ enabled
        // equals !enabled.
        if (this.refreshImage != null && this.refreshImage.getBackground() != null && (this.refreshImage.getBackground() instanceof LoadingDrawable)) {
            ((LoadingDrawable) this.refreshImage.getBackground()).setLoading(true ^ enabled);
        }
    }

    private void setNextEnabled(boolean enabled) {
        setButtonEnabled(this.nextButton, enabled);
    }

    public final void onEmptyEvent(String requestCode) {
    }

    private List<SelectableItem> toAddressItems(List<Item> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "39d27e00972e483a7f760cdc6454b1a8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "39d27e00972e483a7f760cdc6454b1a8");
        }
        List<SelectableItem> result = new ArrayList();
        for (Item item : items) {
            result.add(new SelectableItem(item, false));
        }
        return result;
    }

    private void updateListHeight() {
        if (this.recyclerView != null) {
            // Posting to the list defers the measuring until the pending layout has run, so its
            // position on screen and its sizes are current.
            this.recyclerView.post(() -> adjustListHeight(this));
        }
    }

    // Limits the list height to the screen space left below it, above the button and the other-type tip.
    public static void adjustListHeight(HistoryAddressFragment historyAddressFragment) {
        if (PatchProxy.isSupport(new Object[]{historyAddressFragment}, null, changeQuickRedirect, true, "49cf6c7f5036c7f48651a1dfeae62f07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{historyAddressFragment}, null, changeQuickRedirect, true, "49cf6c7f5036c7f48651a1dfeae62f07");
            return;
        }
        if (historyAddressFragment.getActivity() != null && !historyAddressFragment.getActivity().isFinishing()) {
            DisplayMetrics metrics = new DisplayMetrics();
            historyAddressFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int wholeH = metrics.heightPixels;
            // The space left is the screen height minus the list's top edge on screen and the
            // parent's bottom padding.
            int h = historyAddressFragment.getViewScreenY(historyAddressFragment.recyclerView);
            int parentPB = ((ViewGroup) historyAddressFragment.recyclerView.getParent()).getPaddingBottom();
            int availH = (wholeH - h) - parentPB;
            LinearLayout.LayoutParams nextLP = (LinearLayout.LayoutParams) historyAddressFragment.nextButton.getLayoutParams();
            // The next button's 44dp plus its top and bottom margins are kept free below the list.
            availH -= DensityUtils.dp2pxInt(44.0f) + (nextLP.topMargin + nextLP.bottomMargin);
            if (historyAddressFragment.otherTypeView != null && historyAddressFragment.otherTypeView.getVisibility() == 0) {
                LinearLayout.LayoutParams otherTipsLP = (LinearLayout.LayoutParams) historyAddressFragment.otherTypeView.getLayoutParams();
                // A MeasureSpec of AT_MOST with the largest size lets the view report its natural
                // height. If that height is 0 or less, a fixed 173 is used in its place.
                historyAddressFragment.otherTypeView.measure(View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
                int otherH = historyAddressFragment.otherTypeView.getMeasuredHeight();
                if (otherH <= 0) {
                    otherH = 173;
                }
                availH -= otherTipsLP.topMargin + (otherTipsLP.bottomMargin + otherH);
            }
            LinearLayout.LayoutParams listLP;
            // The content height is estimated as 45dp per row plus two 0.5dp dividers per row. For
            // example, at a density where these come to 90 px and 1 px, 10 rows give 900 + 20 =
            // 920. If the space left is 800, the list is fixed at 800 and scrolls; otherwise its
            // height is set to -2, which is wrap content.
            if (((float) ((historyAddressFragment.addressItems.size() * DensityUtils.dp2pxInt(45.0f)) + ((historyAddressFragment.addressItems.size() * 2) * DensityUtils.dp2pxInt(0.5f)))) >= ((float) availH)) {
                listLP = (LinearLayout.LayoutParams) historyAddressFragment.recyclerView.getLayoutParams();
                listLP.height = availH;
            } else {
                listLP = (LinearLayout.LayoutParams) historyAddressFragment.recyclerView.getLayoutParams();
                listLP.height = -2;
            }
            historyAddressFragment.recyclerView.setLayoutParams(listLP);
            ViewParent parent = historyAddressFragment.recyclerView.getParent();
            if (parent != null) {
                // The parent is asked to lay out again so that the new list height also moves the
                // button and the tip.
                parent.requestLayout();
            }
        }
    }

    /**
     * Returns the view's top edge in screen coordinates, which is index 1 of the location pair.
     */
    private int getViewScreenY(View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return position[1];
    }

    @Override
    public final void releaseListeners() {
        if (this.tipView != null) {
            this.tipView = null;
        }
        if (this.refreshImage != null) {
            DrawableRecycler.INSTANCE.recycle(this.refreshImage.getBackground());
        }
        if (this.recyclerView != null) {
            this.recyclerView = null;
        }
        if (this.otherTypeView != null) {
            this.otherTypeView = null;
        }
    }

    @Override
    public final int getPageType() {
        // Fixed values returned to the base fragment for this page: the page type, the cid and the
        // back mode.
        return 79;
    }

    @Override
    public final String getCid() {
        return "c_6j631f5z";
    }

    @Override
    public final int getBackMode() {
        return 1;
    }
}
