package com.beltador.niuess.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltador.niuess.R;
import com.beltador.niuess.activity.WebActivity;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.bean.UserInfo;
import com.bumptech.glide.Glide;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ExclusionStrategy;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

/**
 * App-wide helpers: toasts, dialogs, navigation, JSON, validation, files, images and SDK start-up.
 */
public class ToolUtils {
    private static final String DEFAULT_HOST = "https://backend.example";
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$");

    private static final Gson GSON = new Gson();
    /**
     * For envelopes that declare their own data field (RegisterDevice, AppUpdateVersion,
     * LatestFirmware): Gson rejects two fields with one JSON name, so BaseResponse's generic one
     * is left out for them.
     */
    private static final Gson SHADOWING_GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass() == BaseResponse.class && "data".equals(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // ---------------------------------------------------------------- toasts

    public static void shortToast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void shortToast(int resId) {
        toast(BaseApplication.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void longToast(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    /**
     * Shown on the main thread with the application context, so it may be called from any thread
     * and outlives the screen. Empty messages are not shown.
     */
    private static void toast(String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Runnable show = () -> Toast.makeText(BaseApplication.getContext(), message, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN_HANDLER.post(show);
        }
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Shows the dialog unless it is null, already showing or its activity is finishing.
     */
    public static void showDialog(Activity activity, Dialog dialog) {
        if (dialog == null || dialog.isShowing() || activity == null
                || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * Dismisses the dialog if it is showing; safe with null and with a dialog whose activity is
     * already gone.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was detached in the meantime; nothing is left to dismiss.
            LoggUtil.e(e.getMessage());
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static View inflater(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    // ---------------------------------------------------------------- navigation

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * Every entry of extras becomes a string extra.
     */
    public static void startActivity(Context context, Class<?> cls, Map<String, String> extras) {
        Intent intent = new Intent(context, cls);
        putExtras(intent, extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForSingle(Context context, Class<?> cls) {
        startActivityForSingle(context, cls, null);
    }

    /**
     * Starts the screen as the only one of the task: every other screen is closed, so Back cannot
     * return to them (used after logout, token expiry and finished flows).
     */
    public static void startActivityForSingle(Context context, Class<?> cls, Map<String, String> extras) {
        Intent intent = new Intent(context, cls);
        putExtras(intent, extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static void putExtras(Intent intent, Map<String, String> extras) {
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void finish(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.finish();
        }
    }

    // ---------------------------------------------------------------- JSON

    /**
     * Null when json is empty or not of that shape.
     */
    public static <T> T toObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gsonFor(cls).fromJson(json, cls);
        } catch (JsonParseException | IllegalStateException e) {
            LoggUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * An empty list when json is empty or not a list of that type.
     */
    public static <T> List<T> getDataList(String json, Class<T> cls) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = gsonFor(cls).fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            } catch (JsonParseException | IllegalStateException e) {
                LoggUtil.e(e.getMessage());
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    public static String toJson(Object object) {
        return object == null ? GSON.toJson(null) : gsonFor(object.getClass()).toJson(object);
    }

    private static Gson gsonFor(Class<?> cls) {
        if (!BaseResponse.class.isAssignableFrom(cls)) {
            return GSON;
        }
        for (Class<?> c = cls; c != null && c != BaseResponse.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ("data".equals(field.getName())) {
                    return SHADOWING_GSON;
                }
            }
        }
        return GSON;
    }

    /**
     * The signed-in user's profile as cached under "USER_INFO", or null.
     */
    public static UserInfo.Result getUserInfo() {
        return toObject(ShareUtils.getString("USER_INFO", ""), UserInfo.Result.class);
    }

    // ---------------------------------------------------------------- validation

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * 6 to 16 letters and digits, with at least one of each.
     */
    public static boolean isPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    /**
     * An 11-digit mobile number starting with 1, e.g. 13812345678.
     */
    public static boolean orPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && PHONE_NUMBER.matcher(text).matches();
    }

    /**
     * Whether text is a mobile number or an email address; when it is neither and showToast is
     * set, the user is told to enter a valid email.
     */
    public static boolean verifyPhoneNumberOrEmail(String text, boolean showToast) {
        boolean valid = orPhoneNumber(text) || isEmail(text);
        if (!valid && showToast) {
            shortToast(R.string.input_valid_email_tip);
        }
        return valid;
    }

    /**
     * Compares dotted versions part by part as numbers: -1 when version1 is older than version2,
     * 1 when newer, 0 when equal ("1.2" equals "1.2.0"; "1.10" is newer than "1.9").
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? leadingNumber(parts1[i]) : 0;
            long v2 = i < parts2.length ? leadingNumber(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The digits a version part starts with ("3beta" gives 3); 0 when there are none.
     */
    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    public static boolean isSameList(List<String> list1, List<String> list2) {
        if (list1 == null || list2 == null) {
            return list1 == list2;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        List<String> sorted1 = new ArrayList<>(list1);
        List<String> sorted2 = new ArrayList<>(list2);
        Collections.sort(sorted1, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        Collections.sort(sorted2, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        return sorted1.equals(sorted2);
    }

    // ---------------------------------------------------------------- files

    /**
     * Folder of the downloaded firmware files (app-private files dir).
     */
    public static String filePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "firmware";
    }

    /**
     * Target folder of compressed photos; created when missing.
     */
    public static String getCompressPath() {
        String path = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "imageCacheDir";
        createDir(path);
        return path;
    }

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            LoggUtil.e("mkdirs failed: " + path);
        }
    }

    /**
     * Deletes a file, or a folder with everything in it; null or missing is ignored.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (!file.delete()) {
            LoggUtil.e("delete failed: " + file.getAbsolutePath());
        }
    }

    /**
     * The plain files directly inside a folder; empty when it is missing.
     */
    public static List<File> getFileFromPath(String path) {
        List<File> result = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /**
     * MD5 of a file's content as 32 lower-case hex digits; "" when it cannot be read.
     */
    public static String md5HashCode(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LoggUtil.e(e.getMessage());
            return "";
        }
    }

    /**
     * A password as it may be kept on the phone: a random salt and its PBKDF2 hash, both Base64,
     * joined by ":". The password itself cannot be read back from it.
     */
    public static String passwordHash(String password) {
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- dates

    public static String formDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Reformats a server date ("1990-05-20", "1990-05-20T00:00:00z") with pattern. The date as
     * written is kept and what follows it is ignored, so it never moves to the day before or after.
     * Text that is not such a date is returned as it is.
     */
    public static String stringTimeCovertDate(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    // ---------------------------------------------------------------- views

    /**
     * A solid shape with the 8 corner radii (x/y pairs from top-left, clockwise) and a colour such
     * as "#4FAB7D".
     */
    public static GradientDrawable getGradientDrawable(float[] radii, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    /**
     * The agreement text in textColor, with the titles of the policies it names (user agreement,
     * privacy policy, terms of use, as in the string resources) turned into links in linkColor
     * that open the policy in WebActivity.
     */
    public static SpannableStringBuilder getAgreementStringBuilder(Context context, String text, int linkColor, int textColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        builder.setSpan(new ForegroundColorSpan(textColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Title resource (as WebActivity shows it) -> WebActivity "type".
        Map<Integer, String> policies = new LinkedHashMap<>();
        policies.put(R.string.user_agreement, "user");
        policies.put(R.string.common_privacy, "privacy");
        policies.put(R.string.terms_of_use, "product");
        for (Map.Entry<Integer, String> policy : policies.entrySet()) {
            String title = context.getString(policy.getKey());
            int start = builder.toString().indexOf(title);
            if (start >= 0) {
                builder.setSpan(new PolicySpan(policy.getValue(), linkColor), start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static class PolicySpan extends ClickableSpan {
        private final String type;
        private final int color;

        PolicySpan(String type, int color) {
            this.type = type;
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Map<String, String> extras = new HashMap<>();
            extras.put("type", type);
            startActivity(widget.getContext(), WebActivity.class, extras);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    public static void initAdapter(RecyclerView recyclerView, BaseAdapter adapter, int orientation) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
        recyclerView.setAdapter(adapter);
    }

    public static void initAdapter(RecyclerView recyclerView, BaseAdapter adapter, int spanCount, int orientation) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, orientation, false));
        recyclerView.setAdapter(adapter);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses view and opens the keyboard for it once it is laid out.
     */
    public static void showInputMethod(Context context, View view) {
        view.requestFocus();
        view.post(() -> {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Whether the soft keyboard is shown over the given activity.
     */
    public static boolean isShowing(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    // ---------------------------------------------------------------- images

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        Activity activity = findActivity(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix; null when it
     * is not an image.
     */
    public static Bitmap stringToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            LoggUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * Saves bitmap as a JPEG in the shared Pictures folder; false when there is nothing to save or
     * writing fails.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    resolver.delete(uri, null, null);
                    return false;
                }
            } catch (IOException e) {
                resolver.delete(uri, null, null);
                return false;
            }
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            return true;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return true;
    }

    // ---------------------------------------------------------------- sharing and WeChat

    /**
     * Shares the store page link through the system share sheet.
     */
    public static void shareStoreMessage(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static boolean isWeChatAvailable(Context context) {
        return WXAPIFactory.createWXAPI(context, Constact.WX_APP_ID).isWXAppInstalled();
    }

    /**
     * Whether a page wants to open WeChat Pay (a weixin:// link).
     */
    public static boolean isWeChatPayment(Uri uri) {
        return uri != null && "weixin".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Hands a weixin:// payment link to WeChat; without WeChat the user is told so.
     */
    public static void weChatPayment(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            shortToast(R.string.no_install_wx);
        }
    }

    // ---------------------------------------------------------------- app and SDK

    /**
     * Backend base URL (setting "HOST") joined with path.
     */
    public static String getHost(String path) {
        return ShareUtils.getString("HOST", DEFAULT_HOST) + path;
    }

    /**
     * The text shown for a failed reply with this code.
     */
    public static String getMessageByCode(Context context, int code) {
        switch (code) {
            case -1:
                return context.getString(R.string.error_service);
            case 1000:
                return context.getString(R.string.code_1000);
            case 3000:
                return context.getString(R.string.code_3000);
            case 3006:
                return context.getString(R.string.code_3006);
            case 7000:
                // the device is bound to this account already: the add screens know it by the
                // server's own text, which no screen shows
                return "您已绑定该设备";
            default:
                return context.getString(R.string.error_unknown);
        }
    }

    /**
     * MQTT client id, stable for this installation: the Android id, or a random id kept in the
     * settings when there is none.
     */
    public static String getClientId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return "android_" + androidId;
        }
        String clientId = ShareUtils.getString("MQTT_CLIENT_ID", "");
        if (TextUtils.isEmpty(clientId)) {
            clientId = "android_" + UUID.randomUUID().toString().replace("-", "");
            ShareUtils.putString("MQTT_CLIENT_ID", clientId);
        }
        return clientId;
    }

    /**
     * Security of a Wi-Fi network from ScanResult.capabilities: "WPA3", "WPA2", "WPA", "WEP" or
     * "OPEN".
     */
    public static String getEncryption(String capabilities) {
        String caps = capabilities == null ? "" : capabilities.toUpperCase(Locale.ROOT);
        if (caps.contains("WPA3") || caps.contains("SAE")) {
            return "WPA3";
        } else if (caps.contains("WPA2") || caps.contains("RSN")) {
            return "WPA2";
        } else if (caps.contains("WPA")) {
            return "WPA";
        } else if (caps.contains("WEP")) {
            return "WEP";
        }
        return "OPEN";
    }

    /**
     * One entry per named network, the strongest one, strongest first.
     */
    public static List<ScanResult> filterScanResult(List<ScanResult> results) {
        Map<String, ScanResult> bySsid = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                ScanResult known = bySsid.get(result.SSID);
                if (known == null || result.level > known.level) {
                    bySsid.put(result.SSID, result);
                }
            }
        }
        List<ScanResult> list = new ArrayList<>(bySsid.values());
        Collections.sort(list, (a, b) -> b.level - a.level);
        return list;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the app shows Chinese (its current locale's language is zh).
     */
    public static boolean isShowZH(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * Starts the SDKs that need the user's consent; called once the agreement is accepted.
     */
    public static void initTools(Application application) {
        JCollectionAuth.setAuth(application, true);
        initJPush();
    }

    public static void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(BaseApplication.getContext());
    }
}
