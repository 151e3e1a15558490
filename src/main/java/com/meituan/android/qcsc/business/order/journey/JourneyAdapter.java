/*
 * Backs a RecyclerView list of journey orders that ends in one footer row, and binds each order's
 * date, status, fare, addresses and payment note into an inflated row view. Real orders and the
 * footer share the single data.orders list: the footer is a blank JourneyItem placed at index
 * footerPosition, and getItemViewType marks that index as either a plain foot row or a load-more
 * row depending on hasMore. Callers set footerPosition to the count of real rows, then call
 * setHasMore or setFootText to add the footer, and call removeFootItem or clearOrders to drop it.
 * Clicks, long clicks and load-more taps go from each JourneyViewHolder to the JourneyListener
 * given at construction. Most methods first ask PatchProxy whether a redirect applies and, if it
 * does, return what accessDispatch gives instead of running their own body.
 */
package com.meituan.android.qcsc.business.order.journey;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.order.util.OrderTimeFormatter;
import com.meituan.android.qcsc.business.order.model.order.JourneyItem;
import com.meituan.android.qcsc.business.order.model.order.JourneyPage;
import com.meituan.android.qcsc.business.order.model.order.OrderPayStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.util.TimeUtils;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程适配器
 */

public class JourneyAdapter extends RecyclerView.Adapter {
    /**
     * Static handle passed to every PatchProxy call in the adapter; when isSupport returns false,
     * the methods run their own bodies.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Row kinds returned by getItemViewType: 0 for an order, 1 for the plain foot row and 2 for
     * the load-more row. onCreateViewHolder and the holder branch on these same values.
     */
    private int viewTypeJourney = 0;
    private int viewTypeFoot = 1;
    private int viewTypeLoadMore = 2;

    /**
     * Text shown on the load-more row. bindView reads it, so it must be set before that row is
     * bound.
     */
    private String footText;
    /**
     * Decides which footer kind appears at footerPosition, and whether removeFootItem may drop the
     * footer.
     */
    private boolean hasMore;
    /**
     * Index in data.orders where the footer placeholder sits, normally the count of real orders.
     * It starts at 0, so until setFooterPosition is called, row 0 gets a footer type.
     */
    private int footerPosition;

    private LayoutInflater inflater;

    /**
     * Receives the row events; when it is null, bindView attaches no click handlers.
     */
    private JourneyListener listener;

    /**
     * Holds the real orders and, once added, the footer placeholder in one list, which
     * getItemCount and onBindViewHolder both read.
     */
    public JourneyPage data;
    /**
     * Passed to OrderTimeFormatter for every row date; it stays 0 until setServerTime is called.
     */
    private long serverTime;

    /**
     * Callbacks fired by the holder's click handlers; the boolean from onItemLongClick becomes the
     * long-click listener's result.
     */
    public interface JourneyListener {
        void onItemClick(JourneyItem record);
        boolean onItemLongClick(int position, View view, JourneyItem record);
        void onLoadMore();
    }

    public JourneyAdapter(@NonNull Context context, JourneyListener listener) {
        // When a redirect is registered for this constructor, accessDispatch runs in its place and
        // the fields below are left unset.
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, patchRedirect, false, "5fb2dc8e70536f855a8cda4efc92abaa", 4611686018427387904L, new Class[]{Context.class, JourneyListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, patchRedirect, false, "5fb2dc8e70536f855a8cda4efc92abaa", new Class[]{Context.class, JourneyListener.class}, Void.TYPE);
            return;
        }
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        // Starting with an empty list lets getItemCount and addFootItem run before any order
        // arrives.
        data = new JourneyPage();
        data.orders = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "a7c38fa7d9c70086f4ac6d4c2a47e93d", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "a7c38fa7d9c70086f4ac6d4c2a47e93d", new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // The footer is recognised only by its index. hasMore true gives the foot layout, which
        // binds nothing; false gives the load-more layout, whose text and click are bound in
        // bindView.
        if (position == footerPosition) {
            return hasMore ? viewTypeFoot : viewTypeLoadMore;
        } else {
            return viewTypeJourney;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "30cdc03321ee57cba326b71d6f1c68cb", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, JourneyViewHolder.class)) {
            return (JourneyViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "30cdc03321ee57cba326b71d6f1c68cb", new Class[]{ViewGroup.class, Integer.TYPE}, JourneyViewHolder.class);
        }
        // Each row kind inflates its own layout without attaching it to parent, since RecyclerView
        // attaches the returned view itself.
        View view = null;
        if (viewType == viewTypeJourney) {
            view = inflater.inflate(AppResources.LayoutRes.qcsc_item_journey, parent, false);
        } else if (viewType == viewTypeFoot) {
            view = inflater.inflate(AppResources.LayoutRes.qcsc_item_journey_foot, parent, false);
        } else if (viewType == viewTypeLoadMore) {
            view = inflater.inflate(AppResources.LayoutRes.qcsc_item_journey_foot_load_more, parent, false);
        }
        return new JourneyViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "11288eb6ed49865eed412f4c31817799", 4611686018427387904L, new Class[]{JourneyViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "11288eb6ed49865eed412f4c31817799", new Class[]{JourneyViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        JourneyViewHolder viewHolder = (JourneyViewHolder) holder;
        // The footer row also receives its blank placeholder record here; bindView ignores the
        // record for both footer kinds.
        viewHolder.bindView(data.orders.get(position));
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5add9ece8d3a211f8774917aadaafc59", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5add9ece8d3a211f8774917aadaafc59", new Class[0], Integer.TYPE);
        }
        // The footer placeholder is counted as well, because it lives in the same list as the
        // orders.
        return data.orders.size();
    }

    public final void setServerTime(long serverTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(serverTime)}, this, patchRedirect, false, "66d96d2b9a453e71ae7b33b3d54fd501", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(serverTime)}, this, patchRedirect, false, "66d96d2b9a453e71ae7b33b3d54fd501", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // The value is only stored; rows already on screen keep their old date text until they
            // are bound again.
            this.serverTime = serverTime;
        }
    }

    public final void setHasMore(boolean hasMore, boolean notify) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(notify ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e826c6263854f0d2f498b0bf0da19be7", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(notify ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e826c6263854f0d2f498b0bf0da19be7", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // getItemViewType reads hasMore each time it runs, so changing it also flips an existing
        // footer between the foot and load-more layouts.
        this.hasMore = hasMore;
        addFootItem(notify);
    }

    public final void setFootText(String footText, boolean notify) {
        if (PatchProxy.isSupport(new Object[]{footText, new Byte(notify ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "68165e0d0729c60838717b13ae5b8635", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{footText, new Byte(notify ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "68165e0d0729c60838717b13ae5b8635", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // footText is stored before addFootItem because that call may notify, and the load-more
        // row reads footText when it is bound.
        this.footText = footText;
        addFootItem(notify);
    }

    private void addFootItem(boolean notify) {
        if (PatchProxy.isSupport(new Object[]{new Byte(notify ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f55b21b1ce8b15431d497d7072e0ea6d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(notify ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f55b21b1ce8b15431d497d7072e0ea6d", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The placeholder is added only when the list holds exactly footerPosition items, so
        // repeated calls never add a second footer. For example, with footerPosition 10 and 10
        // orders, the first call grows the list to 11, and later calls see 11 and do nothing.
        if (data.orders.size() == footerPosition) {
            data.orders.add(new JourneyItem());
            // With notify false the list is changed silently, and the caller must refresh the
            // RecyclerView itself.
            if (notify) notifyDataSetChanged();
        }
    }

    public final void removeFootItem() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0658e1c8805c5ae709ee4c1a8127a88d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0658e1c8805c5ae709ee4c1a8127a88d", new Class[0], Void.TYPE);
            return;
        }
        // A count above footerPosition means the placeholder is present. With footerPosition 10
        // and 11 items, index 10 is the one removed.
        if (getItemCount() > footerPosition) {
            // Only the load-more footer, shown while hasMore is false, is removed here; the plain
            // foot row stays in the list.
            if (!hasMore) {
                int lastPosition = getItemCount() - 1;
                data.orders.remove(lastPosition);
                // Only that single removed row is announced, so the rows before it are not
                // rebound.
                notifyItemRangeRemoved(lastPosition, 1);
            }
        }
    }

    /**
     * Adds a page of journeys after the rows shown; with hasReset the whole list is redrawn,
     * otherwise the caller tells which rows were inserted.
     */
    public final void appendOrders(List<JourneyItem> journeys, boolean hasReset) {
        // New rows go after whatever the list already holds, including a footer placeholder if one
        // is present, so the footer has to be removed first to stay last.
        data.orders.addAll(journeys);
        if (hasReset) {
            // Without hasReset, nothing is notified here.
            notifyDataSetChanged();
        }
    }

    /** Drops the row at position; the caller tells the list which row went. */
    public final void removeOrder(int position) {
        // Every later row, the footer included, shifts down by one, but footerPosition is not
        // adjusted here.
        data.orders.remove(position);
    }

    public final void setFooterPosition(int footerPosition) {
        // Must be called before setHasMore or setFootText, because addFootItem compares this value
        // with the list size.
        this.footerPosition = footerPosition;
    }

    public final void clearOrders() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8d0828cbcbf1d6564c7d52eb49e89191", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8d0828cbcbf1d6564c7d52eb49e89191", new Class[0], Void.TYPE);
        } else {
            if (data != null && data.orders != null) {
                data.orders.clear();
            }
            // Resetting to 0 puts the next footer at index 0 of the emptied list. Nothing is
            // notified, so the caller refreshes the list.
            footerPosition = 0;
        }
    }

    /**
     * Holds the views of one row. The constructor fills only the fields for its viewType, and
     * bindView branches on the same value, so the fields of the other kinds stay null.
     */
    class JourneyViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        public View journeyItem,
                footView,
                loadMoreView;
        public TextView dateView,
                statusView,
                typeView,
                startPointView,
                endPointView,
                fareView,
                fareUnitView,
                loadMoreTextView,
                paymentView;

        public int viewType;

        public JourneyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{JourneyAdapter.this, itemView, new Integer(viewType)}, this, patchRedirect, false, "1de75c6edfc9907826b7080839bfd0a5", 4611686018427387904L, new Class[]{JourneyAdapter.class, View.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{JourneyAdapter.this, itemView, new Integer(viewType)}, this, patchRedirect, false, "1de75c6edfc9907826b7080839bfd0a5", new Class[]{JourneyAdapter.class, View.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Kept so that bindView, which may run many times on a recycled holder, knows which
            // fields were filled.
            this.viewType = viewType;
            if (viewType == viewTypeJourney) {
                this.journeyItem = itemView;
                dateView = (TextView) itemView.findViewById(AppResources.IdRes.tv_journey_date);
                statusView = (TextView) itemView.findViewById(AppResources.IdRes.tv_journey_status);
                typeView = (TextView) itemView.findViewById(AppResources.IdRes.tv_journey_type);
                startPointView = (TextView) itemView.findViewById(AppResources.IdRes.tv_journey_start_point);
                endPointView = (TextView) itemView.findViewById(AppResources.IdRes.tv_journey_end_point);
                fareView = (TextView) itemView.findViewById(AppResources.IdRes.tv_journey_fare);
                fareUnitView = (TextView) itemView.findViewById(AppResources.IdRes.tv_journey_fare_unit);
                paymentView = (TextView) itemView.findViewById(AppResources.IdRes.tv_order_payment);
                // The FontUtils typeface is applied to the fare number only.
                if (itemView != null && itemView.getContext() != null) {
                    fareView.setTypeface(FontUtils.getTypeface(itemView.getContext()));
                }
            } else if (viewType == viewTypeFoot) {
                footView = itemView;
            } else if (viewType == viewTypeLoadMore) {
                loadMoreView = itemView;
                loadMoreTextView = (TextView) itemView.findViewById(AppResources.IdRes.tv_journey_load_more);
            }
        }

        public final void bindView(final JourneyItem record) {
            if (PatchProxy.isSupport(new Object[]{record}, this, patchRedirect, false, "7c7f89ab28b5b4ff0bd448254db777ce", 4611686018427387904L, new Class[]{JourneyItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{record}, this, patchRedirect, false, "7c7f89ab28b5b4ff0bd448254db777ce", new Class[]{JourneyItem.class}, Void.TYPE);
                return;
            }
            if (viewType == viewTypeJourney) {
                // Handlers are set again on every bind because holders are recycled between
                // records. Each lambda captures this row's record, not the first record the holder
                // showed.
                if (listener != null) {
                    journeyItem.setOnClickListener(view -> onItemClick(this, record, view));
                    if (record.canLongClick()) {
                        journeyItem.setOnLongClickListener(view -> onItemLongClick(this, record, view));
                    } else {
                        // Clearing the listener alone is not enough: an earlier
                        // setOnLongClickListener marked the recycled view long-clickable, so that
                        // flag is reset as well.
                        journeyItem.setOnLongClickListener(null);
                        journeyItem.setLongClickable(false);
                    }
                }
                try {
                    // orderTime is formatted together with serverTime. On a ParseException, the
                    // error is reported and the date falls back to TimeUtils.formatDate of the raw
                    // orderTime.
                    dateView.setText(OrderTimeFormatter.format(context, serverTime, record.orderTime));
                } catch (ParseException e) {
                    ErrorReporter.Instance.report(e,
                            "com.meituan.android.qcsc.business.order.journey.JourneyAdapter$JourneyViewHolder",
                            "com.meituan.android.qcsc.business.order.journey.JourneyAdapter$JourneyViewHolder.bindView(com.meituan.android.qcsc.business.order.model.order.OrderShow)");
                    dateView.setText(TimeUtils.formatDate(record.orderTime));
                }
                statusView.setText(record.statusText);
                // Both ranges are half-open. A status from SUBMIT up to but not including FINISH,
                // or a payStatus from WAIT_PAY up to but not including PAY_SUCCESS, picks the
                // style_2 color; any other case, such as a finished and paid order, picks the
                // driver-name color.
                if ((record.status >= OrderStatus2.SUBMIT.getValue() && record.status < OrderStatus2.FINISH.getValue())
                        || (record.payStatus >= OrderPayStatus.WAIT_PAY.getValue() && record.payStatus < OrderPayStatus.PAY_SUCCESS.getValue())) {
                    statusView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.qcsc_text_journey_status_style_2));
                } else {
                    statusView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.qcsc_driver_name_color));
                }
                // The fare is hidden when statusText matches one of three local strings exactly,
                // or when orderType equals the OFFLINE value. INVISIBLE keeps the fare's space, so
                // the row layout does not shift.
                if (context.getString(AppResources.StringRes.qcsc_journey_status_wait_pay).equals(record.statusText)
                        || context.getString(AppResources.StringRes.qcsc_journey_status_ing).equals(record.statusText)
                        || context.getString(AppResources.StringRes.qcsc_journey_status_close).equals(record.statusText)
                        || record.orderType == OrderStatus.OFFLINE.getValue()) {
                    fareView.setVisibility(View.INVISIBLE);
                    fareUnitView.setVisibility(View.INVISIBLE);
                } else {
                    fareView.setVisibility(View.VISIBLE);
                    fareUnitView.setVisibility(View.VISIBLE);
                }
                // A null partner or an empty partner name falls back to the default type string.
                if (record.partner != null && !TextUtils.isEmpty(record.partner.name)) {
                    typeView.setText(record.partner.name);
                } else {
                    typeView.setText(context.getString(AppResources.StringRes.qcsc_jorney_meituan));
                }
                startPointView.setText(record.startAddress);
                endPointView.setText(record.endAddress);
                // fare is kept in cents
                fareView.setText(String.valueOf(record.totalFee / 100.0f));
                // The payment note shows only when the order is not cancelled, paymentFlag is
                // exactly 1 and paymentText is non-empty; otherwise the view is set to GONE and
                // takes no space.
                if (record.status != OrderStatus2.CANCEL.getValue() && record.paymentFlag == 1 && !TextUtils.isEmpty(record.paymentText)) {
                    paymentView.setText(record.paymentText);
                    // Visibility is changed only when it differs from the wanted state, so a
                    // rebind with the same state does not set it again.
                    if (paymentView.getVisibility() != View.VISIBLE) {
                        paymentView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (paymentView.getVisibility() == View.VISIBLE) {
                        paymentView.setVisibility(View.GONE);
                    }
                }
            } else if (viewType == viewTypeLoadMore) {
                // The load-more row shows the current footText each time it is bound, so calling
                // setFootText with notify updates the text on screen.
                loadMoreTextView.setText(footText);
                if (listener != null) {
                    loadMoreTextView.setOnClickListener(view -> onLoadMoreClick(this, view));
                }
            }
        }

        /**
         * The static handlers take the holder explicitly and reach the listener through
         * outerAdapter; the view argument is used only in the PatchProxy dispatch.
         */
        public static void onItemClick(JourneyViewHolder journeyViewHolder, JourneyItem record, View view) {
            if (PatchProxy.isSupport(new Object[]{record, view}, journeyViewHolder, patchRedirect, false, "3b2f4a87e4339eff30357b4a8335e533", 4611686018427387904L, new Class[]{JourneyItem.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{record, view}, journeyViewHolder, patchRedirect, false, "3b2f4a87e4339eff30357b4a8335e533", new Class[]{JourneyItem.class, View.class}, Void.TYPE);
            } else {
                journeyViewHolder.outerAdapter().listener.onItemClick(record);
            }
        }

        public static boolean onItemLongClick(JourneyViewHolder journeyViewHolder, JourneyItem record, View view) {
            if (PatchProxy.isSupport(new Object[]{record, view}, journeyViewHolder, patchRedirect, false, "8a31bd994db55b62b62e7b008f9f2ad9", 4611686018427387904L, new Class[]{JourneyItem.class, View.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{record, view}, journeyViewHolder, patchRedirect, false, "8a31bd994db55b62b62e7b008f9f2ad9", new Class[]{JourneyItem.class, View.class}, Boolean.TYPE);
            } else {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a list update
                // is pending, and that value is passed on unchanged. The listener receives the
                // whole row view rather than the clicked view.
                return journeyViewHolder.outerAdapter().listener.onItemLongClick(journeyViewHolder.getAdapterPosition(), journeyViewHolder.journeyItem, record);
            }
        }

        public static void onLoadMoreClick(JourneyViewHolder journeyViewHolder, View view) {
            if (PatchProxy.isSupport(new Object[]{view}, journeyViewHolder, patchRedirect, false, "75d7ac435ee397881d6652b1ed711b01", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, journeyViewHolder, patchRedirect, false, "75d7ac435ee397881d6652b1ed711b01", new Class[]{View.class}, Void.TYPE);
            } else {
                // Only notifies the listener; loading the next page, appending it and updating the
                // footer are left to the listener's code.
                journeyViewHolder.outerAdapter().listener.onLoadMore();
            }
        }

        // gives the static click handlers access to the enclosing adapter
        private JourneyAdapter outerAdapter() {
            return JourneyAdapter.this;
        }
    }
}
