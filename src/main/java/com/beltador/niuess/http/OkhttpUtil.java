package com.beltador.niuess.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.util.ToolUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client. A url is either a path, joined to ToolUtils.getHost, or a full URL (such
 * as an object-storage upload address). Map and object bodies are sent as JSON. Requests carry the
 * stored token (ShareUtils "TOKEN", already prefixed with "Bearer ") as Authorization, except the
 * NoToken variants and postJson, which gives its own. Every listener call happens on the main thread.
 */
public class OkhttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static volatile OkhttpUtil okhttpUtil;

    /**
     * Shared with Retrofit (RetrofitTool).
     */
    public OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkhttpUtil instance() {
        if (okhttpUtil == null) {
            synchronized (OkhttpUtil.class) {
                if (okhttpUtil == null) {
                    okhttpUtil = new OkhttpUtil();
                }
            }
        }
        return okhttpUtil;
    }

    private OkhttpUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.logInterceptor())
                .build();
    }

    /**
     * Result of a request: the body on a 2xx reply, otherwise the failure.
     */
    public interface OkhttpListener {
        void onSuccess(String result);

        void onFail(Call call, IOException e);
    }

    public void get(String url, Map<String, ?> params, OkhttpListener listener) {
        send(new Request.Builder().url(withQuery(url, params)).get(), true, listener);
    }

    public void getNoToken(String url, Map<String, ?> params, OkhttpListener listener) {
        send(new Request.Builder().url(withQuery(url, params)).get(), false, listener);
    }

    public void post(String url, Map<String, ?> params, OkhttpListener listener) {
        send(builder(url).post(jsonBody(params)), true, listener);
    }

    public void post(String url, String json, OkhttpListener listener) {
        send(builder(url).post(RequestBody.create(JSON, json == null ? "" : json)), true, listener);
    }

    public void postNoToken(String url, Map<String, ?> params, OkhttpListener listener) {
        send(builder(url).post(jsonBody(params)), false, listener);
    }

    /**
     * Posts body as JSON with the given Authorization value; an empty token sends none.
     */
    public void postJson(String url, Object body, OkhttpListener listener, String token) {
        Request.Builder builder = builder(url).post(jsonBody(body));
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        send(builder, false, listener);
    }

    public void put(String url, Map<String, ?> params, OkhttpListener listener) {
        send(builder(url).put(jsonBody(params)), true, listener);
    }

    public void put(String url, String json, OkhttpListener listener) {
        send(builder(url).put(RequestBody.create(JSON, json == null ? "" : json)), true, listener);
    }

    /**
     * An empty or null map sends a DELETE without body.
     */
    public void delete(String url, Map<String, ?> params, OkhttpListener listener) {
        Request.Builder builder = builder(url);
        if (params == null || params.isEmpty()) {
            builder.delete();
        } else {
            builder.delete(jsonBody(params));
        }
        send(builder, true, listener);
    }

    /**
     * Sends body with the given HTTP method. A GET carries no body, so the top-level fields of
     * body become query parameters instead; any other method sends body as JSON.
     */
    public void requestJson(String method, String url, Object body, OkhttpListener listener) {
        if ("GET".equals(method)) {
            send(new Request.Builder().url(withQuery(url, body)).get(), true, listener);
        } else {
            send(builder(url).method(method, jsonBody(body)), true, listener);
        }
    }

    /**
     * A full URL is an upload address handed out by the storage service: the file is PUT there as
     * raw bytes and the result is the HTTP status code as text (e.g. "200"). A path is uploaded to
     * the backend as multipart form part "file", and the result is the reply body.
     */
    public void fileUpload(String url, File file, OkhttpListener listener) {
        Request.Builder builder = builder(url);
        if (isFullUrl(url)) {
            Request request = builder.put(RequestBody.create(mediaTypeOf(file), file)).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFail(listener, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    int code = response.code();
                    response.close();
                    if (response.isSuccessful()) {
                        deliverSuccess(listener, String.valueOf(code));
                    } else {
                        deliverFail(listener, call, new IOException("HTTP " + code + " " + response.message()));
                    }
                }
            });
        } else {
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(mediaTypeOf(file), file))
                    .build();
            send(builder.post(body), true, listener);
        }
    }

    private static boolean isFullUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static String fullUrl(String url) {
        return isFullUrl(url) ? url : ToolUtils.getHost(url);
    }

    private static Request.Builder builder(String url) {
        return new Request.Builder().url(fullUrl(url));
    }

    /**
     * The URL with the top-level fields of params (a Map or any object) as query parameters;
     * null values and nested objects are left out.
     */
    private static HttpUrl withQuery(String url, Object params) {
        HttpUrl httpUrl = HttpUrl.get(fullUrl(url));
        if (params == null) {
            return httpUrl;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        JsonElement tree = JsonParser.parseString(ToolUtils.toJson(params));
        if (tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                if (value != null && value.isJsonPrimitive()) {
                    builder.addQueryParameter(entry.getKey(), value.getAsString());
                }
            }
        }
        return builder.build();
    }

    private static RequestBody jsonBody(Object body) {
        return RequestBody.create(JSON, body == null ? "{}" : ToolUtils.toJson(body));
    }

    private static MediaType mediaTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (mime != null) {
                return MediaType.parse(mime);
            }
        }
        return OCTET_STREAM;
    }

    /**
     * Sends the request as JSON, with the stored token as Authorization or without it
     * (InterceptorUtil's head interceptors, on a client that shares this one's dispatcher).
     */
    private void send(Request.Builder builder, boolean withToken, OkhttpListener listener) {
        OkHttpClient headed = client.newBuilder().addInterceptor(withToken ? InterceptorUtil.headInterceptor()
                : InterceptorUtil.headNoAuthorizationInterceptor()).build();
        headed.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(listener, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverFail(listener, call, e);
                    return;
                }
                int code = response.code();
                if (response.isSuccessful()) {
                    deliverSuccess(listener, body);
                } else if (code == 401 && !TextUtils.isEmpty(response.request().header("Authorization"))) {
                    // The token is expired or refused: the foreground screen logs the user out.
                    LocalBroadcastManager.getInstance(BaseApplication.getContext())
                            .sendBroadcast(new Intent(HttpTools.ACTION_LOGIN_TIMEOUT));
                    deliverFail(listener, call, new IOException("HTTP 401 " + response.message()));
                } else if (isBusinessFailure(body)) {
                    // An error status that still carries the {code, message} envelope is passed on
                    // as a reply, so the caller sees the backend's code and message.
                    deliverSuccess(listener, body);
                } else {
                    deliverFail(listener, call, new IOException("HTTP " + code + " " + response.message()));
                }
            }
        });
    }

    private static boolean isBusinessFailure(String body) {
        BaseResponse<?> envelope = ToolUtils.toObject(body, BaseResponse.class);
        return envelope != null && envelope.getCode() != 0;
    }

    private void deliverSuccess(OkhttpListener listener, String result) {
        if (listener != null) {
            mainHandler.post(() -> listener.onSuccess(result));
        }
    }

    private void deliverFail(OkhttpListener listener, Call call, IOException e) {
        if (listener != null) {
            mainHandler.post(() -> listener.onFail(call, e));
        }
    }
}
