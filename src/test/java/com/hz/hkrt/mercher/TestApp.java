package com.hz.hkrt.mercher;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.hz.hkrt.mercher.common.voice.VoicePlay;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Robolectric uses this in place of App in every test (its "Test" + application name rule).
 * Robolectric makes a new Application with fresh SharedPreferences for each test, but utilcode
 * keeps the previous test's Application and SharedPreferences in static fields: point it at the
 * new ones first. The login token lives in a static field too: a new test starts logged out.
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
            // bus subscribers and sticky events of the previous test's activities
            Method bus = BusUtils.class.getDeclaredMethod("getInstance");
            bus.setAccessible(true);
            for (String name : new String[]{"mClassName_BusesMap", "mClassName_Tag_Arg4StickyMap"}) {
                Field map = BusUtils.class.getDeclaredField(name);
                map.setAccessible(true);
                ((Map<?, ?>) map.get(bus.invoke(null))).clear();
            }
            // the voice player of the previous test, whose playback waits for players that never finish
            Field voice = VoicePlay.class.getDeclaredField("instance");
            voice.setAccessible(true);
            voice.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PubConstant.token = "";
        super.onCreate();
    }
}
