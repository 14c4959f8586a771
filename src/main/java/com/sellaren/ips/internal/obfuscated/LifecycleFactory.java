package com.sellaren.ips.internal.obfuscated;

import android.content.Context;

import java.io.File;

/**
 * Makers of the SDK's long-lived parts.
 */
public final class LifecycleFactory {
    private LifecycleFactory() {
    }

    /** Makes the map store, in the app's files folder, that downloads over HTTP. */
    public static final class NetworkClientBuilder {
        private final Context context;

        public NetworkClientBuilder(Context context) {
            this.context = context;
        }

        public MapFileStore build() {
            return new DownloadingMapStore(new File(context.getFilesDir(), "sellaren_ips_maps"), new HttpMapDownloader());
        }
    }
}
