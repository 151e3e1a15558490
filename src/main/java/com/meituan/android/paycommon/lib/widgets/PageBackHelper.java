package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Puts a back button at the start of a page's root view; a tap on it goes to the page's listener.
 * The flags a page adds are kept with the button (no code of the tree says what each selects).
 */
public final class PageBackHelper {

    public interface OnBackListener {
        void onBack(View view);
    }

    private PageBackHelper() {
    }

    public static class Builder {
        private final Context context;
        private int flags;
        private ViewGroup rootView;
        private OnBackListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addFlags(int flags) {
            this.flags |= flags;
            return this;
        }

        public Builder setRootView(ViewGroup rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder setOnBackListener(OnBackListener listener) {
            this.listener = listener;
            return this;
        }

        /** The back button, or null without a root view to put it in. */
        public View build() {
            if (rootView == null) {
                return null;
            }
            ImageView back = new ImageView(context);
            back.setImageResource(android.R.drawable.ic_menu_revert);
            back.setContentDescription("back");
            back.setTag(flags);
            final OnBackListener onBack = listener;
            back.setOnClickListener(v -> {
                if (onBack != null) {
                    onBack.onBack(v);
                }
            });
            rootView.addView(back, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return back;
        }
    }
}
