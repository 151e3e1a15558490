/*
 * Converts the input model's height bounds from dp to pixels for the view, but only when the model
 * asks for height adjustment.
 */
package com.dianping.picasso.model.params;

import com.dianping.picasso.model.InputModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InputViewParams extends PicassoModelParams<InputModel> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxHeight;
    public int minHeight;

    @Override
    public void switchModel(InputModel model) {
        // Hot-patch hook: a loaded patch may replace this method's body
        Object[] args = {model};
        // When a loaded patch handles this method, it runs instead and no field changes here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9eed3ced44d10c9b1e41a2deb185e5c4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9eed3ced44d10c9b1e41a2deb185e5c4");
            return;
        }
        super.switchModel(model);
        // Without height adjustment, minHeight and maxHeight keep whatever values they already
        // held.
        if (model.isAdjustHeight()) {
            minHeight = dp2px(model.adjustHeightParams.minHeight, scaleInput);
            maxHeight = dp2px(model.adjustHeightParams.maxHeight, scaleInput);
        }
    }

}
