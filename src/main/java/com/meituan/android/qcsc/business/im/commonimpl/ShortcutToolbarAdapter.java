/*
 * Backs a RecyclerView toolbar of shortcut text chips that report their label when tapped. The
 * list starts with one fixed label added in the constructor; each bind sets a holder's text and
 * the current click listener, and a tap sends the shown text to that listener. Set the listener
 * before binding, since holders already bound keep the listener they were given.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutToolbarAdapter extends RecyclerView.Adapter<ShortcutToolbarAdapter.ShortcutToolbarHolder> {

    public Context context;

    /**
     * Labels shown by position; getItemCount reports its size.
     */
    public List<String> items = new ArrayList<>();

    public ItemClickListener itemClickListener;

    public ShortcutToolbarAdapter(Context context) {
        this.context = context;
        items.add("修改上车点");
    }

    @Override
    public ShortcutToolbarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, as RecyclerView adds item views itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.qcsc_layout_im_shortcut_toolbar_item, parent, false);
        return new ShortcutToolbarHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ShortcutToolbarHolder holder, @SuppressLint("RecyclerView") int position) {
        // Hands over the listener on every bind, so rebinding picks up a listener set later.
        holder.bindItem(position, itemClickListener);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }





    public class ShortcutToolbarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public View rootView;
        public TextView textView;
        public ItemClickListener listener;
        public ShortcutToolbarHolder(View view) {
            super(view);
            rootView = view;
            textView = (TextView) view.findViewById(R.id.text_im_shortcut_toolbar);
            view.setOnClickListener(this);
        }


        public void bindItem(int position, ItemClickListener itemClickListener) {
            this.listener = itemClickListener;
            if (textView != null) {
                textView.setText(items.get(position));
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // Sends the label as displayed, e.g. tapping the first chip passes the
                // constructor's fixed label.
                listener.onItemClick(textView.getText().toString());
            }
        }



    }


    public interface ItemClickListener{
        void onItemClick(String content);
    }











}
