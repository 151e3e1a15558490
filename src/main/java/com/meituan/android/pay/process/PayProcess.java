package com.meituan.android.pay.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A flow of the pay screen (the sign pay, ...): started once, started again when the screen is
 * restored, handed the screen's results and the answers of its steps.
 */
public interface PayProcess {

    void onRestore(FragmentActivity activity, Bundle savedInstanceState);

    Context getContext();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void start();

    void flow(FragmentActivity activity, Object object);

    void destroy();

    String getTag();
}
