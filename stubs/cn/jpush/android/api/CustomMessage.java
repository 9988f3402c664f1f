/*
 * Stand-in for the push SDK's CustomMessage (JPush, not served by any registry): a custom
 * (pass-through) message as handed to JPushMessageReceiver.onMessage; the app reads its text.
 */
package cn.jpush.android.api;

public class CustomMessage {
    /** The message body as sent by the backend (the app expects JSON text). */
    public String message;

    public CustomMessage(String message) {
        this.message = message;
    }
}
