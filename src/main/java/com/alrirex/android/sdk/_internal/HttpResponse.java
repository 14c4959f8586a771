package com.alrirex.android.sdk._internal;

/** An HTTP response: status code and body. */
public class HttpResponse {
    public final int code;
    public final HttpResponseBody body;

    public HttpResponse(int code, HttpResponseBody body) {
        this.code = code;
        this.body = body;
    }
}
