/*
 * Stand-in for the push SDK's JPushMessage (JPush, not served by any registry): the parameter
 * type of JPushMessageReceiver.onAliasOperatorResult; the app only logs its toString().
 */
package cn.jpush.android.api;

public class JPushMessage {
}
