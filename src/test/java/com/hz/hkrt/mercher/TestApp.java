package com.hz.hkrt.mercher;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric uses this in place of App in every test (its "Test" + application name rule).
 * Robolectric makes a new Application with fresh SharedPreferences for each test, but utilcode
 * keeps the previous test's Application and SharedPreferences in static fields: point it at the
 * new ones first.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Utils.init(this);
        try {
            Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            // the global click debounce re-enables itself on the previous test's looper, which never runs again
            Field debounce = Class.forName("com.blankj.utilcode.util.ClickUtils$OnDebouncingClickListener").getDeclaredField("mEnabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
