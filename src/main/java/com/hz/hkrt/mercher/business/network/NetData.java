/*
 * Wraps OkHttpUtils calls for the app's HTTP GET and JSON POST requests and turns each reply into
 * onSuccess or onFailure calls on a DataBack. get adds the parameters to the URL query, post and
 * postPlain send the result of SignUtils.sign as a JSON body, and request just forwards to post.
 * Each request's own StringCallback first sees the raw Response in validateReponse. That method
 * dismisses the TipDialog and, for a non-200 status, reads code and msg from the error body,
 * reports them and sets its reported flag so onError does not report the same failure again. post
 * also reads the code of each reply that reaches onResponse, and for some codes it broadcasts a
 * dialog request through the App context.
 */
package com.hz.hkrt.mercher.business.network;

import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.App;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.business.utils.SignUtils;
import com.kongzue.dialog.v3.TipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every request gets its own anonymous callback and its own reported flag, and
 * the token is read from PubConstant at the moment each request is built.
 */
public class NetData {


    /**
     * params must be non-null because its entries are iterated directly, and url must be a valid
     * http or https URL, or HttpUrl.get throws before anything is sent. With a null callback the
     * request still runs but no result is delivered.
     */
    public static void get(final Object tag, String url, Map<String, Object> params,
                           final DataBack callback) {
        // Sends a GET carrying the mini_token header, with the parameters added to the URL's query.
        // Success hands over the raw JSON text, not an unwrapped field.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        OkHttpUtils.get()
                .tag(tag)
                .url(query.build().toString())
                .addHeader("mini_token", PubConstant.token)
                .build()
                .execute(new StringCallback() {
                    // Set when validateReponse has already reported the failure.
                    private boolean reported;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed here as well because a connection failure
                        // reaches onError without any Response passing through validateReponse.
                        TipDialog.dismiss();
                        // A failure already reported from the error body is skipped; otherwise the
                        // exception message, which may be null, is passed on.
                        if (callback != null && !reported) callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(String r, int id) {
                        try {
                            // The parsed object is discarded and serves only to check that the
                            // text is JSON; non-JSON text prints a stack trace and leaves the
                            // callback uncalled.
                            new JSONObject(r);
                            if (callback != null) callback.onSuccess(r);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public boolean validateReponse(Response response, int id) {
                        TipDialog.dismiss();
                        // The error body must be JSON with code and msg fields; otherwise the
                        // exception is printed, reported stays false, and a later onError still
                        // reports the failure.
                        if (callback != null && response.code() != 200) {//网络请求异常
                            JSONObject obj = null;
                            try {

                                // string() consumes the body, so this response's body can be read
                                // only once.
                                obj = new JSONObject(response.body().string());
                                String code = obj.getString("code");
                                String msg = obj.getString("msg");

                                switch (code) {
                                    case "2018": {
                                        callback.onFailure(msg);
                                        // Code 2018 both fails the callback and broadcasts the
                                        // dialog action with type dialog_net_in and the server's
                                        // msg, for any receiver of that action.
                                        Intent intent = new Intent("com.hz.ponep.dialog");
                                        intent.putExtra("type", "dialog_net_in");
                                        intent.putExtra("msg", msg);
                                        App.getContext().sendBroadcast(intent);
                                    }

                                    break;
                                    default: {
                                        callback.onFailure(msg);
                                        // Every other code is reported to the callback and shown
                                        // to the user as a short toast.
                                        ToastUtils.showShort( msg);
                                    }
                                    break;
                                }
                                // Set only after a code was handled, so onError stays silent for
                                // this response.
                                reported = true;

                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The superclass result decides whether processing goes on to onResponse
                        // or to onError; the flag above matters only for the onError case.
                        return super.validateReponse(response, id);
                    }
                });
    }


    /**
     * Unlike get, the reply must be a JSON envelope with code and msg even on success, and only
     * its data field is handed over; a missing msg throws JSONException, so nothing reaches the
     * callback.
     */
    public static void post(final Object tag, String url,Map<String, Object> params,
                            final DataBack callback) {
        OkHttpUtils.postString()
                .tag(tag)
                .url(url)
                .content(GsonUtils.toJson(SignUtils.sign(params)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("mini_token", PubConstant.token)
                .build()
                .execute(new StringCallback() {

                    // Set when validateReponse has already reported the failure.
                    private boolean reported;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TipDialog.dismiss();
                        if (callback != null && !reported) callback.onFailure(e.getMessage());
                    }


                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            switch (code) {
                                // Example: {"code":"10000","msg":"ok","data":{"id":1}} gives
                                // onSuccess with the text {"id":1}, because getString turns a
                                // nested object into its JSON text; a reply without data gives an
                                // empty string.
                                case "10000":
                                    if (callback != null) {
                                        if (jsonObject.has("data")) {

                                            callback.onSuccess(jsonObject.getString("data"));
                                        } else {
                                            callback.onSuccess("");
                                        }

                                    }
                                    break;
                                case "99999": {
                                    if (callback != null) callback.onFailure(msg);
                                }
                                break;
                                case "40004": {
                                    // Passes the code itself instead of msg, so callers can test
                                    // the failure text against "40004".
                                    if (callback != null) callback.onFailure("40004");
                                }
                                break;
                                // Both codes fail the callback with msg and broadcast the dialog
                                // action; the type extra tells them apart, dialog_offline for
                                // 40001 and dialog_logout for 40003. No toast is shown for these.
                                case "40001":
                                case "40003": {
                                    if (callback != null) callback.onFailure(msg);
                                    Intent intent = new Intent("com.hz.ponep.dialog");
                                    if (code.equals("40001")) {
                                        intent.putExtra("type", "dialog_offline");
                                    }
                                    if (code.equals("40003")) {
                                        intent.putExtra("type", "dialog_logout");
                                    }
                                    intent.putExtra("msg", msg);
                                    App.getContext().sendBroadcast(intent);
                                }
                                break;
                                // Any code not listed above fails with msg and also shows it as a
                                // toast.
                                default: {
                                    if (callback != null) callback.onFailure(msg);
                                    ToastUtils.showShort(msg);
                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        TipDialog.dismiss();
                        // The same non-200 handling as in get: code 2018 broadcasts dialog_net_in,
                        // other codes toast, and reported is set only when the body parsed.
                        if (callback != null && response.code() != 200) {//网络请求异常
                            JSONObject obj = null;
                            try {

                                obj = new JSONObject(response.body().string());
                                String code = obj.getString("code");
                                String msg = obj.getString("msg");

                                switch (code) {
                                    case "2018": {
                                        callback.onFailure(msg);
                                        Intent intent = new Intent("com.hz.ponep.dialog");
                                        intent.putExtra("type", "dialog_net_in");
                                        intent.putExtra("msg", msg);
                                        App.getContext().sendBroadcast(intent);
                                    }

                                    break;
                                    default: {
                                        callback.onFailure(msg);
                                        ToastUtils.showShort( msg);
                                    }
                                    break;
                                }
                                reported = true;

                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return super.validateReponse(response, id);
                    }
                });
    }


    /**
     * 同 post
     */
    public static void request(final Object tag, String url, Map<String, Object> params, final DataBack callback) {
        // Has no behaviour of its own; the same arguments give exactly what post gives.
        post(tag, url, params, callback);
    }

    /**
     * 不带 mini_token 请求头，响应原样返回
     */
    public static void postPlain(final Object tag, String url, Map<String, Object> params,
                                 String key, final Object val, final DataBack callback) {
        // A non-null key is put into the caller's own map before signing, so that map must be
        // mutable, it is changed, and an entry already under that key is replaced.
        if (key != null) params.put(key, val);
        OkHttpUtils.postString()
                .tag(tag)
                .url(url)
                .content(GsonUtils.toJson(SignUtils.sign(params)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    // Set when validateReponse has already reported the failure.
                    private boolean reported;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TipDialog.dismiss();
                        if (callback != null && !reported) callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        // The text goes to onSuccess unparsed, whatever codes it contains, so
                        // callers do all the checking.
                        if (callback != null) callback.onSuccess(s);
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        TipDialog.dismiss();
                        if (callback != null && response.code() != 200) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response.body().string());
                                // Every return_code value takes the default branch, so the field
                                // matters only in that a missing field throws, leaving reported
                                // false and the failure to onError.
                                String reponseCode = obj.getString("return_code");
                                switch (reponseCode) {
                                    default:
                                        // Reports the HTTP status message from the Response, not
                                        // any field of the body.
                                        callback.onFailure(response.message());
                                        ToastUtils.showShort(response.message());
                                        break;
                                }
                                reported = true;

                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return super.validateReponse(response, id);
                    }
                });
    }
}
