// Stand-in for JPush's CustomMessage (push SDK not served): a pass-through message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;
}
