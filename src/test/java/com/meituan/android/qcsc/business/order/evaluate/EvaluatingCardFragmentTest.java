package com.meituan.android.qcsc.business.order.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.order.model.comment.TagItem;
import com.meituan.android.qcsc.business.order.model.evaluate.CommentTag;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EvaluatingCardFragmentTest {

    private static final String DETAIL = "{\"orderBase\":{\"orderId\":\"order-7\",\"orderStatus\":7,\"payStatus\":3,"
            + "\"fromAddress\":\"Station\",\"flat\":39.9,\"flng\":116.4,\"toAddress\":\"Airport\",\"tlat\":40.08,\"tlng\":116.6}}";

    private EvaluateActivity activity;

    @Before
    public void setUp() throws Exception {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class);
        intent.putExtra("extra_order_id", "order-7");
        activity = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        Field field = EvaluateActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        EvaluatePresenterImpl presenter = (EvaluatePresenterImpl) field.get(activity);
        presenter.onOrderLoaded(new Gson().fromJson(DETAIL, OrderSnapshot.class));
        List<CommentTag> tags = new ArrayList<>();
        for (int star = 1; star <= 5; star++) {
            CommentTag group = new CommentTag();
            group.star = star;
            group.starDesc = "stars " + star;
            group.tags = new ArrayList<>();
            TagItem tag = new TagItem();
            tag.a = star * 10;
            tag.b = "tag " + star;
            group.tags.add(tag);
            tags.add(group);
        }
        presenter.getEvaluateData().commentTags = tags;
    }

    /** The screen's evaluation entry opens the card on an order not yet evaluated. */
    private EvaluatingCardFragment openCard() {
        activity.findViewById(AppResources.IdRes.fl_Evaluate).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        EvaluatingCardFragment card = (EvaluatingCardFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EvaluatePresenterImpl.TAG_EVALUATING_CARD);
        assertNotNull(card);
        return card;
    }

    @Test
    public void aLowRatingNeedsATagOrTextBeforeItCanBeSent() {
        EvaluatingCardFragment card = openCard();
        View root = card.getView();
        root.findViewById(AppResources.IdRes.lottie2).performClick();
        assertEquals("stars 2", ((TextView) root.findViewById(AppResources.IdRes.tv_star_description)).getText().toString());
        assertFalse(card.fillOrderAndValidate());

        RecyclerView tags = (RecyclerView) root.findViewById(AppResources.IdRes.rv_tags);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        assertEquals(1, tags.getAdapter().getItemCount());
        tags.getChildAt(0).performClick();
        assertTrue(card.fillOrderAndValidate());
    }

    @Test
    public void aTakenEvaluationShowsItsStarsAndClosesTheCard() {
        EvaluatingCardFragment card = openCard();
        card.getView().findViewById(AppResources.IdRes.lottie5).performClick();
        assertTrue(card.fillOrderAndValidate());

        SendCommentResult taken = new SendCommentResult();
        taken.success = true;
        card.onSubmitResult(true, taken);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(EvaluatePresenterImpl.TAG_EVALUATING_CARD));
        assertEquals(5, activity.getEvaluateOrder().starLevel);
        assertEquals(View.VISIBLE, activity.findViewById(AppResources.IdRes.ll_star).getVisibility());
    }

    @Test
    public void theCardOpensWithNoStarChosen() {
        View root = openCard().getView();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int[] ids = {AppResources.IdRes.lottie1, AppResources.IdRes.lottie2, AppResources.IdRes.lottie3,
                AppResources.IdRes.lottie4, AppResources.IdRes.lottie5};
        // every star looks like star 5, which no rating below 5 chooses
        int unchosen = ((GradientDrawable) ((ImageView) root.findViewById(ids[4])).getDrawable().getCurrent()).getColor().getDefaultColor();
        for (int id : ids) {
            assertEquals(unchosen, ((GradientDrawable) ((ImageView) root.findViewById(id)).getDrawable().getCurrent()).getColor().getDefaultColor());
        }
    }

    @Test
    public void theStarsShowAndTheChosenOnesLookApart() {
        View root = openCard().getView();
        root.findViewById(AppResources.IdRes.lottie3).performClick();
        // the tapped star plays its animation to the end
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int[] ids = {AppResources.IdRes.lottie1, AppResources.IdRes.lottie2, AppResources.IdRes.lottie3,
                AppResources.IdRes.lottie4, AppResources.IdRes.lottie5};
        int[] colours = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ImageView star = (ImageView) root.findViewById(ids[i]);
            assertTrue(star.getWidth() > 0 && star.getHeight() > 0);
            colours[i] = ((GradientDrawable) star.getDrawable().getCurrent()).getColor().getDefaultColor();
        }
        // stars 1 to 3 chosen, 4 and 5 not
        for (int i = 0; i < ids.length; i++) {
            assertEquals(colours[i < 3 ? 0 : 4], colours[i]);
        }
        assertNotEquals(colours[0], colours[4]);
    }
}
