// Stand-in for JPush's NotificationMessage (push SDK not served): a notification and its extras
// (JSON text).
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationExtras;
}
