/*
 * Shows the network fetch records held by HornNetworkMonitor as a scrolling list, newest first,
 * with a keyword search, a clear button and per-row actions that open an edit screen or copy a
 * name or URL. onCreate copies the monitor's records, passes them through filterRecords into
 * requestList and gives that list to RecentConfigListAdapter. Each search change or clear repeats
 * the same refilter and then calls notifyDataSetChanged. The adapter reads requestList in reverse
 * and fills RecentConfigViewHolder through its null-checked setters. popupWindow and popupShowing
 * are set together by showPopup, and a touch or a back press resets both together.
 */
package com.sankuai.meituan.dev.horn;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.dev.horn.networkmonitor.HornNetworkMonitor;
import com.sankuai.meituan.dev.horn.networkmonitor.NetworkRecord;
import com.sankuai.meituan.dev.horn.processes.ProcessUtils;
import com.sankuai.meituan.dev.horn.view.ConfigPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecentConfigActivity extends Activity {
    /**
     * Hot-patch hook checked at the top of most methods in this class: when PatchProxy.isSupport
     * accepts a call, the call goes through PatchProxy.accessDispatch, and the method returns that
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SearchView searchView;
    public RecyclerView recyclerView;
    public ImageView clearButton;
    public RelativeLayout headerLayout;
    public ImageView backButton;
    public ImageView listButton;
    public TextView titleText;

    /**
     * Kept in step with popupWindow: showPopup sets it to true, and dismissal in
     * dispatchTouchEvent or onBackPressed sets it back to false and nulls the window.
     */
    public boolean popupShowing;

    public ConfigPopupWindow popupWindow;

    /**
     * The adapter's data source. filterRecords clears this same instance and refills it rather
     * than replacing it, so every change has to be followed by notifyDataSetChanged.
     */
    public List<NetworkRecord> requestList;
    /**
     * Current search text. It starts empty so the first fill matches every record, and the clear
     * button reapplies it after emptying the monitor's store.
     */
    public String searchKeyword;
    /**
     * Created in the constructor so that it already exists when onCreate calls setAdapter.
     */
    public RecentConfigListAdapter adapter;

    /**
     * When the patch hook handles construction, the field setup below is skipped.
     */
    public RecentConfigActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11918231)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11918231);
            return;
        }
        popupShowing = false;
        requestList = new ArrayList<>();
        searchKeyword = "";
        adapter = new RecentConfigListAdapter();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 1472906)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 1472906);
        }
        // While the popup shows, any touch anywhere only dismisses it and is consumed by returning
        // true, so the touch never reaches the list or buttons underneath.
        if (popupWindow != null && popupShowing) {
            popupWindow.dismiss();
            popupWindow = null;
            popupShowing = false;
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inner class so that it can reach the activity's getResources. Each setter checks its view
     * for null and does nothing when the layout lacked that id.
     */
    public class RecentConfigViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameTextView, nameView, configCountLabel, urlView, configCountView, timeView, sourceView, methodView,
                sourceNameView, osView;
        public RelativeLayout container;

        /**
         * Looks up every row view once per holder. RecyclerView then reuses the holder for other
         * records, which is why the setters overwrite or hide every field on each bind.
         */
        public RecentConfigViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{RecentConfigActivity.this, itemView}, this, changeQuickRedirect,
                    6895120)) {
                PatchProxy.accessDispatch(new Object[]{RecentConfigActivity.this, itemView}, this, changeQuickRedirect,
                        6895120);
                return;
            }
            this.container = itemView.findViewById(R.id.ll_container);
            this.nameTextView = itemView.findViewById(R.id.tv_name_text);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.methodView = itemView.findViewById(R.id.tv_method);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.sourceView = itemView.findViewById(R.id.tv_horn_source);
            this.sourceNameView = itemView.findViewById(R.id.tv_source_name);
            this.osView = itemView.findViewById(R.id.tv_os);

            this.configCountLabel = itemView.findViewById(R.id.tv_request_config_count_text);
            this.configCountView = itemView.findViewById(R.id.tv_request_config_count);
            this.urlView = itemView.findViewById(R.id.tv_url);

        }

        /**
         * Puts the listener on the whole row container, separate from the URL view, which has its
         * own listeners.
         */
        public void setOnClickListener2(View.OnClickListener onClickListener) {
            if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, 12621689)) {
                PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, 12621689);
                return;
            }
            if (container != null) {

                container.setOnClickListener(onClickListener);
            }
        }

        public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
            if (PatchProxy.isSupport(new Object[]{onLongClickListener}, this, changeQuickRedirect, 6725149)) {
                PatchProxy.accessDispatch(new Object[]{onLongClickListener}, this, changeQuickRedirect,
                        6725149);
                return;
            }
            if (container != null) {
                container.setOnLongClickListener(onLongClickListener);
            }
        }

        /**
         * Takes a color resource id, not a color value, and resolves it through the activity's
         * resources before applying it.
         */
        public void setBackgroundColor(@ColorRes int resId) {
            if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, 16721975)) {
                PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, 16721975);
                return;
            }
            if (container != null) {
                container.setBackgroundColor(getResources().getColor(resId));
            }
        }

        /**
         * The label and the value are shown or hidden as a pair. A null or empty name hides both,
         * so a row without a name takes no space for them.
         */
        public void setName(String name) {
            if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 9312853)) {
                PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 9312853);
                return;
            }
            if (nameView != null && nameTextView != null) {
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                    nameTextView.setVisibility(View.VISIBLE);
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameTextView.setVisibility(View.GONE);
                    nameView.setVisibility(View.GONE);
                }

            }

        }

        public void setUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 2625873)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 2625873);
                return;
            }
            if (urlView != null) {
                // setFlags replaces all paint flags, including anti-aliasing, so the next line
                // turns anti-aliasing back on after the underline is set.
                urlView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                urlView.getPaint().setAntiAlias(true);
                urlView.setText(url);
            }

        }

        public void setUrlClickListener(View.OnClickListener clickListener) {
            if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, 11403716)) {
                PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, 11403716);
                return;
            }
            if (urlView != null) {
                urlView.setOnClickListener(clickListener);
            }

        }

        /**
         * Only onBindViewHolder sets this, and only for rows that have a URL.
         */
        public void setUrlLongClickListener(View.OnLongClickListener onLongClickListener) {
            if (PatchProxy.isSupport(new Object[]{onLongClickListener}, this, changeQuickRedirect, 12890280)) {
                PatchProxy.accessDispatch(new Object[]{onLongClickListener}, this, changeQuickRedirect,
                        12890280);
                return;
            }
            if (urlView != null) {
                urlView.setOnLongClickListener(onLongClickListener);
            }
        }

        public void setMethod(String method) {
            if (PatchProxy.isSupport(new Object[]{method}, this, changeQuickRedirect, 5684208)) {
                PatchProxy.accessDispatch(new Object[]{method}, this, changeQuickRedirect, 5684208);
                return;
            }
            // An empty method or time clears the text, so a recycled holder does not keep the
            // old row's value.
            if (methodView != null) {
                methodView.setText(method);
            }

        }

        public void setTime(String time) {
            if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, 9914695)) {
                PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, 9914695);
                return;
            }
            if (timeView != null) {
                timeView.setText(time);
            }

        }

        public void setSource(String source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, 10139444)) {
                PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, 10139444);
                return;
            }
            // Like method and time, an empty source, source name or OS clears the text. This
            // stops values from a recycled row from showing.
            if (sourceView != null) {
                if (!TextUtils.isEmpty(source)) {
                    sourceView.setText(source);
                } else {
                    sourceView.setText("");
                }

            }

        }

        public void setSourceName(String sourceName) {
            if (PatchProxy.isSupport(new Object[]{sourceName}, this, changeQuickRedirect, 7198233)) {
                PatchProxy.accessDispatch(new Object[]{sourceName}, this, changeQuickRedirect, 7198233);
                return;
            }
            if (sourceNameView != null) {
                if (!TextUtils.isEmpty(sourceName)) {
                    sourceNameView.setText(sourceName);
                } else {
                    sourceNameView.setText("");
                }

            }

        }

        public void setOs(String os) {
            if (PatchProxy.isSupport(new Object[]{os}, this, changeQuickRedirect, 4628131)) {
                PatchProxy.accessDispatch(new Object[]{os}, this, changeQuickRedirect, 4628131);
                return;
            }
            if (osView != null) {
                if (!TextUtils.isEmpty(os)) {
                    osView.setText(os);
                } else {
                    osView.setText("");
                }

            }

        }

        /**
         * Makes the count and its label visible every time, because hideConfigCount may have
         * hidden them while the holder showed a different record.
         */
        public void setConfigCount(int count) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect,
                    5532256)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect,
                        5532256);
                return;
            }
            if (configCountView != null && configCountLabel != null) {
                configCountView.setVisibility(View.VISIBLE);
                configCountLabel.setVisibility(View.VISIBLE);
                configCountView.setText(String.valueOf(count));
            }
        }

        /**
         * Uses GONE so that non-POST rows leave no gap where the count would be.
         */
        public void hideConfigCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3560930)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3560930);
                return;
            }
            if (configCountView != null && configCountLabel != null) {
                configCountView.setVisibility(View.GONE);
                configCountLabel.setVisibility(View.GONE);
            }
        }

        public void showUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15651314)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15651314);
                return;
            }
            if (urlView != null) {
                urlView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Uses INVISIBLE rather than GONE, so the URL's space stays in the row layout while the
         * text is hidden.
         */
        public void hideUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 790903)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 790903);
                return;
            }
            if (urlView != null) {
                urlView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Case-sensitive exact match on "POST" or "GET", gated by the matching flag. For example,
     * method "POST" with isPost false returns false, and "PUT" returns false whatever the flags
     * are. A null item or an empty method also returns false.
     */
    public final boolean matchesMethod(NetworkRecord item, boolean isGet, boolean isPost) {
        Object[] params = {item, new Byte(isGet ? (byte) 1 : (byte) 0), new Byte(isPost ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 236008)) {
            return (boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 236008);
        }
        if (item == null || TextUtils.isEmpty(item.getMethod())) {
            return false;
        }

        if (item.getMethod().equals("POST") && isPost) {
            return true;
        }

        if (item.getMethod().equals("GET") && isGet) {
            return true;
        }

        return false;
    }

    /**
     * An empty filter accepts every item, including null ones. Otherwise an item passes when its
     * name contains the filter, case-sensitive, or when any param key contains it. For example,
     * filter "abc" matches name "xabcx" or a key "abc_id". A null item never matches a non-empty
     * filter.
     */
    public final boolean matchesFilter(NetworkRecord item, String filter) {
        if (PatchProxy.isSupport(new Object[]{item, filter}, this, changeQuickRedirect, 12409201)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item, filter}, this, changeQuickRedirect,
                    12409201);
        }
        if (TextUtils.isEmpty(filter)) {
            return true;
        }
        if (item != null && !TextUtils.isEmpty(item.getName()) && item.getName().contains(filter)) {
            return true;
        }
        // Only param keys are searched, never their values.
        if (item != null && item.getParams() != null) {
            Set<String> keys = item.getParams().keySet();
            for (String key : keys) {
                if (key.contains(filter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reuses currentRecords as the output: it is cleared first and then refilled in fullRecords
     * order, and the same instance is returned unless it was null. Because of that clear,
     * fullRecords must be a different list. Passing the same list as both arguments would empty it
     * before it is read, so callers pass a fresh copy.
     */
    public final List<NetworkRecord> filterRecords(
            List<NetworkRecord> fullRecords, List<NetworkRecord> currentRecords, String filter) {
        if (PatchProxy.isSupport(new Object[]{fullRecords, currentRecords, filter}, this, changeQuickRedirect,
                5733528)) {
            return (List<NetworkRecord>) PatchProxy.accessDispatch(
                    new Object[]{fullRecords, currentRecords, filter}, this, changeQuickRedirect, 5733528);
        }
        // With a null list a new one is created and returned, so callers must store the return
        // value, as onCreate does.
        if (currentRecords == null) {
            currentRecords = new ArrayList<>();
        } else {
            currentRecords.clear();
        }

        if (fullRecords != null && fullRecords.size() > 0) {
            Iterator<NetworkRecord> iterator = fullRecords.iterator();
            while (iterator.hasNext()) {
                NetworkRecord item = iterator.next();

                if (matchesFilter(item, filter)) {
                    currentRecords.add(item);
                }
            }
        }
        return currentRecords;
    }

    /**
     * Inner class so it can read the activity's requestList and start activities and toasts from
     * the activity context.
     */
    public class RecentConfigListAdapter extends RecyclerView.Adapter<RecentConfigViewHolder> {
       public static ChangeQuickRedirect changeQuickRedirect;

        @NonNull
        @Override
        public RecentConfigViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, i}, this, changeQuickRedirect, 378099)) {
                return (RecentConfigViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, i}, this,
                        changeQuickRedirect, 378099);
            }
            // The view type is ignored because every row uses the same item layout.
            return new RecentConfigViewHolder(LayoutInflater.from(RecentConfigActivity.this).inflate(
                    R.layout.item_recent_config_list, null));
        }

        public RecentConfigListAdapter() {
            if (PatchProxy.isSupport(new Object[]{RecentConfigActivity.this}, this, changeQuickRedirect,
                    15958069)) {
                PatchProxy.accessDispatch(new Object[]{RecentConfigActivity.this}, this, changeQuickRedirect,
                        15958069);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecentConfigViewHolder recentConfigViewHolder, int i) {
            if (PatchProxy.isSupport(new Object[]{recentConfigViewHolder, Integer.valueOf(i)}, this,
                    changeQuickRedirect, 16315898)) {
                PatchProxy.accessDispatch(new Object[]{recentConfigViewHolder, Integer.valueOf(i)}, this,
                        changeQuickRedirect, 16315898);
                return;
            }
            // Guards against a position beyond the list, for example after the list shrank before
            // a rebind. The holder is then left with its previous contents.
            if (requestList.size() <= i) {
                return;
            }
            // Most recent records are shown first.
            final NetworkRecord record = requestList.get(requestList.size() - 1 - i);
            // A null record is skipped, so the holder keeps whatever it showed before.
            if (record != null && recentConfigViewHolder != null) {

                recentConfigViewHolder.setMethod(record.getMethod());
                recentConfigViewHolder.setName(record.getName());
                recentConfigViewHolder.setTime(record.getTime());

                // Only POST rows show a count, which is the number of entries in the record's
                // params map. Every other method hides the count, which is needed because the
                // holder may have shown a POST row earlier.
                if (record.getMethod().equals("POST")) {
                    recentConfigViewHolder.setConfigCount(record.getParams().size());
                } else {
                    recentConfigViewHolder.hideConfigCount();
                }
                recentConfigViewHolder.setOs(record.getEnvironment());
                recentConfigViewHolder.setSource(record.getStatus());
                recentConfigViewHolder.setSourceName(record.getDisplayType());
                // A new listener is made on each bind and captures the final record, so a recycled
                // holder always acts on the record it was last bound to.
                recentConfigViewHolder.setOnClickListener2(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(record.getName())) {
                            // Opens the edit screen read-only for this record's name, passing it
                            // as "type" together with the isDebug and isAuto flags. A record
                            // without a name shows a toast instead.
                            Intent intent = new Intent("com.sankuai.meituan.dev.horn.EDIT");
                            intent.setData(Uri.parse("app://www.app.example/dev/hornedit"));
                            intent.putExtra("isEditable", false);
                            intent.putExtra("type", record.getName());
                            intent.putExtra("isDebug", false);
                            intent.putExtra("isAuto", true);
                            // setPackage limits resolution to components of this app.
                            intent.setPackage(getPackageName());
                            RecentConfigActivity.this.startActivity(intent);
                        } else {
                            Toast.makeText(RecentConfigActivity.this, "未返回有效配置", Toast.LENGTH_LONG).show();
                        }

                    }

                });

                // Copies the record name to the clipboard and shows it in a toast.
                recentConfigViewHolder.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!TextUtils.isEmpty(record.getName())) {
                            ClipboardManager clipboardManager = (ClipboardManager) RecentConfigActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(record.getName());
                            clipboardManager.getText();

                            Toast.makeText(RecentConfigActivity.this, "配置名已复制:" + record.getName(), Toast.LENGTH_LONG).show();
                            // Returning true consumes the long press so the row's click listener
                            // does not also open the edit screen. With an empty name, false is
                            // returned and nothing is copied.
                            return true;
                        }
                        return false;
                    }
                });
                // Rows without a URL hide the URL view but keep its space. Only rows with a URL
                // get new text and a long-press listener that copies the URL to the clipboard.
                if (TextUtils.isEmpty(record.getUrl())) {
                    recentConfigViewHolder.hideUrl();

                } else {
                    recentConfigViewHolder.showUrl();
                    recentConfigViewHolder.setUrl(record.getUrl());
                    recentConfigViewHolder.setUrlLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (!TextUtils.isEmpty(record.getUrl())) {
                                ClipboardManager clipboardManager = (ClipboardManager) RecentConfigActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setText(record.getUrl());
                                clipboardManager.getText();

                                Toast.makeText(RecentConfigActivity.this, "URL已复制:" + record.getUrl(), Toast.LENGTH_LONG).show();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }

        }

        /**
         * Matches the length of requestList, so onBindViewHolder's reversed index stays within
         * range. A null list counts as zero rows.
         */
        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2468499)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2468499);
            }
            if (requestList == null) {
                return 0;
            }
            return requestList.size();

        }
    }

    /**
     * Shows a ConfigPopupWindow, given the config and filter, at the bottom of parent. The window
     * is kept in popupWindow so a later touch or back press can dismiss it.
     */
    public final void showPopup(final Context context, final String filter, final String config, View parent) {
        if (PatchProxy.isSupport(new Object[]{context, filter, config, parent}, this, changeQuickRedirect,
                13117583)) {
            PatchProxy.accessDispatch(new Object[]{context, filter, config, parent}, this, changeQuickRedirect,
                    13117583);
            return;
        }

        this.popupWindow = new ConfigPopupWindow(context);
        this.popupWindow.setConfig(config);
        this.popupWindow.setFilter(filter);
        this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.popupShowing = true;
    }

    /**
     * While the popup shows, the first back press only closes it. Otherwise the activity handles
     * back as usual.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15588214)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15588214);
            return;
        }
        if (popupWindow != null && popupShowing) {
            popupWindow.dismiss();
            popupWindow = null;
            popupShowing = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3247020)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3247020);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rencent_config);

        titleText = (TextView) findViewById(R.id.tv_horn_title);
        // The title includes the current process name, taken from ProcessUtils.
        titleText.setText("拉取记录(" + ProcessUtils.getProcessName(this) + ")");

        HornDevTools.attach(this);
        // The first fill uses the empty keyword set in the constructor, so every record held by
        // HornNetworkMonitor is shown.
        requestList = filterRecords(new ArrayList<>(HornNetworkMonitor.getRecords()), requestList, searchKeyword);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        // The adapter reads requestList directly, so the list is filled before it is attached.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchView = (SearchView) findViewById(R.id.sv_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submit runs the same refilter as a text change. Each call takes a fresh
                // snapshot of the monitor's records, so records added since the last search also
                // appear.
                searchKeyword = s;
                requestList = filterRecords(new ArrayList<>(HornNetworkMonitor.getRecords()), requestList, searchKeyword);
                adapter.notifyDataSetChanged();
                // Returning false lets SearchView also carry out its default handling of the
                // query.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke. An emptied search box gives an empty keyword, which
                // shows every record again.
                searchKeyword = s;
                requestList = filterRecords(new ArrayList<>(HornNetworkMonitor.getRecords()), requestList, searchKeyword);
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties HornNetworkMonitor's store and then refilters, so the list stays
                // consistent with the current keyword.
                HornNetworkMonitor.clearRecords();
                // Only refilters when the adapter exists, because the refreshed list has to be
                // followed by notifyDataSetChanged.
                if (adapter != null) {
                    requestList = filterRecords(new ArrayList<>(HornNetworkMonitor.getRecords()), requestList, searchKeyword);
                    adapter.notifyDataSetChanged();
                }

            }
        });

        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        // Tapping the header scrolls to position 0, which holds the newest record because of the
        // reversed binding.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }

            }
        });

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen directly without passing through onBackPressed, so an open
                // popup does not stop it.
                finish();
            }
        });

        listButton = (ImageView) findViewById(R.id.iv_list);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the config list screen through an ACTION_VIEW intent on a fixed URI,
                // limited to this app's package.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://www.app.example/dev/hornconfiglist"));
                intent.setPackage(getPackageName());
                RecentConfigActivity.this.startActivity(intent);
            }
        });

    }

}
