/*
 * Android service that owns the positioning runtime and receives system callbacks on its behalf.
 * onStartCommand passes each intent to handleIntent, which re-broadcasts location, BLE scan and
 * scan-alarm extras inside the app; any other intent puts the service in the foreground once
 * startForeground has set that up. Bound clients reach the instance through LocalBinder, create
 * the runtime with ensureInitialized, and switch high-performance or foreground mode through
 * methods that post onto the handler. onDestroy runs registered callbacks, then stops, terminates
 * and drops the runtime.
 */
package com.sellaren.ips.internal;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.sellaren.ips.internal.obfuscated.Diagnostics;
import com.sellaren.ips.internal.obfuscated.DefaultConstructorMarker;
import com.sellaren.ips.internal.obfuscated.Function0;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hosts the single SellarenIPSImpl runtime for the app. The static configuration must be set through
 * Companion.setConfiguration before ensureInitialized or startForeground is called.
 */
public final class SellarenIPSService
extends Service {
    public static final Companion Companion = new Companion(null);
    @Nullable
    private static SellarenIPSImpl.Configuration configuration;
    /**
     * The no-argument Handler posts to the looper of the thread that builds the service, which for
     * an Android service is the main thread; all mode changes below run there.
     */
    private final Handler handler = new Handler();
    private SellarenIPSImpl _runtime;
    /**
     * Set and cleared only on the handler; onStartCommand promotes the service to the foreground
     * only while this is true.
     */
    private boolean shouldRunAsForegroundService;
    private boolean removeForegroundNotificationOnStop = true;
    /**
     * A synchronized list, so callbacks can be added from any thread; onDestroy runs them and then
     * clears the list.
     */
    private final List<Function0<Unit>> onDestroyedCallbacks = Collections.synchronizedList((List)new ArrayList());
    private Integer foregroundNotificationId;
    private Notification foregroundNotification;

    /**
     * Throws IllegalStateException whenever no runtime exists, which is both before
     * ensureInitialized and after onDestroy, although the message names only the second case.
     */
    @NotNull
    public final SellarenIPSImpl getRuntime() {
        SellarenIPSImpl sellarenIPSImpl = this._runtime;
        if (sellarenIPSImpl == null) {
            throw new IllegalStateException("The " + this.getClass().getSimpleName() + " has already been destroyed.");
        }
        return sellarenIPSImpl;
    }

    @Override
    @NotNull
    public IBinder onBind(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Each bind returns a new binder holding this instance, so in-process clients can call its
        // public methods directly.
        return (IBinder)new LocalBinder(this);
    }

    @Override
    public void onCreate() {
        Diagnostics diagnostics = Diagnostics.INSTANCE;
        int level = diagnostics.getLevels().getDebug();
        if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
            diagnostics.getLogger().log(level, diagnostics.getTag(), "SellarenIPSService created");
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Diagnostics diagnostics = Diagnostics.INSTANCE;
        int level = diagnostics.getLevels().getDebug();
        if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
            diagnostics.getLogger().log(level, diagnostics.getTag(), "SellarenIPSService destroyed");
        }
        // Callbacks run before the runtime is stopped, so they can still use getRuntime.
        final List<Function0<Unit>> list = this.onDestroyedCallbacks;
        Intrinsics.checkExpressionValueIsNotNull(list, "onDestroyedCallbacks");
        Iterator<Function0<Unit>> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().invoke();
        }
        this.onDestroyedCallbacks.clear();
        // stop comes before terminate; _runtime is then nulled, so later getRuntime calls throw
        // and posted high-performance tasks do nothing.
        SellarenIPSImpl sellarenIPSImpl = this._runtime;
        if (sellarenIPSImpl != null) {
            sellarenIPSImpl.stop();
        }
        sellarenIPSImpl = this._runtime;
        if (sellarenIPSImpl != null) {
            sellarenIPSImpl.terminate();
        }
        this._runtime = null;
        super.onDestroy();
    }

    // Re-broadcasts system callbacks delivered to this service so the matching receivers can handle them.
    private final boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle bundle = null;
        Intent intent2 = null;
        // Checks run in order: location, then BLE scan results, then scan alarm. An intent that
        // matches none returns false and is left to onStartCommand. A match is sent again under a
        // new action with the original extras.
        if (this.isLocationIntent(intent)) {
            intent2 = new Intent();
            intent2.setAction("com.sellaren.ips.action.LOCATION_BROADCAST");
            bundle = intent.getExtras();
            if (bundle == null) {
                Intrinsics.throwNpe();
            }
        } else if (this.isBleScanIntent(intent)) {
            intent2 = new Intent();
            intent2.setAction("com.sellaren.ips.action.BLE_SCAN");
            bundle = intent.getExtras();
            if (bundle == null) {
                Intrinsics.throwNpe();
            }
        } else {
            if (!this.isBleScanAlarm(intent)) return false;
            intent2 = new Intent();
            intent2.setAction("com.sellaren.ips.action.BLE_SCAN_ALARM_ACTION");
            bundle = intent.getExtras();
            if (bundle == null) {
                Intrinsics.throwNpe();
            }
        }
        intent2.putExtras(bundle);
        // The broadcast is limited to this package, which matches the not-exported registration of
        // LocationReceiver.
        intent2.setPackage(this.getPackageName());
        this.getApplicationContext().sendBroadcast(intent2);
        return true;
    }

    private final boolean isBleScanAlarm(Intent intent) {
        // A scan alarm is recognised only by its id extra being equal to the legacy beacon
        // detector's class name.
        if (Intrinsics.areEqual(intent.getStringExtra("id"), "com.sellaren.ips.internal.beacondetector.SellarenBeaconDetectorLegacy")) return true;
        return false;
    }

    private final boolean isBleScanIntent(Intent intent) {
        if (intent.hasExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT")) return true;
        return false;
    }

    private final boolean isLocationIntent(Intent intent) {
        // Both a location fix and a location-availability update count, and both are re-broadcast
        // as LOCATION_BROADCAST.
        if (intent.hasExtra("com.google.android.location.LOCATION")) return true;
        if (intent.hasExtra("com.google.android.gms.location.EXTRA_LOCATION_AVAILABILITY")) return true;
        return false;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Notification notification;
        boolean handled = this.handleIntent(intent);
        // A null intent, or one that handleIntent does not forward, moves the service to the
        // foreground once foreground mode was requested; the id and notification come from
        // startForeground(), which must run first.
        if (!handled && this.shouldRunAsForegroundService) {
            Integer notificationId = this.foregroundNotificationId;
            if (notificationId == null) {
                Intrinsics.throwNpe();
            }
            int id = notificationId;
            notification = this.foregroundNotification;
            if (notification == null) {
                Intrinsics.throwNpe();
            }
            this.startForeground(id, notification);
        }
        return 1;
    }

    /**
     * Creates the runtime once from the application context and the static configuration. Locking
     * this instance makes concurrent first calls build a single runtime, and later calls do
     * nothing. setConfiguration must come before the first call.
     */
    public final void ensureInitialized() {
        SellarenIPSService sellarenIPSService = this;
        synchronized (sellarenIPSService) {
            if (this._runtime == null) {
                Object object = this.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(object, "this.applicationContext");
                SellarenIPSImpl.Configuration configuration2 = configuration;
                if (configuration2 == null) {
                    Intrinsics.throwNpe();
                }
                this._runtime = new SellarenIPSImpl((Context)object, configuration2);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Runs on the handler and does nothing if the runtime is absent, that is, before
     * ensureInitialized or after onDestroy.
     */
    public final void enterHighPerformanceMode() {
        this.handler.post((Runnable)new Runnable(){

            @Override
            public final void run() {
                SellarenIPSImpl sellarenIPSImpl = SellarenIPSService.this._runtime;
                if (sellarenIPSImpl != null) {
                    sellarenIPSImpl.enableHighPerformance();
                }
            }
        });
    }

    /**
     * Follows the same handler and null-runtime rules as enterHighPerformanceMode.
     */
    public final void exitHighPerformanceMode() {
        this.handler.post((Runnable)new Runnable(){

            @Override
            public final void run() {
                SellarenIPSImpl sellarenIPSImpl = SellarenIPSService.this._runtime;
                if (sellarenIPSImpl != null) {
                    sellarenIPSImpl.disableHighPerformance();
                }
            }
        });
    }

    public final void addOnDestroyedCallback(@NotNull Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.onDestroyedCallbacks.add(callback);
    }

    /**
     * Checks the configured notification and id on the calling thread and throws
     * IllegalStateException if either is missing. Then, on the handler, it sets the flag and
     * starts this service again, and the resulting onStartCommand sees the flag and calls the
     * framework's startForeground.
     */
    public final void startForeground() {
        SellarenIPSImpl.Configuration configuration2 = configuration;
        this.foregroundNotification = configuration2 != null ? configuration2.getForegroundNotification() : null;
        SellarenIPSImpl.Configuration configuration3 = configuration;
        this.foregroundNotificationId = configuration3 != null ? configuration3.getForegroundNotificationId() : null;
        if (this.foregroundNotification == null) throw new IllegalStateException("No foreground notification has been configured!");
        if (this.foregroundNotificationId == null) throw new IllegalStateException("No foreground notification has been configured!");
        this.handler.post((Runnable)new Runnable(){

            @Override
            public final void run() {
                SellarenIPSService.this.shouldRunAsForegroundService = true;
                Intent intent = new Intent(SellarenIPSService.this.getApplicationContext(), SellarenIPSService.class);
                // From API 26 a background start must use startForegroundService, and the service
                // then has to call startForeground soon after; onStartCommand does that because
                // the flag is already set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SellarenIPSService.this.startForegroundService(intent);
                    return;
                }
                SellarenIPSService.this.startService(intent);
            }
        });
    }

    /**
     * On the handler: clears the flag, leaves the foreground state and removes the notification,
     * because removeForegroundNotificationOnStop starts true and nothing here changes it, then
     * asks the service to stop; bound clients keep it alive until they unbind.
     */
    public final void stopForeground() {
        this.handler.post((Runnable)new Runnable(){

            @Override
            public final void run() {
                SellarenIPSService.this.shouldRunAsForegroundService = false;
                SellarenIPSService.this.stopForeground(SellarenIPSService.this.removeForegroundNotificationOnStop);
                SellarenIPSService.this.stopSelf();
            }
        });
    }

    public static final class LocalBinder
    extends Binder {
        private final SellarenIPSService service;

        @NotNull
        public final SellarenIPSService getService() {
            return this.service;
        }

        public LocalBinder(@NotNull SellarenIPSService sellarenIPSService) {
            Intrinsics.checkParameterIsNotNull(sellarenIPSService, "sellarenIPSService");
            this.service = sellarenIPSService;
        }
    }

    /**
     * Holds the static configuration setter; passing null clears the configuration, and
     * startForeground then throws IllegalStateException.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void setConfiguration(@Nullable SellarenIPSImpl.Configuration configuration2) {
            SellarenIPSService.configuration = configuration2;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
