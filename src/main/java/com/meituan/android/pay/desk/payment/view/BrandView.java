package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * The brand header of the standard desk's payment area. Only what it shows is written
 * ({@link BrandInfo}, made by {@code StandardDeskRender.toDeskItem}); the pay area that would add
 * and fill the header ({@code PayAreaRenderer}) is out of the build.
 */
public class BrandView extends LinearLayout {

    public BrandView(Context context) {
        super(context);
    }

    /** The brand's name, icon and background as the header shows them. */
    public static class BrandInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private boolean showIcon;
        private String iconUrl;
        private String rightImgUrl;
        private boolean defaultBackground;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isShowIcon() {
            return showIcon;
        }

        public void setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getRightImgUrl() {
            return rightImgUrl;
        }

        public void setRightImgUrl(String rightImgUrl) {
            this.rightImgUrl = rightImgUrl;
        }

        public boolean isDefaultBackground() {
            return defaultBackground;
        }

        public void setDefaultBackground(boolean defaultBackground) {
            this.defaultBackground = defaultBackground;
        }
    }
}
