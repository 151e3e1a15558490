/*
 * Shows a list of tag strings with a single selection that can be cleared, drawing the selected
 * tag bold and in the selected state. A click toggles selectedTag, rebinds every row and then
 * passes the resulting selection, not the tapped tag, to the optional listener.
 */
package com.meituan.android.uitool.biz.mock.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.uitool.library.ResourceIds;

import java.util.List;

/**
 * Uses the raw adapter type, so onBindViewHolder casts to TagViewHolder. This works because
 * onCreateViewHolder creates only that holder.
 */
public class TagAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<String> tags;

    public String selectedTag;

    public OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(View view, String tag);
    }

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void selectTag(String tag) {
        // TextUtils.equals treats two nulls as equal. Tapping the selected tag again clears the
        // selection; tapping any other tag replaces it.
        if (TextUtils.equals(selectedTag, tag)) {
            selectedTag = null;
        } else {
            selectedTag = tag;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateTagViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    public TagViewHolder inflateTagViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.pxe_mock_tag_item, parent, false);
        return new TagViewHolder(itemView);
    }

    public void bindTag(TagViewHolder holder, int position) {
        // getItemCount already reports 0 for a null list; this guard also covers a bind that runs
        // after the list was set to null.
        if (tags != null)
            holder.bindTag(tags.get(position));
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        /**
         * Last bound tag, read by the click listener.
         */
        public String tag;
        public TextView nameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ResourceIds.ViewIds.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTag(tag);
                    if (listener != null) {
                        // selectedTag has already been toggled, so this is null when the click
                        // deselected the tag.
                        listener.onTagClick(view, selectedTag);
                    }
                }
            });

        }

        public void bindTag(String tag) {
            this.tag = tag;
            nameView.setText(tag);
            if (android.text.TextUtils.equals(tag, selectedTag)) {
                nameView.setSelected(true);
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                nameView.setSelected(false);
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

}
