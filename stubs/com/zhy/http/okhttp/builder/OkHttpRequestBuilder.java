// Stand-in for okhttputils' request builders (com.zhy, library not served): collects URL,
// headers, tag and, for postString(), the body text and its media type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One builder serves both get() and postString(), whereas okhttputils has separate GetBuilder and
 * PostStringBuilder classes; on GET, build() attaches no body.
 */
public class OkHttpRequestBuilder {
    private final String method;
    private final Request.Builder request = new Request.Builder();
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        request.url(url);
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        request.tag(tag);
        return this;
    }

    public OkHttpRequestBuilder addHeader(String name, String value) {
        request.addHeader(name, value);
        return this;
    }

    public OkHttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public OkHttpRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        request.method(method, "GET".equals(method) ? null : RequestBody.create(mediaType, content));
        return new RequestCall(request.build());
    }
}
