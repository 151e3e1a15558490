/*
 * Displays share channels as icon-and-name cells in a RecyclerView, sends taps to a registered
 * listener and reports the item list once when the first item is bound. When the Context is a
 * ShareActivity, its extra text per channel type is used twice: prepareExtraTexts writes short
 * texts as share titles up front, and onBindViewHolder shows the text as a bubble, writing it as
 * the title once layout shows it fits. gridMode is read when holders are created and on every
 * bind, so it should be set before the list is laid out. Every method first hands its arguments to
 * PatchProxy and returns early if a redirect takes the call.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.util.ShareLogger;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 分享面板的适配器
 */
public class ShareRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every method of the adapter; when PatchProxy reports a redirect for a method's id,
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * False makes each cell wrap its content instead of taking a fixed grid width; it is also
     * passed into every holder created.
     */
    public boolean gridMode = false;

    // 气泡最大宽度dp
    public static final int MAX_LABEL_WIDTH_DP = 32;

    /**
     * Caches the cell's views and, in large font mode, shrinks the icon and adjusts spacing once
     * at creation, so recycled holders are not resized again.
     */
    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView icon;
        public TextView nameView;
        public TextView bubbleView;
        public boolean largeIcons;
        /**
         * Margin from the inflated layout, kept so the bubble shift in onBindViewHolder always
         * starts from it rather than from a margin already shifted on a previous bind.
         */
        private int bubbleBaseLeftMargin;

        public ShareViewHolder(View itemView, boolean gridMode) {
            super(itemView);
            // The boolean is boxed as a Byte, 1 or 0, so it can travel in the argument array
            // handed to PatchProxy.
            Object[] os = {itemView, new Byte(gridMode ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = ShareViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16567312)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16567312);
                return;
            }
            // Read once per holder; a change of font mode reaches only holders created afterwards.
            largeIcons = ShareEnvUtils.isLargeFontMode();
            icon = (ImageView) itemView.findViewById(R.id.share_image);
            nameView = (TextView) itemView.findViewById(R.id.share_name);
            bubbleView = (TextView) itemView.findViewById(R.id.share_shareBubbleTextView);
            // The cast assumes the bubble sits directly inside a ConstraintLayout; any other
            // parent type throws ClassCastException here.
            bubbleBaseLeftMargin = ((ConstraintLayout.LayoutParams) bubbleView.getLayoutParams()).leftMargin;
            if (largeIcons) {
                // 修改大小
                ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
                // Scales the icon to 96 percent, truncating: a 150 px icon becomes 144 px.
                iconParams.width = (int) (iconParams.width * 0.96f);
                iconParams.height = (int) (iconParams.height * 0.96f);
                icon.setLayoutParams(iconParams);
                // 修改间距
                ConstraintLayout.LayoutParams nameViewParams = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
                // At 3x density 6 dp is 18 px, and 18 × 0.96 = 17.28 truncates to a 17 px top
                // margin.
                nameViewParams.topMargin = (int) (DisplayUtils.dp2px(nameView.getContext(), 6) * 0.96f);
                nameView.setLayoutParams(nameViewParams);
                // 大字模式下，自适应宽度时修改条目宽度
                if (!gridMode) {
                    // Only outside grid mode; the width is set on the existing params object
                    // without calling setLayoutParams, so it takes effect at the next layout pass.
                    LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) ((ConstraintLayout) itemView.
                            findViewById(R.id.linearLayout)).getLayoutParams();
                    rootParams.width = DisplayUtils.dp2px(itemView.getContext(), 62);
                }
            }


        }
    }

    /**
     * Receives the tapped ShareItem; the adapter passes the item captured when the cell was bound.
     */
    public interface OnShareItemClickListener {
        void onItemClick(ShareItem item);
    }

    /**
     * Called with the list of share items once per adapter, from the first bind.
     */
    public interface OnShareListReadyListener {
        void onShareListReady(List<ShareItem> shareItems);
    }

    public Context context;
    public List<ShareItem> items;
    public OnShareItemClickListener itemClickListener;
    public OnShareListReadyListener reportListener;
    /**
     * Guards the one-time report; compareAndSet lets only the first caller through.
     */
    public AtomicBoolean reported = new AtomicBoolean(false);
    /**
     * Only its emptiness is checked; the texts themselves are fetched from
     * ShareActivity.getExtraText.
     */
    public HashMap<String, String> extraTexts;

    /**
     * The single flag becomes gridMode; titles are prepared at once, so the list should be filled
     * before it is passed in.
     */
    public ShareRecycleViewAdapter(Context context, List<ShareItem> items, HashMap<String, String> extraTexts,
                                   boolean single) {
        Object[] os = {context, items, extraTexts, new Byte(single ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ShareRecycleViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7072028)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7072028);
            return;
        }
        this.context = context;
        this.items = items;
        this.extraTexts = extraTexts;
        this.gridMode = single;
        prepareExtraTexts(items, extraTexts);
    }

    /**
     * Does nothing when no click listener is registered.
     */
    private void onItemClicked(ShareItem share, View view) {
        Object[] os = {share, view};
        ChangeQuickRedirect changeQuickRedirect = ShareRecycleViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14951948)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14951948);
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(share);
        }
    }

    /**
     * Dims the cell to half opacity on press and restores it on release or cancel; moves and other
     * actions leave the alpha unchanged.
     */
    public static boolean onTouchHighlight(
            RecyclerView.ViewHolder holder, View v, MotionEvent event) {
        Object[] os = {holder, v, event};
        ChangeQuickRedirect changeQuickRedirect = ShareRecycleViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 594477)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 594477);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holder.itemView.setAlpha(.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                holder.itemView.setAlpha(1f);
                break;
            default:
                break;
        }
        // Not consume touch.
        return false;
    }

    /**
     * Returns null rather than throwing for an index outside the list, including any index when
     * the list is null.
     */
    public final ShareItem getItem(int i) {
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = ShareRecycleViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5798887)) {
            return (ShareItem) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5798887);
        }
        if (i < 0 || i >= getItemCount()) {
            return null;
        }
        return items.get(i);
    }

    /**
     * 提前解析文案，预先写入到Javabean中作为分享标题。
     */
    public final void prepareExtraTexts(List<ShareItem> items, HashMap<String, String> extraTexts) {
        Object[] os = {items, extraTexts};
        ChangeQuickRedirect changeQuickRedirect = ShareRecycleViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10796524)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10796524);
            return;
        }
        // Leaves titles untouched on a null or empty list or map, or when the Context is not a
        // ShareActivity.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (extraTexts == null || extraTexts.isEmpty()) {
            return;
        }
        Context context = this.context;
        if (!(context instanceof ShareActivity)) {
            return;
        }

        // 防止异常出现
        try {
            // Null entries are skipped; any exception stops the loop and is swallowed, so items
            // after the failing one keep their old titles.
            for (int i = 0; i < items.size(); i++) {
                ShareItem it = items.get(i);
                if (it == null) {
                    continue;
                }
                String shareTitle = ((ShareActivity) context).getExtraText(it.getChannelType());
                // 只有不超过3个字的文案才写入分享标题
                if (!TextUtils.isEmpty(shareTitle) && shareTitle.length() <= 3) {
                    it.setShareTitle(shareTitle);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The touch listener only changes alpha and lets the click through, so no performClick
     * override is needed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object[] os = {holder, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = ShareRecycleViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16187546)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16187546);
            return;
        }
        // Holders of any other type are left unbound.
        if (holder instanceof ShareViewHolder) {
            final ShareViewHolder viewHolder = (ShareViewHolder) holder;
            // A null item leaves the cell's views as they were from any earlier bind, though the
            // touch listener is still attached below.
            final ShareItem item = getItem(position);
            if (item != null) {
                // Remote icons take priority, then a custom icon for channel type 262144, then a
                // drawable, and last a resource id; both loads use share_ic_base_share_default as
                // their fallback images.
                if (item.isRemoteIcon()) {
                    Picasso.F2(viewHolder.icon.getContext()).i1(item.getIconUrl())
                            .s()
                            .B0(R.drawable.share_ic_base_share_default)
                            .F(R.drawable.share_ic_base_share_default)
                            .U(viewHolder.icon);
                } else if (item.getChannelType() == 262144
                        && !TextUtils.isEmpty(item.getCustomIconUrl())) {
                    // 使用ICON地址做Loading
                    Picasso.F2(viewHolder.icon.getContext()).g1(item.getCustomIconUrl())
                            .s()
                            .B0(R.drawable.share_ic_base_share_default)
                            .F(R.drawable.share_ic_base_share_default)
                            .U(viewHolder.icon);
                } else if (item.getIconDrawable() != null) {
                    viewHolder.icon.setImageDrawable(item.getIconDrawable());
                } else {
                    viewHolder.icon.setImageResource(item.getIconRes());
                }
                // 该渠道有自定义名字时使用自定义文案做展示
                if (item.getChannelType() == 262144
                        && !TextUtils.isEmpty(item.getCustomName())) {
                    // Only channel type 262144 may show a custom name, and only when that name is
                    // non-empty.
                    viewHolder.nameView.setText(item.getCustomName());
                } else {
                    viewHolder.nameView.setText(item.getName());
                }
                // Here the width is set on share_item_root, while the holder's large font step
                // sized the linearLayout view.
                if (!gridMode) {
                    View rootView = holder.itemView.findViewById(R.id.share_item_root);
                    rootView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // A new listener on every bind replaces the old one, so a recycled cell reports
                // its current item.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onItemClicked(item, view);
                    }
                });
                // 上报mv.
                if (reported.compareAndSet(false, true)) {
                    // The flag is consumed even when no listener is registered, so a listener set
                    // after the first bind never receives the call; a ShareActivity context
                    // reports its own share item list instead of the adapter's.
                    if (reportListener != null) {
                        if (context instanceof ShareActivity) {
                            reportListener.onShareListReady(((ShareActivity) context).getShareItems());
                            ShareLogger.log("分享面板MV-ShareActivity方式上报MV");
                        } else {
                            reportListener.onShareListReady(items);
                            ShareLogger.log("分享面板MV-ShareFragment方式上报MV");
                        }
                    }
                }

                // Reset on each bind because holders are recycled; without this, a cell would keep
                // the previous item's bubble.
                viewHolder.bubbleView.setVisibility(View.INVISIBLE);
                viewHolder.bubbleView.setText("");
                Context context = this.context;
                if (context instanceof ShareActivity) {
                    final String text = ((ShareActivity) context).getExtraText(item.getChannelType());
                    // Needs a non-empty extraTexts map as well as a text for this channel type.
                    if (extraTexts != null && !extraTexts.isEmpty() && !TextUtils.isEmpty(text)) {
                        // 绑定气泡的显示
                        viewHolder.bubbleView.setText(text);
                        // The bubble's width is known only after layout, so the check and
                        // positioning wait for the next global layout pass.
                        viewHolder.bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 获取到了排版信息，本次监听可以移除
                                int lineCount = viewHolder.bubbleView.getLayout().getWidth();
                                // The value compared is the text layout's width in pixels; with 32
                                // dp at 3x density, up to 96 px fits.
                                if (lineCount > 0 && lineCount <= DisplayUtils.dp2px(context, MAX_LABEL_WIDTH_DP)) {
                                    // 在这里绑定对应的文案作为分享标题
                                    items.get(position).setShareTitle(text);
                                }
                                // A bubble too wide, or not yet measured, stays hidden, and the
                                // listener is removed.
                                if (lineCount <= 0 || lineCount > DisplayUtils.dp2px(context, MAX_LABEL_WIDTH_DP)) {
                                    viewHolder.bubbleView.setVisibility(View.INVISIBLE);
                                    viewHolder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    viewHolder.bubbleView.setVisibility(View.VISIBLE);
                                    // 在此处更改气泡的位置
                                    int textWidth = viewHolder.bubbleView.getWidth();
                                    // The new margin is applied through setLayoutParams, which
                                    // requests another layout.
                                    ConstraintLayout.LayoutParams bubbleParams = (ConstraintLayout.LayoutParams) viewHolder.bubbleView.getLayoutParams();
                                    int expectLeftPoint = DisplayUtils.dp2px(context, 15);
                                    // Shifts the bubble so its centre sits 15 dp from its original
                                    // left edge. For example, at 3x density with a 60 px bubble:
                                    // 45 - 30 = 15 px added.
                                    expectLeftPoint = expectLeftPoint - (textWidth / 2);
                                    // Added to the original margin, so a recycled holder bound
                                    // again gets the same shift.
                                    bubbleParams.leftMargin = viewHolder.bubbleBaseLeftMargin + expectLeftPoint;
                                    viewHolder.bubbleView.setLayoutParams(bubbleParams);
                                    // 移除监听
                                    viewHolder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                    }
                }

            }
            // Attached even when the item is null, so every ShareViewHolder highlights on touch.
            holder.itemView.setOnTouchListener((view, event) -> onTouchHighlight(holder, view, event));
        }
    }

    @Override
    public int getItemCount() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShareRecycleViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8887921)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8887921);
        }
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the adapter's own list, so changes made through it show in the adapter.
     */
    public List<ShareItem> getShareItems() {
        return this.items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] os = {parent, new Integer(viewType)};
        ChangeQuickRedirect changeQuickRedirect = ShareRecycleViewAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15405120)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15405120);
        }
        // Each holder is built from the same layout; gridMode at this moment decides its large
        // font width.
        return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.share_griditem_base_share, parent, false), gridMode);
    }

    /**
     * Affects only later holder creation and binds; no refresh is triggered.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    /**
     * Must be set before the first item is bound to receive the single report.
     */
    public void setReportListener(OnShareListReadyListener listener) {
        this.reportListener = listener;
    }

    /**
     * A null listener makes taps do nothing.
     */
    public void setItemClickListener(OnShareItemClickListener listener) {
        itemClickListener = listener;
    }

}
