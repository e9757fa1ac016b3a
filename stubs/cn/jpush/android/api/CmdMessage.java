// Stand-in for JPush's CmdMessage (push SDK not served). The stand-in sends no commands.
package cn.jpush.android.api;

public class CmdMessage {
}
