/*
 * Shows download bundles in a RecyclerView, grouped under headers. setGroups flattens a map of tag
 * to DownloadInfo lists into one list of header and child entries, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder read that list by position. When the list is empty, a
 * single placeholder row is shown instead. Binding a child attaches a DownloadListener to its
 * DownloadInfo that wraps each callback in a Message for the static handler, which then calls the
 * matching show or update method on the bound ChildVH.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;
import com.sankuai.waimai.alita.bundle.download.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Message codes for the static handler: each listener callback in bindItemHolder sends one of
     * these, and handleMessage maps each code to one ChildVH method.
     */
    public static final int MSG_START = 1000;
    public static final int MSG_PROGRESS = 1001;
    public static final int MSG_DOWNLOAD_SUCCESS = 1002;
    public static final int MSG_DOWNLOAD_FAILED = 1003;
    public static final int MSG_UNZIP_SUCCESS = 1004;
    public static final int MSG_UNZIP_FAILED = 1005;

    /**
     * Shared by every adapter instance. The Handler delivers each message on the Looper it was
     * created with, so view updates run there whatever thread the download reports from. msg.obj
     * must always be a ChildVH, because it is cast without a check.
     */
    @SuppressLint("HandlerLeak")
    public static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ChildVH holder = (ChildVH) msg.obj;
            // Codes other than the six constants fall through with no effect.
            switch (msg.what) {

                case MSG_START:
                    holder.showDownloadStart();
                    break;
                case MSG_PROGRESS:
                    // arg1 carries the percentage put there by onProgress; for example, 37 sets
                    // the bar to 37 and the text to 37%.
                    holder.updateProgress(msg.arg1);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    holder.showDownloadSuccess();
                    break;
                case MSG_DOWNLOAD_FAILED:
                    holder.showDownloadFailed();
                    break;
                case MSG_UNZIP_SUCCESS:
                    holder.showUnzipSuccess();
                    break;
                case MSG_UNZIP_FAILED:
                    holder.showUnzipFailed();
                    break;
            }
        }
    };

    public static Handler getHandler() {
        return messageHandler;
    }

    /**
     * One row of the flattened list. index is the group's ordinal for a header, and the row's
     * position within its own group for a child.
     */
    private abstract class ListEntry {
        public int index;

        public abstract int getViewType();
    }

    private class GroupEntry extends ListEntry {
        public String groupTitle;

        @Override
        public int getViewType() {
            // 2561 is 0x0A01, the same value as viewTypeGroup and the first case in
            // createItemHolder, so these must change together.
            return 2561;
        }
    }

    private class ChildEntry extends ListEntry {
        /**
         * groupIndex and groupKey tie a child back to its header; groupKey copies the header's
         * title.
         */
        public int groupIndex;
        public String groupKey;
        public DownloadInfo info;

        public void setInfo(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public int getViewType() {
            return 2562;
        }
    }

    abstract class ItemVH extends RecyclerView.ViewHolder {

        public ItemVH(View itemView) {
            super(itemView);
        }

        public abstract int getViewType();

    }

    private class GroupVH extends ItemVH {

        public TextView titleView;
        public TextView infoView;

        public GroupVH(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.group_title);
            infoView = (TextView) itemView.findViewById(R.id.group_info);
        }

        @Override
        public int getViewType() {
            return 2561;
        }
    }

    /**
     * Row for one DownloadInfo. bindInfo sets its initial state from the info's status at bind
     * time, and the show methods then update it as handler messages arrive.
     */
    private class ChildVH extends ItemVH {

        public DownloadException error;
        public TextView titleView;
        public TextView timeView;
        public TextView costTimeView;
        public TextView progressText;
        public ProgressBar progressBar;
        public ViewGroup errorContainer;
        public TextView errorText;
        public TextView errorDescView;

        public ChildVH(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.bundle_title);
            timeView = (TextView) itemView.findViewById(R.id.bundle_download_time);
            costTimeView = (TextView) itemView.findViewById(R.id.bundle_download_cost_time);
            progressText = (TextView) itemView.findViewById(R.id.bundle_tv_download_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.bundle_pb_download_progress);
            errorContainer = (ViewGroup) itemView.findViewById(R.id.error_container);
            errorText = (TextView) itemView.findViewById(R.id.tv_error);
            errorDescView = (TextView) itemView.findViewById(R.id.tv_error_desc);
        }

        public void showDownloadStart() {
            progressText.setText("开始下载");
            progressBar.setProgress(0);
        }

        public void updateProgress(int progress) {
            progressText.setText(progress + "%");
            progressBar.setProgress(progress);
        }

        public void showDownloadSuccess() {
            progressText.setText("下载成功");
            progressBar.setProgress(100);
        }

        /**
         * Leaves the bar where the last progress update put it, unlike the unzip methods, which
         * fill it to 100.
         */
        public void showDownloadFailed() {
            progressText.setText("下载失败");
        }

        public void showUnzipSuccess() {
            progressText.setText("解压成功");
            progressBar.setProgress(100);
        }

        public void showUnzipFailed() {
            progressText.setText("解压失败");
            progressBar.setProgress(100);
        }

        public void bindInfo(DownloadInfo info) {
            // Statuses not listed here, such as 1001, leave the bar and text as they were. Only
            // the 1005 case writes the download time. For example, status 1002 with progress 45
            // shows the bar at 45 and the text 45%.
            switch (info.getStatus()) {
                case 1000:
                    progressBar.setProgress(0);
                    progressText.setText("等待中");
                    break;
                case 1002:
                    progressBar.setProgress(info.getProgress());
                    progressText.setText(info.getProgress() + "%");
                    break;
                case 1003:
                    progressBar.setProgress(100);
                    progressText.setText("下载成功");
                    break;
                case 1004:
                    progressBar.setProgress(info.getProgress());
                    progressText.setText("下载失败");
                    break;
                case 1005:
                    progressBar.setProgress(info.getProgress());
                    progressText.setText("解压成功");
                    timeView.setText(info.getDownloadTime());
                    break;
                case 1006:
                    progressBar.setProgress(info.getProgress());
                    progressText.setText("解压失败");
                    break;
            }
        }

        @Override
        public int getViewType() {
            return 2562;
        }

        public void setError(DownloadException error) {
            this.error = error;
        }
    }

    private class EmptyVH extends ItemVH {

        public EmptyVH(View itemView) {
            super(itemView);
        }

        @Override
        public int getViewType() {
            return 2563;
        }
    }

    /**
     * These hex values equal the 2561, 2562 and 2563 returned by the entries and holders.
     * bindItemHolder compares against viewTypeEmpty, while createItemHolder switches on the
     * literals.
     */
    public int viewTypeGroup = 0x0A01;
    public int viewTypeChild = 0x0A02;
    public int viewTypeEmpty = 0x0A03;

    /**
     * Flattened rows in display order, where each header is followed directly by its children.
     */
    public ArrayList<ListEntry> items;

    public GroupRecyclerViewAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Rebuilds the list from scratch; a null or empty map leaves it empty, which gives the single
     * placeholder row. Groups appear in the map's iteration order, and each list value must be
     * non-null. For example, {A:[x,y], B:[z]} yields A, x(0), y(1), B, z(0), with groupIndex 0, 0,
     * 0, 1, 1.
     */
    public void setGroups(Map<String, List<DownloadInfo>> map) {
        items.clear();
        if (map != null && !map.isEmpty()) {
            int groupIndex = 0;
            for (Map.Entry<String, List<DownloadInfo>> entry : map.entrySet()) {
                String key = entry.getKey();
                GroupEntry group = new GroupEntry();
                group.index = groupIndex;
                group.groupTitle = key;
                items.add(group);
                List<DownloadInfo> bundleList = entry.getValue();
                for (int i = 0; i < bundleList.size(); i++) {
                    DownloadInfo info = bundleList.get(i);
                    ChildEntry child = new ChildEntry();
                    child.setInfo(info);
                    child.index = i;
                    child.groupIndex = groupIndex;
                    child.groupKey = group.groupTitle;
                    items.add(child);
                }
                groupIndex++;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Inflates the layout that matches the view type and returns null for any other type. Passing
     * attachToRoot false leaves it to the RecyclerView to add the view.
     */
    public ItemVH createItemHolder(ViewGroup parent, int viewType) {
        ItemVH itemHolder = null;
        switch (viewType) {
            case 0x0A01:
                // 作为头部显示
                View groupItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_alita_download_group, parent, false);
                itemHolder = new GroupVH(groupItemView);
                break;
            case 0x0A02:
                // 作为内容显示
                View childItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_alita_download_item, parent, false);
                itemHolder = new ChildVH(childItemView);
                break;
            case 0x0A03:
                View emptyItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_alita_download_empty, parent, false);
                itemHolder = new EmptyVH(emptyItemView);
                break;
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        bindItemHolder((ItemVH) holder, position);
    }

    public void bindItemHolder(ItemVH holder, int position) {
        // The placeholder row has no backing entry, so this must return before items.get, which
        // would fail on the empty list.
        if (getItemViewType(position) == viewTypeEmpty) {
            return;
        }
        ListEntry item = items.get(position);
        switch (getItemViewType(position)) {
            // 组头部，显示其组名称信息
            case 0x0A01:
                GroupEntry group = (GroupEntry) item;
                GroupVH groupHolder = (GroupVH) holder;
                groupHolder.titleView.setText("模板Tag：" + group.groupTitle);
                break;
            // 组中每一项的内容
            case 0x0A02:
                ChildEntry child = (ChildEntry) item;
                final ChildVH childHolder = (ChildVH) holder;
                childHolder.titleView.setText(child.info.getBundleName());
                childHolder.bindInfo(child.info);

                // 下载回调通过Handler转发给ViewHolder更新界面
                child.info.setDownloadListener(new DownloadInfo.DownloadListener() {
                    @Override
                    public void onStart() {
                        // Message.obtain reuses pooled messages instead of allocating a new one
                        // for each progress tick.
                        Message message = Message.obtain();
                        message.what = MSG_START;
                        message.obj = childHolder;
                        getHandler().sendMessage(message);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Message message = Message.obtain();
                        message.what = MSG_PROGRESS;
                        message.obj = childHolder;
                        message.arg1 = progress;
                        getHandler().sendMessage(message);
                    }

                    @Override
                    public void onSuccess() {
                        Message message = Message.obtain();
                        message.what = MSG_DOWNLOAD_SUCCESS;
                        message.obj = childHolder;
                        getHandler().sendMessage(message);
                    }

                    @Override
                    public void onFailed(DownloadException e) {
                        Message message = Message.obtain();
                        message.what = MSG_DOWNLOAD_FAILED;
                        // The error is stored on the holder before sending; handleMessage only
                        // changes the text and does not read it.
                        childHolder.setError(e);
                        message.obj = childHolder;
                        getHandler().sendMessage(message);
                    }

                    @Override
                    public void onUnzipSuccess() {
                        Message message = Message.obtain();
                        message.what = MSG_UNZIP_SUCCESS;
                        message.obj = childHolder;
                        getHandler().sendMessage(message);
                    }

                    @Override
                    public void onUnzipFailed(DownloadException e) {
                        Message message = Message.obtain();
                        message.what = MSG_UNZIP_FAILED;
                        message.obj = childHolder;
                        childHolder.setError(e);
                        getHandler().sendMessage(message);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the empty layout can be shown; getItemViewType
        // applies the same check.
        if (items.size() == 0) {
            return 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return viewTypeEmpty;
        }
        // Otherwise the entry supplies its own type, which is why the entry and holder constants
        // must match the adapter fields.
        ListEntry item = items.get(position);
        return item.getViewType();
    }

}
