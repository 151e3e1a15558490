package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.R;

/**
 * The title bar of a half-page pay page: a close button and the title, put at the top of the
 * page's container.
 */
public final class TitleBar {

    public interface OnCloseListener {
        void onClose(View view);
    }

    public static final class Builder {
        private final Context context;
        private String title;
        private int style;
        private ViewGroup container;
        private OnCloseListener onCloseListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The bar's look as the page names it; kept on the bar's view as its tag.
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener onCloseListener) {
            this.onCloseListener = onCloseListener;
            return this;
        }

        /**
         * Puts the bar at the top of the container; without a container nothing is shown.
         */
        public View build() {
            if (container == null) {
                return null;
            }
            View bar = LayoutInflater.from(context).inflate(R.layout.paycommon__title_bar, container, false);
            bar.setTag(style);
            ((TextView) bar.findViewById(R.id.paycommon__title_bar_title)).setText(title);
            ImageView close = (ImageView) bar.findViewById(R.id.paycommon__title_bar_close);
            close.setOnClickListener(v -> {
                if (onCloseListener != null) {
                    onCloseListener.onClose(v);
                }
            });
            container.addView(bar, 0);
            return bar;
        }
    }

    private TitleBar() {
    }
}
