/*
 * Holds four static methods that take a context with flags, or an activity with a URL, text and a
 * listener; each body is empty, so calls have no effect.
 */
package com.beltador.niuess.util.umeng;

import android.app.Activity;
import android.content.Context;

public class UMengTools {

    public static void initTools(Context context, Boolean isAgreeAgreement) {

    }


    public static void initUMEng(Context context) {
    }

    public static void configureSubmitPolicyGrantResult(Context context, boolean grantResult) {
    }

    public static void shareWerXinStoreMessage(Activity context, String shareURL, String title, String description, UMWeiXinShareListener umShareListener) {
    }

}
