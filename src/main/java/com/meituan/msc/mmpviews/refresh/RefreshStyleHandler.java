/*
 * Draws a pull-to-refresh icon, picked by a style string, onto a caller-supplied Canvas and spins
 * it while a refresh runs. setStyle decodes one of two embedded Base64 images into a 24dp bitmap,
 * and draw places it according to the scroll offset, rotating it by the shared angle field while
 * animating is set. start posts a SpinnerRunnable to the Handler with a 400 ms delay; that
 * runnable runs a repeating ValueAnimator which updates angle and invalidates the view. stop
 * removes the pending post and cancels the animator, and release recycles the bitmap. A null or
 * "none" style makes start, draw and stop return at once.
 */
package com.meituan.msc.mmpviews.refresh;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.PixelUtil;

import java.lang.ref.WeakReference;

public class RefreshStyleHandler {
    public static final String TAG = "MSCRefreshStyleHandler";

    /**
     * Style values compared against the string given to setStyle; any value other than BLACK, NONE
     * or empty loads the WHITE_ICON image.
     */
    public static final String BLACK = "black";
    public static final String WHITE = "white";
    public static final String NONE = "none";

    /**
     * Base64 image data decoded by initIcon when the style equals BLACK.
     */
    public static final String BLACK_ICON = "iVBORw0KGgoAAAANSUhEUgAAAFoAAABaCAMAAAAPdrEwAAAAn1BMVEUAAAAgICAtLS0gICAfHx8eHh4gICAgICAgICAgICAdHR0gICAfHx8eHh4dHR0mJiYfHx8gICAaGhogICAeHh4gICAfHx8fHx8hISEgICAgICAgICApKSkgICAhISEgICAhISEhISEhISEjIyMgICAiIiIhISEhISEgICAhISEhISEgICAhISEhISEhISEgICAhISEgICAhISEgICAgICBQ/JWDAAAANXRSTlMACwW7OSDPj3ikNft8TyQJY6gO5EwQkmYXt/bmEtHgYBxJ+BVaKkTLvzCKfz9zbZ5UhJj38LlfaVoAAAQySURBVFjD7djbcqJAEIDhBkGRNYwQUYwIQzgYPJvd93+2ZaYROSmMu6nKRf67rU2+ND1Dqgz89HRk63lbAl/R6P391685fEHyH0b/keH/5/xm9C8H4PvS9sTc0h40IaIHSz5eX1+HToV+e2vSRJIsSYw+v2atTo9plC1L7GSPHqNXSgctZbRti61E9/jYg8c0Dm0L3scxp1fRI1qWGG1LIFbseYxeWw9ogvsQfokuHl/37j4tc9ki4hd7zelXA/LCOk34zDaI5+MlGd+jSXE9hJMHuO6kRlfP0IJn2iP9IRf0W4kmSMvwVCe0FxU6zIdGWoLnUvGSeG6Jfnevv5YELh45L3SoNsGT3AJvxehVMXTbxSNW2+7t5XC9HsdQzhryjawosA6M1oqhmxdPdlRVpc0HOQyHmb3euVAq8jwvs/38Oi4HfmloyyYVOFR5YYP+zGiGb/zyj13ykzxDLbx5VuUJKcoGbdBaBiO+3ENRyt7JIWkeTO0MyRU2jObUznJztdefBlzTx5s5bTt0S5LruzBYasulcS/Dwh5qIm+ZzWGkaft1jE+bQv+I5J6wRG+yev8Vmi03m+vkZtoHJk7usuyHX3nc3Lai9JDpDQ67npNui8HH3bRTXnJ3upnjH9AZRRiX3CP5POD4CDoLUXahd9Yhs82wxxQ0gx0ZRHIDhfS7e5YMP32PZLeaLfjttUr/c1wOrn1gy6g/7KR6PRXyFoN6GR70lUO9JQqYOWhp25eOS6JyLf0/tNKS3lzIsijoveo2Wr0dYz1T4BjpPRlxu5r1T5fv55fKtylM9qTXCVJKhGBraprmZwidkWQWBLHc/y4FJ5N1gM70WVaQ0J5yOuLweDyHzoKXF2YHe7cHTDXusibQ2f4la8ZKSdfufLOQT3E37TAa8Y6VJyeEWRcDeuQmaLMerDzeFiOf5nvomTG74Ur7yt0DulyOBC6rnKJ9d+Xh523LB+f2JIfLtGUUK4kC5/YvpbSVpj0tRt7GpacdzefzndwYNJpOfT8sHWdQnGfz8Cdj7DMpQ5NMHo3Sxn4Xi8yeta5cadARyr5UubZcHunAS6Mozde0yGzfr9whkuLgzamlSwZrtPZnZS5vbfw5u4mm4UzWgo9d+yjlshdo33K7iR6oUO3M5dEL8DRGH/PHyejM1uu3DD93dOfgOi4EH2s3yWiN5G8tH9u34LmOOLQCZVrK944rSZ6TY5QP0EZDhGPTZ2R5h7TRTlMc++UZOsFN+9BOQ4AnGYvLVn7x3IKeVGl7yuhpRITpCNcRwD0aFBxbEZUprmNH7tPER9sWpA84tA73aYg5PQ3EZAPlIzyi4YxjO0J0wOWR+pimOHYqRCtcjuAxDQmnDSFanmSyZnXREnsnzzIIJQWLwIIuGiQl0Ak8USeNfWcaNEYf4CsKGJ3AVyQnx2Py8+nq+f4CoB17Y7rvBcAAAAAASUVORK5CYII=";
    /**
     * Base64 image data decoded by initIcon for every non-empty style that is not BLACK.
     */
    public static final String WHITE_ICON = "iVBORw0KGgoAAAANSUhEUgAAAFoAAABaCAMAAAAPdrEwAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAC91BMVEVHcEy7u7vAwMDExMTV1dXExMTDw8PExMTFxcXGxsbg4ODExMTFxcXHx8fGxsa8vLy9vb28vLxISEgqKiouLi48PDy9vb28vLy+vr4rKysqKipbW1u8vLy8vLy7u7u+vr6/v78oKCgnJycpKSksLCwyMjK4uLi/v7+7u7szMzMvLy+3t7exsbErKys1NTW+vr7Dw8MnJye5ubm7u7u9vb26urouLi45OTm9vb1GRkYrKyu+vr68vLw8PDzAwMCcnJy7u7u9vb07OztISEi3t7exsbGzs7O1tbW1tbW2tra5ubnDw8PFxcU4ODg3Nzc4ODg6OjqysrK0tLS0tLS0tLTFxcU6Ojq1tbW3t7e0tLSkpKS5ubk7Ozuzs7O1tbW3t7dCQkKqqqqzs7O7u7s6Ojo8PDw6Ojo5OTm1tbU6Ojqzs7OysrK1tbWzs7O0tLSzs7OxsbFZWVmsrKyrq6utra2srKxISEhHR0dERERERERISEiqqqqrq6upqamqqqqpqamqqqpGRkZHR0erq6tHR0eoqKhYWFhISEipqamioqJYWFigoKChoaGioqKgoKBbW1tbW1taWlpaWlpeXl56enqfn5+goKChoaGenp5cXFxdXV2enp6ioqKfn59eXl5fX19dXV2enp6goKCgoKCenp6fn59fX19gYGBgYGBeXl6lpaVnZ2diYmKenp6bm5tra2uhoaFvb29dXV2hoaGcnJxfX1+VlZWUlJSUlJSRkZF0dHRzc3N0dHRvb29zc3NsbGxhYWGenp6WlpaUlJSTk5OVlZVycnJvb29xcXFiYmKbm5uUlJSTk5ORkZGZmZlzc3NhYWGVlZWTk5OGhoaHh4eDg4N5eXmQkJCGhoaIiIiGhoaDg4ODg4N1dXVvb2+SkpKHh4eDg4Nzc3N0dHRzc3ORkZGKioqBgYF+fn52dnaWlpZycnJxcXGRkZF1dXWUlJRvb2+QkJB0dHR1dXWUlJSTk5OQkJCEhIRvb2+FhYWDg4OFhYX///+FbMA0AAAA/HRSTlMACYzkCZT6+/39A+30FxODsR4MPVAJx/DYYG0FWO7v76FIbG5uLXTwOxc5NwFWHPBhJivr4BBuRCQOZmiqNEUDQ88iE10Uv+Pksth3eFt4eWh+4uOOu3qm42oHvnLixTFKGeCcVXt8btFjUsvh25rPQgzN19hmQYCFhk941lXD1KBkep6I1TSJE085D3XLtYWTko9TCsPLyotklDaryZV6Jh+Tx8eedZaVlAwskLspI6Q9k4huXZWyhBcXbZB+LB1sp72+vKahoKCCWJ+9u0CjRlBJRIKCQrpUsbCvraOUaqmlX6JXrBCtEJiLSHCWiDGIf3WgdmGor3dmYJ7FBdpaAAAAAWJLR0T8PA6jfwAAAAd0SU1FB+QIBhQlNfF1+EEAAAZtSURBVFjD7Zl7XFNlGMcPmKYzRUGcA8eSDRE5Oi9cRKUpgpuWAzcvhaKycF5SC7HM1OhiJnIXEYXAkAleEsJUzHsbwkmbmFZeElMj0sxLJpn6T+/7HnY529nOOfvE5+Mf/P7aeXn2/Tzn9zzP+54dMKxdrsrNvUMH9+faBN2x0/Odu3RsCzKvK0S/wGsDdLdOEN2527OM7u7Rw70nM9rTq5eXNzeyW28+n9+HgqFDewt8fHwEvpzQfYV+Ir7oRSZ0P38fsVgSwAndX+gnFIkCBzhHB/kDtEQ8kBM6GKD5In5vnjM0PgjYIZZIBnMzu4dQCNyWDnGGHuoPyGLxIG5kbNhwwBZJQ0Ido30FAC2RiIM4ojF3P6FQxJd6OEYPRDUMC+dKxkJDhDBv0QhH6AhYQ3HYSE/OaGwUqmTgaEfofggtieROxni9hbC5pS9R0F1M6MGk0QKZC2hsDHSELx3Lo8saHwTRYZIoV8gYNtoPph04ig4d4I+y7uUaGRsxHKUd0h1ddSfR5IX3SDgs4rBxrEBu0f0H2Cx5oCYJdCctQEdBVxxdeJE19LL5wuCBATR7Vcx4uVwxYRhlLXQiYIukInJ3fRmiX0EfPf0ReiR1Pw2apIyNjbPfYyerVHK1XD4lxnoxGjSJZdyHTJ06xOQ0qiFly/MOB+DYadPsR2i6SqVSq9WvTnwt3rLImwHZ0r62wUNRDQW4ZQWPnKkEXKBJNFknJCSo1HKFYtYYy+rsEDA4feyeEHwFcBCtdryoOKUylkTPsQ3GE2dpVEiAPt083Vjw6LGv98TsFNFP0MtCHpcEvYDkudp5NE0TM4Vkq4Hjco9QjLV8w80Za7VJEbQxsydoNKoEYIxaoZgfzXKC8YB5SqUp5QUOTwV84RsazSJkilwxI5gNOWiBUknWT6udGYk7DsTd+i8GtiwCicsViwYwk6OUrWZotXPDmZ4aei6BrgBbFIoJzOhJZnISm5kPHg9cAbao5zPHziO52jiWO6As+k0N7JYlzKFJzCbbKHTyYo1mfCJzYEQcMHkOt0ezmIVvubGJ840KiGAT54pw9l60C0oWQ1UoJwNxz2SqLN+On7w0xaRlpJa+zZ78zvJ3KVqxYvl7phNyZYqtVi1btpotOZLEUTWn9Y/vr7JVakrKB2zRH66g0UcO0UAfs0avoZEJvfITW6WmprI2ZC0d2mRI/MqlqVaC6Pc5lfFTqtZYygiab52N2IOB8GRPipLbZ/9ZUWJaGrujYO16bkdBekZmZmYWiwNsXHZO7oa8jazBvNX5mZmbNhVsZg7dUpiTk5ubvZ5luxV9BriAXJzFHJtdUoLgWz9nAS7dBqhAxWW67YzBeHnFjpKdOyF9C9Mjzq6MApRwcbFOl1/EnMjuLyoqSkoQe0Oes1cuvLQ9m8zk7ZVs3KvaWmFO3InlRV8WICsgOCuNZWXwapR4SeHevTk55VW0Meu+Ij0uLivT5e/bxQ4MlZwH4BUg8cKcvbn7abo8MavVCpDy5lLLnRyoOfi1ffShw0eOHjNfHT9BOg4Tz7ZnZxS0cnXfWMqHV+oN+tqT8bbB8Ufq6uoJq7vf/S1wnKTn2aG3IXKZbs8pq18astN6/Xe1xjO2wdUNDQRBHLUqh+wstHxHYWHhCTv0PkTOz0i3XvxerzfUGo3nyKvzP/x4nvz0U0MDTLuaYvn+HShx+6zTt5fpdNtKKWu7agyAfOECafbFS5d/vnKRtLqxEbCJq9TN43g5cLw82b4ybmdOVWLUjttnQEn/Qvp+DaKvkxE3Ght+BXk32TCqzq5lt1WVGgwG4PRvzeiq+dJlgP79Jnn3txohuv4QK5C9/gA5Az9anaag8duNwG6C+NM1cpEe5FxrvCOjQWOyuw3AEoLY7QpZdhKRjfcwOjR+rBFYUk/cd+W11ikDbOkLf2G0aAx7AJukrv42ZzCeXgPJxhrzlDdfpqIP/Y2a5Cr708ukh6iGxhbMERprgk1CEDe4kiv1yOh/NjpGb7wFZ5KoO84RfQB2tHnEW9GPKGg47rCS/3Ij30PDYryDO0Pjd8m5qeKEbgFGg/awPsPs0dgx1CQEtyY5h5x+iDlHY4fh2NRVc0LHnwbk0+lM6JtHgCP3uf3zBEtvOdjSTFkh0VcoaOxm04Mm7o1tK1r0/6M2RMuuPQLo6y69ZWfSY4h+3BZkzPfJ06dPOHZDu6z0H4QGY0zNTFkuAAAAJXRFWHRkYXRlOmNyZWF0ZQAyMDIwLTA4LTA2VDEyOjM3OjUzKzA4OjAwbH0HwAAAACV0RVh0ZGF0ZTptb2RpZnkAMjAyMC0wOC0wNlQxMjozNzo1MyswODowMB0gv3wAAAAZdEVYdGV4aWY6TWFrZQBNT1NJbWFnZVNlcnZpY2VYRgD8AAAAAElFTkSuQmCC";

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * this object; that thread must have a Looper.
     */
    public Handler handler;
    /**
     * Rotation in degrees used by draw; SpinnerRunnable's animator sets it in steps of 30, from 0
     * to 330.
     */
    public float angle;
    public String style;
    public Bitmap icon;
    /**
     * Set by start and cleared by stop; draw rotates only while it is true, and SpinnerRunnable
     * bails out when it is false.
     */
    public boolean animating;
    /**
     * Kept so stop can remove the same instance that scheduleNext posted.
     */
    public Runnable spinnerRunnable;
    /**
     * Owned by the running SpinnerRunnable; any earlier one is cancelled before a new one is
     * stored, so at most one keeps spinning.
     */
    private ValueAnimator spinAnimator;

    public RefreshStyleHandler() {
        handler = new Handler();
    }

    public void setStyle(String style) {
        // Reloads when the style changes or the current bitmap is missing or recycled; an
        // unchanged style with a live bitmap skips the decode.
        if (!TextUtils.equals(this.style, style) || icon == null || icon.isRecycled()) {
            // Frees the old bitmap before initIcon replaces the reference.
            recycleIcon();
            this.style = style;
            initIcon();
        }
    }

    public void start(View callback) {
        if (!hasStyle()) {
            return;
        }

        animating = true;
        // The view is held weakly by the runnable, so a pending post does not keep it alive; it is
        // invalidated on every animation frame.
        spinnerRunnable = new SpinnerRunnable(callback, this);
        scheduleNext();
    }

    /**
     * Caller supplies the canvas, paint and geometry; scrollY is negative while pulled down, so
     * -scrollY is the pull distance.
     */
    public void draw(Canvas canvas, int scrollY, int viewWidth, int refreshViewTotalHeight, Paint paint, int topPadding) {
        if (!hasStyle()) {
            return;
        }
        // Rebuilds the bitmap lazily if release or recycleIcon freed it since the last setStyle.
        if (icon == null || icon.isRecycled()) {
            initIcon();
        }
        // header中心位置的y坐标
        float headerCenterY = topPadding / 2.0f;
        // icon中心的x坐标
        float itemCenterX = viewWidth / 2.0f;
        paint.setColor(Color.BLACK);
        int top = -scrollY;
        // Once the pull reaches topPadding the icon follows the content: with topPadding 100 and
        // scrollY -150, top is 150, headerCenterY is 50 and the icon centre sits at y 100; below
        // that threshold it stays fixed at y 50.
        if (top >= topPadding) {
            // 滑动距离超过高度，限定在下拉区域内显示y点坐标
            int y = (int) (top - headerCenterY);
            if (animating) {
                // Save/restore keeps the translate and rotate from affecting whatever the caller
                // draws afterwards.
                canvas.save();
                canvas.translate(itemCenterX, y);
                canvas.rotate(angle);
                // Drawing at minus half the size puts the icon's centre on the translated origin,
                // so the rotation turns it about its own centre.
                canvas.drawBitmap(icon, -(icon.getWidth() / 2.0f), -(icon.getHeight() / 2.0f), paint);
                canvas.restore();
            } else {
                // 不需要旋转，平移到 icon 中心 offset 即可
                canvas.drawBitmap(icon, itemCenterX - icon.getWidth() / 2.0f, y - icon.getWidth() / 2.0f, paint);

            }
        } else {
            // 下拉过程中，一直处于下拉区域中点
            canvas.drawBitmap(icon, itemCenterX - icon.getWidth() / 2.0f, headerCenterY - icon.getHeight() / 2.0f, paint);
        }
    }

    public void stop() {
        if (!hasStyle()) {
            return;
        }
        // Cleared before the callbacks are removed so a runnable already running bails out on its
        // animating check.
        animating = false;
        // If stop comes within the 400 ms delay, the animator is never created.
        handler.removeCallbacks(spinnerRunnable);
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    public void release() {
        recycleIcon();
    }

    /**
     * Posts the runnable once; it is not reposted, since the animator it starts repeats by itself.
     */
    public final void scheduleNext() {
        handler.postDelayed(spinnerRunnable, 400);
    }

    /**
     * Static and holding only weak references, so a pending post keeps neither the view nor the
     * handler alive; if either has been collected, run does nothing.
     */
    public static class SpinnerRunnable implements Runnable {

        public WeakReference<View> viewRef;
        public WeakReference<RefreshStyleHandler> styleRef;

        /**
         * Not read by run; the animator range below fixes the frame count.
         */
        public int frame = 12;

        public SpinnerRunnable(View view, RefreshStyleHandler handler) {
            viewRef = new WeakReference<>(view);
            styleRef = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            final RefreshStyleHandler handler = styleRef.get();
            if (handler == null || !handler.animating) {
                return;
            }
            // 动画最大帧为11，每帧旋转30度
            final View view = viewRef.get();
            if (view == null) {
                return;
            }

            // Cancels an animator left by an earlier run so two animators never write angle at
            // once.
            if (handler.spinAnimator != null) {
                handler.spinAnimator.cancel();
            }
            // Twelve integer frames, 0 to 11, spread linearly over 1600 ms and repeated without
            // end until stop cancels it.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 11);
            handler.spinAnimator = valueAnimator;
            valueAnimator.setDuration(1600);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // For example frame 4 gives 120 degrees, and frame 11 gives 330, so the cycle
                    // never reaches 360.
                    int frameIndex = (int) animation.getAnimatedValue();
                    // 将角度限定在 0~360
                    handler.angle = frameIndex * 30f;
                    // Triggers onDraw of the view passed to start, which is expected to call draw
                    // and pick up the new angle.
                    view.invalidate();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Gatekeeper for start, draw and stop; null and "none" both mean no indicator is drawn.
     */
    public boolean hasStyle() {
        return style != null && !NONE.equals(style);
    }

    /**
     * The field is cleared only when a live bitmap is recycled; callers still check isRecycled
     * because a recycled bitmap can stay referenced.
     */
    public final void recycleIcon() {
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }

    /**
     * Same lazy reload that draw performs, for callers that need the bitmap before drawing.
     */
    public void ensureIcon() {
        if (icon == null || icon.isRecycled()) {
            initIcon();
        }
    }

    public final void initIcon() {
        // A null or empty style logs and leaves icon as it was, so it may stay null.
        if (TextUtils.isEmpty(style)) {
            ReporterLogger.error(TAG, "initBitmap error, mRefresherDefaultStyle null");
            return;
        }
        byte[] decode;
        if (BLACK.equals(style)) {
            decode = Base64.decode(BLACK_ICON, Base64.DEFAULT);
        } else {
            decode = Base64.decode(WHITE_ICON, Base64.DEFAULT);
        }
        // The decoded image is scaled with filtering to a square of 24dp converted to pixels,
        // which sets the width and height draw uses for centring.
        icon = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length), PixelUtil.dpToPx(24.0), PixelUtil.dpToPx(24.0), true);
    }

}
