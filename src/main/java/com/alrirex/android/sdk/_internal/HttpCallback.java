package com.alrirex.android.sdk._internal;

import java.io.IOException;

/** The result of an HTTP call. */
public interface HttpCallback {
    void onResponse(HttpCall call, HttpResponse response);

    void onFailure(HttpCall call, IOException e);
}
