/*
 * Feeds a RecyclerView with a list of common phrases, one row per CommonWordEntity, and reports
 * taps back through OnWordActionListener. setWords stores the list, getItemCount sizes the view
 * from it, onCreateViewHolder inflates a row and wires its click listeners, and onBindViewHolder
 * hands off to the holder's bind, which records the row position and styles the row. Click
 * handlers read that stored position and look the entity up in words again when the event fires.
 * Most methods first ask PatchProxy whether a replacement is registered for their id and, if so,
 * return its result instead of running their own body.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.im.common.model.CommonWordEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CommonWordsAdapter extends RecyclerView.Adapter<CommonWordsAdapter.CommonWordsViewHolder> {
    /**
     * Static hook that PatchProxy checks at the start of the adapter's patched methods; the holder
     * class has its own separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current phrase list; may be null, in which case getItemCount reports zero and getWord
     * returns null.
     */
    public List<CommonWordEntity> words;
    public OnWordActionListener listener;
    public Context context;
    public LayoutInflater inflater;

    /**
     * The inflater is derived once from the given context and reused for every row; the context is
     * kept for reading colors and drawables in bind.
     */
    public CommonWordsAdapter(Context context, OnWordActionListener listener) {
        Object[] objArr = {context, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11822001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11822001);
            return;
        }
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Returns the content of the entry at i, or null when the list is null, i is outside
     * 0..size-1, or the entry is null; with three words, getWord(3) and getWord(-1) both return
     * null.
     */
    public final String getWord(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13421057)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13421057);
        } else if (this.words != null && i < this.words.size() && i >= 0 && this.words.get(i) != null) {
            return this.words.get(i).content;
        } else {
            return null;
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public CommonWordsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13720509)) {
            return (CommonWordsViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13720509);
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the layout id comes
        // from the overridable getLayoutRes.
        return new CommonWordsViewHolder(this.inflater.inflate(getLayoutRes(), viewGroup, false));
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7640174)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7640174)).intValue();
        }
        if (this.words != null) {
            return this.words.size();
        }
        return 0;
    }

    /**
     * Public, non-final accessors for the row layout and the text view id; the holder's
     * constructor calls getTextViewId when it looks up its text view.
     */
    @LayoutRes
    public int getLayoutRes() {
        return AppResources.LayoutRes2.qcsc_layout_item_common_words_business;
    }

    @IdRes
    public int getTextViewId() {
        return AppResources.IdRes2.tv_common_words;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(CommonWordsViewHolder commonWordsViewHolder, int i) {
        Object[] objArr = {commonWordsViewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11918797)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11918797);
        } else {
            // All row state, including the position the click handlers read later, is set inside
            // the holder's bind.
            commonWordsViewHolder.bind(i);
        }
    }

    /**
     * Stores the caller's list by reference and notifies nothing, so the RecyclerView shows the
     * change only after the caller triggers a refresh.
     */
    public void setWords(List<CommonWordEntity> list) {
        this.words = list;
    }

    /**
     * onWordClick receives the text and phraseId of a tapped row; onWordLongClick receives the
     * phraseId, the msgType and the row view.
     */
    public interface OnWordActionListener {
        void onWordClick(String str, int i);

        void onWordLongClick(int i, int i2, View view);
    }

    public class CommonWordsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView iconView;
        /**
         * Position captured at bind time; both click handlers use it as the index into words.
         */
        public int position;
        public TextView wordView;

        public CommonWordsViewHolder(View view) {
            super(view);
            Object[] objArr = {CommonWordsAdapter.this, view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4627708)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4627708);
                return;
            }
            // The whole row view is the click target, so a tap anywhere on the row reaches onClick
            // or onLongClick.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            this.wordView = (TextView) view.findViewById(CommonWordsAdapter.this.getTextViewId());
            // The icon is always found by a fixed id, unlike the text view, whose id comes from
            // getTextViewId.
            this.iconView = (ImageView) view.findViewById(AppResources.IdRes2.add_common_words_icon);
        }

        public void bind(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1079942)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1079942);
                return;
            }
            this.position = i;
            // Defaults to empty so that a null list or null entry still clears text left over from
            // a recycled row.
            String str = "";
            if (!(CommonWordsAdapter.this.words == null || CommonWordsAdapter.this.words.get(this.position) == null)) {
                str = ((CommonWordEntity) CommonWordsAdapter.this.words.get(this.position)).content;
                // an id of -1 marks the entry for adding a new common word
                if (((CommonWordEntity) CommonWordsAdapter.this.words.get(i)).phraseId == -1) {
                    this.wordView.setTextColor(CommonWordsAdapter.this.context.getResources().getColor(AppResources.ColorRes2.qcsc_im_commonword_2474FF));
                    this.iconView.setImageDrawable(CommonWordsAdapter.this.context.getResources().getDrawable(AppResources.DrawableRes2.qcsc_add_common_word_icon));
                    // 0 and 8 are View.VISIBLE and View.GONE, so the icon shows only on the add
                    // entry and takes no space on other rows.
                    this.iconView.setVisibility(0);
                } else {
                    this.wordView.setTextColor(CommonWordsAdapter.this.context.getResources().getColor(AppResources.ColorRes2.qcsc_im_commonword_333333));
                    this.iconView.setVisibility(8);
                }
            }
            this.wordView.setText(str);
        }

        @Override
        public void onClick(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13491264)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13491264);
                return;
            }
            // getWord does the null and bounds checks; a null or empty text produces no callback,
            // so a row with blank content reports nothing when tapped.
            String word = CommonWordsAdapter.this.getWord(this.position);
            if (CommonWordsAdapter.this.listener != null && !TextUtils.isEmpty(word) && CommonWordsAdapter.this.words.get(this.position) != null) {
                CommonWordsAdapter.this.listener.onWordClick(word, ((CommonWordEntity) CommonWordsAdapter.this.words.get(this.position)).phraseId);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1306927)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1306927)).booleanValue();
            }
            // Unlike onClick, this path does no empty-text check before indexing words.
            if (!(CommonWordsAdapter.this.listener == null || CommonWordsAdapter.this.words == null || this.position < 0 || this.position >= CommonWordsAdapter.this.words.size() || CommonWordsAdapter.this.words.get(this.position) == null)) {
                CommonWordsAdapter.this.listener.onWordLongClick(((CommonWordEntity) CommonWordsAdapter.this.words.get(this.position)).phraseId, ((CommonWordEntity) CommonWordsAdapter.this.words.get(this.position)).msgType, view);
            }
            // Returns true even when no callback fired, so the long press is always consumed and
            // is not also delivered as a click.
            return true;
        }
    }
}
