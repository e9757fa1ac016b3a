/*
 * Reports through NotificationManagerCompat whether the user allows this app's notifications,
 * giving callers one boolean to check.
 */
package com.hz.hkrt.mercher.business.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限工具
 */
public class NotificationsUtils {

    /**
     * 系统设置中是否允许本应用发送通知
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
