package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import kotlin.ranges.RangesKt;

/**
 * The particle filter on one sub map's path network. Each particle is a position on a link with its
 * own bias of the motion sensors' heading. A step moves every particle along its link in the
 * direction of the heading (turning at nodes onto the link that fits the heading best, stopping at
 * dead ends); a radio scan, filled up by the sample buffer, weighs them by how well the measured
 * levels fit the radio map there, and a scan that fits the particles poorly (AcceptanceStrategy)
 * reinitialises them near the particles, on their floor or wherever the scan's radios are heard.
 * The output is the smoothed weighted mean of the particles with its uncertainty, status,
 * availability and heading.
 * With observeOnScheduler, all input is handled, and all output given, on the background
 * scheduler's thread, in order.
 */
public class Locator implements PositioningPipeline {
    /** The rise of one hPa less pressure, in metres, near sea level. */
    private static final double METRES_PER_HPA = 8.43;
    private static final long SEED = 0x5e11a7e4L;
    private static final int MAX_TURNS_PER_STEP = 16;

    private volatile FilterSettings config;
    private final BuildingMap map;
    private final FilterableRadioMap radioMap;
    private final SensorStore settings;
    private final TimeSource clock;
    private AcceptanceStrategy acceptance;
    private StepConstraint stepConstraint;
    private ParticleWeightFunction radioWeight;
    private HealthCounter health;
    private RadioSelector sampleBuffer;
    private final StepDetector stepDetector;
    private final Schedulers.Worker worker;
    private final Random random = new Random(SEED);

    private volatile LocatorListener listener;
    private volatile boolean stopped;

    private ParticleSet particles;
    private double motionHeading = Double.NaN;
    private double lastNativeSteps = Double.NaN;
    private double lastPressure = Double.NaN;
    private long lastPressureTime;
    private int stepsSinceRadio;
    private int stepsSinceResample;
    private int poorScans;
    private MotionState motionState = MotionState.UNKNOWN;

    private volatile Coordinate location;
    private volatile double altitude;
    private MetricPoint smoothed;
    private Floor floor;
    private int unfilteredUpdates;
    private MetricPoint steadyPosition;
    private int settledCounter;

    public Locator(FilterSettings config, BuildingMap map, RadioMapView radioMapView, SensorStore settings,
                   TimeSource clock, boolean observeOnScheduler) {
        this.map = map;
        this.settings = settings;
        this.clock = clock;
        this.radioMap = radioMapView == null ? null : createRadioMap(map, radioMapView, settings);
        configure(config);
        this.stepDetector = new StepDetector(settings);
        this.stepDetector.setListener(new StepListener() {
            @Override
            public void onActivity(ActivityClassifier.Activity2 activity, double speed) {
                onMotion(MotionState.valueOf(activity.name()), speed);
            }

            @Override
            public void onStep(long nanos) {
                step(stepLength(), motionHeading, NavFilterStatus.STEP);
            }
        });
        this.worker = observeOnScheduler ? Schedulers.io().createWorker() : null;
    }

    /** The parts that follow the filter settings. */
    private void configure(FilterSettings config) {
        this.config = config;
        this.acceptance = new ProbabilisticFilter(config);
        this.stepConstraint = new StepConstraintHandler(map, config);
        this.radioWeight = config.getLowerRadioWeightsAtElevator().get() ? new ElevatorParticleWeight() : new UnitParticleWeight();
        this.health = new HealthCounter(config);
        SelectionStrategy selection = config.getSelectionStrategy();
        this.sampleBuffer = selection == SelectionStrategy.StrongestInTimeWindow || selection == SelectionStrategy.FillWithStrongest
                ? new StrongestRadioSampleBuffer(config) : new FirstInOrderRadioSampleBuffer(config);
    }

    private static FilterableRadioMap createRadioMap(BuildingMap map, RadioMapView radioMapView, SensorStore settings) {
        try {
            return RadioMapFactory.create(new MapPathFinder(map, radioMapView), DeviceOs.ANDROID, settings.getRadioSettings());
        } catch (BuildException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setListener(LocatorListener listener) {
        this.listener = listener;
    }

    /** No more output is given until a listener is set again. */
    @Override
    public void removeListener() {
        this.listener = null;
    }

    /**
     * Filter settings for the input that follows; the particles stay where they are (the radio
     * sample buffer and the fit's health start again).
     */
    @Override
    public void setFilterSettings(FilterSettings filterSettings) {
        run(() -> configure(filterSettings));
    }

    @Override
    public FilterSettings getFilterSettings() {
        return config;
    }

    /** A Locator positions until it is stopped. */
    @Override
    public Boolean isCeaseless() {
        return Boolean.TRUE;
    }

    /** The last location given, or null before the first. */
    public Coordinate getLocation() {
        return location;
    }

    /** The height of the last location given, in map units, or the one set. */
    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        run(() -> this.altitude = altitude);
    }

    /** Starts the particles at the path nearest to the location, on its floor, at the height they had. */
    @Override
    public void setLocation(Coordinate location) throws BuildException {
        setLocation(location, altitude);
    }

    /** Starts the particles at the path nearest to the location, on its floor, at the given height. */
    @Override
    public void setLocation(Coordinate location, double altitude) throws BuildException {
        GlobalPoint point;
        try {
            point = map.toGlobalPoint(location);
        } catch (IllegalArgumentException e) {
            throw new BuildException(e.getMessage());
        }
        NetPosition nearest = nearestOnFloor(point);
        if (nearest == null) {
            throw new BuildException("No path on floor " + location.getFloor());
        }
        run(() -> {
            this.altitude = altitude;
            initialise(Collections.singletonList(nearest), null);
        });
    }

    /** Forgets the particles; the next radio scan starts them again. */
    public void restart() {
        run(() -> {
            particles = null;
            poorScans = 0;
            health.reset();
            smoothed = null;
            steadyPosition = null;
            settledCounter = 0;
        });
    }

    /** No more input is taken and no more output given. */
    public void stop() {
        stopped = true;
        if (worker != null) {
            worker.unsubscribe();
        }
    }

    public void onBleScan(BleScan scan) {
        run(() -> radioUpdate(scan.getRadioLevels(), NavFilterStatus.BLE));
    }

    public void onWifiScan(RadioScan scan) {
        run(() -> radioUpdate(scan.getRadioLevels(), NavFilterStatus.WIFI));
    }

    /** The heading of the motion sensors, in radians from north, as the heading chain gives it. */
    public void onHeadingChanged(double heading) {
        run(() -> motionHeading = heading);
    }

    /**
     * The filter turns with the heading chain's heading (onHeadingChanged), so the raw gyroscope
     * and compass samples are not used here.
     */
    public void onGyroscope(GyroEvent gyro) {
    }

    public void onMagnetometer(HeadingEvent compass) {
    }

    /** The app's state does not change how the filter positions. */
    public void onSensorData(AppState appState) {
    }

    public void onMotionStatus(MotionStatus status) {
        run(() -> stepDetector.onStatus(status));
    }

    /** Accelerometer samples go to the step detector; each step it finds moves the particles. */
    public void onAcceleration(AccelerationEvent acceleration) {
        run(() -> stepDetector.onSample(acceleration));
    }

    /** The device's step counter: each step counted since the last reading moves the particles. */
    public void onNativeStepCount(NativeStepCount stepCount) {
        run(() -> {
            double steps = stepCount.getSteps();
            double last = lastNativeSteps;
            lastNativeSteps = steps;
            if (Double.isNaN(last) || steps < last) {
                return;
            }
            for (int i = 0; i < (int) Math.round(steps - last); i++) {
                step(stepLength(), motionHeading, NavFilterStatus.NATIVE_STEP_COUNTER);
            }
        });
    }

    /** A displacement measured by a pedometer: dx metres north and dy metres east. */
    public void updatePedometer(long time, double dx, double dy) {
        run(() -> step(Math.hypot(dx, dy), Math.atan2(dy, dx), NavFilterStatus.STEP));
    }

    /**
     * The barometer moves particles on stairs, escalators and elevators by the change of height,
     * and makes the others, which cannot change height, less likely.
     */
    public void onPressure(PressureEvent pressure) {
        run(() -> {
            if (!config.getUsePressure().get()) {
                return;
            }
            if (Double.isNaN(lastPressure)) {
                lastPressure = pressure.getPressure();
                lastPressureTime = pressure.getTimestamp();
                return;
            }
            if ((pressure.getTimestamp() - lastPressureTime) * 1e-9 < config.getPressureUpdateIntervalTimeInSec().get()) {
                return;
            }
            double rise = -(pressure.getPressure() - lastPressure) * METRES_PER_HPA;
            lastPressure = pressure.getPressure();
            lastPressureTime = pressure.getTimestamp();
            if (particles == null) {
                return;
            }
            double sigma = config.getVerticalTimeUpdateStdDev().get();
            for (ParticleState particle : particles.getParticles()) {
                NodeInfo link = map.getLink(particle.getPosition().getLinkId());
                double deltaHeight = link.getDeltaHeight();
                if (deltaHeight != 0) {
                    NetPosition position = particle.getPosition();
                    double moved = position.getDistance() + rise / deltaHeight * link.getLength();
                    position.setDistance(Math.max(0, Math.min(link.getLength(), moved)));
                } else {
                    particle.setWeight(particle.getWeight() * Math.exp(-rise * rise / (2 * sigma * sigma)));
                }
            }
            particles.normalize();
        });
    }

    private void run(Runnable action) {
        if (stopped) {
            return;
        }
        if (worker == null) {
            action.run();
        } else {
            worker.schedule(() -> {
                if (!stopped) {
                    action.run();
                }
            });
        }
    }

    /** Metres per map unit, on the floor of the output or of the particles. */
    private double scale() {
        Floor f = floor != null ? floor : floorOf(particles.getParticles().get(0));
        return map.getGeoRef(f).getNetworkScale();
    }

    private double stepLength() {
        return settings.getStepLengthScale();
    }

    private void onMotion(MotionState state, double speed) {
        motionState = state;
        LocatorListener l = listener;
        if (l != null && !stopped) {
            l.onMotionType(state);
            l.onAltitude(speed);
        }
    }

    // Steps.

    /** Moves every particle by one step of the given length (metres) and compass heading (radians, NaN if unknown). */
    private void step(double lengthMetres, double heading, NavFilterStatus status) {
        if (particles == null) {
            return;
        }
        double scale = scale();
        Step step = new Step(lengthMetres / scale, heading);
        double lengthStd = config.getStepLengthStdDevAndroid().get() / scale;
        double headingStd = config.getHeadingStdDevAndroid().get();
        double uniformRatio = config.getHeadingBiasProcessNoiseUniformRatioAndroid().get();
        double biasStd = config.getHeadingBiasProcessNoiseStdDevAndroid().get();
        for (ParticleState particle : particles.getParticles()) {
            driftHeadingBias(particle, uniformRatio, biasStd);
            double direction = Double.isNaN(heading) ? uniformAngle()
                    : map.getGeoRef(floorOf(particle)).toRelativeOrientation(heading + particle.getHeadingBias() + random.nextGaussian() * headingStd);
            double length = Math.max(0, step.length + random.nextGaussian() * lengthStd);
            move(particle, direction, length, step);
        }
        particles.normalize();
        stepsSinceRadio++;
        stepsSinceResample++;
        resampleIfNeeded();
        output(status);
    }

    private Floor floorOf(ParticleState particle) {
        return map.toLocalPosition(particle.getPosition()).getFloor();
    }

    /** How well a walking direction fits a direction along a link, the difference in radians. */
    private double headingFit(double difference) {
        double d = Math.abs(MathUtils.wrapAngle(difference));
        return config.getHeadingDiffTerm().get()
                + config.getHeadingDiffFactor().get() * Math.exp(-config.getHeadingDiffExpFactor().get() * d * d);
    }

    private void move(ParticleState particle, double direction, double length, Step step) {
        NetPosition position = particle.getPosition();
        NodeInfo link = map.getLink(position.getLinkId());
        double difference = MathUtils.wrapAngle(direction - link.getHeading());
        boolean forward = Math.cos(difference) >= 0;
        double along = forward ? difference : MathUtils.wrapAngle(difference - Math.PI);
        particle.setWeight(particle.getWeight() * headingFit(along));
        double remaining = length * Math.abs(Math.cos(difference));
        double distance = position.getDistance() + (forward ? remaining : -remaining);
        boolean deadEnd = false;
        for (int turn = 0; turn < MAX_TURNS_PER_STEP && (distance > link.getLength() || distance < 0); turn++) {
            NetworkNode node = distance > link.getLength() ? link.getEndNode() : link.getStartNode();
            double beyond = distance > link.getLength() ? distance - link.getLength() : -distance;
            NodeInfo next = nextLink(link, node, direction);
            if (next == null) {
                deadEnd = true;
                break;
            }
            link = next;
            boolean fromStart = node.getNodeId().equals(link.getStartNode().getNodeId());
            distance = fromStart ? beyond : link.getLength() - beyond;
        }
        position.setLinkId(link.getLinkId());
        position.setDistance(distance);
        if (deadEnd) {
            double weight = particle.getWeight();
            stepConstraint.applyConstraint(particle, step);
            double factor = particle.getWeight();
            particle.setWeight(weight * (factor == 1 ? config.getSoftDeadEndFactor().get() : factor));
        }
        position.setDistance(Math.max(0, Math.min(link.getLength(), position.getDistance())));
    }

    /** The link a particle turns onto at a node, drawn by how well each fits the direction; null at a dead end. */
    private NodeInfo nextLink(NodeInfo current, NetworkNode node, double direction) {
        List<NodeInfo> candidates = new ArrayList<>();
        List<Double> fits = new ArrayList<>();
        double total = 0;
        for (LinkId id : node.getLinkIds()) {
            if (id.equals(current.getLinkId()) && !config.getAllowLoopBackOnCurrentLink().get()) {
                continue;
            }
            NodeInfo candidate = map.getLink(id);
            double fit = headingFit(direction - candidate.getHeadingFrom(node.getNodeId()));
            candidates.add(candidate);
            fits.add(fit);
            total += fit;
        }
        if (candidates.isEmpty()) {
            return null;
        }
        double draw = random.nextDouble() * total;
        for (int i = 0; i < candidates.size(); i++) {
            draw -= fits.get(i);
            if (draw <= 0) {
                return candidates.get(i);
            }
        }
        return candidates.get(candidates.size() - 1);
    }

    private void resampleIfNeeded() {
        if (stepsSinceResample >= config.getResampleInterval().get()
                || particles.getEffectiveFraction() < config.getMinEffectiveNumber().get()) {
            particles.resample(random);
            stepsSinceResample = 0;
        }
    }

    private double uniformAngle() {
        return (random.nextDouble() * 2 - 1) * Math.PI;
    }

    /** The particle's heading bias takes a Gaussian step of std, or with the chance uniformRatio starts anew anywhere. */
    private void driftHeadingBias(ParticleState particle, double uniformRatio, double std) {
        if (random.nextDouble() < uniformRatio) {
            particle.setHeadingBias(uniformAngle());
        } else {
            particle.setHeadingBias(MathUtils.wrapAngle(particle.getHeadingBias() + random.nextGaussian() * std));
        }
    }

    // Radio scans.

    private void radioUpdate(List<WeightedBarEntry> levels, NavFilterStatus status) {
        if (radioMap == null) {
            return;
        }
        long timestamp = clock.elapsedRealtimeNanos();
        List<WeightedBarEntry> measured = new ArrayList<>();
        Set<RadioId> rejected = new HashSet<>();
        // The scan, filled up with recent measurements of radios it missed.
        for (WeightedBarEntry entry : sampleBuffer.selectRadios(levels, timestamp)) {
            if (radioMap.hasBar(entry.getBar()) && entry.getRssi() > config.getMinRadioExpectedLevelAndroid().get()) {
                measured.add(entry);
            } else {
                rejected.add(entry.getBar());
            }
        }
        CategorizedRadioScan scan = new CategorizedRadioScan(timestamp, measured, rejected,
                config.getMinNrRadioAndroid().get());
        if (!scan.isEnoughForFilterUpdate() || !config.getUseDetectedRadios().get()
                || (config.getUseInformativeScanCheck().get() && !acceptance.acceptScan(scan))) {
            return;
        }
        if (particles == null) {
            List<NetPosition> points = radioMap.pointsFor(scan.getRadioIds());
            if (!points.isEmpty()) {
                initialise(points, measured);
                output(status);
            }
            return;
        }
        List<ParticleState> list = particles.getParticles();
        double[] logLikelihoods = new double[list.size()];
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < list.size(); i++) {
            logLikelihoods[i] = logLikelihood(list.get(i).getPosition(), measured);
            max = Math.max(max, logLikelihoods[i]);
        }
        double[] likelihoods = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            likelihoods[i] = Math.exp(logLikelihoods[i] - max);
        }
        // The fit: -2 ln of the particles' mean likelihood per measurement (ProbabilisticFilter).
        double fit = acceptance.computeLogValue(likelihoods, 1, measured.size()) - 2 * max / measured.size();
        if (acceptance.isWithinFirst(fit)) {
            poorScans = 0;
            health.decrement();
        } else {
            poorScans++;
            health.increment();
            if ((acceptance.isWithinFifth(fit) || poorScans >= config.getRadioReinitCounterThresholdAndroid().get())
                    && measured.size() >= config.getMinNrRadioForReinit().get() && reinitialise(fit, scan, measured)) {
                stepsSinceRadio = 0;
                output(status);
                return;
            }
        }
        double exponent = radioWeight.weightOf(particles, radioMap);
        double biasStd = config.getHeadingBiasRadioProcessNoiseStdDevAndroid().get();
        double uniformRatio = config.getHeadingBiasRadioProcessNoiseUniformRatioAndroid().get();
        for (int i = 0; i < list.size(); i++) {
            ParticleState particle = list.get(i);
            particle.setWeight(particle.getWeight() * Math.pow(likelihoods[i], exponent));
            driftHeadingBias(particle, uniformRatio, biasStd);
        }
        particles.normalize();
        stepsSinceRadio = 0;
        resampleIfNeeded();
        output(status);
    }

    /** The log likelihood, up to a constant, of the measured levels at a position. */
    private double logLikelihood(NetPosition position, List<WeightedBarEntry> measured) {
        List<RadioId> ids = new ArrayList<>(measured.size());
        for (WeightedBarEntry entry : measured) {
            ids.add(entry.getBar());
        }
        double[] expected = radioMap.getSignals(position, ids, true);
        double floorLevel = config.getMinRadioExpectedLevelAndroid().get();
        double variance = config.getRadioMeasurementVarianceAndroid().get();
        double sum = 0;
        for (int i = 0; i < expected.length; i++) {
            double residual = measured.get(i).getRssi() - Math.max(expected[i], floorLevel);
            sum -= residual * residual / (2 * variance);
        }
        return sum;
    }

    /**
     * Starts the particles again where the scan fits: near them (within the first four ranges of
     * the fit: the third), on their floor (the fourth) or wherever the scan's radios are heard.
     */
    private boolean reinitialise(double fit, CategorizedRadioScan scan, List<WeightedBarEntry> measured) {
        List<NetPosition> current = new ArrayList<>();
        for (ParticleState particle : particles.getParticles()) {
            current.add(particle.getPosition());
        }
        List<NetPosition> points;
        if (!config.getAlwaysDoGlobalReinit().get() && acceptance.isWithinThird(fit) && config.getLocalReinitEnabled().get()) {
            points = radioMap.sanitizePoints(current);
        } else if (!config.getAlwaysDoGlobalReinit().get() && acceptance.isWithinFourth(fit) && config.getFloorReinitEnabled().get()) {
            points = radioMap.filterPoints(current);
        } else if (config.getGlobalReinitEnabled().get()) {
            points = radioMap.pointsFor(scan.getRadioIds());
        } else {
            return false;
        }
        if (points.isEmpty()) {
            return false;
        }
        initialise(points, measured);
        return true;
    }

    /**
     * Draws the particles from the points, each in proportion to how well the measured levels fit
     * there (all alike without levels), spread along their links.
     */
    private void initialise(List<NetPosition> points, List<WeightedBarEntry> measured) {
        double[] weights = new double[points.size()];
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < points.size(); i++) {
            weights[i] = measured == null ? 0 : logLikelihood(points.get(i), measured);
            max = Math.max(max, weights[i]);
        }
        double total = 0;
        for (int i = 0; i < weights.length; i++) {
            weights[i] = Math.exp(weights[i] - max);
            total += weights[i];
        }
        int n = config.getNavFilterSize().get();
        double scale = map.getGeoRef(map.toLocalPosition(points.get(0)).getFloor()).getNetworkScale();
        double spread = Math.max(config.getMinInitPositionStdDev().get(), config.getInitPositionStdDevForSubpath().get()) / scale;
        double headingStd = config.getHeadingStdDevAndroid().get();
        List<ParticleState> drawn = new ArrayList<>(n);
        for (int p = 0; p < n; p++) {
            double draw = random.nextDouble() * total;
            int i = 0;
            while (i < weights.length - 1 && (draw -= weights[i]) > 0) {
                i++;
            }
            NetPosition point = points.get(i);
            double length = map.getLink(point.getLinkId()).getLength();
            double distance = Math.max(0, Math.min(length, point.getDistance() + random.nextGaussian() * spread));
            drawn.add(new ParticleState(new NetPosition(point.getLinkId(), distance), 1.0 / n, random.nextGaussian() * headingStd));
        }
        particles = new ParticleSet(drawn);
        poorScans = 0;
        health.reset();
        stepsSinceRadio = 0;
        stepsSinceResample = 0;
        smoothed = null;
        unfilteredUpdates = 0;
    }

    private NetPosition nearestOnFloor(GlobalPoint point) {
        NetPosition best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (LinkId id : map.getLinkIds()) {
            if (!map.isOnFloor(id, point.getFloor())) {
                continue;
            }
            NodeInfo link = map.getLink(id);
            MetricPoint start = link.getStartPosition().getMetricPoint();
            MetricPoint span = link.getEndPosition().getMetricPoint().minus(start);
            MetricPoint offset = point.getMetricPoint().minus(start);
            double lengthSquared = span.getX() * span.getX() + span.getY() * span.getY();
            double t = lengthSquared == 0 ? 0
                    : Math.max(0, Math.min(1, (offset.getX() * span.getX() + offset.getY() * span.getY()) / lengthSquared));
            double distance = offset.distanceTo(span.scale(t));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new NetPosition(id, t * link.getLength());
            }
        }
        return best;
    }

    // Output.

    private void output(NavFilterStatus status) {
        LocatorListener l = listener;
        if (particles == null || stopped) {
            return;
        }
        double sum = particles.getWeightSum();
        double x = 0;
        double y = 0;
        double z = 0;
        Map<Floor, Double> floorWeights = new HashMap<>();
        List<LocalPosition> positions = new ArrayList<>();
        for (ParticleState particle : particles.getParticles()) {
            LocalPosition position = map.toLocalPosition(particle.getPosition());
            positions.add(position);
            double w = particle.getWeight() / sum;
            x += w * position.getX();
            y += w * position.getY();
            z += w * position.getZ();
            floorWeights.merge(position.getFloor(), w, Double::sum);
        }
        MetricPoint mean = new MetricPoint(x, y);
        double variance = 0;
        for (int i = 0; i < positions.size(); i++) {
            double d = positions.get(i).getMetricPoint().distanceTo(mean);
            variance += particles.getParticles().get(i).getWeight() / sum * d * d;
        }
        double scale = scale();
        double std = Math.sqrt(variance);
        Floor likeliest = Collections.max(floorWeights.entrySet(), Map.Entry.comparingByValue()).getKey();
        if (floor == null || (!likeliest.equals(floor)
                && floorWeights.get(likeliest) >= config.getFloorNrProbabilityThreshold().get())) {
            if (floor != null && !likeliest.equals(floor)) {
                smoothed = null;
            }
            floor = likeliest;
        }
        smooth(mean);
        altitude = z;
        location = map.toCoordinate(new GlobalPoint(smoothed, floor));
        LocationStatus locationStatus = health.isHealthy() && stepsSinceRadio < config.getStepsToUnconfirmedAndroid().get()
                ? LocationStatus.CONFIRMED : LocationStatus.UNCONFIRMED;
        boolean available = stepsSinceRadio < config.getStepsToNoLocationAvailable().get()
                && poorScans < config.getNbrOfLocationNotAvailableThreshold().get()
                && std * scale <= config.getPosStdDevThreshold().get();
        double uncertainty = RangesKt.coerceIn(std * config.getStdToUncertaintyRadiusFactor().get(),
                config.getStdDevMin().get() / scale, config.getStdDevMax().get() / scale);
        PositionVariabilityState variability = variability(mean, std * scale, locationStatus);
        if (l == null) {
            return;
        }
        l.onLocationUpdate(location, uncertainty, locationStatus, status,
                available ? LocationAvailability2.AVAILABLE : LocationAvailability2.NOT_AVAILABLE, variability);
        if (!Double.isNaN(motionHeading)) {
            l.onHeadingEstimate(headingEstimate());
        }
    }

    /**
     * Follows the mean with a lambda filter: the walking or standing lambda of the motion state; a
     * jump past the distance threshold is taken as it is, up to so many times in a row.
     */
    private void smooth(MetricPoint mean) {
        if (smoothed == null) {
            smoothed = mean;
            return;
        }
        double jump = smoothed.distanceTo(mean) * scale();
        if (jump > config.getPosSmootherDistanceThreshold().get()
                && unfilteredUpdates < config.getPosSmootherMaxUnfilterUpdates().get()) {
            unfilteredUpdates++;
            smoothed = mean;
            return;
        }
        unfilteredUpdates = 0;
        double lambda = motionState == MotionState.STANDING ? config.getPosSmootherLambdaStanding().get()
                : config.getPosSmootherLambdaWalking().get();
        smoothed = smoothed.minus(smoothed.minus(mean).scale(lambda));
    }

    /**
     * STEADY once the location has stayed near a slowly following position, with a small enough
     * uncertainty (and confirmed, if so set), for the settled-counter threshold of updates.
     */
    private PositionVariabilityState variability(MetricPoint mean, double stdMetres, LocationStatus status) {
        double scale = scale();
        MetricPoint previous = steadyPosition == null ? mean : steadyPosition;
        steadyPosition = previous.minus(previous.minus(mean).scale(config.getPosFilterLambdaForSteadyAndroid().get()));
        boolean steady = previous.distanceTo(mean) * scale <= config.getMaxDistanceForSteadyAndroid().get()
                && previous.distanceTo(steadyPosition) * scale <= config.getMaxFilteredDistanceForSteadyAndroid().get()
                && stdMetres * config.getPosStdDevFactorForSteadyAndroid().get() <= config.getMaxPosStdDevForSteadyAndroid().get()
                && (!config.getRequireLocationConfirmedForSteadyAndroid().get() || status == LocationStatus.CONFIRMED);
        int threshold = config.getSettledCounterThresholdAndroid().get();
        settledCounter = steady ? Math.min(threshold, settledCounter + 1)
                : Math.max(0, settledCounter - config.getSettledCounterDecreaseSizeAndroid().get());
        return settledCounter >= threshold ? PositionVariabilityState.STEADY : PositionVariabilityState.MOVING;
    }

    /** The motion heading corrected by the particles' weighted mean bias, with the spread of the biases. */
    private HeadingEstimate headingEstimate() {
        double sum = particles.getWeightSum();
        double sin = 0;
        double cos = 0;
        for (ParticleState particle : particles.getParticles()) {
            double w = particle.getWeight() / sum;
            sin += w * Math.sin(particle.getHeadingBias());
            cos += w * Math.cos(particle.getHeadingBias());
        }
        double resultant = Math.min(1, Math.hypot(sin, cos));
        double std = resultant > 0 ? Math.sqrt(-2 * Math.log(resultant)) : Math.PI;
        return new HeadingEstimate(MathUtils.wrapAngle(motionHeading + Math.atan2(sin, cos)), std, motionHeading);
    }
}
