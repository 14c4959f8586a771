package com.alrirex.android.sdk._internal.nativesdk;

import java.util.ArrayList;

/** Stand-in for the native library's vector of key-value pairs (SWIG wrapper), e.g. HTTP headers. */
public class KeyValueList extends ArrayList<KeyValuePair> {
}
