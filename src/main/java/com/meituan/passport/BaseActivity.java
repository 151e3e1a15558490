package com.meituan.passport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meituan.passport.state.store.ResultListener;
import com.meituan.passport.state.store.StateStore;

/**
 * Base of passport's simple screens that keep the host's action bar (a screen may set its own
 * theme in applyTheme, before its views are made). Its values are read by the fragments it shows
 * (BaseFragment's store asks the activity for the keys it lacks).
 */
public class BaseActivity extends AppCompatActivity implements ResultListener {

    private final StateStore store = new StateStore(getClass().getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        if (savedInstanceState != null) {
            store.restore();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the theme of the screen; by default the theme of the manifest stays.
     */
    public void applyTheme() {
    }

    /**
     * Closes the screen once its work is done.
     */
    public void finishPage() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        store.save();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            store.drop();
        }
    }

    @Override
    public <T> T getValue(String key) {
        return store.get(key);
    }

    @Override
    public void putValue(String key, Object value) {
        store.put(key, value);
    }

    @Override
    public void removeValue(String key) {
        store.remove(key);
    }

    @Override
    public boolean containsKey(String key) {
        return store.contains(key);
    }
}
