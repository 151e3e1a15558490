package com.meituan.android.uitool.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.GridSettings;

/**
 * Draws the design grid over a page: the border margins as two vertical lines and a horizontal line
 * every cell height, both taken from GridSettings when drawn.
 */
public class GridOverlayView extends View {

    public final Paint paint = new Paint();

    public GridOverlayView(Context context) {
        super(context);
        paint.setColor(Color.argb(0x66, 0xFF, 0x00, 0x66));
        paint.setStrokeWidth(1);
        setClickable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int margin = DisplayUtils.dp2px(GridSettings.getInstance().getBordMargin());
        canvas.drawLine(margin, 0, margin, height, paint);
        canvas.drawLine(width - margin, 0, width - margin, height, paint);
        int cell = Math.max(1, DisplayUtils.dp2px(GridSettings.getInstance().getCellHeight()));
        for (int y = cell; y < height; y += cell) {
            canvas.drawLine(0, y, width, y, paint);
        }
    }
}
