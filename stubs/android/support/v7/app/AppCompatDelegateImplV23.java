// Stands in for android.support.v7.app.AppCompatDelegateImplV23 of older appcompat-v7 releases (gone in 28.0.0, where AppCompatDelegateImpl does its work).
package android.support.v7.app;

import android.content.Context;
import android.view.Window;

class AppCompatDelegateImplV23 extends AppCompatDelegateImplV14 {

    AppCompatDelegateImplV23(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }
}
