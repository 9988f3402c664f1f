package com.beltador.niuess.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Bodies of /captcha/verification-code/send. type is one of Constact.SEND_TYPE_*; language is the
 * app's current language, so the message comes in the language the user reads.
 */
public class NetRequest {

    /**
     * A code by SMS to phone.
     */
    public static Map<String, Object> getSendSmsParams(Context context, String type, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("channelType", Constact.SEND_CHANNEL_TYPE_TENCENT_SMS);
        params.put("recipient", phone);
        params.put("language", language(context));
        return params;
    }

    /**
     * A code by email; subject is the mail's subject line and title its heading.
     */
    public static Map<String, Object> getSendEmailParams(Context context, String type, String subject, String title, String email) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("channelType", Constact.SEND_CHANNEL_TYPE_EMAIL);
        params.put("recipient", email);
        params.put("subject", subject);
        params.put("title", title);
        params.put("language", language(context));
        return params;
    }

    private static String language(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale == null ? Locale.getDefault().toLanguageTag() : locale.toLanguageTag();
    }
}
