/*
 * Differs from BottomOperationView only in the presenter it installs: a
 * WaitAndOnRoadBottomOperationPresenter created during base construction. Its refreshUI,
 * clearContent and onDestroy overrides just call the base implementations.
 */
package com.meituan.android.qcsc.business.operation.bottomswipe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.android.qcsc.business.operation.model.OperationData;

public class WaitAndOnRoadBottomOperationView extends BottomOperationView {

    public WaitAndOnRoadBottomOperationView(@NonNull Context context) {
        super(context);
    }

    public WaitAndOnRoadBottomOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WaitAndOnRoadBottomOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void createPresenter() {
        // Reached through initView in the base constructor, so this presenter is created instead
        // of, not after, a BaseBottomOperationPresenter.
        presenter = new WaitAndOnRoadBottomOperationPresenter();
        presenter.attachView(this);
    }

    @Override
    public void refreshUI(OperationData opData) {
        // Rendering, clearing and teardown are exactly those of the base view.
        super.refreshUI(opData);
    }

    @Override
    public void clearContent() {
        super.clearContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
