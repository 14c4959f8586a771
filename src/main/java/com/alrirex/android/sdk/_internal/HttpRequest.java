/*
 * Describes an HTTP request: Builder collects the URL, method, headers and body, and build() hands
 * them to a new request object.
 */
package com.alrirex.android.sdk._internal;

import java.util.ArrayList;
import java.util.List;

/** An HTTP request: URL, method (GET unless set), headers and body. */
public class HttpRequest {
    public final String url;
    public final String method;
    public final List<String[]> headers;
    public final HttpBody body;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // The header list is the builder's own list, not a copy, so headers added to the builder
        // after build() also appear in the built request.
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final List<String[]> headers = new ArrayList<>();
        private HttpBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // Headers are kept in insertion order as name/value pairs; a repeated name is added
            // again rather than replaced.
            headers.add(new String[] {name, value});
            return this;
        }

        public Builder method(String method, HttpBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
