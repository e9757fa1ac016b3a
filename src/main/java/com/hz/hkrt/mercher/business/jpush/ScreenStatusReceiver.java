/*
 * Sets a shared static flag when the screen turns on and ignores every other action; nothing here
 * clears the flag, so the reader must reset it after acting on it.
 */
package com.hz.hkrt.mercher.business.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 亮屏广播接收者：亮屏后标记需要刷新，页面onResume时读取并清除
 */
public class ScreenStatusReceiver extends BroadcastReceiver {
    public static boolean needRefresh = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            needRefresh = true;
        }
    }
}
