/*
 * Manages the lifetime of the IPS service and of the clients attached to it. initialize() claims a
 * process-wide token under a static lock, hands the configuration to the service and binds a
 * ManagerServiceConnection. Attach calls are accepted only while this instance holds the token.
 * Each one binds its own AttachmentServiceConnection, which creates an AttachmentHandle for the
 * caller once the service connects. Attachment and high-performance counters are shared by all
 * connections of the instance and are reset when the service reports its destruction. terminate()
 * unbinds, stops the service and releases the token so another manager can initialize.
 */
package com.sellaren.ips.internal;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sellaren.ips.SellarenIPSManager;
import com.sellaren.ips.internal.obfuscated.BatteryInfo;
import com.sellaren.ips.internal.obfuscated.DefaultConstructorMarker;
import com.sellaren.ips.internal.obfuscated.Diagnostics;
import com.sellaren.ips.internal.obfuscated.Function0;
import com.sellaren.ips.internal.obfuscated.Function3;
import com.sellaren.ips.internal.obfuscated.IndoorLocationSdk;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Lambda;
import com.sellaren.ips.internal.obfuscated.LogEventId;
import com.sellaren.ips.internal.obfuscated.SessionTracker;
import com.sellaren.ips.internal.obfuscated.Unit;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public final class SellarenIPSManagerImpl implements SellarenIPSManager {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Static, so initialize, terminate, attach and destroy handling are serialized on one monitor
     * across all manager instances.
     */
    private static final Object lock = new Object();
    /**
     * Holds the token of the manager that is currently initialized, or null. Only one manager can
     * hold it at a time.
     */
    private static InitToken activeToken;
    /**
     * Incremented on each attachment connect and decremented by detachClient. It is set to 0 when
     * the service is destroyed.
     */
    private final AtomicInteger attachmentCount;
    private ManagerServiceConnection connection;
    private final Context context;
    private final SellarenIPSImpl.Configuration configuration;
    /**
     * Counts attached high-performance clients. When detachClient brings it to 0, the service
     * leaves high-performance mode.
     */
    private final AtomicInteger highPerformanceCount;
    /**
     * InitToken declares no equals, so areEqual with activeToken holds only for this very
     * instance.
     */
    private final InitToken initToken;
    private final Intent serviceIntent;

    public SellarenIPSManagerImpl(@NotNull Context applicationContext, @NotNull SellarenIPSImpl.Configuration configuration) {
        Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
        Intrinsics.checkParameterIsNotNull(configuration, "configuration");
        this.context = applicationContext;
        this.configuration = configuration;
        this.initToken = new InitToken();
        this.attachmentCount = new AtomicInteger(0);
        this.highPerformanceCount = new AtomicInteger(0);
        this.serviceIntent = new Intent(this.context, SellarenIPSService.class);
        // Diagnostics is a single shared instance. Constructing a manager therefore changes the
        // minimum level, logger and levels for the whole process, even before initialize() runs.
        Diagnostics.INSTANCE.setMinLevel(this.configuration.getLogLevel());
        Diagnostics.INSTANCE.setLogger(SellarenIPSManagerImpl$logger$1.INSTANCE::invoke);
        // Log priorities as used by android.util.Log
        Diagnostics.INSTANCE.setLevels(new Diagnostics.Levels(6, 5, 4, 3, 2));
    }

    private final void logAttachmentCounts() {
        Diagnostics diagnostics = Diagnostics.INSTANCE;
        Diagnostics diagnostics2 = Diagnostics.INSTANCE;
        int logLevel = diagnostics.getLevels().getDebug();
        // Logs only when the debug priority reaches the configured minimum and that minimum is not
        // 0.
        if (logLevel >= diagnostics2.getMinLevel() && (diagnostics2.getMinLevel() != 0)) {
            diagnostics2.getLogger().log(logLevel, diagnostics2.getTag(), "Total number of attachments: " + this.attachmentCount.get() + ". Number of High Performance attachments: " + this.highPerformanceCount.get());
        }
    }

    private final void attachWithCallback(SellarenIPSManager.AttachCallback attachCallback, Context context, boolean highPerformance) {
        synchronized (lock) {
            // Throws unless this exact manager holds the token. That includes the case where a
            // different manager is initialized.
            if (!Intrinsics.areEqual(activeToken, this.initToken)) {
                throw new IllegalStateException("Cannot attach to SDK before initialize() has been called");
            }
            Intent serviceIntent = new Intent(context, SellarenIPSService.class);
            // Each attach binds a new connection object with flag 1, Context.BIND_AUTO_CREATE.
            // Attaching twice therefore yields two handles and two counted attachments.
            context.bindService(serviceIntent, new AttachmentServiceConnection(context, attachCallback, highPerformance), 1);
        }
    }

    @Override
    public void attachHighPerformanceMode(@NotNull Context context, @NotNull SellarenIPSManager.AttachCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        attachWithCallback(callback, context, true);
    }

    @Override
    public void attachPowerSaveMode(@NotNull Context context, @NotNull SellarenIPSManager.AttachCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        attachWithCallback(callback, context, false);
    }

    @Override
    public void initialize() {
        synchronized (lock) {
            // Throws whenever any token is held, including this instance's own. A second
            // initialize() on the same manager therefore fails too.
            if (activeToken != null) {
                throw new IllegalStateException("Another SellarenIPSManager has already been initialized. Ensure it is terminated before trying to initialize this one.");
            } else if (!Intrinsics.areEqual(activeToken, this.initToken)) {
                // The configuration goes to the service's static holder before the bind that may
                // create the service.
                SellarenIPSService.Companion.setConfiguration(this.configuration);
                this.connection = new ManagerServiceConnection();
                ServiceConnection serviceConnection = this.connection;
                if (serviceConnection != null) {
                    this.context.bindService(this.serviceIntent, serviceConnection, 1);
                }
                // Holding the token is what later allows attach calls and terminate() on this
                // instance.
                activeToken = this.initToken;
                Unit unit = Unit.INSTANCE;
            } else {
                return;
            }
        }
    }

    @Override
    public void terminate() {
        synchronized (lock) {
            // Only the token holder may terminate, so a second terminate() throws.
            if (!Intrinsics.areEqual(activeToken, this.initToken)) {
                throw new IllegalStateException("This SellarenIPSManager has not been initialized.");
            }
            ManagerServiceConnection it = this.connection;
            if (it != null) {
                // Unbind errors are swallowed so termination goes on to stop the service and
                // release the token.
                try {
                    this.context.unbindService(it);
                } catch (Exception e) {
                }
            }
            this.connection = null;
            // While attached clients still hold BIND_AUTO_CREATE bindings, Android keeps the
            // service running after stopService until they unbind. That is why the warning below
            // speaks of a delay.
            this.context.stopService(this.serviceIntent);
            if (this.attachmentCount.get() > 0) {
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics diagnostics2 = Diagnostics.INSTANCE;
                int logLevel = diagnostics.getLevels().getWarning();
                if (logLevel >= diagnostics2.getMinLevel() && (diagnostics2.getMinLevel() != 0)) {
                    diagnostics2.getLogger().log(logLevel, diagnostics2.getTag(), "Warning! terminate() called with clients still attached. terminate() will be delayed after all clients have been detached.");
                }
            }
            // Once the token is cleared, attach calls on this instance throw and another manager
            // may initialize.
            activeToken = null;
            SellarenIPSService.Companion.setConfiguration((SellarenIPSImpl.Configuration) null);
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * One exists per attach request. It turns the connected service into an AttachmentHandle for
     * the callback. It also keeps the manager's counters in step as the client attaches, detaches
     * or loses the service.
     */
    public final class AttachmentServiceConnection implements ServiceConnection {
        private final AttachCallback callback;
        private final Context context;
        private final boolean highPerformance;
        /**
         * Assigned in onServiceConnected. The null checks on it and on proxy throw if a method
         * runs before that assignment.
         */
        private SellarenIPSService service;
        private AttachmentHandle proxy;

        public AttachmentServiceConnection(@NotNull Context context, @NotNull AttachCallback callback, boolean highPerformance) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            this.context = context;
            this.callback = callback;
            this.highPerformance = highPerformance;
        }

        /**
         * Runs from the service's destroy callback. It zeroes both manager-wide counters, not just
         * this connection's share. It releases this connection's handle, so later calls on the
         * handle throw IllegalStateException.
         */
        private final void onServiceDestroyed() {
            synchronized (SellarenIPSManagerImpl.lock) {
                if (SellarenIPSManagerImpl.this.attachmentCount.get() > 0) {
                    Diagnostics diagnostics = Diagnostics.INSTANCE;
                    Diagnostics diagnostics2 = Diagnostics.INSTANCE;
                    int level = diagnostics.getLevels().getWarning();
                    if (level >= diagnostics2.getMinLevel() && (diagnostics2.getMinLevel() != 0)) {
                        diagnostics2.getLogger().log(level, diagnostics2.getTag(), "SellarenIPSService destroyed while there were still active attachments!");
                    }
                }
                SellarenIPSManagerImpl.this.attachmentCount.set(0);
                SellarenIPSManagerImpl.this.highPerformanceCount.set(0);
                // The handle is assigned only after the destroy callback has been registered. A
                // destroy before that point reaches this throw.
                AttachmentHandle proxy = this.proxy;
                if (proxy == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("proxy");
                }
                proxy.release();
                Unit unit = Unit.INSTANCE;
            }
            // Called after the lock is released, so the caller's callback code does not run while
            // holding the static lock.
            this.callback.onAttachmentLost();
        }

        @Override
        public void onServiceConnected(@NotNull ComponentName name, @NotNull IBinder binder) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(binder, "binder");
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            Diagnostics diagnostics2 = Diagnostics.INSTANCE;
            int level = diagnostics.getLevels().getDebug();
            if (level >= diagnostics2.getMinLevel() && (diagnostics2.getMinLevel() != 0)) {
                diagnostics2.getLogger().log(level, diagnostics2.getTag(), "AttachmentServiceConnection.onServiceConnected");
            }
            SellarenIPSManagerImpl.this.attachmentCount.incrementAndGet();
            // The cast expects the service's LocalBinder. Any other IBinder throws
            // ClassCastException.
            this.service = ((SellarenIPSService.LocalBinder) binder).getService();
            SellarenIPSService service = this.service;
            if (service == null) {
                Intrinsics.throwUninitializedPropertyAccessException("service");
            }
            service.ensureInitialized();
            SellarenIPSService service2 = this.service;
            if (service2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("service");
            }
            // Invoked by the service when it is destroyed
            final class ServiceDestroyedCallback extends Lambda implements Function0 {
                ServiceDestroyedCallback() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    onDestroyed();
                    return Unit.INSTANCE;
                }

                public final void onDestroyed() {
                    onServiceDestroyed();
                }
            }
            // Each connect registers one more callback. Every attached connection is therefore
            // told separately when the service is destroyed.
            service2.addOnDestroyedCallback(new ServiceDestroyedCallback());
            // Only high-performance clients reach this. incrementAndGet returns at least 1 here,
            // so each such connect calls enterHighPerformanceMode.
            if (this.highPerformance && SellarenIPSManagerImpl.this.highPerformanceCount.incrementAndGet() > 0) {
                SellarenIPSService service3 = this.service;
                if (service3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("service");
                }
                service3.enterHighPerformanceMode();
            }
            SellarenIPSService service4 = this.service;
            if (service4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("service");
            }
            this.proxy = new AttachmentHandle(this.context, service4, this);
            AttachCallback attachCallback = this.callback;
            AttachmentHandle proxy = this.proxy;
            if (proxy == null) {
                Intrinsics.throwUninitializedPropertyAccessException("proxy");
            }
            // The caller gets the handle only after the counters, the destroy callback and
            // high-performance mode are in place.
            attachCallback.onAttached(proxy);
            SellarenIPSManagerImpl.this.logAttachmentCounts();
        }

        @Override
        public void onServiceDisconnected(@NotNull ComponentName name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            Diagnostics diagnostics2 = Diagnostics.INSTANCE;
            int level = diagnostics.getLevels().getDebug();
            if (level >= diagnostics2.getMinLevel() && (diagnostics2.getMinLevel() != 0)) {
                diagnostics2.getLogger().log(level, diagnostics2.getTag(), "AttachmentServiceConnection.onServiceDisconnected");
            }
        }

        /**
         * Runs from AttachmentHandle.detach() under the handle's lock, not the static lock, so it
         * relies on the atomic counters. Example: two high-performance clients give a count of 2.
         * The first detach leaves 1 and keeps the mode. The second leaves 0 and calls
         * exitHighPerformanceMode.
         */
        public final void detachClient() {
            if (this.highPerformance && SellarenIPSManagerImpl.this.highPerformanceCount.decrementAndGet() == 0) {
                SellarenIPSService service = this.service;
                if (service == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("service");
                }
                service.exitHighPerformanceMode();
            }
            SellarenIPSManagerImpl.this.attachmentCount.decrementAndGet();
            SellarenIPSManagerImpl.this.logAttachmentCounts();
        }
    }

    /**
     * The manager's own binding, made in initialize() and dropped in terminate(). It only watches
     * for the service being destroyed.
     */
    public final class ManagerServiceConnection implements ServiceConnection {
        public ManagerServiceConnection() {
        }

        /**
         * Reports a kill only while the attachment count is above 0. The log event carries battery
         * percentage, status and health, or a fixed note when no battery data is returned.
         */
        private final void reportPrematureKill() {
            if (SellarenIPSManagerImpl.this.attachmentCount.get() > 0) {
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics diagnostics2 = Diagnostics.INSTANCE;
                int level = diagnostics.getLevels().getDebug();
                if (level >= diagnostics2.getMinLevel() && (diagnostics2.getMinLevel() != 0)) {
                    diagnostics2.getLogger().log(level, diagnostics2.getTag(), "SellarenIPSService killed prematurely");
                }
                BatteryInfo batteryStatus = SessionTracker.Companion.getBatteryStatus(SellarenIPSManagerImpl.this.context);
                String str;
                if (batteryStatus != null) {
                    str = "Battery{ percentage = " + batteryStatus.getPercentage() + ", status = " + batteryStatus.getStatus() + ", health = " + batteryStatus.getHealth() + " }";
                } else {
                    str = "No battery data.";
                }
                IndoorLocationSdk.getLogger().log(LogEventId.STEP_INSIDE_SERVICE_KILLED_PREMATURELY, new String[]{str});
            }
        }

        @Override
        public void onServiceConnected(@NotNull ComponentName name, @NotNull IBinder binder) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(binder, "binder");
            SellarenIPSService service = ((SellarenIPSService.LocalBinder) binder).getService();
            service.ensureInitialized();
            // Invoked by the service when it is destroyed
            final class ServiceDestroyedCallback extends Lambda implements Function0 {
                ServiceDestroyedCallback() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    onDestroyed();
                    return Unit.INSTANCE;
                }

                public final void onDestroyed() {
                    reportPrematureKill();
                }
            }
            // Registered on every connect of this connection.
            service.addOnDestroyedCallback(new ServiceDestroyedCallback());
        }

        @Override
        @SuppressLint({"Override"})
        public void onBindingDied(@NotNull ComponentName name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            SellarenIPSManagerImpl.this.connection = null;
        }

        @Override
        public void onServiceDisconnected(@NotNull ComponentName name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            SellarenIPSManagerImpl.this.connection = null;
        }
    }

    /**
     * A marker with no members. Its identity alone decides which manager counts as initialized.
     */
    public static final class InitToken {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
