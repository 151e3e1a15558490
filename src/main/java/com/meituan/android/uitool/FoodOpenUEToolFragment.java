/*
 * Toggles the UE tool each time this fragment is created, with the host activity serving only as a
 * trigger. When the tool is closed, onCreate opens it, with density mode taken from the launching
 * intent's "density" query parameter, and then finishes the activity. When the tool is open, a
 * confirmation dialog decides between closing the tool and just finishing. The static
 * lastCloseTime is stamped on each open and makes a relaunch within one second skip the dialog.
 */
package com.meituan.android.uitool;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.meituan.android.uitool.dialog.ConfirmDialog;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FoodOpenUEToolFragment extends Fragment {

    public static final String DENSITY_PARAM = "density";
    /**
     * Static, so it is shared by every instance; it is written only when the tool is opened and
     * read to suppress the close prompt for 1000 ms after that.
     */
    public static long lastCloseTime = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boolean.parseBoolean yields true only for "true" in any case, so a missing parameter or any
     * other value leaves this false.
     */
    public boolean densityEnabled = false;

    public static FoodOpenUEToolFragment newInstance() {
        Object[] args = new Object[0];
        // When PatchProxy reports a redirect for this call, its dispatched result replaces the
        // normal construction.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fd83ea152fac086ec5155d72d5b5014a", 4611686018427387904L)) {
            return (FoodOpenUEToolFragment) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fd83ea152fac086ec5155d72d5b5014a");
        }
        return new FoodOpenUEToolFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 防止显示Fragment
        return new Space(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each link is checked because the activity, its intent or the intent's data Uri may be
        // absent.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            String densityParam = getActivity().getIntent().getData().getQueryParameter(DENSITY_PARAM);
            try {
                densityEnabled = Boolean.parseBoolean(densityParam);
            } catch (Exception e) {
                // nothing to do
            }
        }
        if (UEToolController.isOpen()) {
            // Example: opened at t=5000 and relaunched at t=5600 gives 600, which is not over
            // 1000, so the activity just finishes; at t=6200 the dialog is shown.
            if (System.currentTimeMillis() - lastCloseTime > 1000) {
                if (getActivity() == null) {
                    // With no activity to host the dialog, the tool is closed without asking.
                    UEToolController.close();
                    return;
                }
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setMessage("确定要关闭洋葱吗？");
                int dialogSize = DisplayUtils.dp2px(36.5F);
                confirmDialog.setContentPaddingLeft(dialogSize);
                confirmDialog.setContentPaddingRight(dialogSize);
                confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEToolController.getInstance().close();
                        UEToolController.close();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                // Outside touches cannot dismiss the dialog, so one of the two buttons must run,
                // and each of them finishes the activity.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            lastCloseTime = System.currentTimeMillis();
            StatisticsUtils.logModelView("b_meishi_5vc7ytmc_mv");
            UEToolController.open(densityEnabled);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

}
