package com.alrirex.android.sdk._internal;

/** One HTTP call. */
public interface HttpCall {
}
