/*
 * Scales pixel sizes from a 750x1334 design drawn at density 2 to the current screen, through one
 * lazily created shared instance. init must run first: it reads the default display's metrics once
 * and stores a width factor and a height factor. adaptWidth and adaptHeight multiply by those
 * factors and round the result. Before init, or if the density read was not positive, the factors
 * stay 0 and values pass through unchanged. adaptView hands the view to the PercentLayoutHelper
 * supplied by its layout params. Each method forwards to PatchProxy.accessDispatch instead of
 * running its body whenever PatchProxy.isSupport returns true.
 */
package com.meituan.android.paybase.screen;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <br/>
 * 等比例屏幕适配
 *
 */
public final class ScreenAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created by getInstance without locking and dropped by reset, so concurrent first calls could
     * each build their own instance.
     */
    public static ScreenAdapter instance;

    public static final int DESIGN_WIDTH = 750;

    public static final int DESIGN_HEIGHT = 1334;

    /**
     * Equals the literal returned by getDesignDensity, which the scale formula uses.
     */
    public static final float DESIGN_DENSITY = 2.0F;

    /**
     * Factors from design pixels to screen pixels; they stay 0 until init computes them, and
     * scaleWidth and scaleHeight treat 0 as "no scaling".
     */
    public float widthScale;
    public float heightScale;

    public int screenWidth;

    public int screenHeight;

    public float density;


    /**
     * Once true, later init calls do nothing, so metrics are read only once per instance; reset is
     * the only way to get fresh ones.
     */
    public boolean initialized;

    public ScreenAdapter() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15863895)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15863895);
       } else {
          this.screenWidth = 0;
          this.screenHeight = 0;
          this.density = 0.0F;
          this.initialized = false;
       }
    }

    @MTPaySuppressFBWarnings("LI_LAZY_INIT_STATIC")
    public static ScreenAdapter getInstance() {
       if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, 4799499)) {
          return (ScreenAdapter)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, 4799499);
       } else {
          if (instance == null) {
             instance = new ScreenAdapter();
          }

          return instance;
       }
    }

    public void adaptView(View view) {
       if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 2902539)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 2902539);
       } else if (view != null) {
          // Views whose layout params do not implement AdapterProvider are left untouched.
          if (view.getLayoutParams() instanceof AdapterProvider) {
             ((AdapterProvider)view.getLayoutParams()).getAdapter().applyToView(view);
          }

       }
    }

    public int adaptWidth(int value) {
       if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 16565782)) {
          return (Integer)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 16565782);
       } else {
          float scaled = (float)value;
          scaled = this.scaleWidth(scaled);
          // Keeps a nonzero input from rounding to 0, e.g. 1080 px at density 3 gives a factor of
          // 0.96, so 1 scales to 0.96 and truncates to 0 but returns 1, while 100 returns 96.
          return value > 0 && (int)scaled == 0 ? Math.round(1.0F) : (value < 0 && (int)scaled == 0 ? Math.round(-1.0F) : Math.round(scaled));
       }
    }

   public int adaptHeight(int value) {
      if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 7901047)) {
         return (Integer)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 7901047);
      } else {
         float scaled = (float)value;
         scaled = this.scaleHeight(scaled);
         return value > 0 && (int)scaled == 0 ? Math.round(1.0F) : (value < 0 && (int)scaled == 0 ? Math.round(-1.0F) : Math.round(scaled));
      }
   }

   public void init(Context context) {
      if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4333494)) {
         PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4333494);
      } else if (context != null && !this.initialized) {
         // "window" is the WindowManager service name.
         Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
         DisplayMetrics metrics = new DisplayMetrics();
         display.getMetrics(metrics);
         this.screenWidth = metrics.widthPixels;
         this.screenHeight = metrics.heightPixels;
         this.density = metrics.density;
         // Set before the density check, so a non-positive density leaves both factors at 0 for
         // this instance's lifetime.
         this.initialized = true;
         if (this.getDensity() > 0.0F && this.getDesignWidth() > 0 && this.getDesignHeight() > 0) {
            // Example: 1080 px wide at density 3 gives 2/3*1080/750 = 0.96; 1920 px high gives
            // 2/3*1920/1334 ≈ 0.96.
            this.widthScale = this.getDesignDensity() / this.getDensity() * (float)this.getScreenWidth() / (float)this.getDesignWidth();
            this.heightScale = this.getDesignDensity() / this.getDensity() * (float)this.getScreenHeight() / (float)this.getDesignHeight();
         }

      }
   }

   /**
    * The next getInstance call builds a new, uninitialized instance that needs init again.
    */
   public static void reset() {
      instance = null;
   }

   public float getDensity() {
      return this.density;
   }

   public final float getDesignDensity() {
      return 2.0F;
   }

   public final int getDesignHeight() {
      return DESIGN_HEIGHT;
   }

   public final int getDesignWidth() {
      return DESIGN_WIDTH;
   }

   public float scaleWidth(float value) {
      // A positive factor implies init succeeded; otherwise the value is returned unscaled.
      return PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 16397252) ? (Float)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 16397252) : (this.getDesignWidth() > 0 && this.getScreenWidth() > 0 && this.widthScale > 0.0F ? value * this.widthScale : value);
   }

   public float scaleHeight(float value) {
      return PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 2356872) ? (Float)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 2356872) : (this.getDesignHeight() > 0 && this.getScreenHeight() > 0 && this.heightScale > 0.0F ? value * this.heightScale : value);
   }

   public final int getScreenHeight() {
      return this.screenHeight;
   }

   public final int getScreenWidth() {
      return this.screenWidth;
   }

   /**
    * Implemented by layout params that can adapt their own view.
    */
   public interface AdapterProvider {
      PercentLayoutHelper getAdapter();
   }
}
