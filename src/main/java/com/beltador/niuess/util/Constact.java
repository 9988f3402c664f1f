/*
 * Shared constants for the app: key names, relative request paths, verification-code types and a
 * few numeric codes, with no logic of their own. Some paths need an identifier appended or
 * substituted before use.
 */
package com.beltador.niuess.util;

import androidx.annotation.StringDef;

public class Constact {
    /**
     * Each key is matched by its exact text, so changing a value leaves anything stored or passed
     * under the old value unreachable.
     */
    public static final String USER_KEY = "USER_INFO";
    public static final String REFRESH_TOKEN_KEY = "REFRESH_TOKEN";
    public static final String ACCOUNT = "ACCOUNT";
    public static final String ACCOUNT_PASSWORD = "ACCOUNT_PASSWORD";
    public static final String IS_FORGET_PASSWORD = "IS_FORGET_PASSWORD";
    public static final String SERIAL_KEY = "SERIAL_NUMBER";
    public static final String ITEM_SERIAL_NUMBER = "ITEM_SERIAL_NUMBER";

    public static final String TOKEN_KEY = "TOKEN";
    public static final String DEVICES_KEY = "DEVICES_LIST";
    public static final String DEVICES_LOCAL_KEY = "DEVICES_LOCAL_KEY";
    public static final String IS_AGREEMENT = "IS_AGREEMENT";
    public static  final  String  AUTO_UPGRADE = "AUTO_UPGRADE";

    public static final String LANGUAGE_KEY = "LANGUAGE_KEY";
    public static final String WX_ACCOUNT_KEY = "WX_ACCOUNT_KEY";
    public static final String CLICK_TIME = "CLICK_TIME";
    public static final String SERVICE_APP_VER = "SERVICE_APP_VER";

    public static final String CONNECT_BLUETOOTH = "BLUETOOTH";
    public static final String CONNECT_WIFI = "WIFI";
    public static final String IS_CANCEL = "IS_CANCEL";
    public static final String PAGE_FORGET_PASSWORD = "PAGE_FORGET_PASSWORD";
    public static final String PAGE_PHONE_REGISTER = "PAGE_PHONE_REGISTER";
    public static final String PAGE_LOGOUT = "PAGE_LOGOUT";
    public static final String PAGE_CODE_LOGIN = "PAGE_CODE_LOGIN";
    public static  final  String  PAGE_CHANGE_PWD = "PAGE_CHANGE_PWD";

    public static  final  String  FIND_PAGE="FIND_PAGE";

    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TYPE = "WEB_TYPE";
    public static  final  String WEB_TITLE_SHOW="WEB_TITLE_SHOW";

    public static final String UNIT_KEY = "UNIT_KEY";
    /**
     * EVENTBUS_SERIAL and TYPE_STORE both equal 100, so compare these int codes only with others
     * from the same group.
     */
    public static final int EVENTBUS_SERIAL = 100;
    public static final int EVENTBUS_RESPONSE_RESULT = 102;
    public static final int TYPE_STORE = 100;
    public static final int TYPE_COMMUNITY = 200;

    /**
     * The paths from here on start with a slash and have no host, so each needs a base address in
     * front of it.
     */
    public static final String USER_CURRENT = "/platform/my-profile";

    /**
     * {0} is an index placeholder for java.text.MessageFormat; String.format would leave it
     * unchanged, unlike the %s paths below.
     */
    public static final String GET_CONNECT_DEVICE = "/device/connect/info/{0}";

    public static final String GET_CONNECT_APP = "/device/connect/info/app";

    public static final String DEVICES_LIST = "/device/user/devices";

    public static final String DEVICE_HEL = "/pages/help/list";

    /**
     * Takes two %s values in order: String.format(DEVICE_CONNECT_STATUS, "A1", "1") gives
     * /device/user/device/connect/A1/1.
     */
    public static final String DEVICE_CONNECT_STATUS = "/device/user/device/connect/%s/%s";

    public static final String BIND_JIGUANG_REGISTRATION_ID = "/device/user/registration/binding";

    public static final String CHANGE_DEVICE_NAME = "/device/device/name";

    /**
     * Ends with a slash, so the identifier is appended directly rather than formatted in;
     * UNBIND_DEVICE works the same way.
     */
    public static final String BIND_SERIAL = "/device/user/device/binding/";

    public static final String UNBIND_DEVICE = "/device/user/device/unbind/";

    public static final String VERIFY_CODE = "/captcha/verification-code/verify";

    public static final String TOKEN = "/auth/oauth2/token";

    public static final String UPDATE_VERSION = "/market/appVersion/getVersion";

    public static final String SEND = "/captcha/verification-code/send";

    public static final String FILE_PRE_UPLOAD = "/storage/fileStorage/preUpload";

    public static final String GET_FIRMWARE = "/device/user/devices/firmware";

    public static final String GET_LATEST_FIRMWARE = "/device/firmware/push/%s";

    /**
     * Only existFileId is filled by %s; isNamed and isLimit stay fixed at 0 in the query string.
     */
    public static final String FILE_STORAGE_SAVE = "/storage/fileStorage/saveReturnId?isNamed=0&existFileId=%s&isLimit=0";

    public static final String FILE_UPLOAD = "/file/fileoperation/upload";

    /**
     * Ends at fileId=, so the file id is concatenated onto the end; isDownload=1 is fixed.
     */
    public static final String FILE_DOWN = "/file/fileoperation/download?isDownload=1&fileId=";

    public static final String ACCOUNT_REGISTER = "/auth/accounts/sign-up";

    public static final String WX_INFO = "/auth/my-accounts";

    public static final String BIND_WX = "/auth/accounts/bind";

    public static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static final String EMAIL_LOGOUT = "/auth/accounts/deactivate/by-password";

    public static final String MOBILE_UPDATE = "/auth/accounts/mobile/rebind";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String CHECK_ACCOUNT = "/auth/accounts/check";

    public static final String CHECK_SET_PASSWORD = "/auth/accounts/password-set-check";

    public static final String SETTING_PASSWORD = "/auth/accounts/password";

    public static final String BY_CODE_GET_TOKEN = "/auth/accounts/change-password-token";

    public static final String CHANGE_PWD_BY_TOKEN = "/auth/accounts/change-password/by-token";

    public static final String INIT_PASSWORD = "/auth/accounts/init-password";

    public static final String UNBIND_THIRD_ACCOUNT = "/auth/accounts/third-party/wx";

    public static final String GET_LOG_OFF_TOKEN = "/auth/accounts/deactivate-token";

    public static final String LOG_OFF_BY_TOKEN = "/auth/accounts/deactivate/by-token";

    public static final String USER_LOGOUT = "/admin/logout/token";

    @StringDef({SEND_TYPE_BIND_PHONE, SEND_TYPE_CHANGE_PHONE, SEND_TYPE_ACTIVATE, SEND_TYPE_CHANGE_PASSWORD, SEND_TYPE_LOGIN, SEND_TYPE_DELETE_ACCOUNT})
    public @interface SendType{}

    public static final String SEND_TYPE_BIND_PHONE = "bindPhone";

    public static final String SEND_TYPE_CHANGE_PHONE = "changePhone";

    public static final String SEND_TYPE_ACTIVATE = "activate";

    public static final String SEND_TYPE_CHANGE_PASSWORD = "changePw";

    public static final String SEND_TYPE_LOGIN = "login";

    public static final String SEND_TYPE_DELETE_ACCOUNT = "deleteUser";

    public static final String SEND_CHANNEL_TYPE_TENCENT_SMS = "TENCENT_SMS";

    public static final String SEND_CHANNEL_TYPE_EMAIL = "EMAIL";

    /**
     * Each array repeats one radius eight times. That matches Android's corner-radii layout of an
     * x and a y value for each of four corners, so all corners round equally.
     */
    public static final float[] RADIUS_80F = {80f, 80f, 80f, 80f, 80f, 80f, 80f, 80f};

    public static final float[] RADIUS_20F = {20f, 20f, 20f, 20f, 20f, 20f, 20f, 20f};

    public static final float[] RADIUS_10F = {10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f};

    public static final float[] RADIUS_60F = {60f, 60f, 60f, 60f, 60f, 60f, 60f, 60f};

    public static final int INVALID_CODE = 2000;

    public static final int PERMISSION_CODE = 2002;
}
