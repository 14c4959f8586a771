/*
 * Answers the Connectivity questions by looking up the system BluetoothManager on every call, so
 * no adapter state is cached between calls.
 */
package com.sellaren.ips.internal.obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/** Reads the radio's state from BluetoothManager and the declared system features. */
public final class ConnectivityImpl implements Connectivity {
    private final Context context;

    public ConnectivityImpl(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    /**
     * Null when the context has no Bluetooth service or the manager has no adapter.
     */
    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    @Override
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getAdapter();
        // A missing adapter counts as Bluetooth off.
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean isBleSupported() {
        // LE support needs both an adapter and the FEATURE_BLUETOOTH_LE system feature.
        return getAdapter() != null && this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
