/*
 * Runs Bluetooth LE scans for any number of listeners on a dedicated handler thread, and delivers
 * each found device to its listener through a single-thread executor. start() creates the thread
 * and handler. addListener, removeListener and stop() post their work to that handler, so every
 * call into the chosen ScanStrategy and its activeCallbacks map happens on that one thread. The
 * strategy is picked once, by API level: LollipopScanner uses BluetoothLeScanner with filters, and
 * LegacyLeScanner uses the adapter's startLeScan. Listener calls made before start() or after
 * stop() find no handler and do nothing.
 */
package com.sellaren.ips.internal.obfuscated

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.PowerManager
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.Unit

class BleScanController(private val context: Context) :
    BluetoothScanner {

    private val bluetoothManager: BluetoothManager
    private var scanThread: HandlerThread? = null
    /**
     * Set and cleared together by start() and stop(); the handler runs on scanThread's looper.
     */
    private var handler: Handler? = null // handler for Scanthread

    //For tasks that should be synchronized and sequential
    private val callbackExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Chosen once in init and never replaced, so its map of active scans lasts as long as this
     * controller.
     */
    private val scanStrategy: ScanStrategy

    init {
        bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val scanFilterProvider = ScanFilterProvider(context)


        // Strategies get the adapter as a supplier, so they read it fresh at each scan. They get
        // the executor only through a WeakReference, and this controller holds the strong
        // reference that keeps it alive.
        scanStrategy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopScanner({ bluetoothAdapter }, WeakReference(callbackExecutor), scanFilterProvider)
        } else {
            LegacyLeScanner({ bluetoothAdapter }, WeakReference(callbackExecutor))
        }
    }

    /**
     * Read from BluetoothManager on each access; null on a device without Bluetooth.
     */
    private val bluetoothAdapter: BluetoothAdapter?
        get() = bluetoothManager.adapter

    override fun createWakeLock(tag: String): BluetoothScanner.WakeLockWrapper {
        return WakeLockHandle((context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(1, tag))
    }

    override fun isEnabled() : Boolean {
        val bluetoothAdapter = bluetoothAdapter
        // True only when location is on and the adapter exists, reports enabled and is in
        // STATE_ON; if any of these fails, the result is false.
        return context.isLocationEnabled() &&
                bluetoothAdapter != null &&
                bluetoothAdapter.isEnabled &&
                bluetoothAdapter.state == BluetoothAdapter.STATE_ON
    }

    override val isBleSupported: Boolean
        get() {
            val featureName = "android.hardware.bluetooth_le"
            return context.packageManager.hasSystemFeature(featureName)
        }

    /**
     * Calls stop() first, so a second start() tears down the earlier thread and its scans before
     * creating a new one.
     */
    override fun start() {
        stop()
        val thread = HandlerThread("BleScanThread")
        thread.start()
        scanThread = thread
        handler = Handler(thread.looper)
    }

    override fun stop() {
        // Scans still running are stopped on the scan thread before it exits.
        handler?.post {
            scanStrategy.stopAllScans()
        }
        scanThread?.quitSafely()
        // Cleared at once, so later listener calls are ignored even while the old thread drains
        // its queue.
        handler = null
        scanThread = null
    }

    override fun addListener(callback: BluetoothScanner.ScanListener) {
        // Posted rather than run directly, so strategy state is touched only from the scan thread.
        handler?.post {
            scanStrategy.startScan(callback)
        }
    }

    override fun removeListener(callback: BluetoothScanner.ScanListener) {
        handler?.post {
            scanStrategy.stopScan(callback)
        }
    }

    /**
     * Implementations are called only from handler posts on the scan thread, which is why their
     * maps carry no locking.
     */
    private interface ScanStrategy {
        fun startScan(callback: BluetoothScanner.ScanListener)
        fun stopScan(callback: BluetoothScanner.ScanListener)
        fun stopAllScans()
    }

    /**
     * Exposes a PowerManager wake lock through the scanner's wrapper interface; acquire takes no
     * timeout, so each acquire needs a matching release.
     */
    private class WakeLockHandle(private val wakeLock: PowerManager.WakeLock) : BluetoothScanner.WakeLockWrapper {
        override fun acquire() {
            wakeLock.acquire()
        }

        override fun release() {
            wakeLock.release()
        }

        override fun isHeld(): Boolean {
            return wakeLock.isHeld
        }
    }


    @TargetApi(18)
    private class LegacyLeScanner(
        private val adapterSupplier: () -> BluetoothAdapter?,
        private val executorRef: WeakReference<ExecutorService>
    ) : ScanStrategy {

        /**
         * Maps each listener to the action that stops its scan; stopScan and stopAllScans remove
         * entries from here.
         */
        private val activeCallbacks: MutableMap<BluetoothScanner.ScanListener, () -> Unit> = mutableMapOf()

        override fun startScan(callback: BluetoothScanner.ScanListener) {
            // With no adapter there is no scan and no map entry, so a later stopScan for this
            // listener is a no-op.
            val adapter = adapterSupplier() ?: return

            // Runs on the platform callback thread, while the listener runs on the single-thread
            // executor, so listeners receive results one at a time in submission order.
            val scanCallback = BluetoothAdapter.LeScanCallback { device: BluetoothDevice, rssi: Int, scanRecord: ByteArray ->
                val metadata = EventMetadata()
                executorRef.get()?.submit {
                    callback.onDeviceFound(metadata, device.address, device.type, rssi, scanRecord)
                }
            }
            // Stored before starting, and removed again if startLeScan throws, so a failed start
            // leaves no entry behind.
            activeCallbacks[callback] = { adapter.stopLeScan(scanCallback) }
            try {
                adapter.startLeScan(scanCallback)
            } catch (exception: Exception) {
                activeCallbacks.remove(callback)
            }
        }

        override fun stopAllScans() {
            // Copies the keys first because stopScan removes entries; removing while iterating the
            // live key set would throw ConcurrentModificationException.
            activeCallbacks.keys.toList().forEach { stopScan(it) }
        }

        override fun stopScan(callback: BluetoothScanner.ScanListener) {
            // remove returns null for an unknown listener, so stopping twice is a no-op.
            // Exceptions from the platform stop call are swallowed, so one failure does not abort
            // stopAllScans.
            activeCallbacks.remove(callback)?.let { stopCallback ->
                try {
                    stopCallback()
                } catch (exception: Exception) {
                }
            }
        }
    }


    @TargetApi(21)
    private class LollipopScanner(
        private val adapterSupplier: () -> BluetoothAdapter?,
        private val executorRef: WeakReference<ExecutorService>,
        private val scanFilterProvider: ScanFilterProvider
    ) : ScanStrategy {

        private val activeCallbacks: MutableMap<BluetoothScanner.ScanListener, () -> Unit> = mutableMapOf()

        /**
         * Low-latency mode with a report delay of 0 delivers results one by one through
         * onScanResult rather than in batches.
         */
        private val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setReportDelay(0)
            .build()

        /**
         * Null when the adapter is absent or Bluetooth is off; startScan then returns without
         * registering anything.
         */
        private val scanner: BluetoothLeScanner? get() = adapterSupplier()?.bluetoothLeScanner

        override fun startScan(callback: BluetoothScanner.ScanListener) {
            val scanner = scanner ?: return
            val scanCallback = ScanResultCallback(callback)
            // This follows the same order as the legacy path: the stop action is recorded first
            // and dropped again if startScan throws.
            activeCallbacks[callback] = { scanner.stopScan(scanCallback) }

            try {
                scanner.startScan(scanFilterProvider.getScanFilters(), scanSettings, scanCallback)
            } catch (exception: Exception) {
                activeCallbacks.remove(callback)
            }
        }

        override fun stopScan(callback: BluetoothScanner.ScanListener) {
            activeCallbacks.remove(callback)?.let { stopCallback ->
                try {
                    stopCallback()
                } catch (exception: Exception) {
                }
            }
        }

        override fun stopAllScans() {
            // Copies the keys because stopScan mutates the map during the loop.
            activeCallbacks.keys.toList().forEach { stopScan(it) }
        }

        /**
         * Forwards a scan result that carries a scan record to the listener on the callback executor.
         */
        private class ScanResultDispatch(
            private val result: ScanResult,
            private val metadata: EventMetadata,
            private val owner: ScanResultCallback
        ) : Runnable {
            override fun run() {
                // Results without a scan record are dropped, so listeners only ever receive
                // non-null record bytes.
                result.scanRecord?.let { record ->
                    owner.callback.onDeviceFound(metadata, result.device.address, result.device.type, result.rssi, record.bytes)
                }
            }
        }

        /**
         * Inner so it can reach executorRef; it keeps its listener so that ScanResultDispatch can
         * call it.
         */
        private inner class ScanResultCallback(val callback: BluetoothScanner.ScanListener) : ScanCallback() {

            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // Metadata is created when the result arrives on the platform thread, not later
                // when the executor runs the dispatch.
                val metadata = EventMetadata()
                executorRef.get()?.submit(ScanResultDispatch(result, metadata, this))
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>) {
                // silently fail
            }

            override fun onScanFailed(errorCode: Int) {
                // silently fail
            }
        }
    }
}
