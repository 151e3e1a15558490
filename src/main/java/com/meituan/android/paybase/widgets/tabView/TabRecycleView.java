/*
 * A horizontal RecyclerView of tabs in which one adapter position is marked selected and a tapped
 * tab is scrolled toward the middle. setAdapter installs a horizontal LinearLayoutManager before
 * handing over the adapter. Each onDraw pass makes this view the click listener of every child and
 * sets TabItem children selected or not by comparing their adapter position with
 * mSelectedPosition. onClick and setSelection only change that position and call invalidate,
 * leaving the visual update to the next draw; onClick also scrolls by the distance between the
 * tab's center and the list's. setDefaultAdapterWithData builds a text-only adapter from a list of
 * strings.
 */
package com.meituan.android.paybase.widgets.tabView;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 基于RecycleView实现的切换组件，包含切换时的横向滚动以及切换后的显示更新逻辑
 */
public class TabRecycleView extends RecyclerView implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TabClickListener tabClickListener;
    /**
     * Adapter position of the selected tab; it starts at 0, so the first tab is selected until a
     * click or setSelection changes it, and -1 from a click on an unbound child selects none.
     */
    private int mSelectedPosition;

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "c2fc8a46347ffa6378dc865609485eed", 4611686018427387904L, new Class[]{Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "c2fc8a46347ffa6378dc865609485eed", new Class[]{Adapter.class}, Void.TYPE);
            return;
        }
        // A new horizontal LinearLayoutManager replaces any layout manager set earlier, so tabs
        // always lay out in one row whatever the XML or the caller set.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        super.setAdapter(adapter);
    }

    protected TabRecycleView() {
        super(null);
    }

    public TabRecycleView(Context context) {
        super(context);
    }

    public TabRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, "fb0ea8f3040b44c4235f62b9b1200efb", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, "fb0ea8f3040b44c4235f62b9b1200efb", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(c);
        // 循环所有Tab项, tab注册事件
        for (int i = 0, j = getChildCount(); i < j; i++) {
            // Listeners and selected states are reapplied on each draw, so recycled or newly bound
            // children pick up the current selection without the adapter tracking it.
            View tab = getChildAt(i);
            tab.setOnClickListener(this);
            if (tab instanceof TabItem) {
                // Adapter position of the child, not its index among visible children; after
                // scrolling, child index 0 may hold position 5.
                int position = PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "948b05ead32fdd662d4155393a9b730a", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)
                        ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "948b05ead32fdd662d4155393a9b730a", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue()
                        : getChildAdapterPosition(getChildAt(i));
                if (position == mSelectedPosition) {
                    ((TabItem) tab).setTabSelected(true);
                } else {
                    ((TabItem) tab).setTabSelected(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c9320694dd1d41467d7697211ee0ff39", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c9320694dd1d41467d7697211ee0ff39", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // getChildAdapterPosition gives the clicked tab's adapter position, or -1 (NO_POSITION) if
        // the view has no bound position.
        mSelectedPosition = getChildAdapterPosition(v);
        // Requests a redraw so that onDraw moves the selected state to the clicked tab.
        invalidate();
        scrollToCenter(v);
    }

    // Scrolls so that the clicked tab moves to the center of the list
    private void scrollToCenter(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cec3d113e18bff055d1cadb46844a434", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cec3d113e18bff055d1cadb46844a434", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // getCenterX(this) is in the parent's coordinates, so subtracting getLeft gives the list's
        // own center, while the child's center is already in list coordinates. Example: a list
        // from 50 to 450 without padding has center 250, minus 50 gives 200; a tab centered at 300
        // yields x = 100, scrolling the content 100 px left.
        int x = -(getCenterX((View) this) - getLeft()) + getCenterX(v);
        smoothScrollBy(x, 0);
    }

    public void setDefaultAdapterWithData(List<String> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "bd8f6f656385c1862334c0370d96fe11", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "bd8f6f656385c1862334c0370d96fe11", new Class[]{List.class}, Void.TYPE);
        } else {
            // Goes through setAdapter, so the horizontal layout manager is installed as for any
            // other adapter.
            setAdapter(new SimpleAdapter(data));
        }
    }

    /**
     * Shows each string in the tab_item_name TextView of a TabItemView; items holds the caller's
     * list itself rather than a copy, so getItemCount follows its current size.
     */
    private class SimpleAdapter extends Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> items;

        public SimpleAdapter(List<String> data) {
            if (PatchProxy.isSupport(new Object[]{TabRecycleView.this, data}, this, changeQuickRedirect, false, "17f54b798de1f6acd13d749f0c540db5", 4611686018427387904L, new Class[]{TabRecycleView.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{TabRecycleView.this, data}, this, changeQuickRedirect, false, "17f54b798de1f6acd13d749f0c540db5", new Class[]{TabRecycleView.class, List.class}, Void.TYPE);
            } else {
                this.items = data;
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a444ea1845c17403743846b5fef1c778", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a444ea1845c17403743846b5fef1c778", new Class[0], Integer.TYPE)).intValue();
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "2f9e8bc561e7eb478449faded5ec4d41", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "2f9e8bc561e7eb478449faded5ec4d41", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Relies on every holder's itemView being a TabItemView, which onCreateViewHolder
            // ensures.
            TextView name = (TextView) ((TabItemView) holder.itemView).findViewById(R.id.tab_item_name);
            name.setText(items.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "eb2253d41dbc84ee10347d0a74fc18f3", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "eb2253d41dbc84ee10347d0a74fc18f3", new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            }
            // An empty anonymous subclass because RecyclerView.ViewHolder is abstract; viewType is
            // ignored, so all items share one kind of view.
            return new ViewHolder(new TabItemView(getContext())) {
            };
        }
    }

    private int getCenterX(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5f06db5bc0c4b22aaa57f00b86499230", 4611686018427387904L, new Class[]{View.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5f06db5bc0c4b22aaa57f00b86499230", new Class[]{View.class}, Integer.TYPE)).intValue();
        }
        // Midpoint of the content area between the paddings, in the parent's coordinates; e.g.
        // left 100, right 300 and padding 10 on each side give (290 + 110) / 2 = 200.
        return (v.getRight() - v.getPaddingRight() + (v.getLeft() + v.getPaddingLeft())) / 2;
    }

    public interface TabClickListener {
    }

    /**
     * Only stores the position and redraws; unlike onClick it does not scroll, so a tab that is
     * off screen stays off screen.
     */
    public void setSelection(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "9ddaa945a6c63e6060bf315142eaf9d0", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "9ddaa945a6c63e6060bf315142eaf9d0", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mSelectedPosition = position;
        invalidate();
    }

    public int getmSelectedPosition() {
        return mSelectedPosition;
    }
}
