package com.alrirex.android.sdk._internal.nativesdk;

import java.util.ArrayList;

/** Stand-in for the native library's vector of (request, file) upload pairs (SWIG wrapper). */
public class UploadList extends ArrayList<UploadPair> {
}
