package com.meituan.android.uitool.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.biz.attr.dialog.AttrDialog;
import com.meituan.android.uitool.biz.attr.fragment.PxeAttrFragment;
import com.meituan.android.uitool.biz.color.PxeColorFragment;
import com.meituan.android.uitool.biz.gridsettings.GridSettingsFragment;
import com.meituan.android.uitool.biz.measure.fragment.PxeMeasureFragment;
import com.meituan.android.uitool.biz.relative.fragment.PxeRelativeFragment;
import com.meituan.android.uitool.biz.relative.painter.RelativePainter;
import com.meituan.android.uitool.helper.mode.Mode;
import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.plugin.GridOverlayView;
import com.meituan.android.uitool.plugin.RectView;
import com.meituan.android.uitool.utils.GridSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tool's panels, each shown over the page the user looks at (the current activity), the way
 * the tool's menu adds them.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelFragmentsTest {

    public FragmentActivity page;
    public FragmentActivity panelHost;

    @Before
    public void setUp() {
        UEToolController.open(false);
        page = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        panelHost = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
    }

    @After
    public void tearDown() {
        UEToolController.close();
        GridSettings.getInstance().setCellHeight(GridSettings.DEFAULT_CELL_HEIGHT);
    }

    private View show(Fragment fragment) {
        panelHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "panel").commitNow();
        return fragment.getView();
    }

    private View overlayOf(FragmentActivity activity) {
        return activity.getWindow().getDecorView().findViewWithTag(GridOverlayView.class.getSimpleName());
    }

    @Test
    public void gridSettingsSwitchAddsAndRemovesTheOverlayOnThePage() {
        View root = show(GridSettingsFragment.newInstance());
        TextView info = (TextView) root.findViewById(ResourceIds.ViewIds.pxe_view_info);
        assertEquals("栅格参数设置 / " + FragmentActivity.class.getName(), info.getText().toString());

        Switch gridSwitch = (Switch) root.findViewById(ResourceIds.ViewIds.switch_grid);
        gridSwitch.setChecked(true);
        assertTrue(GridSettings.getInstance().isEnabled());
        assertNotNull(overlayOf(panelHost));

        root.findViewById(ResourceIds.ViewIds.cell_height_add).performClick();
        assertEquals(GridSettings.DEFAULT_CELL_HEIGHT + 1, GridSettings.getInstance().getCellHeight());
        assertEquals(String.valueOf(GridSettings.DEFAULT_CELL_HEIGHT + 1),
                ((EditText) root.findViewById(ResourceIds.ViewIds.cell_height)).getText().toString());

        gridSwitch.setChecked(false);
        assertNull(overlayOf(panelHost));

        // Closing the tool takes a shown grid off the page.
        gridSwitch.setChecked(true);
        UEToolController.close();
        assertFalse(GridSettings.getInstance().isEnabled());
        assertNull(overlayOf(panelHost));
    }

    @Test
    public void gridSettingsOpensAndStoresATypedHeightWithNoPageToDrawOn() {
        page.finish();
        panelHost.finish();
        View root = show(GridSettingsFragment.newInstance());
        ((EditText) root.findViewById(ResourceIds.ViewIds.cell_height)).setText("42");
        assertEquals(42, GridSettings.getInstance().getCellHeight());
    }

    @Test
    public void colorPanelNamesThePageAndTakesTheGridOff() {
        GridSettings.getInstance().setEnabled(true);
        GridSettingsFragment.updateGridOverlay(panelHost);
        assertNotNull(overlayOf(panelHost));
        View root = show(PxeColorFragment.newInstance());
        TextView info = (TextView) root.findViewById(ResourceIds.ViewIds.pxe_view_info);
        assertEquals("四角颜色测量器 / " + FragmentActivity.class.getName(), info.getText().toString());
        assertNull(overlayOf(panelHost));
        GridSettings.getInstance().setEnabled(false);
    }

    @Test
    public void measurePanelAddsAndDeletesRectangles() {
        View root = show(PxeMeasureFragment.newInstance());
        FrameLayout container = (FrameLayout) root.findViewById(ResourceIds.ViewIds.measureContainer);
        assertEquals(1, container.getChildCount());
        RectView first = (RectView) container.getChildAt(0);
        first.addButton.performClick();
        assertEquals(2, container.getChildCount());
        ((RectView) container.getChildAt(1)).deleteButton.performClick();
        assertEquals(1, container.getChildCount());
        assertEquals(first, container.getChildAt(0));
    }

    @Test
    public void relativePanelMeasuresTheGapsBetweenTwoElements() {
        View root = show(PxeRelativeFragment.newInstance());
        assertNotNull(root.findViewById(ResourceIds.ViewIds.function_view));
        Rect left = new Rect(0, 0, 100, 50);
        Rect right = new Rect(130, 80, 200, 120);
        assertEquals(30, RelativePainter.horizontalGap(left, right));
        assertEquals(30, RelativePainter.horizontalGap(right, left));
        assertEquals(30, RelativePainter.verticalGap(left, right));
        assertEquals(0, RelativePainter.horizontalGap(left, new Rect(50, 60, 150, 90)));
    }

    @Test
    public void attrPanelTogglesTheAttributeDialog() {
        PxeAttrFragment fragment = PxeAttrFragment.newInstance();
        show(fragment);
        TextView label = new TextView(page);
        label.setText("hello");
        ((ViewGroup) page.findViewById(android.R.id.content)).addView(label);

        fragment.onModeSelected(new Mode(label));
        AttrDialog dialog = fragment.attrDialog;
        assertTrue(dialog.isShowing());
        assertTrue(UEToolController.getInstance().isAttrPanelOpened());
        String text = dialog.contentView.getText().toString();
        assertTrue(text.contains("class: android.widget.TextView"));
        assertTrue(text.contains("text: hello"));

        fragment.onModeSelected(new Mode(label));
        assertFalse(dialog.isShowing());
        assertFalse(UEToolController.getInstance().isAttrPanelOpened());
    }
}
