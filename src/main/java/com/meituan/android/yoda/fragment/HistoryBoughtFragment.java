/*
 * Runs a verification page where the user picks a set number of previously bought deals from a
 * list and submits their ids. After the views are built, a prompt map is loaded: its "selectcnt"
 * caps the adapter's selection and gates the verify button, "hint" fills the tip, and "items"
 * become the list rows. The refresh button re-fetches and re-applies the same kind of map, found
 * under "purchaseddeal". The fragment and adapter share one items list by reference, and the
 * adapter reports its id list through selectListener. A submit sends the chosen ids as a JSON
 * array, and after each data change the list height is recomputed in a posted pass.
 */
package com.meituan.android.yoda.fragment;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.model.report.ErrorReportHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.ImageLoadUtil;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.widget.drawable.LoadingDrawable;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HistoryBoughtFragment extends BaseFragment {

    /**
     * Set to null by releaseListeners, so later code that touches it checks for null first.
     */
    public RecyclerView recyclerView;

    public TextView tipView = null;

    public View refreshView;
    public View refreshImageView;
    public View otherTypeView;

    public BaseButton verifyButton = null;
    /**
     * The adapter holds this same list object, so the code mutates it in place and never reassigns
     * it.
     */
    public List<SelectableItem> items = new ArrayList<>();
    /**
     * Filled only when the adapter's selection size equals selectCount; this is the id set that
     * submitSelection sends.
     */
    public ArrayList<String> selectedDeals = new ArrayList<>();
    public AddressRecycleViewAdapter adapter;

    //记录最大可选择数量
    public int selectCount = 0;

    public DialogFragment errorDialog = null;

    private void initViews(View fragmentView){

        tipView = (TextView) fragmentView.findViewById(R.id.yoda_address_tip);
        refreshView = fragmentView.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImageView = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // The loading drawable doubles as the refresh spinner; setRefreshEnabled finds it here by
        // instanceof.
        refreshImageView.setBackground(new LoadingDrawable().setColor(UiConfig.getInstance().getPrimaryColor()));
        if(!UiConfig.getInstance().isDefaultStyle()){
            ((TextView)fragmentView.findViewById(R.id.yoda_historyaddress_refresh_textView)).setTextColor(UiConfig.getInstance().getPrimaryColor());
        }
        refreshView.setOnClickListener(clickListener);

        verifyButton = fragmentView.findViewById(R.id.yoda_address_verify_next);
        verifyButton.setOnClickListener(clickListener);
        bindBid(verifyButton, "b_2zo66yoa");


        recyclerView = fragmentView.findViewById(R.id.yoda_address_recyclerView);
        recyclerView.addItemDecoration(new com.meituan.android.yoda.widget.tool.YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), DensityUtils.dp2px(0.5f)));//添加分割线
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(HistoryBoughtFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the fragment's items list itself, not a copy, so applyPrompt and
        // resetSelection only need to notify it after changing the list.
        adapter = new AddressRecycleViewAdapter(items, selectListener);
        recyclerView.setAdapter(adapter);

        otherTypeView = bindOtherTypeEntry(fragmentView, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        //拿到prompt: 一方面用以创建文本，另一方面也生成items
        ImageLoadUtil.init();
        // ImageLoadUtil is initialised before any row can bind, because binding calls loadImage.
        loadPrompt(prompt -> applyPrompt(prompt));
    }

    @Override
    public final int getPageType() {
        return 69;
    }

    /**
     * Static, so it reflects the most recent attach or detach of any instance of this fragment,
     * not of a single one.
     */
    public static boolean attached = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public final String getCid() {
        return "c_6j631f5z";
    }

    @Override
    public final int getBackMode() {
        return 1;
    }

    public final void onHideKeyboard(boolean yes) {
        if (yes) {
            ActivityUtils.hideKeyboard(recyclerView);
        }
    }

    public final void onTokenUpdated(String token) {

    }

    private void requestBoughtDeals() {
        // Disabled for the whole request, which also turns the spinner on, so repeated taps can't
        // start overlapping fetches.
        setRefreshEnabled(false);
        fetchInfo(null, new YodaCallback<YodaResult>() {
            @Override
            public void onSuccess(String yodaResponse, @NonNull YodaResult data) {
                setRefreshEnabled(true);
                // A null payload is treated like a failure: the list is emptied and a network
                // error toast is shown.
                if (data.data != null) {
                    try {
                        // A missing "prompt" key throws a NullPointerException here; it is caught
                        // below and reported with the whole result text.
                        Map<String, Object> prompt = (Map<String, Object>) data.data.get("prompt");
                        // Refresh is re-enabled before parsing, so a parse failure still allows
                        // another refresh.
                        applyPrompt(prompt.get("purchaseddeal"));
                    } catch (Exception e) {
                        ErrorReportHelper.getInstance().report(
                                DensityUtils.getString(R.string.yoda_history_bought_info_error_tips),
                                HistoryBoughtFragment.this, data.toString());
                        e.printStackTrace();
                    }

                } else {
                    resetSelection();
                    DensityUtils.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String yodaResponse, @NonNull Error error) {
                // Any fetch error empties the list and clears the selection before the error is
                // handled, so stale deals can't be submitted.
                resetSelection();
                setRefreshEnabled(true);
                // Error code 121042 opens the retry dialog, and every other error goes to the
                // shared handler with false as its last argument.
                if(error != null &&error.code == 121042) {
                    try {
                        showErrorDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    handleError(yodaResponse, error, false);
                }
            }
        });
    }

    /**
     * Reads "selectcnt", "hint" and "items" in that order; if any step throws, the rest is skipped
     * and the exception is only printed. For example, {selectcnt: 2.0, hint: "...", items: [...]}
     * limits selection to 2 and replaces the rows.
     */
    private void applyPrompt(@NonNull Object prompt) {
        try {
            Map<String, Object> promptMap = (Map) prompt;
            // The cast needs a Double, so a count that arrives as another Number type throws and
            // nothing after this line runs.
            selectCount = ((Double)promptMap.get("selectcnt")).intValue();
            adapter.setMaxSelectable(selectCount);
            tipView.setText(promptMap.get("hint").toString());
            // If "items" is absent, the current rows stay, but the selection below is still
            // cleared and verification disabled.
            if (promptMap.get("items") != null) {
                items.clear();
                items.addAll(parseDeals(promptMap.get("items")));
                // Adapter selection state is cleared together with the rows, so no id or position
                // from the old list survives.
                adapter.selectedIds.clear();
                adapter.resetSelectedPosition();
                postListHeightUpdate();
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Scrolls back to the top so the new list starts from its first deal.
                    recyclerView.smoothScrollToPosition(0);
                }
            }
            selectedDeals.clear();
            setVerifyButtonEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Used on failure paths: empties the rows and the submitted selection but leaves the adapter's
     * selectedIds and selectedPosition as they are.
     */
    private void resetSelection() {
        items.clear();
        postListHeightUpdate();
        selectedDeals.clear();
        setVerifyButtonEnabled(false);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Each element must be a map whose "dealid" is a Double; 12345.0 becomes the id "12345". Every
     * parsed row starts unselected.
     */
    private List<SelectableItem> parseDeals(Object deals) {
        List<Map<String, Object>> dealList = (List)deals;
        List<SelectableItem> selectableItems = new ArrayList<>();
        for (Map<String, Object> dealMap : dealList) {
            Item item= new Item();
            item.imageUrl = (String) dealMap.get("imageUrl");
            item.dealid = String.valueOf(((Double) dealMap.get("dealid")).intValue());
            item.couponTitle =(String) dealMap.get("couponTitle");
            SelectableItem selectableItem = new SelectableItem(item, false);
            selectableItems.add(selectableItem);
        }
        return selectableItems;
    }


    private void submitSelection() {
        HashMap<String, String> paramsMap;
        // Nothing is sent while the selection is empty or missing.
        if (selectedDeals == null || selectedDeals.size() == 0) {
            return;
        }
        selectedDeals.size();
        showProgress();
        // The button stays disabled until one of the verify callbacks below enables it again.
        setVerifyButtonEnabled(false);
        paramsMap = new HashMap<>();
        JSONArray array = new JSONArray();
        try {
            for (String id : selectedDeals) {
                array.put(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ids are sent as a JSON array string, for example ["12345","678"].
        paramsMap.put("purchaseddeal", array.toString());
        verify(paramsMap, verifyListener);
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshView.setEnabled(enabled);
        // Only a LoadingDrawable background is animated: disabled means loading and enabled means
        // idle.
        if(refreshImageView != null && refreshImageView.getBackground() != null && refreshImageView.getBackground() instanceof LoadingDrawable){
            ((LoadingDrawable) refreshImageView.getBackground()).setLoading(!enabled);
        }
    }

    private void setVerifyButtonEnabled(boolean enabled) {
        setButtonEnabled(verifyButton, enabled);
    }

    public ValueCallback<ArrayList<String>> selectListener = new ValueCallback<ArrayList<String>>() {
        @Override
        public void onValue(ArrayList<String> newSelection) {
            HistoryBoughtFragment.this.onSelectionChanged(newSelection);
        }
    };

    /**
     * The verify button is enabled only at exactly selectCount picks. Fewer picks keep it off, and
     * selectedDeals keeps its previous contents until the count matches again.
     */
    private void onSelectionChanged(ArrayList<String> newSelection) {
        if (newSelection.size() == selectCount) {
            selectedDeals.clear();
            selectedDeals.addAll(newSelection);
            setVerifyButtonEnabled(true);
        } else {
            setVerifyButtonEnabled(false);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are told apart by id, so the refresh view and the verify button must have
            // different ids.
            if (v.getId() == refreshView.getId()) {
                StatisticsModel.create(buildReportParams("b_i4dgjs63")).reportClick();
                requestBoughtDeals();
            } else if (v.getId() == getVerifyButton().getId()) {
                submitSelection();
            }
        }
    };

    private View getVerifyButton() {
        return verifyButton;
    }


    /**
     * Posted so that it runs after layout, when on-screen positions and layout params are known,
     * and skipped once the activity is gone or finishing.
     */
    private void postListHeightUpdate() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                    if (HistoryBoughtFragment.this.getActivity() != null && !HistoryBoughtFragment.this.getActivity().isFinishing()) {
                        //分别获取屏幕高度、上边栏高度、确定按钮+提示高度,作差后获取RecyclerView显示的最大高度.
                        DisplayMetrics metrics = new DisplayMetrics();
                        HistoryBoughtFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int screenHeight = metrics.heightPixels;
                        int recyclerViewY = HistoryBoughtFragment.this.getScreenY(recyclerView);
                        int parentPaddingBottom = ((ViewGroup) recyclerView.getParent()).getPaddingBottom();
                        //可用高度
                        int freeSpace = screenHeight - recyclerViewY - parentPaddingBottom;
                        LinearLayout.LayoutParams verifyLayout = (LinearLayout.LayoutParams) verifyButton.getLayoutParams();
                        // The 44dp matches a fixed button height plus its margins: at density 2,
                        // with screen 1920, list top 400, padding 0 and no margins, free space is
                        // 1920-400-0-88 = 1432.
                        freeSpace -= DensityUtils.dp2pxInt(44.0f) + verifyLayout.topMargin + verifyLayout.bottomMargin;
                        if(otherTypeView != null && otherTypeView.getVisibility() == View.VISIBLE){
                            LinearLayout.LayoutParams verifyLayout1 = (LinearLayout.LayoutParams) otherTypeView.getLayoutParams();
                            // An AT_MOST spec with size (1<<30)-1, the largest size a MeasureSpec
                            // holds, lets the view take its natural height.
                            int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                            int measuredSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                            otherTypeView.measure(widthSpec, measuredSpec);
                            int height = otherTypeView.getMeasuredHeight();
                            if (height <= 0) {
                                // A zero measured height falls back to 173 pixels so that the list
                                // still leaves room for this view.
                                height = 173;
                            }
                            freeSpace -= height + verifyLayout1.topMargin + verifyLayout1.bottomMargin;
                        }


                        // Each row is estimated at 85dp plus two 0.5dp dividers; at density 2 that
                        // is 172px, so 5 rows (860) wrap their content while 10 rows (1720) are
                        // capped at 1432.
                        float calculatedHeight = items.size() * DensityUtils.dp2pxInt(85.0f) + items.size() * 2 * DensityUtils.dp2pxInt(0.5f);
                        if(calculatedHeight<freeSpace){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            recyclerView.setLayoutParams(layoutParams);
                        }
                        else{
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                            layoutParams.height = freeSpace;
                            recyclerView.setLayoutParams(layoutParams);
                        }
                        // The parent is asked to lay out again so that the new height takes effect
                        // at once.
                        ViewParent _parent = recyclerView.getParent();
                        if (_parent != null) {
                            _parent.requestLayout();
                        }
                    }
                }
            });
        }
    }

    private int getScreenY(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[1];
    }

    /*
    适配器
     */


    class AddressRecycleViewAdapter extends RecyclerView.Adapter {

        /**
         * The same list object that the fragment fills; the adapter only reads it and flips the
         * selected flags.
         */
        public List<SelectableItem> items;
        /**
         * The same list instance is passed to the listener on every change, so the receiver copies
         * it rather than keeping it.
         */
        public ArrayList<String> selectedIds = new ArrayList<>();
        public int maxSelectable = 0;
        public ValueCallback<ArrayList<String>> listener;

        /**
         * In single-select mode this is the one checked row, used to uncheck it when another row
         * is chosen. In multi-select mode it only tracks the last row checked.
         */
        public int selectedPosition = -1;
        public int textColor = UiConfig.getInstance().getPrimaryColor();


        public final void setMaxSelectable(int m){
            maxSelectable = m ;
        }

        public AddressRecycleViewAdapter(List<SelectableItem> items, ValueCallback<ArrayList<String>> listener) {
            this.items = items;
            this.listener = listener;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yoda_item_historybought, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final SelectableItem sItem = items.get(position);
            WeakReference<ImageView> imageView =new  WeakReference <>(holder.imageView);
            ImageLoadUtil.loadImage(sItem.item.imageUrl, imageView);
            holder.descriptionView.setText(sItem.item.couponTitle);

            // Checked rows use the primary colour and unchecked rows use black. The state comes
            // from the item, so recycled views show the right mark.
            holder.checkBox.setChecked(sItem.selected).setColor(sItem.selected ? textColor : Color.BLACK);

            try {
                // The listener captures the item bound here but uses getAdapterPosition for
                // redraws, so it still points at the right row after the list moves.
                holder.itemView.setOnClickListener(v -> {
                    StatisticsModel.create(getOuter().buildReportParams("b_ubtlap56")).reportClick();
                    // With a limit of 1, tapping the checked row does nothing, so a single-choice
                    // selection can only be swapped, not emptied.
                    if (sItem.selected){
                        //当前处于selected状态
                        if (maxSelectable != 1){
                            //要取消选择
                            selectedPosition = -1;
                            sItem.selected = false;
                            notifyItemChanged(holder.getAdapterPosition());
                            // Removes the first equal id string and reports the smaller list,
                            // which turns verification off if the count drops below the limit.
                            selectedIds.remove(sItem.item.dealid);
                            listener.onValue(selectedIds);
                        }
                    }
                    else{
                        //当前处于unselected状态
                        if (maxSelectable == 1){
                            //可以只选择一条信息
                            if (!isNoneSelected()){
                                items.get(selectedPosition).selected = false;
                                notifyItemChanged(selectedPosition);
                            }
                            selectedPosition = holder.getAdapterPosition();
                            sItem.selected = true;
                            notifyItemChanged(holder.getAdapterPosition());
                            selectedIds.clear();
                            selectedIds.add(sItem.item.dealid);
                            listener.onValue(selectedIds);

                        }
                        else if (selectedIds.size() >= maxSelectable){
                            //可多选，但已经达到最大可选数
                            return;
                        }
                        else{
                            //可多选，且还没达到最大可选数
                            selectedPosition = holder.getAdapterPosition();
                            sItem.selected = true;
                            notifyItemChanged(holder.getAdapterPosition());
                            selectedIds.add(sItem.item.dealid);
                            listener.onValue(selectedIds);
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        private boolean isNoneSelected() {
            return selectedPosition == -1;
        }

        private void resetSelectedPosition() {
            selectedPosition = -1;
        }

        @Override
        public int getItemCount() {
            // The adapter is always given the fragment's list, but a null list still counts as
            // zero rows.
            if (items == null) return 0;
            return items.size();
        }

        private HistoryBoughtFragment getOuter() {
            return HistoryBoughtFragment.this;
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView imageView;
        public RoundCheckBox checkBox;
        public TextView descriptionView;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;

            checkBox = view.findViewById(R.id.yoda_bought_recyclerView_checkbox);
            imageView = view.findViewById(R.id.yoda_bought_img);
            descriptionView = view.findViewById(R.id.yoda_bought_description_textView);
        }
    }


    static final class SelectableItem {
        public Item item = null;
        public boolean selected = false;

        public SelectableItem(Item item, boolean initialSelection) {
            this.item = item;
            // Every item starts unselected, whatever value is passed in.
            this.selected = false;
        }
    }

    private void showErrorDialog() {
        // getChildFragmentManager throws if the fragment isn't attached, so nothing is shown then.
        if (!isAdded()) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        // Any dialog already shown under the same tag is removed first, so repeated errors don't
        // stack dialogs.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        errorDialog = InfoErrorDialogFragment.newInstance(
                DensityUtils.getString(R.string.yoda_history_bought_info_error_dialog_content),
                DensityUtils.getString(R.string.yoda_history_bought_info_error_negative_button),
                v -> dismissErrorDialog(),
                DensityUtils.getString(R.string.yoda_history_bought_info_error_retry_button),
                v -> {
                    dismissErrorDialog();
                    requestBoughtDeals();
                }
        );

        // commitAllowingStateLoss avoids an exception when the error comes in after the activity
        // has saved its state.
        getChildFragmentManager().beginTransaction().add(errorDialog, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            // The reference is cleared so a second dismiss does nothing.
            errorDialog.dismissAllowingStateLoss();
            errorDialog = null;
        }
    }

    @Override
    public final void onChangeVerify(String title, int code, @Nullable Bundle saveStates) {
        hideProgress();
        // Each verify outcome that keeps the user on this page re-enables the button that
        // submitSelection disabled.
        setVerifyButtonEnabled(true);
    }

    @Override
    public final void onNextVerify(String title, int code, @Nullable Bundle saveStates) {
        hideProgress();
        setVerifyButtonEnabled(true);
    }

    @Override
    public final void onSuccess(String process, String action) {
        hideProgress();
    }

    @Override
    public final void onCancel(String yodaResponse) {
        hideProgress();
        setVerifyButtonEnabled(true);
    }

    @Override
    public final void onError(String yodaResponse, Error error) {
        hideProgress();
        // The button is re-enabled only when the shared handler doesn't claim the error; code
        // 121008 also reloads the deals so the user can choose again.
        if (!handleError(yodaResponse, error, true)) {
            if(error!=null&&error.code==121008){
                requestBoughtDeals();
            }
            setVerifyButtonEnabled(true);
        }
    }
    @Override
    public final void releaseListeners(){
        if(refreshImageView != null){
            // The refresh spinner drawable is handed to the recycler before the view references
            // are dropped.
            DrawableRecycler.INSTANCE.recycle(refreshImageView.getBackground());
        }
        if(recyclerView != null){
            recyclerView = null;
        }
        if(tipView != null){
            tipView = null;
        }
        if(otherTypeView != null){
            otherTypeView = null;
        }
        ImageLoadUtil.release();
    }

}
