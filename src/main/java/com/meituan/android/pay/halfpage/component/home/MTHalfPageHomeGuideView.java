/*
 * Shows a guide bar that recommends one payment type using the recommend area's floating layer.
 * bindGuide finds the payment whose unique key matches the area and fills the text and button from
 * the layer. It logs a view event only when the layer instance changes, and hides the bar when
 * there is no match or no layer. The dismissed flag is set on a button click, on a failed bind or
 * when setMTPayment receives the recommended payment, and it keeps the bar hidden on every later
 * bindGuide. A button click logs an event and hands the recommended payment to the
 * RecommendClickListener.
 */
package com.meituan.android.pay.halfpage.component.home;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.pay.common.payment.bean.FloatingLayer;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.selectdialog.bean.MTHalfPageRecommendArea;
import com.meituan.android.paybase.common.analyse.AnalyseConstants;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;

public class MTHalfPageHomeGuideView extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView contentText;
    public TextView actionButton;

    public interface RecommendClickListener {
        void onClick(MTPayment payment);
    }

    public RecommendClickListener clickListener;

    /**
     * The recommended payment from the latest bindGuide; it is read by the click handler and by
     * setMTPayment.
     */
    public MTPayment payment;
    /**
     * The last floating layer that was logged, compared by reference, so rebinding the same
     * instance logs no second view event.
     */
    public FloatingLayer guideLayer;
    /**
     * Only ever set to true in this class, so once set, bindGuide keeps the bar hidden for the
     * life of the view.
     */
    public boolean dismissed = false;

    private void initView() {
        inflate(getContext(), R.layout.mpay__halfpage_home_guide_view, this);
        setBackgroundResource(R.drawable.mpay__bg_halfpage_guide);
        contentText = findViewById(R.id.mpay__halfpage_home_guide_content);
        actionButton = findViewById(R.id.mpay__halfpage_home_guide_button);
        // Passes this view to the static handler, so the handler's patch check has no instance
        // target.
        actionButton.setOnClickListener(v -> onGuideButtonClick(this, v));
    }

    /**
     * Hides and dismisses before notifying, so a listener that calls bindGuide again still finds
     * the bar dismissed.
     */
    public static void onGuideButtonClick(MTHalfPageHomeGuideView guideView, View view) {
        if(changeQuickRedirect!=null && PatchProxy.isSupport(new Object[] {guideView,view},null,changeQuickRedirect,true,"",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {guideView,view},null,changeQuickRedirect,true,"");
        }else {
            guideView.setVisibility(GONE);
            guideView.dismissed = true;
            PayAnalytics.logEvent("", "",
                    "", new AnalyseUtils.MapBuilder().add("", AnalyseConstants.SOURCE).add("", guideView.payment.getPayType()).map, PayStaticsUtils.EventType.CLICK);
            if (guideView.clickListener != null) {
                guideView.clickListener.onClick(guideView.payment);
            }
        }
    }

    /**
     * Returns the first payment whose unique key equals the area's key. It returns null for an
     * empty list, a null area, an empty key or no match. For example, with keys a, b, b and target
     * b, it returns the second element.
     */
    @Nullable
    private static MTPayment findRecommendedPayment(MTHalfPageRecommendArea recommendArea,
                                             List<MTPayment> payments) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{recommendArea,payments}, null, changeQuickRedirect, true, "",4611686018427387904L)) {
            return (MTPayment)PatchProxy.accessDispatch(new Object[]{recommendArea,payments},null, changeQuickRedirect, true, "");
        } else {
            MTPayment targetPayment = null;
            if (CollectionUtils.isEmpty(payments)) {
                return targetPayment;
            } else {
                if (recommendArea != null && !TextUtils.isEmpty(recommendArea.getPayTypeUniqueKey())) {
                    Iterator paymentIterator = payments.iterator();

                    while (paymentIterator.hasNext()) {
                        MTPayment payment = (MTPayment) paymentIterator.next();
                        if (TextUtils.equals(recommendArea.getPayTypeUniqueKey(), payment.getPayTypeUniqueKey())) {
                            targetPayment = payment;
                            break;
                        }
                    }
                }
                return targetPayment;
            }
        }

    }

    public final void bindGuide(MTHalfPageRecommendArea recommendArea,
                                 List<MTPayment> payments){
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {recommendArea,payments},this, changeQuickRedirect,false, "",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {recommendArea,payments},this, changeQuickRedirect,false, "");
        }else{
            // A dismissed bar stays gone however the recommendation changes.
            if (dismissed) {
                setVisibility(GONE);
                return;
            }

            payment = findRecommendedPayment(recommendArea, payments);
            if(payment!=null){
                // recommendArea is non-null here, because the lookup returns null for a null area.
                FloatingLayer floatingLayer = recommendArea.getGuideFloatingLayer();
                if(floatingLayer!=null) {
                    contentText.setText(floatingLayer.getFirstContent());
                    actionButton.setText(floatingLayer.getSecondContent());

                    // Logs the view event only for a new layer instance, so repeated binds with
                    // the same data count once.
                    if(guideLayer!=floatingLayer){
                        guideLayer = floatingLayer;
                        PayAnalytics.logEvent("", "",
                                "", new AnalyseUtils.MapBuilder().add("", AnalyseConstants.SOURCE).add("", payment.getPayType()).map, PayStaticsUtils.EventType.VIEW);
                    }
                    return;
                }
            }

            // Reached when no payment matches or the layer is null. Dismissing here means later
            // data cannot bring the bar back.
            setVisibility(GONE);
            dismissed = true;
        }
    }

    /**
     * Checks the same conditions bindGuide needs to show the bar, but ignores dismissed, so it can
     * be true for a bar that stays hidden.
     */
    public static boolean hasGuide(MTHalfPageRecommendArea recommendArea,
                                      List<MTPayment> payments) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { recommendArea, payments },null, changeQuickRedirect,true, "",4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] { recommendArea, payments },null, changeQuickRedirect,true, "");
        }
        return recommendArea!=null &&
                findRecommendedPayment(recommendArea, payments)!=null &&
                recommendArea.getGuideFloatingLayer()!=null;
    }

    /**
     * Every constructor runs initView, so contentText and actionButton are set before bindGuide.
     */
    public MTHalfPageHomeGuideView(Context context) {
        super(context);
        initView();
    }

    public MTHalfPageHomeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MTHalfPageHomeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MTHalfPageHomeGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Reads this.payment, so it expects a prior bindGuide that found a recommendation. Choosing
     * the recommended payment dismisses the guide for good; any other payment leaves it as it is.
     */
    public void setMTPayment(final MTPayment payment) {
        if(TextUtils.equals(this.payment.getPayTypeUniqueKey(),payment.getPayTypeUniqueKey())){
            setVisibility(GONE);
            dismissed = true;
        }
    }

    /**
     * Null is allowed and makes button clicks only hide the bar and log the event.
     */
    public void setOnClickRecommendMTPaymentListener(@Nullable RecommendClickListener listener) {
        clickListener = listener;
    }

}
