package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's HTTP Request struct (SWIG wrapper). */
public class Request {
    private final String method;
    private final String url;
    private final KeyValueList headers;

    public Request(String method, String url, KeyValueList headers) {
        this.method = method;
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public KeyValueList getHeaders() {
        return headers;
    }
}
