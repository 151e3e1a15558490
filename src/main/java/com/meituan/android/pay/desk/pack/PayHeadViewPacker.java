/*
 * Builds the header view of a desk page from its DeskData as a vertical layout centred
 * horizontally: a 16sp title line, then a 28sp line of the money prefix joined to the formatted
 * real price. The title and price are read through DeskDataHelper, so a null DeskData or desk
 * gives a header with no lines.
 */
package com.meituan.android.pay.desk.pack;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.pay.desk.component.data.Price;
import com.meituan.android.paybase.utils.AmountUtils;

/**
 * The head of a desk page: the desk's title and the price to pay under it (a line without text is
 * left out).
 */
public class PayHeadViewPacker {

    public View createHeadView(Fragment fragment, DeskData deskData) {
        LinearLayout head = new LinearLayout(fragment.getContext());
        head.setOrientation(LinearLayout.VERTICAL);
        head.setGravity(Gravity.CENTER_HORIZONTAL);
        addLine(head, DeskDataHelper.getPageTitle(deskData), 16);
        // getPrice answers null when the data or its desk is missing, and then no price line is
        // added.
        Price price = DeskDataHelper.getPrice(deskData);
        if (price != null) {
            // Shows realPrice, the amount after reductions, never orderPrice; because the prefix
            // is joined on, this line is never empty.
            addLine(head, fragment.getString(R.string.mpay__money_prefix) + AmountUtils.format(price.getRealPrice()), 28);
        }
        return head;
    }

    private static void addLine(LinearLayout head, String text, int textSizeSp) {
        // TextUtils.isEmpty treats null and "" alike, so a null title from DeskDataHelper adds no
        // view.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView line = new TextView(head.getContext());
        line.setText(text);
        // TextView.setTextSize with a plain number uses sp, so 16 and 28 scale with the user's
        // font setting.
        line.setTextSize(textSizeSp);
        line.setGravity(Gravity.CENTER);
        head.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
