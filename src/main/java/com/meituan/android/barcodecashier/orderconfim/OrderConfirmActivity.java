/*
 * Shows the details of a bar-code order for the user to confirm, then starts its payment. start
 * launches the page for a result and passes the OrderInfo as a serializable extra. onCreate reads
 * the order back, from the intent on first creation or from saved state after recreation, and
 * fills the fixed rows, the title, the submit button and a discount list built at runtime. A
 * submit tap calls PayManager.pay with this activity as listener, and activity results are
 * forwarded to PayManager. Outcomes arrive at onPayResult, which maps result types 1, 0 and -1 to
 * the success, failure and cancel handlers. Back asks for confirmation, and the dialog's positive
 * button sets RESULT_CANCELED and closes the page.
 */
package com.meituan.android.barcodecashier.orderconfim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.base.BarCodeBaseActivity;
import com.meituan.android.barcodecashier.push.entity.OrderInfo;
import com.meituan.android.barcodecashier.push.entity.OrderItem;
import com.meituan.android.cashier.payer.PayManager;
import com.meituan.android.cashier.payer.PayResult2;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.android.paycommon.lib.utils.ButtonStyleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class OrderConfirmActivity extends BarCodeBaseActivity implements View.OnClickListener,
        PayManager.OnPayResultListener, DialogActions.DialogButton {
    /**
     * Static hook passed to every PatchProxy check. When a check reports support, accessDispatch
     * runs instead of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The order being confirmed. onCreate loads it, onSaveInstanceState saves it and onClick pays
     * with it. It stays null when neither the intent nor the saved bundle holds one, and then the
     * page shows only its static layout.
     */
    private OrderInfo orderInfo;


    public OrderConfirmActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71d433886dcf6556f4c967b43b3527b5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71d433886dcf6556f4c967b43b3527b5", new Class[0], Void.TYPE);
        }
    }

    /**
     * OrderConfirmActivity启动方法，用于跳转到该页面
     *
     * @param activity    启动该页面的Activity
     * @param orderInfo   订单信息
     */
    public static void start(PayBaseActivity activity, OrderInfo orderInfo, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, orderInfo, new Integer(1001)}, null, changeQuickRedirect, true, "5e1443769b54790fce3341442da55f9e", 4611686018427387904L, new Class[]{PayBaseActivity.class, OrderInfo.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, orderInfo, new Integer(1001)}, null, changeQuickRedirect, true, "5e1443769b54790fce3341442da55f9e", new Class[]{PayBaseActivity.class, OrderInfo.class, int.class}, Void.TYPE);
            return;
        }
        // A null or finishing caller ends here silently and no page is opened.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        // The order travels under the key "orderInfo", the same key onCreate reads and
        // onSaveInstanceState writes.
        intent.putExtra("orderInfo", orderInfo);
        // The result comes back to the caller's onActivityResult with request code 1001.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "275f923d02f062fcfde7357f70b35815", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "275f923d02f062fcfde7357f70b35815", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.barcode__activity_order_confirm);

            // A null bundle means first creation, so the order is read from the launching intent.
            // After recreation the saved bundle is used instead, so the restored object wins over
            // the intent.
            if (savedInstanceState == null) {
                if (getIntent() != null) {
                    orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
                }
            } else {
                orderInfo = (OrderInfo) savedInstanceState.getSerializable("orderInfo");
            }

            // A second redirect check covers the view-binding block on its own, so that block can
            // be redirected while the loading above still runs.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb465e780badeaa0f3ce06a1b87779fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb465e780badeaa0f3ce06a1b87779fe", new Class[0], Void.TYPE);
            } else if (orderInfo == null || orderInfo.getOrderDetail() == null) {
                return;
            } else {
                getSupportActionBar().setTitle(orderInfo.getOrderDetail().getTitle());

                // Each of the three rows (total, amount to pay, pay type) is a label/value pair:
                // getMessage fills the name view and getTip the value view. A null item leaves
                // that row as the layout defines it.
                OrderItem totalAmount = orderInfo.getOrderDetail().getTotalAmount();
                if (totalAmount != null) {
                    ((TextView) findViewById(R.id.consume_name)).setText(totalAmount.getMessage());
                    ((TextView) findViewById(R.id.consume_value)).setText(totalAmount.getTip());
                }

                OrderItem payAmount = orderInfo.getOrderDetail().getNeedpayAmount();
                if (payAmount != null) {
                    ((TextView) findViewById(R.id.paymoney_name)).setText(payAmount.getMessage());
                    ((TextView) findViewById(R.id.paymoney_value)).setText(payAmount.getTip());
                }

                OrderItem payType = orderInfo.getOrderDetail().getPayType();
                if (payType != null) {
                    ((TextView) findViewById(R.id.paymode_name)).setText(payType.getMessage());
                    ((TextView) findViewById(R.id.paymode_value)).setText(payType.getTip());
                }

                ((TextView) findViewById(R.id.title)).setText(orderInfo.getOrderDetail().getSubject());

                // The button gets the shared style, the label sent with the order, and this
                // activity as listener, so taps reach onClick.
                Button button = (Button) findViewById(R.id.submit);
                ButtonStyleUtils.applyStyle(this, button);
                button.setText(orderInfo.getOrderDetail().getBtnText());
                button.setOnClickListener(this);

                // Discount rows are appended after the static rows already in the container.
                createDiscount((LinearLayout) findViewById(R.id.discount), orderInfo.getOrderDetail().getDiscount());
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4b7a5619c12a54f2318f7c0afee0d23", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4b7a5619c12a54f2318f7c0afee0d23", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    /**
     * 创建满减、优惠文视图
     *
     * @param layout   优惠层列表对应的容器
     * @param discount 满减优惠等明细
     */
    private void createDiscount(LinearLayout layout, List<OrderItem> discount) {
        // A null list adds nothing, not even the divider. With two items the container gains four
        // children: the divider, the first row with no top padding, the second row with top
        // padding, then the bottom space.
        if (PatchProxy.isSupport(new Object[]{layout, discount}, this, changeQuickRedirect, false, "1707e3a6afe40ec2992cd5a714033b00", 4611686018427387904L, new Class[]{LinearLayout.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layout, discount}, this, changeQuickRedirect, false, "1707e3a6afe40ec2992cd5a714033b00", new Class[]{LinearLayout.class, List.class}, Void.TYPE);
        } else if (discount != null) {
            /*添加分割线*/
            layout.addView(createDivider());

            /*添加优惠列表*/
            for (int i = 0; i < discount.size(); i++) {
                // A new LinearLayout is horizontal by default, so each row holds its name and
                // value side by side.
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                /*除了第一条外，为其他条目添加间距*/
                if (i != 0) {
                    // Only rows after the first get top padding. The divider's bottom margin
                    // already separates the first row.
                    linearLayout.setPadding(0, (int) getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_item_margin), 0, 0);
                }

                // Like the fixed rows, the message is the name and the tip is the value.
                linearLayout.addView(createDiscountItemName(discount.get(i).getMessage()));
                linearLayout.addView(createDiscountItemValue(discount.get(i).getTip()));
                layout.addView(linearLayout);
            }

            /*添加底部间距*/
            layout.addView(createBottomSpace());
        }
    }

    private View createDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abca866b29a04360dec7bcbc55354a7b", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abca866b29a04360dec7bcbc55354a7b", new Class[0], View.class);
        } else {
            View divider = new View(this);
            // A full-width line one pixel high. Its bottom margin leaves a gap before the first
            // discount row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_margin_bottom);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(getResources().getColor(R.color.barcode__order_item_divider));

            return divider;
        }
    }

    private View createBottomSpace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b5c51f24c7796ab32280bc17fab5ee9", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b5c51f24c7796ab32280bc17fab5ee9", new Class[0], View.class);
        } else {
            // The frame has no children, so with wrap_content its height equals its top padding,
            // and that padding is the gap below the last row.
            FrameLayout space = new FrameLayout(this);
            space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            space.setPadding(0, (int) getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_margin_bottom), 0, 0);

            return space;
        }
    }

    private TextView createDiscountItemName(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "f9ddf358788aebc5ed8e796b49b74882", 4611686018427387904L, new Class[]{String.class}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "f9ddf358788aebc5ed8e796b49b74882", new Class[]{String.class}, TextView.class);
        } else {
            TextView textView = createTextView(text);
            // The name keeps its natural width, and the value takes whatever space is left.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            return textView;
        }
    }

    private TextView createDiscountItemValue(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "b8b08a9c5737f34bbc60d5f31820d91b", 4611686018427387904L, new Class[]{String.class}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "b8b08a9c5737f34bbc60d5f31820d91b", new Class[]{String.class}, TextView.class);
        } else {
            TextView textView = createTextView(text);
            // Zero width with weight 1 makes the value fill the rest of the row. The left margin
            // keeps it off the name, and END gravity aligns its text to the row's end.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins((int) getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_margin_left), 0, 0, 0);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.END);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }
    }

    private TextView createTextView(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "e0b46c34b93e92ff47745f7fb78d3509", 4611686018427387904L, new Class[]{String.class}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "e0b46c34b93e92ff47745f7fb78d3509", new Class[]{String.class}, TextView.class);
        } else {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
            // The size is set in raw pixels because getDimension already returns pixels, so the
            // value is not scaled twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_text_size));
            textView.setText(text);

            return textView;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "06a42bac655e3d31b5bf4e5b8ec2ef60", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "06a42bac655e3d31b5bf4e5b8ec2ef60", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        // The order is saved under the same key that onCreate reads when savedInstanceState is
        // non-null, so it survives recreation.
        outState.putSerializable("orderInfo", orderInfo);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b52cfb8dea74d8286915fb5281336ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b52cfb8dea74d8286915fb5281336ca", new Class[0], Void.TYPE);
            return;
        }
        // Back never leaves directly; only the positive button (handled in onClickButton(Dialog)) closes
        // the page, while "not now" just dismisses the dialog.
        new PayDialog.Builder(this)
                .setMessage(getString(R.string.barcode__dialog_cancel_pay))
                .setPositiveButton(getString(R.string.barcode__btn_confirm), this)
                .setNegativeButton(getString(R.string.barcode__btn_notnow), null)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .build().show();
    }

    /**
     * @param v Button submit 点击事件，用于启动支付流程
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "22e88ad152ac281a7ba3bb79c4e06000", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "22e88ad152ac281a7ba3bb79c4e06000", new Class[]{View.class}, Void.TYPE);
        } else if (R.id.submit == v.getId() && orderInfo != null) {
            // This activity is passed as the result listener, so the outcome comes back through
            // onPayResult.
            PayManager.getInstance().pay(this, orderInfo.getPayType(), orderInfo.getUrl(), payParams, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "116a9d33ee6c55e5b98047e4836e0fb0", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "116a9d33ee6c55e5b98047e4836e0fb0", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Each result goes first to the base class and then to PayManager, whatever its
            // request code, so a payment flow that opened another screen can continue.
            PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, "545914e4d142f728f839c3e4b4ce74e8", 4611686018427387904L, new Class[]{Menu.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, "545914e4d142f728f839c3e4b4ce74e8", new Class[]{Menu.class}, Boolean.TYPE);
        } else {
            // Returning true makes the inflated menu visible.
            getMenuInflater().inflate(R.menu.barcode__menu_order_confirm, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "27e1e993b86abc0ff623324194c73b28", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "27e1e993b86abc0ff623324194c73b28", new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        // No item is handled here; every selection goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onClickButton(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "cb31523819f2f6ee059e4e668fe87f74", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "cb31523819f2f6ee059e4e668fe87f74", new Class[]{Dialog.class}, Void.TYPE);
        } else {
            // The result is set before the page closes so the caller sees a cancel.
            // super.onBackPressed is called directly because this class's own onBackPressed would
            // only show the dialog again.
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public final void onPayResult(String orderId, int resultType, PayResult2 payResult) {
        if (PatchProxy.isSupport(new Object[]{orderId, new Integer(resultType), payResult}, this, changeQuickRedirect, false, "ef671287ac5343d717c4fc42c591eaf1", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, PayResult2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId, new Integer(resultType), payResult}, this, changeQuickRedirect, false, "ef671287ac5343d717c4fc42c591eaf1", new Class[]{String.class, Integer.TYPE, PayResult2.class}, Void.TYPE);
            return;
        }
        // Result type 1 means success, 0 means failure and -1 means cancel; any other value calls
        // no handler. A -1 whose orderId equals "quickbank" is dropped, so no cancel handler runs
        // for it.
        if (resultType == 1) {
            /*资金变化支付时执行*/
            onPaySuccess(orderId);
        } else if (resultType == 0) {
            /*支付有动作且失败*/
            String msg = payResult != null ? payResult.getErrorMessage() : "";
            onPayFail(orderId, msg);
        } else if (resultType == -1 && !TextUtils.equals("quickbank", orderId)) {
            /*用户取消*/
            /*渠道快付的时候取消不触发此回调*/
            onPayCancel(orderId);
        }
    }
}
