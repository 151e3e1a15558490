/*
 * Runs the SQL passed in the "sql" extra through the feature producer registry and lists each
 * returned record in a RecyclerView, one JSON string per row. onCreate sets up the title bar,
 * starts queryData and then builds the adapter over the results list. Later, queryData's success
 * callback fills that same list on the UI thread and notifies the adapter. The copy button joins
 * all rows for the clipboard. Each row's text view gets a ScrollTouchListener so it can scroll
 * inside the outer list.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.devtool.DevToolUtils;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonAdapter;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonViewHolder;
import com.meituan.android.common.aidata.feature.producer.FeatureProducerRequest;
import com.meituan.android.common.aidata.feature.producer.FeatureRequest;
import com.meituan.android.common.aidata.feature.producer.ProducerCallback;
import com.meituan.android.common.aidata.feature.producer.ProducerRegistry;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SqlQueryResultActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Checked at the top of each method: when PatchProxy reports support, the call goes to
     * accessDispatch and the rest of the method is skipped, except in the ScrollTouchListener
     * constructor, which does not return early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView backIcon;
    public TextView leftTitle;
    public TextView titleView;
    public TextView rightButton;
    public RecyclerView resultList;
    /**
     * Backing list for adapter. It is filled only by the success callback in queryData and is read
     * by the copy button.
     */
    public List<String> results;
    public CommonAdapter<String> adapter;
    /**
     * Used both as the producer name registered in queryData and in the request built there; it
     * matches the name SqlQueryActivity uses.
     */
    public String sourceName;

    public SqlQueryResultActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14015209)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14015209);
            return;
        }
        // If the call is dispatched, these assignments are skipped, leaving results and sourceName
        // null.
        results = new ArrayList<>();
        sourceName = "sql_query";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3788080)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3788080);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.LayoutRes2.activity_sql_query_result);

        backIcon = this.findViewById(ResourceIds.ResourceId.iv_left);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        leftTitle = this.findViewById(ResourceIds.ResourceId.tv_left);
        leftTitle.setText(getResources().getString(ResourceIds.StringRes2.database_query));
        leftTitle.setVisibility(View.VISIBLE);
        titleView = this.findViewById(ResourceIds.ResourceId.tv_title);
        titleView.setText(getResources().getString(ResourceIds.StringRes2.text_result_list));
        rightButton = this.findViewById(ResourceIds.ResourceId.tv_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getResources().getString(ResourceIds.StringRes2.blue_text_copy));
        rightButton.setOnClickListener(this);

        // queryData starts before adapter is built, so the UI work in its success callback depends
        // on running after onCreate has assigned adapter below.
        queryData();
        resultList = this.findViewById(ResourceIds.ResourceId.rv_result);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        adapter =
                new CommonAdapter<>(
                        results,
                        new CommonAdapter.ItemBinder<String>() {
                            @SuppressLint({"ClickableViewAccessibility"})
                            @Override
                            public void bind(
                                    String item, CommonViewHolder commonViewHolder, int position, int index) {
                                // The row label shows the index argument supplied by
                                // CommonAdapter; position is not used here.
                                commonViewHolder.bindText(ResourceIds.ResourceId.tv_number, index + "");
                                TextView tvContent = (TextView) commonViewHolder.findView(ResourceIds.ResourceId.tv_content);
                                // ScrollingMovementMethod lets a long row scroll inside its own
                                // text view, and the touch listener decides when the outer list
                                // may take over the gesture.
                                tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                                // A new listener is created on each bind, so each one holds its
                                // own lastY.
                                tvContent.setOnTouchListener(new ScrollTouchListener());
                                tvContent.setText(item);
                            }

                            @Override
                            public int getLayoutId(int type) {
                                return ResourceIds.LayoutRes2.item_sql_query_result_list;
                            }
                        });
        resultList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 10379527)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 10379527);
            return;
        }
        if (view.getId() == ResourceIds.ResourceId.iv_left) {
            this.finish();
        } else if (view.getId() == ResourceIds.ResourceId.tv_right) {
            // Rows are joined with no separator, so the rows "[a]" and "[b]" copy as "[a][b]";
            // with no rows, the clipboard gets an empty string.
            StringBuilder contents = new StringBuilder();
            for (int i = 0; i < results.size(); i++) {
                contents.append(results.get(i).toString());
            }
            DevToolUtils.copyToClipboard(this, contents.toString());
        }
    }

    public final void queryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11939280)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11939280);
            return;
        }
        // Registration happens before the sql check, so it runs even when the activity was opened
        // without the extra.
        ProducerRegistry.getInstance().register(new FeatureProducerRequest(sourceName));
        String sql = getIntent().getStringExtra("sql");
        // A missing or empty extra stops here with a snackbar, and the list stays empty.
        if (TextUtils.isEmpty(sql)) {
            SnackbarBuilder.make(
                            SqlQueryResultActivity.this,
                            getResources().getString(ResourceIds.StringRes2.text_not_click_query),
                            -1)
                    .show();
            return;
        }
        FeatureRequest request = new FeatureRequest(sourceName, sourceName, sql);
        new StringBuilder().append("SqlQueryResultActivity, sql = ").append(sql);
        ProducerRegistry.getInstance()
                .requestAsync(
                        request,
                        new ProducerCallback() {
                            @Override
                            public void onSuccess(@Nullable Map<String, List<CacheResult2>> result) {
                                // A null result shows a snackbar and leaves the list untouched.
                                if (result == null) {
                                    SnackbarBuilder.make(
                                                    SqlQueryResultActivity.this,
                                                    getResources().getString(ResourceIds.StringRes2.text_sql_query_null),
                                                    -1)
                                            .show();
                                    return;
                                }
                                final List<String> rows = new ArrayList<>();
                                // Records under every key are flattened into one list, in map
                                // iteration order.
                                for (Map.Entry<String, List<CacheResult2>> entry : result.entrySet()) {
                                    new StringBuilder().append("      result entry key:").append(entry.getKey());
                                    for (CacheResult2 cacheResultWithProps : entry.getValue()) {
                                        // Each record is wrapped in its own one-element JSONArray,
                                        // so a row's text is the array form, brackets around the
                                        // record's toJson() value.
                                        JSONArray array = new JSONArray();
                                        array.put(cacheResultWithProps.toJson());
                                        // Rows are gathered on the callback thread and handed to
                                        // the adapter's list on the UI thread below.
                                        rows.add(array.toString());
                                    }
                                }

                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Appends to results, the list the adapter was built
                                                // with, and then notifies the adapter so the list
                                                // redraws.
                                                results.addAll(rows);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                            }

                            @Override
                            public void onError(@Nullable RaptorUploadResult result) {
                                // Failures are only logged: the screen shows no message and the
                                // list stays empty.
                                new StringBuilder().append("produce success:").append(result);
                                android.util.Log.w("SqlQueryResultActivity", "sql query failed: " + result);
                            }
                        });
    }

    /**
     * Decides whether a vertical drag scrolls a row's text view or the list around it.
     */
    public class ScrollTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Y position from the last ACTION_DOWN. It is not updated during moves, so dy is always
         * measured from where the finger first touched.
         */
        public float lastY;

        public ScrollTouchListener() {
            if (PatchProxy.isSupport(
                    new Object[] {SqlQueryResultActivity.this},
                    this,
                    ScrollTouchListener.changeQuickRedirect,
                    3184556)) {
                PatchProxy.accessDispatch(
                        new Object[] {SqlQueryResultActivity.this}, this, ScrollTouchListener.changeQuickRedirect, 3184556);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(
                    new Object[] {v, event}, this, ScrollTouchListener.changeQuickRedirect, 13610329)) {
                return (Boolean)
                        PatchProxy.accessDispatch(new Object[] {v, event}, this, ScrollTouchListener.changeQuickRedirect, 13610329);
            }
            // Both values are read on every event: -1 asks whether the content can scroll toward
            // its top, and 1 whether it can scroll toward its bottom.
            boolean canUpScroll = v.canScrollVertically(-1);
            boolean canDownScroll = v.canScrollVertically(1);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastY = event.getY();
                // On touch-down, the view two levels above the text view is told not to intercept,
                // so the text view gets the gesture first; that view passes the request on to its
                // own parents.
                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float y = event.getY();
                // dy is positive when the finger moves up. For example, lastY 300 and y 280 give
                // dy 20, so canDownScroll is used; if the text is already at its bottom, false is
                // passed and the outer list may scroll.
                float dy = lastY - y;
                new StringBuilder().append("canUpScroll = ").append(canUpScroll).append(", canDownScroll = ")
                        .append(canDownScroll).append(", dy = ").append(dy);
                // let the outer list intercept only when this view can no longer scroll in that direction
                if (dy > 0) {
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(canDownScroll);
                } else {
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(canUpScroll);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Lifting the finger clears the request, so the next gesture starts with normal
                // interception.
                v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event to the text view's own handling, which does the
            // actual scrolling.
            return false;
        }
    }
}
