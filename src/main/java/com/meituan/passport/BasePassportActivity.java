/*
 * Sets up every passport screen in a fixed order: theme, injection and manager initialisation
 * before the platform's onCreate, then onInit and finally setupContent, which subclasses must
 * implement.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;

import com.meituan.passport.injection.core.PassportInjector;
import com.meituan.passport.manager.PassportManager;

/**
 * Activity的基类
 * 主要目的实现注入及初始化
 */
public abstract class BasePassportActivity extends AppCompatActivity {

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views built afterwards use it.
        setTheme(getThemeRes());
        PassportInjector.inject(this);
        PassportManager.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
        // onInit runs before setupContent, so state prepared there is ready when content is built.
        onInit(savedInstanceState);
        setupContent(savedInstanceState);
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public int getThemeRes() {
        return PassportResources.style.PassportTheme;
    }

    public abstract void setupContent(Bundle savedInstanceState);
}
