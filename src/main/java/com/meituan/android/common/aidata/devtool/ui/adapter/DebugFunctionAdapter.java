/*
 * Shows a list of ToolItemState entries as rows of a RecyclerView for a debug tool screen, all
 * rows built from one row layout. setItems swaps in a whole new list and asks for a full rebind.
 * onBindViewHolder then copies each entry's text and switch value into the row, wires the row and
 * hint-icon clicks, and uses the entry's state field to choose which of the description, switch
 * and right-hand image are shown. getItemViewType returns that same state, so rows with different
 * states are recycled in separate pools. Binding can also change the entry itself: once a refresh
 * row starts its animation, binding clears its visible flag.
 */
package com.meituan.android.common.aidata.devtool.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.ToolItemState;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.ArrayList;
import java.util.List;

public class DebugFunctionAdapter extends RecyclerView.Adapter<DebugFunctionAdapter.ItemViewHolder> {
    public Context context;
    public List<ToolItemState> items = new ArrayList<>();

    public DebugFunctionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored here, so every state inflates the same layout. A null root also
        // means the layout params of the row's XML root are not applied against the RecyclerView.
        View view = View.inflate(context, ResourceIds.LayoutRes2.blue_item_debug_function, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemHolder, int position) {
        // If the list has been replaced with null, or is shorter than the position, binding stops
        // early and the recycled row keeps whatever it showed before.
        if (items == null || position >= items.size()) {
            return;
        }

        final ToolItemState item = items.get(position);
        // A null entry likewise leaves the recycled row's views untouched.
        if (item == null) {
            return;
        }

        //set text
        itemHolder.titleView.setText(item.title);
        itemHolder.descView.setText(item.subtitle);
        itemHolder.hintView.setText(item.hint);
        itemHolder.switchView.setChecked(item.selected);

        // Listeners are set again on every bind, so a recycled holder sends clicks to the entry
        // now at its position and not to the one it showed before.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                item.notifyCallback();
            }
        });
        //提示icon点击事件
        itemHolder.hintIcon.setOnClickListener(new View.OnClickListener() {
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context for the hint icon's click to work.
            @Override
            public void onClick(View v) {
                // 点击后自动消失
                SnackbarBuilder.make((Activity) context, item.subtitle, -1).show();
            }
        });

        //设置分割线
        if(item.checked) {
            // The checked flag picks exactly one separator: checked shows functionSplit and hides
            // divider, and unchecked does the reverse.
            itemHolder.divider.setVisibility(View.GONE);
            itemHolder.functionSplit.setVisibility(View.VISIBLE);
        } else {
            itemHolder.divider.setVisibility(View.VISIBLE);
            itemHolder.functionSplit.setVisibility(View.GONE);
        }
        //提示icon是否可见
        if(item.enabled) {
            itemHolder.hintIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.hintIcon.setVisibility(View.GONE);
        }

        // State 0 shows only the arrow icon, state 1 only the switch, and state 2 the description
        // plus a refresh icon. Any other value changes none of these three views.
        if(item.state == 0) {
            itemHolder.descView.setVisibility(View.GONE);
            itemHolder.switchView.setVisibility(View.GONE);
            itemHolder.rightArrow.setVisibility(View.VISIBLE);
            itemHolder.rightArrow.setImageDrawable(ContextCompat.getDrawable(context, ResourceIds.DrawableRes.blue_icon_right_arrow));
        }
        else if(item.state == 1) {
            itemHolder.descView.setVisibility(View.GONE);
            itemHolder.switchView.setVisibility(View.VISIBLE);
            itemHolder.rightArrow.setVisibility(View.GONE);
        }
        else if(item.state == 2) {
            itemHolder.descView.setVisibility(View.VISIBLE);
            itemHolder.switchView.setVisibility(View.GONE);
            itemHolder.rightArrow.setVisibility(View.VISIBLE);
            // clickable picks the enabled or disabled refresh drawable. The image is set on every
            // state-2 bind, whether or not the animation runs.
            itemHolder.rightArrow.setImageDrawable(ContextCompat.getDrawable(context, (item.clickable?ResourceIds.DrawableRes.blue_icon_refresh_enabled:ResourceIds.DrawableRes.blue_icon_refresh_disabled)));
            // visible works as a one-shot request. The rotation plays on the first bind after it
            // is set, and clearing it here keeps later rebinds, such as those from scrolling, from
            // starting it again.
            if(item.visible) {
                Animation refresh = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.blue_rotate_anim);
                itemHolder.rightArrow.setAnimation(refresh);
                itemHolder.rightArrow.startAnimation(refresh);

                //开始刷新后，设置刷新动画不展示
                item.visible = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        if(items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's state doubles as the view type. Positions past the end fall back to type 0.
        if(position < items.size()) {
            return items.get(position).state;
        }
        return 0;
    }

    /**
     * The caller's list is stored as it is, not copied, so later changes to it show up on the next
     * bind. notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<ToolItemState> models) {
        this.items = models;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public TextView hintView;
        public ImageView hintIcon;
        public Switch switchView;
        public ImageView rightArrow;
        public View divider;
        public View functionSplit;

        /**
         * Each child view is looked up once per holder, so binding does not repeat findViewById.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ResourceIds.ResourceId.tv_function_name);
            descView = (TextView) itemView.findViewById(ResourceIds.ResourceId.tv_function_desc);
            hintView = (TextView) itemView.findViewById(ResourceIds.ResourceId.tv_function_hint);
            hintIcon = (ImageView) itemView.findViewById(ResourceIds.ResourceId.iv_hint);
            switchView = (Switch) itemView.findViewById(ResourceIds.ResourceId.sw_function);
            rightArrow = (ImageView) itemView.findViewById(ResourceIds.ResourceId.iv_debug_item_right);
            divider = itemView.findViewById(ResourceIds.ResourceId.view_divider);
            functionSplit = itemView.findViewById(ResourceIds.ResourceId.view_function_split);
        }
    }
}
