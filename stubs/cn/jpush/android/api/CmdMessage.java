/*
 * Stand-in for the push SDK's CmdMessage (JPush, not served by any registry): the parameter type
 * of JPushMessageReceiver.onCommandResult. The app reads none of its members.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
