package com.sellaren.ips.internal.obfuscated

/** The settings of the running SDK, for the parts that are built without being handed them. */
object SensorStoreHolder {
    @Volatile
    private var store: SensorStore? = null

    @JvmStatic
    fun setStore(store: SensorStore) {
        this.store = store
    }
}
