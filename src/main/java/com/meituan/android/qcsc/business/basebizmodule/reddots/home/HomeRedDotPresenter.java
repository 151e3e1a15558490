package com.meituan.android.qcsc.business.basebizmodule.reddots.home;

import android.view.View;

import com.meituan.android.qcsc.business.basebizmodule.reddots.RedDotListener;
import com.meituan.android.qcsc.business.basebizmodule.reddots.RedDotManager;

/**
 * Shows the red dot view while the manager has a dot for the personal-centre entrance that was
 * not clicked yet; a click on the entrance marks it clicked and hides it.
 */
public class HomeRedDotPresenter implements RedDotContract.Presenter, RedDotListener {

    /** The dot type of the personal-centre entrance (guess: the type number is not named anywhere). */
    public static final int TYPE_PERSONAL_CENTER = 1;

    private View redDotView;

    public HomeRedDotPresenter(View redDotView) {
        this.redDotView = redDotView;
    }

    @Override
    public void start() {
        RedDotManager.getInstance().addRefreshListener(this);
        onRefreshed();
    }

    @Override
    public void refresh() {
        if (redDotView != null) {
            RedDotManager.getInstance().refresh(redDotView.getContext());
        }
    }

    @Override
    public void stop() {
        RedDotManager.getInstance().removeRefreshListener(this);
    }

    @Override
    public void destroy() {
        stop();
        redDotView = null;
    }

    @Override
    public void onEntranceClick() {
        if (redDotView == null) {
            return;
        }
        if (RedDotManager.getInstance().isShown(TYPE_PERSONAL_CENTER)) {
            RedDotManager.getInstance().markClicked(redDotView.getContext(), TYPE_PERSONAL_CENTER);
        }
        redDotView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshed() {
        if (redDotView != null) {
            redDotView.setVisibility(RedDotManager.getInstance().isShown(TYPE_PERSONAL_CENTER) ? View.VISIBLE : View.GONE);
        }
    }
}
