/*
 * Runs indoor positioning on the selected map and turns map-loading and BLE problems into status
 * errors for the application. The constructor passes most dependencies to the base engine and
 * keeps the rest. It then adds supplier callbacks to the base engine's listener lists, subscribes
 * to map cache events and selector failures, and asks the cache loader to refresh. Each time the
 * base engine switches maps, the analytics driver for the old map is stopped and a new one is
 * built for the new current map. The supplier callbacks read the analytics driver field on each
 * call, so they always see whichever driver is current.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.SellarenIPS;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.AnalyticsDriver;
import com.sellaren.ips.internal.obfuscated.BleScanMapUpdater;
import com.sellaren.ips.internal.obfuscated.CollectionsKt;
import com.sellaren.ips.internal.obfuscated.CompositeSensorListener;
import com.sellaren.ips.internal.obfuscated.CompositeSensorListener2;
import com.sellaren.ips.internal.obfuscated.Consumer;
import com.sellaren.ips.internal.obfuscated.DataLoggerWriter;
import com.sellaren.ips.internal.obfuscated.Diagnostics;
import com.sellaren.ips.internal.obfuscated.Function0;
import com.sellaren.ips.internal.obfuscated.Function1;
import com.sellaren.ips.internal.obfuscated.Function2;
import com.sellaren.ips.internal.obfuscated.Function4;
import com.sellaren.ips.internal.obfuscated.GrayLogger;
import com.sellaren.ips.internal.obfuscated.HeadingEstimator;
import com.sellaren.ips.internal.obfuscated.HeadingSwitcher;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Lambda;
import com.sellaren.ips.internal.obfuscated.LocationSink;
import com.sellaren.ips.internal.obfuscated.LocatorOutput;
import com.sellaren.ips.internal.obfuscated.LogEventId;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.MapDataSource;
import com.sellaren.ips.internal.obfuscated.MapManager;
import com.sellaren.ips.internal.obfuscated.NavFilterFactory;
import com.sellaren.ips.internal.obfuscated.PositionLocator;
import com.sellaren.ips.internal.obfuscated.PositioningMapData;
import com.sellaren.ips.internal.obfuscated.PositioningNotifier;
import com.sellaren.ips.internal.obfuscated.PowerManager2;
import com.sellaren.ips.internal.obfuscated.UsageReporter;
import com.sellaren.ips.internal.obfuscated.SensorEventListener2;
import com.sellaren.ips.internal.obfuscated.UsedMapInfo;
import com.sellaren.ips.internal.obfuscated.WebLoggerSettings;
import com.sellaren.ips.internal.obfuscated.Subscription2;
import com.sellaren.ips.internal.obfuscated.Function3;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Use the positioning engine to obtain position updates.
 */
public final class PositioningEngine extends com.sellaren.ips.internal.obfuscated.PositioningEngine implements ExtendedPositioningEngine {

	// region Dependencies

	/** Provides access to sensors. */
	private final PowerManager2 sensorManager2;

	/** The class for loading and caching the map data. */
	private final MapManager cacheLoader;

	/** Gray logger. */
	private final GrayLogger grayLogger;

	/** The analytics driver factory. */
	private final Function4<PowerManager2, PositionLocator, Function2<? super UsedMapInfo, ? super WebLoggerSettings, ? extends LocationSink>, Function3<? super UsedMapInfo, ? super WebLoggerSettings, ? super PositionLocator, ? extends UsageReporter>, AnalyticsDriver> analyticsDriverFactory;

	/** The analytics driver for the current map. */
	private AnalyticsDriver analyticsDriver;

	/**
	 * The web logger factory is handed unchanged to the analytics driver factory each time a map
	 * becomes current.
	 */
	private final Function2<UsedMapInfo, WebLoggerSettings, LocationSink> webLogger;

	/**
	 * The beacon reporter factory is likewise only passed through to the analytics driver factory
	 * in onMapDataChanged.
	 */
	private final Function3<UsedMapInfo, WebLoggerSettings, PositionLocator, UsageReporter> beaconReporter;

	// endregion


	// region Private Properties

	private boolean started;

	/** Informs the application about important status updates from the Navigation SDK. */
	private final SellarenIPS.StatusListener statusListener;

	/** Event handler for various events. */
	@NotNull
	private final ExtendedPositioningEngine.EngineCallback listener;

	// endregion


	// region c'tor

	/**
	 * Initializes the positioning engine.
	 *
	 * @param statusListener The {@link SellarenIPS.StatusListener} that listens for status updates.
	 * @param sensorManager The sensor manager.
	 * @param positioningMapDataCacheLoader The map data cache loader.
	 * @param positioningMapDataSelector The map data selector.
	 * @param headingSwitcher The heading switcher.
	 * @param motionSensorHeadingEstimator The motion sensor heading estimator.
	 */
	public PositioningEngine(@NotNull SellarenIPS.StatusListener statusListener,
			@NotNull PowerManager2 sensorManager,
			@NotNull MapManager positioningMapDataCacheLoader,
			@NotNull MapDataSource<String> positioningMapDataSelector,
			@NotNull HeadingSwitcher headingSwitcher,
			@NotNull HeadingEstimator motionSensorHeadingEstimator,
			@NotNull GrayLogger grayLogger,
			@NotNull Function4<? super LocatorOutput, ? super NavFilterFactory, ? super PositioningMapData, ? super Boolean, ? extends PositionLocator> singleMapManagerFactory,
			@NotNull Function2<? super UsedMapInfo, ? super WebLoggerSettings, ? extends LocationSink> webLoggerFactory,
			@NotNull Function3<? super UsedMapInfo, ? super WebLoggerSettings, ? super PositionLocator, ? extends UsageReporter> beaconObservationReporterFactory,
			@NotNull Function4<? super PowerManager2, ? super PositionLocator, ? super Function2<? super UsedMapInfo, ? super WebLoggerSettings, ? extends LocationSink>, ? super Function3<? super UsedMapInfo, ? super WebLoggerSettings, ? super PositionLocator, ? extends UsageReporter>, ? extends AnalyticsDriver> analyticsDriverFactory,
			@NotNull Function1<? super MapDataSource<String>, ? extends BleScanMapUpdater> positioningMapDataSelectorUpdaterFactory,
			@NotNull Function1<? super PowerManager2, ? extends SensorEventListener2> sensorManagerStatusUpdaterFactory,
			@NotNull Function3<? super Function0<? extends PositionLocator>, ? super Function0<? extends LocationSource>, ? super PositioningListener, ? extends PositioningNotifier> positioningNotifierFactory,
			@NotNull Function1<? super Function0<? extends PositionLocator>, ? extends CompositeSensorListener2> singleMapDriverFactory,
			@NotNull Function2<? super HeadingSwitcher, ? super HeadingEstimator, ? extends CompositeSensorListener> headingDriverFactory,
			@NotNull DataLoggerWriter dataLoggerWriter,
			@NotNull MainThreadHandler mainThreadHandler) {

		// The base engine receives the sensor, map selection, heading and notifier dependencies.
		// The status listener, cache loader, gray logger, analytics-related factories and data
		// logger writer are kept by this class instead.
		super(sensorManager,
				singleMapManagerFactory,
				positioningMapDataSelector,
				headingSwitcher,
				motionSensorHeadingEstimator,
				positioningMapDataSelectorUpdaterFactory,
				sensorManagerStatusUpdaterFactory,
				positioningNotifierFactory,
				singleMapDriverFactory,
				headingDriverFactory,
				mainThreadHandler,
				true,
				true);

		// Each check throws on a null argument. They run after the base constructor, which has
		// already been given most of these values.
		Intrinsics.checkParameterIsNotNull(statusListener, "statusListener");
		Intrinsics.checkParameterIsNotNull(sensorManager, "sensorManager");
		Intrinsics.checkParameterIsNotNull(positioningMapDataCacheLoader, "positioningMapDataCacheLoader");
		Intrinsics.checkParameterIsNotNull(positioningMapDataSelector, "positioningMapDataSelector");
		Intrinsics.checkParameterIsNotNull(headingSwitcher, "headingSwitcher");
		Intrinsics.checkParameterIsNotNull(motionSensorHeadingEstimator, "motionSensorHeadingEstimator");
		Intrinsics.checkParameterIsNotNull(grayLogger, "grayLogger");
		Intrinsics.checkParameterIsNotNull(singleMapManagerFactory, "singleMapManagerFactory");
		Intrinsics.checkParameterIsNotNull(webLoggerFactory, "webLoggerFactory");
		Intrinsics.checkParameterIsNotNull(beaconObservationReporterFactory, "beaconObservationReporterFactory");
		Intrinsics.checkParameterIsNotNull(analyticsDriverFactory, "analyticsDriverFactory");
		Intrinsics.checkParameterIsNotNull(positioningMapDataSelectorUpdaterFactory, "positioningMapDataSelectorUpdaterFactory");
		Intrinsics.checkParameterIsNotNull(sensorManagerStatusUpdaterFactory, "sensorManagerStatusUpdaterFactory");
		Intrinsics.checkParameterIsNotNull(positioningNotifierFactory, "positioningNotifierFactory");
		Intrinsics.checkParameterIsNotNull(singleMapDriverFactory, "singleMapDriverFactory");
		Intrinsics.checkParameterIsNotNull(headingDriverFactory, "headingDriverFactory");
		Intrinsics.checkParameterIsNotNull(dataLoggerWriter, "dataLoggerWriter");
		Intrinsics.checkParameterIsNotNull(mainThreadHandler, "mainThreadHandler");

		this.statusListener = statusListener;
		sensorManager2 = sensorManager;
		cacheLoader = positioningMapDataCacheLoader;
		this.grayLogger = grayLogger;
		// These casts only narrow the wildcard generic types to the field types. Generics are
		// erased, so the same factory objects are stored and nothing is converted at run time.
		webLogger = (Function2<UsedMapInfo, WebLoggerSettings, LocationSink>)webLoggerFactory;
		beaconReporter = (Function3<UsedMapInfo, WebLoggerSettings, PositionLocator, UsageReporter>)beaconObservationReporterFactory;
		this.analyticsDriverFactory = (Function4<PowerManager2, PositionLocator, Function2<? super UsedMapInfo, ? super WebLoggerSettings, ? extends LocationSink>, Function3<? super UsedMapInfo, ? super WebLoggerSettings, ? super PositionLocator, ? extends UsageReporter>, AnalyticsDriver>)(Function4)analyticsDriverFactory;

		// DefaultListener declares no members of its own.
		listener = new DefaultListener();
		// The base engine's map listeners get a supplier that reads the analyticsDriver field at
		// call time. It yields null before the first map change, and afterwards the driver most
		// recently stored by onMapDataChanged.
		getMapListeners().addAll((Collection)CollectionsKt.listOf(new AnalyticsDriverSupplier()));
		// BLE scan listeners get two suppliers: one returns the data logger writer and the other
		// returns the current analytics driver.
		getBleScanListeners().addAll((Collection)CollectionsKt.listOf(new Function0[] { new DataLoggerSupplier(dataLoggerWriter), new AnalyticsDriverSupplier2() }));
		// Heading listeners get the same data logger writer through their own supplier.
		getHeadingListeners().addAll((Collection)CollectionsKt.listOf(new DataLoggerSupplier2(dataLoggerWriter)));
		// Heading switcher listeners also get the data logger writer.
		getHeadingSwitcherListeners().addAll((Collection)CollectionsKt.listOf(new DataLoggerSupplier3(dataLoggerWriter)));

		// Subscribing before the refresh below means any failure event the refresh emits is
		// already being observed and reported.
		subscribeToSensors();
		cacheLoader.refresh(false);
	}

	// endregion


	// region Private Methods

	/** Reports a failed map data load to the status listener. */
	private void onMapLoadFailure(MapManager.MapEvent event) {
		// Only NoInternet and Failed events lead to an error report; events of any other type are
		// ignored.
		if (event instanceof MapManager.MapEvent.NoInternet) {
			statusListener.onError(SellarenIPSError.FailedToLoadMapDataDueToNoInternetConnection);
		}
		else if (event instanceof MapManager.MapEvent.Failed) {
			statusListener.onError(SellarenIPSError.FailedToLoadMapData);
		}
	}

	/**
	 * The failure text is not passed on: every selector failure is reported as
	 * FailedToLoadMapData.
	 */
	private void notifySelectorError(String it) {
		statusListener.onError(SellarenIPSError.FailedToLoadMapData);
	}

	/** Subscribe multiple events for the internal positioning engine component. */
	private void subscribeToSensors() {
		// Both subscriptions are handed to the base class through addSubscription(), which then holds
		// them.
		Subscription2 subscription = cacheLoader.getMapEvents().subscribe(new Consumer<MapManager.MapEvent>() {
			// Runs once for each map event the cache loader emits, including events that are not
			// failures. Those are dropped in onMapLoadFailure.
			@Override
			public void accept(MapManager.MapEvent mapEvent) {
				PositioningEngine engine = PositioningEngine.this;
				// Throws if the emitted event is null, before it reaches the failure handling.
				Intrinsics.checkExpressionValueIsNotNull(mapEvent, "it");
				// The anonymous consumer reaches the private handler through the static bridge
				// method.
				forwardCacheFailure(engine, mapEvent);
			}
		});
		// Throws if subscribe returned null. The string is only the message for that case.
		Intrinsics.checkExpressionValueIsNotNull(subscription, "positioningMapDataCacheL\u2026LoadFailure(it)\n        }");

		// The base class keeps the subscription, so this class holds no reference to it.
		addSubscription(subscription);

		// Selector failures arrive as strings and are routed the same way as cache events.
		subscription = getPositioningMapDataSelector().getFailuresObservable().subscribe(new Consumer<String>() {
			@Override
			public void accept(String s) {
				PositioningEngine engine = PositioningEngine.this;
				Intrinsics.checkExpressionValueIsNotNull(s, "it");
				forwardSelectorFailure(engine, s);
			}
		});
		Intrinsics.checkExpressionValueIsNotNull(subscription, "positioningMapDataSelect\u2026ildingMapLoadFailed(it) }");

		// Both subscriptions are now held by the base class.
		addSubscription(subscription);
	}

	/** Whether the current map is available while BLE is present on the device but turned off. */
	private boolean unsubscribeFromSensors() {
		// With no current map this yields false, so no BLE error is reported from
		// onMapDataChanged.
		PositionLocator it = getCurrentMap();
		return (it != null ? it.isLocationAvailable() : false) && !sensorManager2.isBleEnabled() && sensorManager2.isBleAvailable();
	}

	/**
	 * Called from start. It reports at most one error, and BLENotAvailable takes precedence over
	 * BLENotEnabled. Nothing is reported while the selector is not ready.
	 */
	private void checkBleStatus() {
		if (getPositioningMapDataSelector().isReady()) {
			if (!sensorManager2.isBleAvailable()) {
				statusListener.onError(SellarenIPSError.BLENotAvailable);
			}
			else if (!sensorManager2.isBleEnabled()) {
				statusListener.onError(SellarenIPSError.BLENotEnabled);
			}
		}
	}

	// endregion


	// region Methods

	// region PositioningEngine

	@Nullable
	public static final AnalyticsDriver getAnalyticsDriver(PositioningEngine engine) { return engine.analyticsDriver; }

	// endregion


	// region BaseEngine

	/**
	 * Switches positioning to the selected map and restarts analytics for it.
	 *
	 * @param keyAndPositioningMapData The map key and associated positioning map data.
	 */
	@Override
	protected void onMapDataChanged(@NotNull MapDataSource.KeyAndPositioningMapData<String> keyAndPositioningMapData) {

		Intrinsics.checkParameterIsNotNull(keyAndPositioningMapData, "keyAndPositioningMapData");

		try {
			// The base call runs first so that getCurrentMap below returns the newly selected map.
			super.onMapDataChanged(keyAndPositioningMapData);
			AnalyticsDriver analyticsDriver = this.analyticsDriver;
			if (analyticsDriver != null) {
				// The previous map's driver is stopped before it is replaced, so two drivers never
				// run side by side.
				analyticsDriver.stop();
			}

			Function4<PowerManager2, PositionLocator, Function2<? super UsedMapInfo, ? super WebLoggerSettings, ? extends LocationSink>, Function3<? super UsedMapInfo, ? super WebLoggerSettings, ? super PositionLocator, ? extends UsageReporter>, AnalyticsDriver> analyticsDriverFactory = this.analyticsDriverFactory;
			PowerManager2 sensorManager2 = this.sensorManager2;
			PositionLocator mapManager = getCurrentMap();
			// If the base engine left no current map, this throws a NullPointerException. The
			// catch block below logs it and reports FailedToLoadMapData.
			if (mapManager == null) {
				Intrinsics.throwNpe();
			}
			// The new driver uses the same web logger and beacon reporter factories for every map.
			// From here on, both analytics suppliers return this driver.
			this.analyticsDriver = analyticsDriverFactory.invoke(sensorManager2, mapManager, webLogger, beaconReporter);

			// BLENotEnabled is raised only when the new map can provide a location, BLE hardware
			// exists, and BLE is switched off.
			if (unsubscribeFromSensors()) {
				statusListener.onError(SellarenIPSError.BLENotEnabled);
			}

			Diagnostics diagnostics = Diagnostics.INSTANCE;
			int level = diagnostics.getLevels().getInfo();
			// Logging is skipped entirely when the minimum level is 0. Otherwise the info message
			// is written only if the info level is at or above that minimum.
			if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
				diagnostics.getLogger().log(level, diagnostics.getTag(), "Positioning started on map for map key: " + keyAndPositioningMapData.getKey() + '.');
			}
		}
		catch (Exception exception) {
			// Any exception from the base call, the driver stop or the factory ends up here. It
			// goes to the gray logger with the exception and is reported to the application as a
			// map load failure.
			grayLogger.log(LogEventId.NAV_FILTER_POSITIONING_ENGINE__FAILED_TO_INITIALIZE_BUILDING_MAP, (Throwable)exception);
			statusListener.onError(SellarenIPSError.FailedToLoadMapData);
		}
	}

	/**
	 * Reports the started flag.
	 */
	@Override
	public boolean isLocating() {
		return started;
	}

	// endregion


	// region LocationEngine

	/**
	 * Starts the internal positioning engine.
	 */
	@Override
	public void start() {

		// The base engine starts before anything else so that the availability dispatch below goes
		// through an already started engine.
		super.start();

		Diagnostics diagnostics = Diagnostics.INSTANCE;
		int level = diagnostics.getLevels().getInfo();
		if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
			diagnostics.getLogger().log(level, diagnostics.getTag(), "Starting the Acme positioning engine.");
		}

		// On each start, listeners first hear NotAvailable, before the map download below has
		// begun.
		dispatchAvailability(LocationAvailability.NotAvailable);

		// Starts the map downloads; the map data then comes through the selector.
		cacheLoader.start();

		// BLE problems are checked last, after downloads start, and only once the selector is
		// ready.
		checkBleStatus();
	}

	/**
	 * Stops the internal positioning engine.
	 */
	@Override
	public void stop() {

		Diagnostics diagnostics = Diagnostics.INSTANCE;
		int level = diagnostics.getLevels().getInfo();
		if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
			diagnostics.getLogger().log(level, diagnostics.getTag(), "Stopping the Acme positioning engine.");
		}

		// The driver is stopped before the base engine stops. The field is not cleared, so
		// suppliers still return the stopped driver, and the next map change calls stop on it
		// again.
		AnalyticsDriver analyticsDriver = this.analyticsDriver;
		if (analyticsDriver != null) {
			analyticsDriver.stop();
		}

		super.stop();
	}

	/**
	 * Unused.
	 */
	@Override
	public void pause() {
		// Left empty intentionally
	}

	/**
	 * Unused.
	 */
	@Override
	public void resume() {
		// Left empty intentionally
	}

	// endregion


	// region BaseReleasable

	/**
	 * Release the internal positioning engine.
	 */
	@Override
	public void release() {
		// The base engine is released first, then the cache loader is stopped.
		super.release();
		cacheLoader.stop();
	}

	// endregion


	// region Inner Classes

	/** Default event handler of this engine. */
	public final class DefaultListener implements ExtendedPositioningEngine.EngineCallback {
	}

	// endregion

	public static final void forwardSelectorFailure(PositioningEngine engine, String it) {
		// This static bridge lets the anonymous selector consumer call the private
		// notifySelectorError.
		engine.notifySelectorError(it);
	}

	/**
	 * This static bridge lets the anonymous cache-event consumer call the private
	 * onMapLoadFailure.
	 */
	public static final void forwardCacheFailure(PositioningEngine engine, MapManager.MapEvent it) {
		engine.onMapLoadFailure(it);
	}

	/**
	 * Map-listener supplier that reads the engine's analyticsDriver field on each call and never
	 * caches it.
	 */
	private final class AnalyticsDriverSupplier extends Lambda implements Function0<AnalyticsDriver> {

		AnalyticsDriverSupplier() {
			super(0);
		}

		@Override
		@Nullable
		public final AnalyticsDriver invoke() {
			return getAnalyticsDriver(PositioningEngine.this);
		}
	}

	/**
	 * BLE scan supplier with the same behaviour as AnalyticsDriverSupplier, registered as a
	 * separate instance.
	 */
	private final class AnalyticsDriverSupplier2 extends Lambda implements Function0<AnalyticsDriver> {

		AnalyticsDriverSupplier2() {
			super(0);
		}

		@Override
		@Nullable
		public final AnalyticsDriver invoke() {
			return getAnalyticsDriver(PositioningEngine.this);
		}
	}

	/**
	 * Heading-listener supplier that always returns the writer given at construction.
	 */
	private static final class DataLoggerSupplier2 extends Lambda implements Function0<DataLoggerWriter> {

		private final DataLoggerWriter dataLoggerWriter;

		DataLoggerSupplier2(DataLoggerWriter dataLoggerWriter) {
			super(0);
			this.dataLoggerWriter = dataLoggerWriter;
		}

		@Override
		@NotNull
		public final DataLoggerWriter invoke() {
			return dataLoggerWriter;
		}
	}

	/**
	 * Heading switcher supplier that always returns the same writer.
	 */
	private static final class DataLoggerSupplier3 extends Lambda implements Function0<DataLoggerWriter> {

		private final DataLoggerWriter dataLoggerWriter;

		DataLoggerSupplier3(DataLoggerWriter dataLoggerWriter) {
			super(0);
			this.dataLoggerWriter = dataLoggerWriter;
		}

		@Override
		@NotNull
		public final DataLoggerWriter invoke() {
			return dataLoggerWriter;
		}
	}

	/**
	 * BLE scan supplier that always returns the same writer.
	 */
	private static final class DataLoggerSupplier extends Lambda implements Function0<DataLoggerWriter> {

		private final DataLoggerWriter dataLoggerWriter;

		DataLoggerSupplier(DataLoggerWriter dataLoggerWriter) {
			super(0);
			this.dataLoggerWriter = dataLoggerWriter;
		}

		@Override
		@NotNull
		public final DataLoggerWriter invoke() {
			return dataLoggerWriter;
		}
	}
}
