/*
 * Draws a sticky sub-category title over the top of the right-hand list. The constructor takes the
 * sub-category names and computes a 30dp header height. On each draw pass, onDrawOver asks the
 * right adapter for the group of the first visible row, then inflates and measures a title view
 * for it. It lays that view out at the list's top padding and draws it over the items. When the
 * next row starts a new group and the current row's bottom rises above the header height, the
 * title shifts up so the incoming group pushes it off.
 */
package com.meituan.android.uitool.biz.mock2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PxeMockItemHeaderDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public PxeRightListAdapter rightAdapter;
    public List<String> subCategoryNames;
    public int headerHeight;
    public LayoutInflater inflater;

    public PxeMockItemHeaderDecoration(Context context, List<MockSubCategory.SubCategory> data, PxeRightListAdapter rightListAdapter) {
        if (PatchProxy.isSupport(new Object[]{context, data, rightListAdapter}, this, changeQuickRedirect, false, "16d6060e94c4b7e339931830ed2ea9de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, data, rightListAdapter}, this, changeQuickRedirect, false, "16d6060e94c4b7e339931830ed2ea9de");
            return;
        }
        // Names are copied in data order; the title that gets drawn comes from rightAdapter, not
        // from this list.
        subCategoryNames = new ArrayList<>();
        rightAdapter = rightListAdapter;
        this.context = context;
        subCategoryNames.clear();
        for (MockSubCategory.SubCategory subCategory : data) {
            subCategoryNames.add(subCategory.subCategoryName);
        }
        Paint headerPaint = new Paint();
        // Header height in pixels from 30dp, for example 60 px at a density of 2. It serves both
        // as the push-up threshold and as the measured height for a fixed-size title.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        int titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        headerPaint.setTextSize(titleTextSize);
        headerPaint.setAntiAlias(true);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Base offsets are kept, so the header is drawn over the top rows instead of reserving
        // space above them.
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Position of the topmost visible row; its holder supplies the row whose bottom edge
        // drives the push-up.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String groupName = rightAdapter.getSubCategoryName(pos);
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(pos);
        // Nothing is drawn when that position has no laid-out holder, as in an empty list.
        if (null == holder) {
            return;
        }
        View child = holder.itemView;
        boolean flag = false;
        String nextGroupName = rightAdapter.getSubCategoryName(pos + 1);

        //下一组即将到顶时，把当前标题向上推
        if (groupName != null && !groupName.equals(nextGroupName)
                && (child.getHeight() + child.getTop()) < headerHeight) {
            // Example: with a 60 px header, a row at top -30 with height 70 has its bottom at 40.
            // The canvas then moves up by 20, so the title's bottom meets the row's bottom. This
            // save is matched by the restore at the end only when flag is set.
            c.save();
            flag = true;
            c.translate(0, child.getHeight() + child.getTop() - headerHeight);
        }
        // A fresh title view is inflated on each draw and attached to nothing, so it has to be
        // measured and laid out by hand below.
        View titleView = inflater.inflate(ResourceIds.LayoutIds.pxe_mock_right_list_item_title, parent,
                false);
        TextView textView = (TextView) titleView.findViewById(ResourceIds.ViewIds.pxe_mock_right_list_title_text);
        textView.setText(groupName);

        RecyclerView.LayoutParams lp =
                (RecyclerView.LayoutParams) titleView.getLayoutParams();
        // Falls back to full-width, wrap-content params when the inflated view has none.
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(lp);
        }
        // For width, MATCH_PARENT gives the list's inner width exactly and WRAP_CONTENT gives that
        // width as a maximum; a fixed size is used as is. Height works the same way, except that a
        // fixed size is replaced by exactly headerHeight.
        titleView.setLayoutParams(lp);
        //测量标题视图
        titleView.measure(
                lp.width == RecyclerView.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(
                        parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                        View.MeasureSpec.EXACTLY) : (lp.width == RecyclerView.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(
                        parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                        View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(lp.width,
                        View.MeasureSpec.EXACTLY)),
                lp.height == RecyclerView.LayoutParams.MATCH_PARENT
                        ? View.MeasureSpec.makeMeasureSpec(
                        parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(),
                        View.MeasureSpec.EXACTLY)
                        : (lp.height == RecyclerView.LayoutParams.WRAP_CONTENT
                        ? View.MeasureSpec.makeMeasureSpec(
                        parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(),
                        View.MeasureSpec.AT_MOST)
                        : View.MeasureSpec.makeMeasureSpec(headerHeight,
                        View.MeasureSpec.EXACTLY)));

        //布局到列表顶部并绘制
        titleView.layout(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getPaddingLeft() + titleView.getMeasuredWidth(),
                parent.getPaddingTop() + titleView.getMeasuredHeight());

        // Drawn into the canvas, shifted when flag is set; the restore undoes that shift for later
        // drawing.
        titleView.draw(c);
        if (flag) {
            c.restore();
        }
    }


}
