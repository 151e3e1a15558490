/*
 * Displays the amount actually paid, plus the order price struck through when the real price is
 * lower. The price comes from DeskDataHelper.getPrice, and isShowing() is true whenever that
 * returns non-null. refreshComponent then calls hide(), which adds or reveals the layout tagged
 * mpay__desk_order_price, and then show(), which fills it. reset() hides that tagged layout when
 * there is no price.
 */
package com.meituan.android.pay.desk.component.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.pay.desk.component.data.Price;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.AmountUtils;
import com.meituan.android.paybase.utils.TypefaceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 价格
 */
public class PriceComponent implements DeskComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout container;
    /**
     * Passed to DeskDataHelper.getPrice on every call, so changes to it appear on the next
     * refresh.
     */
    public DeskData deskData;

    public PriceComponent(LinearLayout container, DeskData deskData) {
        Object[] objArr = {container, deskData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1664383)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1664383);
            return;
        }
        this.deskData = deskData;
        this.container = container;
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14924786)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14924786);
            return;
        }
        // Read before the container check, and dereferenced without a null check. It is non-null
        // when show() follows a true isShowing().
        Price price = DeskDataHelper.getPrice(deskData);
        if (container == null || container.getContext() == null)
            return;
        Context context = container.getContext();
        // A negative order price hides the whole price block; zero still shows it.
        if (price.getOrderPrice() < 0) { //价格小于0时不展示
            container.findViewById(R.id.price_container).setVisibility(View.GONE);
        } else {
            container.findViewById(R.id.price_container).setVisibility(View.VISIBLE);
            TextView orderPrice = (TextView) container.findViewById(R.id.order_price);
            TextView realPrice = (TextView) container.findViewById(R.id.real_price);
            // A custom typeface, when one is returned, is applied only to the real price and the
            // money symbol, not to the struck order price.
            Typeface typeface = TypefaceUtils.getTypeface(context);
            if (typeface != null) {
                realPrice.setTypeface(typeface);
                ((TextView) container.findViewById(R.id.money_symbol)).setTypeface(typeface);
            }
            // Example: real 80 and order 100 compare below zero, so order_price shows the money
            // prefix followed by AmountUtils.format(100), struck through along its whole length. A
            // real price equal to or above the order price takes the else branch.
            if (BigDecimalUtils.compare(price.getRealPrice(), price.getOrderPrice()) < 0) {
                String term = context.getString(R.string.mpay__money_prefix) + AmountUtils.format(price.getOrderPrice());
                SpannableString str = new SpannableString(term);
                str.setSpan(new StrikethroughSpan(), 0, term.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                orderPrice.setText(str);
                orderPrice.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the view's space, so the layout does not shift between
                // discounted and plain prices.
                orderPrice.setVisibility(View.INVISIBLE);
            }
            realPrice.setVisibility(View.VISIBLE);

            // The real price text carries no money prefix, unlike the struck order price.
            realPrice.setText(AmountUtils.format(price.getRealPrice()));
        }
    }

    @Override
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6497024)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6497024);
        } else {
            // Hides the tagged price layout; does nothing if hide() never added it.
            DeskViewUtils.hideTaggedView(container, R.id.mpay__desk_order_price);
        }
    }

    @Override
    public boolean isShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3465316)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3465316);
        } else {
            // Any non-null price counts as showing, including a negative one that show() then
            // hides.
            return DeskDataHelper.getPrice(deskData) != null;
        }
    }

    @Override
    public void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8186771)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8186771);
        } else {
            // Inflates paycommon__price_layout tagged mpay__desk_order_price once, or makes it
            // visible again after reset() hid it.
            DeskViewUtils.inflateTaggedView(container, R.id.mpay__desk_order_price, R.layout.paycommon__price_layout);
        }
    }
}
