package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;

/**
 * The pay code enlarged over the whole screen, as a bar code ("type_bar_code") or a QR code
 * ("type_qr_code"); a tap closes it.
 */
public class BarCodeDialog extends Dialog {

    public static final int BARCODE_WIDTH = 900;
    public static final int BARCODE_HEIGHT = 300;

    public final String type;
    private final ImageView codeView;

    public BarCodeDialog(Context context, String type, int theme) {
        super(context, theme);
        this.type = type;
        codeView = new ImageView(context);
        codeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(codeView);
    }

    /** Shows the pay code as a bar code. */
    public void setBarcode(String payCode) {
        MTPayProvider provider = MTPayConfig.getProvider();
        if (provider != null) {
            codeView.setImageBitmap(provider.createCode128(payCode, BARCODE_WIDTH, BARCODE_HEIGHT));
        }
    }

    public void setQrCode(Bitmap bitmap) {
        codeView.setImageBitmap(bitmap);
    }
}
