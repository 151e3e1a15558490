/*
 * Shows a horizontal strip of suggested destinations, inflated on first use from a ViewStub, and
 * reports each visible suggestion once as an exposure event. show() inflates the list once, builds
 * or refreshes the SuggestPoiAdapter, and posts reportTask on the main-thread handler; scroll-idle
 * events post it again. reportTask reads the first and last visible adapter positions and passes
 * them to reportMV. reportMV maps them to data indexes, because position 0 is an empty header, and
 * skips any poi whose key is already in reportedKeys. hide() cancels pending reports and drops
 * reportTask, so scheduleReport posts nothing until the next show().
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.Resources2;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.AddressBoxModel;
import com.meituan.android.qcsc.business.widget.iconfont.IconFontTextView;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GuessDestinationList {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public RecyclerView recyclerView;
    public View rootView;
    public ViewStub viewStub;
    public OnItemClickListener listener;
    public SuggestPoiAdapter adapter;
    /**
     * True between show() and hide(); reportMV returns without reporting while it is false, so a
     * report that runs after hide() is dropped.
     */
    public boolean shown;
    public DivideItemDecoration itemDecoration;
    /**
     * Created by show() when null and set to null by hide(); scheduleReport posts nothing while it
     * is null, and a posted task compares itself with this field before reporting.
     */
    public Runnable reportTask;
    /**
     * Keys of pois already reported; kept across show() calls unless clearReportedKey is true, so
     * refreshing the list with the same pois does not report them again.
     */
    public Set<String> reportedKeys;

    /**
     * Bound to the main looper, so reportTask runs on the UI thread, where it reads the
     * RecyclerView layout state.
     */
    public Handler handler;

    public GuessDestinationList(Context context, View rootView, ViewStub viewStub) {
        // Each method here begins with this PatchProxy check; when it reports support, the call is
        // handed to accessDispatch and the method body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, rootView, viewStub}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, rootView, viewStub}, this, changeQuickRedirect, false, "");
            return;
        }
        reportedKeys = new HashSet<>();
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.rootView = rootView;
        this.viewStub = viewStub;
    }

    /**
     * Makes the list visible with suggestPoiItems and stores listener in the outer field; the row
     * click handler reads that field at click time, so a later show() with a new listener also
     * affects rows already bound.
     */
    public final void show(List<AddressBoxModel.SuggestPoiItem> suggestPoiItems, OnItemClickListener listener, boolean clearReportedKey) {
        if (PatchProxy.isSupport(new Object[]{suggestPoiItems, listener, clearReportedKey ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{suggestPoiItems, listener, clearReportedKey ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "");
            return;
        }
        // Clearing lets pois reported during an earlier showing be reported again.
        if (clearReportedKey) {
            reportedKeys.clear();
        }
        this.shown = true;
        this.listener = listener;
        // A new task is created on the first show and after hide() nulled the field; a previous
        // task that still runs then fails the identity check in run() and reports nothing.
        if (reportTask == null) {
            reportTask = new Runnable() {
                                             public static ChangeQuickRedirect changeQuickRedirect;

                                             @Override
                                             public final void run() {
                                                 // a task replaced or cancelled by hide() no longer reports
                                                 if (reportTask != this) {
                                                     return;
                                                 }
                                                 // No report happens before the list is inflated; the
                                                 // positions read here are adapter positions, so 0 is
                                                 // the header.
                                                 if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                                     LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                                                     int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                                                     int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                                                     reportMV(firstItemPosition, lastItemPosition);
                                                 }
                                             }
                                         }

            ;
        }
        if (recyclerView == null) {
            // A ViewStub can be inflated only once, so this runs only while recyclerView is unset;
            // later calls just restore visibility.
            recyclerView = ((RecyclerView) viewStub.inflate().findViewById(Resources2.IdRes.rv_guess_destination_list));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Gives a 9dp gap to the right of each row except the last, computed in
            // DivideItemDecoration.
            itemDecoration = new DivideItemDecoration(DisplayUtils.dp2px(context, 9.0F));
            recyclerView.addItemDecoration(itemDecoration);

        } else if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Once the stub is inflated, ViewStub passes setVisibility on to the inflated view, which
        // undoes the GONE set by hide().
        viewStub.setVisibility(View.VISIBLE);
        // The scroll listener is added together with the first adapter, so it is registered once;
        // later calls replace the adapter's data instead.
        if (adapter == null) {
            adapter = new SuggestPoiAdapter(suggestPoiItems);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             public static ChangeQuickRedirect changeQuickRedirect;

                                             @Override
                                             public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                 super.onScrollStateChanged(recyclerView, newState);
                                                 if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                     // Reports once scrolling stops, 100 ms later, so
                                                     // rows passed during a fling are reported only if
                                                     // they are still on screen then.
                                                     scheduleReport();
                                                 }
                                             }

                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                             }
                                         }

            );
        } else {
            // setItems copies the new list into the adapter's own list, and the adapter has no
            // per-item change calls, so the whole data set is refreshed.
            adapter.setItems(suggestPoiItems);
            adapter.notifyDataSetChanged();
        }
        // Reports the rows visible after this update; the 100 ms delay in scheduleReport leaves
        // time for the new data to be laid out before positions are read.
        scheduleReport();
    }

    public final boolean isShown() {
        return shown;
    }

    /**
     * Hides the inflated list without destroying it, so the next show() reuses the same
     * RecyclerView, adapter and scroll listener.
     */
    public final void hide() {
        shown = false;
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }
        // Removes any queued run of the current task; with the field set to null, scheduleReport
        // posts nothing until show() creates a new task.
        handler.removeCallbacks(reportTask);
        reportTask = null;
    }

    public void scheduleReport() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        if (this.reportTask != null) {
            // Posting several times within the delay queues several runs; each reads the current
            // visible range, and reportedKeys keeps a poi from being reported twice.
            handler.postDelayed(reportTask, 100L);
        }
    }

    /**
     * Reports exposure of the data items shown between two adapter positions taken from the layout
     * manager.
     */
    private void reportMV(int firstItemPosition, int lastItemPosition) {
        if (PatchProxy.isSupport(new Object[]{firstItemPosition, lastItemPosition}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{firstItemPosition, lastItemPosition}, this, changeQuickRedirect, false, "");
            return;
        }
        com.meituan.android.qcsc.util.Logger.debug("GuessDestinationList reportMV firstItemPosition:" + firstItemPosition + "  lastItemPosition:" + lastItemPosition + "" + shown);
        if (!shown) {
            return;
        }
        // Adapter position p holds data index p - 1, because position 0 is the header. Shifting
        // only the start and stopping before lastItemPosition covers data indexes first-1 to
        // last-1: for first 2 and last 5 the loop visits 1 to 4, which are the items at positions
        // 2 to 5. For first 0, the header, the start stays 0, so first 0 and last 3 visit indexes
        // 0 to 2.
        if (firstItemPosition > 0) {
            firstItemPosition -= 1;
        }
        // When nothing is visible, both positions are RecyclerView.NO_POSITION (-1), and the loop
        // does not run.
        for (int index = firstItemPosition; index < lastItemPosition; index++) {
            // getItem returns null for an index past the end, so a range read after the data
            // shrank is skipped rather than throwing.
            AddressBoxModel.SuggestPoiItem item = adapter != null ? adapter.getItem(index) : null;
            if (item == null || item.poi == null) {
                continue;
            }
            // each poi is reported only once until the reported keys are cleared
            String key = item.poi.id + item.poi.name + item.poi.address + item.poi.nodeType;
            // A null field becomes the text "null" in the key. Items with equal id, name, address
            // and nodeType share a key, so only the first of them is reported.
            if (TextUtils.isEmpty(key) || reportedKeys.contains(key)) {
                continue;
            }
            reportedKeys.add(key);
            Map<String, Object> val = new HashMap<>();
            // Items with a non-null lead tag, even an empty one, are sent through reportEvent; the
            // rest are module views that carry their data index, count and icon fields.
            if (item.poi.leadTag != null) {
                val.put("", item.poi.name);
                val.put("request_id", item.requestId);
                val.put("poi_source", item.poi.poiSource);
                val.put("", item.poi.id);
                val.put("poi_query_id", "-999");
                EventReporter.reportEvent(this, "", val, "");
            } else {
                val.put("", item.poi.id);
                val.put("", item.poi.name);
                val.put("index", index);
                val.put("num", item.num);
                val.put("nodeType", item.poi.nodeType);
                val.put("iconType", item.poi.iconType);
                // is_discount is added only when a trailing tag is present; otherwise the key is
                // absent rather than set to 0.
                if (!TextUtils.isEmpty(item.poi.trailTag)) {
                    val.put("is_discount", 1);
                }
                val.put("poi_source", item.poi.poiSource);
                val.put("request_id", item.requestId);
                val.put("poi_query_id", "-999");
                EventReporter.reportModuleView(this, "", val);
                com.meituan.android.qcsc.util.Logger.debug("GuessDestinationList reportMV b_qcs_gn9ms6zc_mv index:" + index);
            }
        }
    }

    public interface OnItemClickListener {

        void onClick(View view, boolean isSuggest);
    }

    /**
     * Position 0 is an empty header and each data item sits one position later; getItemCount,
     * getItemViewType, toDataPosition and onBindViewHolder all keep that offset.
     */
    public class SuggestPoiAdapter extends RecyclerView.Adapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        public final static int TYPE_EXTRA = 2;
        public final static int TYPE_HEADER = 1;
        public final static int TYPE_ITEM = 0;
        public List<AddressBoxModel.SuggestPoiItem> items;

        public int flags;
        public int state;

        /**
         * Keeps its own ArrayList, so adding or removing entries in the caller's list does not
         * change the adapter until setItems is called.
         */
        public SuggestPoiAdapter(List<AddressBoxModel.SuggestPoiItem> items) {
            if (PatchProxy.isSupport(new Object[]{GuessDestinationList.this, items}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{GuessDestinationList.this, items}, this, changeQuickRedirect, false, "");
                return;
            }
            this.flags = 0;
            this.state = 0;
            this.items = new ArrayList<>();
            setItems(items);
        }

        /**
         * Replaces the contents in place; items must not be null, since addAll would throw. The
         * caller must notify the RecyclerView afterwards.
         */
        public final void setItems(List<AddressBoxModel.SuggestPoiItem> items) {
            if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "");
                return;
            }
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, type}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, type}, this,
                        changeQuickRedirect, false, "");
            }
            // The header is a 1-pixel-high view with its width converted from 0dp. It fills
            // position 0, and DivideItemDecoration gives it no gap.
            if (type == TYPE_HEADER) {
                View headView = new View(context);
                headView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(context, 0.0F), 1));
                return new PoiHeadHolder(headView);
            }
            View view = LayoutInflater.from(context).inflate(Resources2.LayoutRes.qcsc_guess_des_item_b, viewGroup, false);
            return new PoiItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "");
                return;
            }
            // Position 0 is the header, which has no data to bind and is not a PoiItemHolder.
            if (position == 0) {
                return;
            }
            final AddressBoxModel.SuggestPoiItem item = items.get(toDataPosition(position));
            String title = "";
            String iconFont = null;
            int iconColor = 0;
            int textColor = 0;
            int iconType = item.poi.iconType;
            // nodeType 2 rows use one color for text and icon and have three possible icons; other
            // rows use a black icon, with iconType 0 giving the position icon. An iconType outside
            // the listed cases leaves iconFont null, which hides the icon below.
            if (item.poi.nodeType == 2) {
                title = item != null && !TextUtils.isEmpty(item.poi.name) ? item.poi.name : "";
                textColor = context.getResources().getColor(Resources2.ColorRes2.qcsc_text_42);
                iconColor = textColor;
                switch (iconType) {
                    case 12:
                        iconFont = context.getString(Resources2.StringRes2.qcsc_icon_qcs_home);
                        break;
                    case 13:
                        iconFont = context.getString(Resources2.StringRes2.qcsc_icon_qcs_company);
                        break;
                    case 14:
                        iconFont = context.getString(Resources2.StringRes2.qcsc_icon_qcs_add);
                }
            } else {
                title = item != null && !TextUtils.isEmpty(item.poi.name) ? item.poi.name : "";
                textColor = context.getResources().getColor(Resources2.ColorRes2.qcsc_text_84);
                iconColor = context.getResources().getColor(Resources2.ColorRes2.qcsc_black);
                if (iconType == 0) {
                    iconFont = context.getString(Resources2.StringRes2.qcsc_icon_qcs_position);
                } else {
                    switch (iconType) {
                        case 11:
                            iconFont = context.getString(Resources2.StringRes2.qcsc_icon_qcs_time_line);
                            break;
                        case 12:
                            iconFont = context.getString(Resources2.StringRes2.qcsc_icon_qcs_home);
                            break;
                        case 13:
                            iconFont = context.getString(Resources2.StringRes2.qcsc_icon_qcs_company);
                            break;
                        case 14:
                            iconFont = context.getString(Resources2.StringRes2.qcsc_icon_qcs_favorite);
                            break;
                    }
                }
            }
            // Names of rows without a lead tag keep at most 7 characters plus an ellipsis: a
            // 10-character name becomes its first 7 characters followed by "...". Names with a
            // lead tag are shown in full.
            if (title.length() > 7 && (TextUtils.isEmpty(item.poi.leadTag))) {
                int index = title.substring(0, 7).length();
                title = title.substring(0, index) + "...";
            }
            PoiItemHolder poiHolder = (PoiItemHolder) holder;
            poiHolder.title.setText(title);
            poiHolder.title.setTextColor(textColor);

            // A non-empty lead tag shows the tag layout and clears iconFont, so the icon is hidden
            // for these rows whatever iconType says.
            if (!TextUtils.isEmpty(item.poi.leadTag)) {
                poiHolder.layout.setVisibility(View.VISIBLE);
                iconFont = null;
            } else {
                poiHolder.layout.setVisibility(View.GONE);
            }

            if (iconFont != null) {
                poiHolder.icon.setVisibility(View.VISIBLE);
            } else {
                poiHolder.icon.setVisibility(View.GONE);
            }
            if (item != null && item.poi != null && !TextUtils.isEmpty(item.poi.trailTag)) {
                poiHolder.trailTag.setText(item.poi.trailTag);
                poiHolder.trailTag.setVisibility(View.VISIBLE);
            } else {
                poiHolder.trailTag.setVisibility(View.GONE);
            }
            if (item != null && item.poi != null && !TextUtils.isEmpty(item.poi.leadTag)) {
                poiHolder.leadTag.setText(item.poi.leadTag);
                poiHolder.leadTag.setVisibility(View.VISIBLE);
            } else {
                poiHolder.leadTag.setVisibility(View.GONE);
            }
            poiHolder.icon.setLeftIconFont(iconFont);
            poiHolder.icon.setIconFontColor(iconColor);
            // The item is stored as the row's tag, which is how the view passed to the click
            // listener carries the chosen suggestion.
            poiHolder.rootView.setTag(item);
            poiHolder.rootView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    // The flag is true when leadTag is non-null, the same test reportMV uses to
                    // choose between its two kinds of report.
                    if (listener != null) {
                        if (item.poi.leadTag != null) {
                            listener.onClick(v, true);
                        } else {
                            listener.onClick(v, false);
                        }
                    }
                }
            });
        }

        /**
         * Takes a data index, not an adapter position; an index at or past the end returns null
         * instead of throwing.
         */
        public final AddressBoxModel.SuggestPoiItem getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (AddressBoxModel.SuggestPoiItem) PatchProxy.accessDispatch(new Object[]{position}, this,
                        changeQuickRedirect, false, "");
            }
            if (items != null && items.size() > position) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            }
            int count = 0;
            if (items != null) {
                count = items.size();
            }
            // one extra position for the header view
            return count + 1;
        }

        /**
         * Converts an adapter position to a data index, so position 3 gives index 2; position 0,
         * the header, would give -1 and must not be used to read items.
         */
        public final int toDataPosition(int position) {
            return position - 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "");
            }
            // Only the first position is a header, and TYPE_EXTRA is never returned here.
            if (position == 0)
                return TYPE_HEADER;

            return TYPE_ITEM;
        }
    }

    /**
     * Holds the views of one suggestion row, looked up once by id in the inflated item layout.
     */
    class PoiItemHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public IconFontTextView icon;
        public TextView leadTag;
        public ViewGroup layout;
        public View rootView;
        public TextView title;
        public TextView trailTag;

        public PoiItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.layout = ((ViewGroup) itemView.findViewById(Resources2.IdRes.layout_guess_destination));
            this.icon = ((IconFontTextView) itemView.findViewById(Resources2.IdRes.icon));
            this.title = ((TextView) itemView.findViewById(Resources2.IdRes.text));
            this.leadTag = ((TextView) itemView.findViewById(Resources2.IdRes.tv_lead_tag));
            this.trailTag = ((TextView) itemView.findViewById(Resources2.IdRes.tv_trail_tag));
        }
    }

    /**
     * Holder for the header at position 0; it only keeps the view and is never bound.
     */
    class PoiHeadHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View headerView;

        public PoiHeadHolder(View view) {
            super(view);
            if (PatchProxy.isSupport(new Object[]{GuessDestinationList.this, view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{GuessDestinationList.this, view}, this, changeQuickRedirect, false, "");
                return;
            }
            this.headerView = view;
        }
    }

    /**
     * Adds a gap to the right of each suggestion row except the last, spacing the rows along the
     * horizontal list.
     */
    public class DivideItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int dividerWidth;

        public DivideItemDecoration(int space) {
            if (PatchProxy.isSupport(new Object[]{GuessDestinationList.this, space}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{GuessDestinationList.this, space}, this, changeQuickRedirect, false, "");
                return;
            }
            this.dividerWidth = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The header gets no offset, so the header view adds no gap before the first row.
            if (parent.getChildViewHolder(view).getItemViewType() == SuggestPoiAdapter.TYPE_HEADER) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

            // The layout position is compared with the last adapter position. With 3 items the
            // count is 4, so positions 1 and 2 get dividerWidth on the right and position 3 gets
            // none. Without an adapter, no offset is applied.
            if (adapter == null || position == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, dividerWidth, 0);
            }
        }
    }
}
