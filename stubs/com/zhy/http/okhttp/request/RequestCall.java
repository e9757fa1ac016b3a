// Stand-in for okhttputils' RequestCall (com.zhy, library not served): sends the request on the
// okhttp client and hands the outcome to the callback on the main thread: validateReponse first,
// then onResponse with the parsed body, or onError.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpUtils.runOnMain(() -> {
                    if (client == OkHttpUtils.getOkHttpClient()) callback.onError(call, e, 0);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read here, off the main thread; the callback gets a buffered copy.
                Response buffered;
                try (ResponseBody body = response.body()) {
                    buffered = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // An answer to a client the app has since replaced (the app started anew) is
                // dropped, as it would go with the old process.
                OkHttpUtils.runOnMain(() -> {
                    if (client == OkHttpUtils.getOkHttpClient()) deliver(call, buffered, callback);
                });
            }
        });
    }

    private static <T> void deliver(Call call, Response response, Callback<T> callback) {
        T result;
        try {
            if (!callback.validateReponse(response, 0)) {
                callback.onError(call, new IOException("request failed, response code is " + response.code()), 0);
                return;
            }
            result = callback.parseNetworkResponse(response, 0);
        } catch (Exception e) {
            callback.onError(call, e, 0);
            return;
        }
        callback.onResponse(result, 0);
    }
}
