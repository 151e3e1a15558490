/*
 * Feeds a list of short texts into a LoopAdapter, one AutoFitTextView row per text. setData stores
 * the texts and one target width, then triggers a full rebind. Each bind sets a row's text and
 * passes the shared width to its view. Each method except the static getTextView first asks
 * PatchProxy whether a replacement is registered for it, and if so returns that result instead of
 * running its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.bottom_button;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.loop_helper.LoopAdapter;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget.AutoFitTextView;
import com.meituan.android.qcsc.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BottomButtonAdapter extends LoopAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Row texts by position. They stay null until setData runs: getRealItemCount then reports 0,
     * but a bind would throw.
     */
    public List<CharSequence> texts;

    /**
     * Width handed to every row's AutoFitTextView on bind. All rows share this one value, and only
     * setData replaces it.
     */
    public int width;

    /**
     * The holder must be this adapter's ViewHolder, since it is cast without a check.
     */
    @Override
    public final void bindItem(@NonNull RecyclerView.ViewHolder holder, int i) {
        BottomButtonAdapter.ViewHolder vh = (BottomButtonAdapter.ViewHolder)holder;
        Object[] objArray = new Object[]{vh, Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(objArray, this, redirect, false, "6a3789f59e8469ec35f161df946c01f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, redirect,
                    false, "6a3789f59e8469ec35f161df946c01f2");
        } else {
            // i indexes texts directly, so it must be below texts.size().
            CharSequence text = this.texts.get(i);
            vh.setText(text);

            // The width is set on every bind because a recycled holder still carries the width
            // from its last bind, which an earlier setData may have changed.
            ViewHolder.getTextView(vh).setTargetWidth(this.width);
        }
    }

    /**
     * Builds a fresh row: an AutoFitTextView that fills the parent's width (-1 is MATCH_PARENT)
     * and is 15 dp high.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] objArray = new Object[]{parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(objArray, this, redirect, false, "b59a47a950fe505bc1a31062024810bd", 4611686018427387904L)) {
            return (BottomButtonAdapter.ViewHolder)PatchProxy.accessDispatch(objArray, this, redirect, false, "b59a47a950fe505bc1a31062024810bd");
        } else {
            AutoFitTextView tv = new AutoFitTextView(parent.getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dp2px(parent.getContext(), 15.0F)));
            return new BottomButtonAdapter.ViewHolder(tv, parent.getContext());
        }
    }

    /**
     * Counts texts, answering 0 while texts is still null so nothing is shown before setData.
     */
    @Override
    public final int getRealItemCount() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArray, this, redirect, false, "f975d821cde77e926df3113b37385aa1", 4611686018427387904L)?((Integer)PatchProxy.accessDispatch(objArray, this, redirect, false, "f975d821cde77e926df3113b37385aa1")).intValue():(this.texts != null?this.texts.size():0);
    }

    public final void setData(List<CharSequence> texts, int width) {
        Object[] objArray = new Object[]{texts, Integer.valueOf(width)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(objArray, this, redirect, false, "50af99303bef9573e44bdb0dd9e9bb4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, redirect, false, "50af99303bef9573e44bdb0dd9e9bb4c");
        } else {
            // The list reference is kept as given, so later changes the caller makes to it show up
            // on the next bind.
            this.texts = texts;
            this.width = width;
            this.notifyDataSetChanged();    //更新数据集
        }
    }

    /**
     * Same steps as bindItem, but takes the typed holder directly and checks PatchProxy under the
     * same key as bindItem.
     */
    public final void bindViewHolder(@NonNull BottomButtonAdapter.ViewHolder holder, int i) {
        Object[] objArray = new Object[]{holder, Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(objArray, this, redirect, false, "6a3789f59e8469ec35f161df946c01f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, redirect, false, "6a3789f59e8469ec35f161df946c01f2");
        } else {
            CharSequence text = this.texts.get(i);
            holder.setText(text);
            ViewHolder.getTextView(holder).setTargetWidth(this.width);
        }
    }

    /**
     * Builds the same row as onCreateViewHolder but returns the concrete ViewHolder type, so
     * callers need no cast.
     */
    public final BottomButtonAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {

        Object[] objArray = new Object[]{parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(objArray, this, redirect, false, "b59a47a950fe505bc1a31062024810bd", 4611686018427387904L)) {
            return (BottomButtonAdapter.ViewHolder)PatchProxy.accessDispatch(objArray, this, redirect, false, "b59a47a950fe505bc1a31062024810bd");
        } else {
            AutoFitTextView tv = new AutoFitTextView(parent.getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dp2px(parent.getContext(), 15.0F)));
            return new BottomButtonAdapter.ViewHolder(tv, parent.getContext());
        }
    }

    /**
     * Wraps one AutoFitTextView; the constructor casts the item view to it, so only an
     * AutoFitTextView may be passed in.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public AutoFitTextView textView;

        public ViewHolder(View tv, Context context) {
            super(tv);
            Object[] objArray = new Object[]{tv, context};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if(PatchProxy.isSupport(objArray, this, redirect, false, "405c7120d490bb24ec3423272540185e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArray, this, redirect, false, "405c7120d490bb24ec3423272540185e");
            } else {
                this.textView = (AutoFitTextView)tv;
                // Styling is fixed once per holder here, so binds only change text and width; the
                // text-size cap is 11 dp converted with the holder's context.
                this.textView.setTextColor(Color.parseColor("#6B000000"));
                this.textView.setMaxTextSize(DensityUtil.dp2px(context, 11.0F));
            }
        }

        public final void setText(CharSequence text) {
            Object[] objArray = new Object[]{text};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if(PatchProxy.isSupport(objArray, this, redirect, false, "dc80c0216349760d69440986451b8c64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArray, this, redirect, false, "dc80c0216349760d69440986451b8c64");
            } else {
                this.textView.setText(text);
            }

        }

        /**
         * Static accessor for the holder's view, used by the adapter's bind methods to set the
         * target width.
         */
        public static AutoFitTextView getTextView(ViewHolder holder) {
            return holder.textView;
        }
    }
}
