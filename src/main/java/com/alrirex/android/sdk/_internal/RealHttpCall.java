package com.alrirex.android.sdk._internal;

/** An HTTP call of a client, run asynchronously by enqueue. */
public class RealHttpCall implements HttpCall {
    public final HttpClient client;
    public final HttpRequest request;
    public final boolean forWebSocket;
    public HttpClient.EventListener eventListener;

    public RealHttpCall(HttpClient client, HttpRequest request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
        this.forWebSocket = forWebSocket;
    }

    public void enqueue(HttpCallback callback) {
    }
}
