package com.meituan.android.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.ui.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedDialogTest {

    @Test
    public void theBuiltDialogShowsItsTextsAndHandsTheClickedButtonToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<>();
        UnifiedDialog.Builder builder = new UnifiedDialog.Builder(activity)
                .setTitle("Title")
                .setMessage("Message")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked.add(which);
                    }
                })
                .setNegativeButton("Cancel", null);
        UnifiedDialog dialog = builder.create();
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Title", builder.titleView.getText().toString());
        assertEquals("Message", builder.messageView.getText().toString());

        builder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicked);
        assertTrue(dialog.isShowing());

        // A button without a listener just dismisses.
        builder.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutTitleMessageOrButtonsThoseViewsAreHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedDialog.Builder builder = new UnifiedDialog.Builder(activity);
        builder.create();

        assertEquals(View.GONE, builder.titleView.getVisibility());
        assertEquals(View.GONE, builder.buttonContainer.getVisibility());
        assertEquals(View.GONE, builder.contentLayout.getVisibility());
    }

    @Test
    public void aSingleChoiceListKeepsOneItemCheckedAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        UnifiedDialog.Builder builder = new UnifiedDialog.Builder(activity)
                .setSingleChoiceItemsChecked(Arrays.<CharSequence>asList("A", "B"), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked.add(which);
                    }
                });
        builder.create().show();
        ListView list = (ListView) builder.contentLayout.getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 600);

        View second = list.getAdapter().getView(1, null, list);
        list.performItemClick(second, 1, 1);

        assertEquals(Arrays.asList(1), picked);
        assertTrue(((CheckBox) second.findViewById(ResourceIds.id.checkbox)).isChecked());
        CheckBox first = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(ResourceIds.id.checkbox);
        assertFalse(first.isChecked());
        assertEquals("B", ((TextView) second.findViewById(ResourceIds.id.text)).getText().toString());
    }

    @Test
    public void tappingTheFirstItemOfAListHandsIndexZeroToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        UnifiedDialog.Builder builder = new UnifiedDialog.Builder(activity)
                .setItems(new CharSequence[]{"A", "B"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked.add(which);
                    }
                });
        builder.create().show();
        ListView list = (ListView) builder.contentLayout.getChildAt(0);

        // The list has a header row, so the first item sits at the header count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);

        assertEquals(Arrays.asList(0), picked);
    }
}
