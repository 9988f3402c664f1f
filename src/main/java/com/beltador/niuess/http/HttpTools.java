/*
 * Sends the app's HTTP requests through OkhttpUtil and turns each raw outcome into listener calls.
 * Each request method wraps an OkhttpUtil.OkhttpListener. That wrapper sends transport failures to
 * sendError and response bodies to one of two success overloads, which parse a BaseResponse and
 * choose success or fail by its code. Methods without a callback argument broadcast to every
 * listener in callbacks, so a caller must register with addHttpListenerCallback before requesting
 * to hear the result. The callback overloads hand code-based results to that one callback instead.
 * One shared instance keeps the Context given by the first newInstance call.
 */
package com.beltador.niuess.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.interfaces.RequestInterface;
import com.beltador.niuess.util.EmptyUtil;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ToolUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HttpTools implements RequestInterface {
    private static final String TAG = "HttpTools";
    public static final String ACTION_LOGIN_TIMEOUT = "action.login.timeout";
    private Context context;
    /**
     * Listeners for broadcast results. addHttpListenerCallback keeps duplicates out, so a listener
     * added twice is still called once per result.
     */
    private List<HttpListenerCallback> callbacks;

    public static volatile HttpTools httpTools;

    /**
     * Double-checked lazy creation on the volatile field. Only the Context from the very first
     * call is stored, and later arguments are ignored.
     */
    public static HttpTools newInstance(Context context) {
        if (HttpTools.httpTools == null) {
            synchronized (EmptyUtil.class) {
                if (HttpTools.httpTools == null) {
                    HttpTools.httpTools = new HttpTools(context);
                }
            }
        }
        return HttpTools.httpTools;
    }

    private HttpTools(Context context) {
        this.context = context;
        callbacks = new ArrayList<>();
    }

    //创建网络回调
    public void addHttpListenerCallback(HttpListenerCallback httpListenerCallback) {
        // contains compares with equals, so an equal listener already in the list blocks the add.
        if (!callbacks.contains(httpListenerCallback)) {
            callbacks.add(httpListenerCallback);
        }
    }

    //释放
    public void removeHttpListenerCallback(HttpListenerCallback httpListenerCallback) {
        // Removing a listener that was never added leaves the list unchanged.
        callbacks.remove(httpListenerCallback);
    }


    //错误回调
    private void sendError(String url, Call call, IOException e) {
        // The exception is rewritten inside the loop, so each listener sees the same replaced
        // IOException once the rewrite has happened.
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                String content;
                if (e != null && !TextUtils.isEmpty((content = e.getMessage()))) {
                    // DNS and connect failures are recognised by message text. For example, a
                    // message starting "failed to connect to" becomes an IOException carrying
                    // R.string.net_timeout.
                    if (content.contains("resolve host") || content.startsWith("failed to connect to")) {
                        e = new IOException(context.getString(R.string.net_timeout));
                        // The logout path skips the toast but still gets the replaced exception.
                        if(!url.equals("/admin/logout/token"))
                            ToolUtils.longToast(context.getString(R.string.net_timeout));
                    }
                }

                callbacks.get(i).onError(url, call, e);
            }
        }
    }

    //success
    private void sendSuccess(String url, String result) {
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onSuccess(url, result);
            }
        }
    }

    //失败
    private void sendFail(String url, int code, String msg) {
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                // Listeners receive the text from ToolUtils.getMessageByCode for the code, not the
                // msg argument passed in here.
                callbacks.get(i).onFail(url, code, ToolUtils.getMessageByCode(context, code));
            }
        }
    }

    //刷新
    private void sendRefresh(String url) {
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).refresh(url);
            }
        }
    }


    /**
     * Broadcast GET. A returned body is judged by success(url, result) and every outcome reaches
     * all registered listeners.
     */
    @Override
    public void get(String url, Map<String, Object> param) {
        OkhttpUtil.instance().get(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }

    /**
     * Code-based outcomes go only to callback. A body that fails to parse, and any transport
     * error, still go to all registered listeners.
     */
    @Override
    public void get(String url, Map<String, Object> param, HttpListenerCallback callback) {
        OkhttpUtil.instance().get(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result, callback);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }

    /**
     * Same flow as the broadcast GET, but sent through OkhttpUtil.postNoToken.
     */
    @Override
    public void postNoToke(String url, Map<String, Object> param) {
        OkhttpUtil.instance().postNoToken(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }

    @Override
    public void getNoToke(String url, Map<String, Object> param) {
        // Same broadcast flow, sent through OkhttpUtil.getNoToken.
        OkhttpUtil.instance().getNoToken(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }

    @Override
    public void post(String url, Map<String, Object> param) {
        OkhttpUtil.instance().post(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }

    @Override
    public void postJson(String url, Object param, String token) {
        // Logs only whether a token was supplied, printing "***" in place of its value.
        Log.e("PostJson", String.format("Auth: %s", TextUtils.isEmpty(token) ? "none" : "***"));

        OkhttpUtil.instance().postJson(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        }, token);
    }

    @Override
    public void post(String url, Map<String, Object> param, HttpListenerCallback callback) {
        OkhttpUtil.instance().post(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result, callback);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }


    /**
     * Method names kept only at source level, for passing as the method string of requestJson.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface METHOD {
        String GET = "GET";
        String POST = "POST";
        String PUT = "PUT";
        String DELETE = "DELETE";
    }

    @Override
    public void put(String url, Map<String, Object> param, HttpTools.HttpListenerCallback callback) {
        OkhttpUtil.instance().put(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result, callback);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });

    }

    @Override
    public void delete(String url, Map<String, Object> param) {
        OkhttpUtil.instance().delete(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }

    @Override
    public void put(String url, Map<String, Object> param) {

        OkhttpUtil.instance().put(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }

    /**
     * Broadcast request whose verb comes from method, for example METHOD.PUT. urlPath is also the
     * url that listeners receive.
     */
    public void requestJson(String method, String urlPath, Object jsonObject) {
        OkhttpUtil.instance().requestJson(method, urlPath, jsonObject, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(urlPath, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(urlPath, call, e);
            }
        });
    }

    @Override
    public void post(String url, String param) {
        OkhttpUtil.instance().post(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });
    }

    @Override
    public void put(String url, String param) {
        OkhttpUtil.instance().put(url, param, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String result) {
                HttpTools.this.success(url, result);
            }

            @Override
            public void onFail(Call call, IOException e) {
                HttpTools.this.sendError(url, call, e);
            }
        });

    }

    @Override
    public void fileUpload(String url, File file, int serverInterface) {
        // Only serverInterface 1 sends anything. Any other value returns without a request or a
        // listener call.
        if (serverInterface == 1) {
            OkhttpUtil.instance().fileUpload(url, file,  new OkhttpUtil.OkhttpListener() {
                @Override
                public void onSuccess(String result) {
                    HttpTools.this.success(url, result);
                }

                @Override
                public void onFail(Call call, IOException e) {
                    HttpTools.this.sendError(url, call, e);
                }
            });
        }
    }


    /**
     * Judges a body for the broadcast methods. It sends success or fail to every registered
     * listener, choosing by host and then by response code.
     */
    private void success(String url, String result) {

        LoggUtil.e("url====+++" + result);
        // For czfile hosts the body is expected to be a bare number, so "200" counts as success. A
        // non-empty body that is not numeric is routed like any other response.
        if (url.startsWith("https://czfile") && !TextUtils.isEmpty(result) && isNumber200(result)) {
            HttpTools.this.sendSuccess(url, result);
        } else {
            // A null result means ToolUtils.toObject could not produce a BaseResponse, and that is
            // reported as fail code -1.
            BaseResponse baseResponse = ToolUtils.toObject(result, BaseResponse.class);

            if (baseResponse == null) {
                HttpTools.this.sendFail(url, -1, context.getString(R.string.error_service));
            } else {
                // Code 0 is the only success. For example, a response with code 401 goes to
                // sendFail(url, 401, ...).
                if (baseResponse.getCode() == 0) {
                    HttpTools.this.sendSuccess(url, result);
                } else {
                    HttpTools.this.sendFail(url, baseResponse.getCode(), baseResponse.getMessage());
                }
            }
        }

    }


    private static boolean isNumber200(String result) {
        try {
            // "200" and "0200" both parse to 200 and return true. " 200" with a space throws
            // NumberFormatException and returns false.
            return Integer.parseInt(result) == 200;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * Per-request variant. Unlike the broadcast overload it has no numeric-body case for czfile
     * URLs, so every body must parse as a BaseResponse.
     */
    private void success(String url, String result, HttpTools.HttpListenerCallback callback) {
        BaseResponse baseResponse = ToolUtils.toObject(result, BaseResponse.class);

        if (baseResponse == null) {
            HttpTools.this.sendFail(url, -1, context.getString(R.string.error_service));
        } else {
            if (baseResponse.getCode() == 0) {
                callback.onSuccess(url, result);
            } else {
                callback.onFail(url, baseResponse.getCode(), baseResponse.getMessage());
            }
        }
    }


    /**
     * refresh is delivered only through sendRefresh.
     */
    public interface HttpListenerCallback {
        void onError(String url, Call call, IOException e);

        void onSuccess(String url, String result);


        void onFail(String url, int code, String msg);

        void refresh(String url);
    }
}
