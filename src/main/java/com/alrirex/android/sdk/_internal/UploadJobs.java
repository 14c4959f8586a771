package com.alrirex.android.sdk._internal;

import android.os.Bundle;

/** Runs the data uploads the native side asks for (the extras as SdkEngine packs them). */
public class UploadJobs {
    public static void upload(Bundle extras) {
    }
}
