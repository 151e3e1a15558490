/*
 * Callback that receives the adapter position a clicked row was last bound to.
 */
package com.meituan.qcs.client.android.ui.msg;

public interface OnItemClickListener {
    void onItemClick(int position);
}
