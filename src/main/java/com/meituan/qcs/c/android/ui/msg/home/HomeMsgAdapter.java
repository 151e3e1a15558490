/*
 * Feeds a RecyclerView for the home message screen: setData flattens a FullMessageBundle into a
 * list of HomeItem rows, and the adapter callbacks read those rows back. The service, activity and
 * notice groups are ordered newest first through MsgItem. Each group becomes a header row followed
 * by one row per message, all below a single top row that is either a notification tip or a top
 * bar. Rows keep only indexes into the bundle held in data, so getItemData resolves them at bind
 * time, and the bundle must not change until the next setData. Most methods first ask
 * PatchProxy.isSupport and, when it answers true, return the accessDispatch result instead of
 * running their own body.
 */
package com.meituan.qcs.c.android.ui.msg.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.widget.recyclerview.RecyclerViewHorizontalDivider;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.model.msg.FullMessageBundle;
import com.meituan.qcs.client.android.model.msg.MessageSummary;
import com.meituan.qcs.client.android.ui.msg.BaseViewHolder;
import com.meituan.qcs.client.android.ui.msg.ImItemViewHolder;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeMsgAdapter extends RecyclerView.Adapter<BaseViewHolder> implements RecyclerViewHorizontalDivider.DividerProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sort key for one message group. position is the group number setData assigns (0 service, 1
     * activity, 2 notice), and time is that group's latest time or its fallback. Being an inner
     * class, each instance also holds its adapter.
     */
    public class MsgItem implements Comparable<MsgItem> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int position;
        public long time;

        public MsgItem(int position, long time) {
            Object[] objArr = {HomeMsgAdapter.this, Integer.valueOf(position), new Long(time)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12617556)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12617556);
                return;
            }
            this.position = position;
            this.time = time;
        }

        @Override
        public int compareTo(@NonNull MsgItem msgItem) {
            Object[] objArr = {msgItem};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3510977)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3510977)).intValue();
            } else if (time >= msgItem.time) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Used for the LayoutInflater and for the notification-permission check in setData.
     */
    public Context context;
    public OnItemClickListener callback;
    /**
     * Bundle from the last setData; rows resolve against it lazily in getItemData.
     */
    public FullMessageBundle data;
    public List<HomeItem> items;
    /**
     * Row count reported to RecyclerView. Each row that setData or addItems appends to items adds
     * one, so after setData it equals items.size().
     */
    public int itemCount;
    public LayoutInflater inflater;

    public HomeMsgAdapter(Context context, OnItemClickListener callback) {
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13284682)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13284682);
            return;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.callback = callback;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] objArr = {parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4871789)) {
            return (BaseViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4871789);
        }
        View view = null;
        // View types, as setData assigns them: 0 group header, 1 service message, 2 activity
        // message, 3 notice message, 4 top bar, 5 notification tip.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_home_msg_group, parent, false);
                return new GroupViewHolder(view, callback);
            case 1:
                view = inflater.inflate(R.layout.item_home_msg_im, parent, false);
                return new ImItemViewHolder(view, callback);
            case 2:
                view = inflater.inflate(R.layout.item_home_common_msg, parent, false);
                return new ActivityItemViewHolder(view, callback);
            case 3:
                view = inflater.inflate(R.layout.item_home_common_msg, parent, false);
                return new SystemItemViewHolder(view, callback);
            case 4:
                view = inflater.inflate(R.layout.item_home_msg_top_bar, parent, false);
                // The top bar gets no click listener, and getItemData returns null for its row.
                return new BaseViewHolder.TopBarViewHolder(view, null);
            // The tip view is reported to LxReporter whenever a tip holder is created, not on
            // every bind, so recycled holders do not report again.
            case 5:
                //埋点
                LxReporter.trackViewWithCidDefault(this, "b_m8t5v9up", "c_1ixiegcp");
                view = inflater.inflate(R.layout.item_home_msg_tips_notification, parent, false);
                return new TipsNotificationViewHolder(view, callback);
            default:
                return null;
        }
    }

    /**
     * Rebuilds every row from the bundle. A null bundle, or a bundle with no non-null group, clears
     * the list.
     */
    public void setData(FullMessageBundle data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4883627)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4883627);
            return;
        }
        // Count, bundle and rows are reset together so that getItemCount, getItemData and items
        // agree on every return path.
        itemCount = 0;
        this.data = data;
        items.clear();
        if (data == null) {
            notifyDataSetChanged();
            return;
        }
        ArrayList<MsgItem> msgItems = new ArrayList<>();
        // Only non-null groups get an entry. The fallback times 2, 1 and 0 set the order when
        // latestTime is 0: with all three at 0 the order is service, activity, notice, while a
        // notice latestTime of 500 moves notice to the top.
        addEntry(msgItems, 0, 2, data.serviceMsg);
        addEntry(msgItems, 1, 1, data.activityMsg);
        addEntry(msgItems, 2, 0, data.noticeMsg);
        // With no group present nothing is shown, not even the top row.
        if (msgItems.size() <= 0) {
            notifyDataSetChanged();
            return;
        }
        Collections.sort(msgItems);
        // the top row is the notification tip when notifications are disabled, otherwise the top bar
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            items.add(new HomeItem(7, 5, -1));
        } else {
            items.add(new HomeItem(6, 4, -1));
        }
        // Counts the top row; each row appended below adds one more.
        itemCount += 1;
        for (int i = 0; i < msgItems.size(); ++i) {
            int position = msgItems.get(i).position;
            switch (position) {
                case 0:
                    itemCount += 1;
                    // A summary with a null messageList still gets a header row, just no message
                    // rows.
                    boolean hasServiceMsg = (data.serviceMsg != null) && (data.serviceMsg.messageList != null);
                    // The values here match getItemData case 3 (the whole summary) and view type
                    // 0; toFlag records whether a message list exists. addItems then uses
                    // getItemData case 0 with view type 1.
                    items.add(new HomeItem(3, 0, toFlag(hasServiceMsg)));
                    if (hasServiceMsg) {
                        addItems(data.serviceMsg.messageList, 0, 1);
                    }
                    break;
                case 1:
                    itemCount += 1;
                    boolean hasActivityMsg = (data.activityMsg != null) && (data.activityMsg.messageList != null);
                    // Same pattern: getItemData case 4 for the header, then case 1 with the
                    // activity view type 2.
                    items.add(new HomeItem(4, 0, toFlag(hasActivityMsg)));
                    if (hasActivityMsg) {
                        addItems(data.activityMsg.messageList, 1, 2);
                    }
                    break;
                case 2:
                    itemCount += 1;
                    boolean hasNoticeMsg = (data.noticeMsg != null) && (data.noticeMsg.messageList != null);
                    // Same pattern: getItemData case 5 for the header, then case 2 with the notice
                    // view type 3.
                    items.add(new HomeItem(5, 0, toFlag(hasNoticeMsg)));
                    if (hasNoticeMsg) {
                        addItems(data.noticeMsg.messageList, 2, 3);
                    }
                    break;
            }
        }
        // A single full refresh follows the rebuild, including the early returns above.
        notifyDataSetChanged();
    }

    /**
     * Appends a sort key for one group and skips a null summary. A latestTime of 0 counts as unset
     * and is replaced by defaultTime; for example, latestTime 0 with default 2 gives time 2.
     */
    public final void addEntry(List<MsgItem> items, int position, long defaultTime, MessageSummary summary) {
        Object[] objArr = {items, Integer.valueOf(position), new Long(defaultTime), summary};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1347777)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1347777);
            return;
        }
        if (summary == null) {
            return;
        }
        if (summary.latestTime != 0) {
            defaultTime = summary.latestTime;
        }
        items.add(new MsgItem(position, defaultTime));
    }

    @Override
    public int getItemViewType(final int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15472032)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15472032)).intValue();
        }
        // ArrayList.get throws for an out-of-range position. A null row falls back to
        // RecyclerView's default type 0, which is the group header.
        HomeItem item = items.get(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Returns the counter rather than items.size(); the two are equal after setData.
        return itemCount;
    }


    /**
     * Resolves a row to its object in data. dataType 0 to 2 picks one message by dataIndex from
     * the service, activity or notice list, 3 to 5 returns the whole summary, and any other type,
     * as on the top row, gives null. The cast is unchecked, so a wrong target type fails at the
     * caller with ClassCastException.
     */
    public <T> T getItemData(final int dataPos) {
        Object[] objArr = {Integer.valueOf(dataPos)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8775113)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8775113);
        }
        final HomeItem item = items.get(dataPos);
        if (item != null) {
            switch (item.dataType) {
                case 0:
                    return (T) data.serviceMsg.messageList.get(item.dataIndex);
                case 1:
                    return (T) data.activityMsg.messageList.get(item.dataIndex);
                case 2:
                    return (T) data.noticeMsg.messageList.get(item.dataIndex);
                case 3:
                    return (T) data.serviceMsg;
                case 4:
                    return (T) data.activityMsg;
                case 5:
                    return (T) data.noticeMsg;
                default:
                    return null;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Object[] objArr = {holder, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6875350)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6875350);
            return;
        }
        // Holders receive null data for the top row.
        holder.bind(position, getItemData(position));
    }

    /**
     * Appends one row per message, with indexes 0 to size-1; a null list adds nothing. The last
     * argument is 0 for the last row and 2 otherwise, which lines up with getDrawable's large and
     * small dividers, so three messages give 2, 2, 0.
     */
    public final void addItems(List list, int type, int realType) {
        Object[] objArr = {list, Integer.valueOf(type), Integer.valueOf(realType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11209584)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11209584);
        } else if (list == null) {
        } else {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                itemCount += 1;
                int end = i == size - 1 ? 0 : 2;
                HomeItem homeItem = new HomeItem(type, realType, i, end);
                items.add(homeItem);
            }
        }
    }

    /**
     * Maps true to 1 and false to 0 for the header rows.
     */
    public final int toFlag(boolean bool) {
        Object[] objArr = {new Byte(bool ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8829183) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8829183)).intValue() : bool ? 1 : 0;
    }

    /**
     * The divider gets no extra offsets here, and getInsets below likewise returns none.
     */
    @Override
    public Rect getOffsets(final int i) {
        return null;
    }

    @Override
    public Rect getInsets(final int i) {
        return null;
    }

    @Override
    public int getDrawableKey(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1321698)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1321698)).intValue();
        }
        // The key stored on the row is what the divider passes back into getDrawable.
        return items.get(position).dividerKey;
    }

    @Override
    public Drawable getDrawable(final RecyclerView parent, int key) {
        Object[] objArr = {parent, Integer.valueOf(key)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7985041)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7985041);
        }
        // Keys 0, 1 and 2 map to the large, middle and small dividers; any other key yields null.
        final Resources res = parent.getContext().getResources();
        switch (key) {
            case 0:
                return res.getDrawable(R.drawable.divider_home_msg_large);
            case 1:
                return res.getDrawable(R.drawable.divider_home_msg_middle);
            case 2:
                return res.getDrawable(R.drawable.divider_home_msg_small);
            default:
                return null;
        }
    }

    public HomeItem getItem(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12177790)) {
            return (HomeItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12177790);
        }
        // Returns the raw row without resolving it against data; an out-of-range position throws.
        return items.get(position);
    }
}
