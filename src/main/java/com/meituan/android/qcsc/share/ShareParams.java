/*
 * Holds the inputs for one share request: a type, text, one bean or a SparseArray of beans, a
 * source type and free-form extras. Values are set on the Builder and copied field by field into a
 * new instance by build().
 */
package com.meituan.android.qcsc.share;

import android.util.SparseArray;

import com.sankuai.android.share.bean.ShareBaseBean;

import java.util.Map;

public class ShareParams {

    public int shareType;

    public String text;

    public ShareBaseBean shareBean;

    public SparseArray<ShareBaseBean> shareBeans;

    public int sourceType;

    public Map<String, Object> extras;

    public static class Builder {

        public int shareType;

        public String text;

        public ShareBaseBean shareBean;

        public SparseArray<ShareBaseBean> shareBeans;

        public int sourceType;

        public Map<String, Object> extras;

        public Builder setShareType(int type) {
            this.shareType = type;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setShareBean(ShareBaseBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

        public Builder setShareBeans(SparseArray<ShareBaseBean> shareBeans) {
            this.shareBeans = shareBeans;
            return this;
        }

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Fields never set keep their defaults, so shareType and sourceType are 0 and the others
         * null. The bean array and extras map are assigned by reference, so later changes to them
         * through the caller's reference show in the built params. Each build() call returns a new
         * ShareParams.
         */
        public ShareParams build() {
            final ShareParams params = new ShareParams();
            params.shareType = shareType;
            params.text = text;
            params.shareBean = shareBean;
            params.shareBeans = shareBeans;
            params.sourceType = sourceType;
            params.extras = extras;
            return params;
        }
    }
}
