package com.alrirex.android.sdk._internal;

import android.content.Context;
import android.os.Bundle;

/**
 * The engine's configuration: backend, API key and upload mode, read from the extras a client
 * connects with (the extras also carry the wrapper name and version).
 */
public class SdkConfig {
    public static final String EXTRA_API_KEY = "com.alrirex.android.sdk.intent.extras.apiKey";
    public static final String EXTRA_BACKEND = "com.alrirex.android.sdk.intent.extras.backend";
    public static final String EXTRA_DIRECT_UPLOAD = "com.alrirex.android.sdk.intent.extras.directUpload";

    public final String backend;
    public final String key;
    public final Bundle extras;
    public final boolean directUpload;

    public SdkConfig(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
        this.backend = this.extras.getString(EXTRA_BACKEND);
        this.key = this.extras.getString(EXTRA_API_KEY);
        this.directUpload = this.extras.getBoolean(EXTRA_DIRECT_UPLOAD);
    }

    /** The HTTP side's configuration: the application context it runs in. */
    public static class ConfigBuilder {
        public final Context context;

        public ConfigBuilder(Context context) {
            this.context = context;
        }
    }
}
