/*
 * Keeps a count of the non-null section headers and items in a list model, recomputed each time a
 * new model is switched in, after the base class has handled the switch.
 */
package com.dianping.picasso.model.params;

import com.dianping.picasso.model.ListModel;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ListViewParams extends PicassoModelParams<ListModel> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sum of non-null headers plus non-null items across all sections; for example, two headers
     * with one null, plus sections holding 3 and 2 non-null items, gives 1 + 5 = 6.
     */
    public int itemCount;

    @Override
    public void switchModel(ListModel model) {
        // Hot-patch hook: a loaded patch may replace this method's body
        Object[] args = {model};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e45faefc187c0f9ec457909f061036e5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e45faefc187c0f9ec457909f061036e5");
            return;
        }
        super.switchModel(model);
        // Reset before counting so the previous model's total does not carry over.
        itemCount = 0;

        if(model.sectionHeaders != null) {
            for(PicassoModel header : model.sectionHeaders) {
                if(!header.isNull()) {
                    itemCount ++;
                }
            }
        }
        if (model.items != null) {
            for (ArrayList<PicassoModel> itemList : model.items) {
                // A null section adds nothing, and entries whose isNull returns true are also left
                // out.
                if (itemList != null) {
                    for (PicassoModel item : itemList) {
                        if(!item.isNull()) {
                            itemCount ++;
                        }
                    }
                }
            }
        }
    }

}
