package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.ImageUtils;

import java.io.Serializable;

/**
 * The brand header of the standard desk's payment area ({@link BrandInfo}, made by
 * {@code StandardDeskRender.toDeskItem}; added by {@code PayAreaRenderer}): the brand's icon and
 * name, and with the desk's theme the theme's image on the right.
 */
public class BrandView extends LinearLayout {

    public BrandView(Context context) {
        super(context);
    }

    private BrandInfo brandInfo;
    private ImageView rightImage;

    public void setMtBrandViewData(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    public void setupView() {
        removeAllViews();
        rightImage = null;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(getContext(), 12);
        setPadding(padding, padding, padding, padding);
        if (brandInfo.isShowIcon() && !TextUtils.isEmpty(brandInfo.getIconUrl())) {
            ImageView icon = new ImageView(getContext());
            int size = DensityUtils.dpToPx(getContext(), 20);
            addView(icon, new LayoutParams(size, size));
            ImageUtils.loadImage(brandInfo.getIconUrl(), icon);
        }
        TextView nameView = new TextView(getContext());
        nameView.setText(brandInfo.getName());
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Puts the theme's image on the right, unless the brand keeps the default background.
     */
    public void refresh() {
        if (brandInfo.isDefaultBackground() || TextUtils.isEmpty(brandInfo.getRightImgUrl())) {
            return;
        }
        if (rightImage == null) {
            rightImage = new ImageView(getContext());
            addView(rightImage);
        }
        ImageUtils.loadImage(brandInfo.getRightImgUrl(), rightImage);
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
