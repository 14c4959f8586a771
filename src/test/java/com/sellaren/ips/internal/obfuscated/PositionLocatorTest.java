/*
 * Drives the positioning filter on the small map through PositionLocatorImpl, then checks the step
 * constraint, resampling, fit and integration parts on their own. Recorder turns each
 * LocatorOutput callback into an Update on one shared queue, and last(count) takes updates off it
 * in the order they came. Each input must therefore be matched by the number of updates it yields,
 * or a later last() returns a stale one. scanAt advances the shared clock now by one second before
 * each scan, and the NavFilterFactory built in locator() reads that clock, so step counts carry
 * the time of the last scan. loadMap must run before locator(), because the locator is built from
 * data.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The positioning filter on the small map (a T of links: 1 from (0,0) to (10,0), 2 on to (20,0), 3
 * from (10,0) to (10,10); beacons 1, 2 and 3 at (0,0), (20,0) and (10,10), -60 dBm at the beacon
 * and 2 dB less per metre), fed through PositionLocatorImpl as the engine feeds it.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionLocatorTest {
    /**
     * Filled by Recorder from whichever thread the locator reports on. A LinkedBlockingQueue lets
     * last() wait with a timeout and lets a test drain what is left.
     */
    private final BlockingQueue<Update> updates = new LinkedBlockingQueue<>();
    private PositioningMapData data;
    private BuildingMap subMap;
    /**
     * The filter's clock, read through the lambda in locator(). It moves only in scanAt, by
     * 1_000_000_000 per scan.
     */
    private long now;

    @Before
    public void loadMap() throws Exception {
        // The map SmallMapWriter writes with minors 1 to 3, which are the minors scanAt uses.
        File slr = new File(getClass().getResource("/server/maps/small.slr").toURI());
        data = new CompositeMapLoader(new SdkGrayLogger(new GrayLoggerContext(), () -> null)).loadPositioningMapData(slr);
        // The base sub map is used only to turn reported coordinates into metric points on the
        // map's plane.
        subMap = data.getBuildingMap().getBaseSubMap();
    }

    @Test
    public void scansAndStepsGiveLocationsNearTheBeaconsAndAlongTheWalk() throws Exception {
        // The engine's way: the locators work on the background scheduler.
        PositionLocator locator = locator(true);
        // A new locator is active but has no location until the first scan.
        assertTrue(locator.isActive());
        assertTrue(!locator.isLocationAvailable());

        // Each scan gives one update, so all three are taken by last(3) below.
        for (int i = 0; i < 3; i++) {
            locator.onBleScan(scanAt(2, 0));
        }
        Update first = last(3);
        assertEquals(NavFilterStatus.BLE, first.status);
        assertEquals(LocationAvailability2.AVAILABLE, first.availability);
        assertEquals(0, first.location.getFloor().getFloorNr().intValue());
        // At (2,0) the levels are -64 dBm from beacon 1, -96 from beacon 2 and about -85.6 from
        // beacon 3 (8 m and 10 m away, so 12.8 m).
        assertNear(2, 0, first, 2.5);
        assertTrue(first.uncertainty >= 1.5 && first.uncertainty <= 20);

        // Ten steps north, which on this map is along link 1 towards the T.
        locator.onHeadingChanged(0.0);
        // The first count only sets the base: the ten updates come from the difference 110 - 100,
        // one per step.
        locator.onNativeStepCount(new NativeStepCount(now, 100));
        locator.onNativeStepCount(new NativeStepCount(now, 110));
        Update walked = last(10);
        assertEquals(NavFilterStatus.NATIVE_STEP_COUNTER, walked.status);
        // Ten steps must carry the location more than 4 m further along x than the scan fix.
        assertTrue("walked to x = " + x(walked), x(walked) > x(first) + 4);
        locator.onBleScan(scanAt(9, 0));
        Update seen = last(1);
        assertNear(9, 0, seen, 2.5);
        assertEquals(LocationAvailability2.AVAILABLE, seen.availability);
        // getLocation gives the coordinate of the last update.
        assertEquals(seen.location, locator.getLocation());
        assertTrue(locator.isLocationAvailable());
    }

    @Test
    public void stepsKeepTheLocationOnTheLinksUpToADeadEnd() throws Exception {
        // Off the scheduler; updates still arrive through the same queue.
        PositionLocator locator = locator(false);
        locator.onBleScan(scanAt(14, 0));
        locator.onBleScan(scanAt(14, 0));
        Update start = last(2);
        locator.onHeadingChanged(0.0);
        // Base count 0, so the count 8 below gives eight updates and 20 gives twelve more.
        locator.onNativeStepCount(new NativeStepCount(now, 0));
        // Eight steps to the dead end at (20, 0), then twelve more into it.
        locator.onNativeStepCount(new NativeStepCount(now, 8));
        Update end = last(8);
        assertTrue("from x = " + x(start) + " to " + x(end), x(end) > x(start) + 3);
        locator.onNativeStepCount(new NativeStepCount(now, 20));
        List<Update> walk = new ArrayList<>();
        // Takes all twelve updates of the walk into the dead end.
        updates.drainTo(walk);
        for (Update update : walk) {
            // Link 2 ends at node 3, (20,0); 0.5 m of slack allows for rounding at the node.
            assertTrue("past the dead end: " + update, x(update) < 20.5);
            assertTrue("off the links: " + update, Math.abs(y(update)) < 1);
        }
        // Ten steps without a radio scan make the location unavailable.
        assertEquals(LocationAvailability2.NOT_AVAILABLE, walk.get(walk.size() - 1).availability);

        // A step onto a link's end node keeps the particle; past its end by more than the snap
        // distance it is all but dropped, and at a dead end only if dead ends are penalised.
        FilterSettings settings = new SensorStore().getFilterSettings();
        Step step = new Step(0.7, 0);
        // Link 2 runs 10 m from (10,0) to (20,0), so this particle is 0.3 m past node 3, a dead
        // end, and keeps its full weight under the default settings.
        ParticleState onRoute = particle(2, 10.3);
        new StepConstraintHandler(subMap, settings).applyConstraint(onRoute, step);
        assertEquals(1.0, onRoute.getWeight(), 0);
        // 0.7 m past the end it is outside the snap distance, so its weight is set to exactly
        // 1e-12 (the delta is 0).
        ParticleState offRoute = particle(2, 10.7);
        new StepConstraintHandler(subMap, settings).applyConstraint(offRoute, step);
        assertEquals(1e-12, offRoute.getWeight(), 0);
        SensorStore hardDeadEnds = new SensorStore();
        // Settings are read from the store as strings; a factor of 0 turns the dead end from a
        // soft penalty into weight 0.
        hardDeadEnds.put("softDeadEndFactor", "0");
        ParticleState atDeadEnd = particle(2, 10.3);
        new StepConstraintHandler(subMap, hardDeadEnds.getFilterSettings()).applyConstraint(atDeadEnd, step);
        assertEquals(0.0, atDeadEnd.getWeight(), 0);
    }

    @Test
    public void aScanThatFitsNowhereNearTheParticlesStartsThemAgainWhereItFits() throws Exception {
        PositionLocator locator = locator(false);
        for (int i = 0; i < 3; i++) {
            locator.onBleScan(scanAt(1, 0));
        }
        // Three scans settle the particles around (1,0) first.
        assertNear(1, 0, last(3), 2.5);

        // Without a step the particles cannot have walked 18 m: only a reinitialisation gets there.
        locator.onBleScan(scanAt(19, 0));
        // Only the result of the second scan is checked, so this holds whichever of the two scans
        // starts the particles again.
        locator.onBleScan(scanAt(19, 0));
        assertNear(19, 0, last(2), 2.5);
    }

    @Test
    public void resamplingKeepsTheWeightSumAndDrawsByWeight() {
        List<ParticleState> particles = new ArrayList<>();
        // Sum 3.0 over five particles. The particle's distance on the link is its index, so each
        // drawn particle can be traced by that index.
        double[] weights = {0.3, 0, 1.5, 0.6, 0.6};
        for (int i = 0; i < weights.length; i++) {
            particles.add(new ParticleState(new NetPosition(new LinkId(1), i), weights[i], 0));
        }
        ParticleSet set = new ParticleSet(particles);

        // Seeded so the systematic draw is the same on every run.
        set.resample(new Random(7));

        assertEquals(3.0, set.getWeightSum(), 1e-12);
        assertEquals(5, set.size());
        int onThird = 0;
        for (ParticleState particle : set.getParticles()) {
            // After resampling each weight is the old sum over the count: 3.0 / 5 = 0.6.
            assertEquals(0.6, particle.getWeight(), 1e-12);
            assertTrue("drew a particle of weight 0", particle.getPosition().getDistance() != 1);
            // The particle at distance 2 holds 1.5 of the 3.0, so it gets half of five draws, 2.5,
            // rounded to 2 or 3.
            onThird += particle.getPosition().getDistance() == 2 ? 1 : 0;
        }
        // Systematic resampling gives the particle of half the weight half of the draws, rounded.
        assertTrue(onThird == 2 || onThird == 3);
    }

    @Test
    public void fitAndScoreFollowTheLikelihoods() {
        FilterSettings settings = new SensorStore().getFilterSettings();
        ProbabilisticFilter filter = new ProbabilisticFilter(settings);
        // Three measurements each 9 dB off at every particle: -2 ln L per measurement is 81 / 80.
        double likelihood = Math.exp(-3 * 81 / (2 * 80.0));
        // Both entries are equal, so the result is -2 ln of one likelihood, 243/80, divided by the
        // 3 measurements: 81/80, or 1.0125.
        double fit = filter.computeLogValue(new double[]{likelihood, likelihood}, 1, 3);
        assertEquals(81 / 80.0, fit, 1e-9);
        // 1.0125 lies within the third band but outside the first and the fifth.
        assertTrue(!filter.isWithinFirst(fit) && filter.isWithinThird(fit) && !filter.isWithinFifth(fit));

        // One level, integrated over a common level far wider than its spread: 1 / (range width).
        double mean = new AdaptiveIntegrator().integrate(null, new IntegrationParams(-50, 50, 10),
                new double[][]{{4}}, new double[]{-90}, -90, 1.0, false);
        // The range runs from -50 to 50, 100 wide, so the mean is 1/100.
        assertEquals(0.01, mean, 1e-6);
    }

    private PositionLocator locator(boolean onScheduler) throws BuildException {
        // A fresh store per locator, so each test starts from the default settings.
        SensorStore store = new SensorStore();
        return new PositionLocatorImpl(new Recorder(), new NavFilterFactory(onScheduler, () -> now), data, true, store,
                LocationSourceType.SellarenLocationSource);
    }

    private ParticleState particle(int link, double distance) {
        return new ParticleState(new NetPosition(new LinkId(link), distance), 1, 0);
    }

    /** The levels the small map gives at (x, y), as one BLE scan. */
    private BleScan scanAt(double x, double y) {
        // The clock moves first, so each scan is one second after the one before.
        now += 1_000_000_000L;
        double[][] beacons = {{0, 0}, {20, 0}, {10, 10}};
        List<WeightedBarEntry> levels = new ArrayList<>();
        for (int b = 0; b < beacons.length; b++) {
            double distance = Math.hypot(x - beacons[b][0], y - beacons[b][1]);
            // -60 dBm at the beacon, 2 dB less per metre, cut off at -100: 20 m away gives -100.
            levels.add(new WeightedBarEntry(new BeaconId(SmallMapWriter.UUID, 1, b + 1), Math.max(-100, -60 - 2 * distance)));
        }
        return new BleScan(levels);
    }

    /** Takes count updates and gives the last. */
    private Update last(int count) throws InterruptedException {
        Update update = null;
        for (int i = 0; i < count; i++) {
            // Waits up to 10 s for each update, so a locator on the scheduler has time to report.
            update = updates.poll(10, TimeUnit.SECONDS);
            // The message names which of the expected updates never came.
            assertNotNull("update " + i + " of " + count, update);
        }
        return update;
    }

    private double x(Update update) {
        // Both x and y convert the update's coordinate through the base sub map into metric map
        // coordinates.
        return subMap.toGlobalPoint(update.location).getMetricPoint().getX();
    }

    private double y(Update update) {
        return subMap.toGlobalPoint(update.location).getMetricPoint().getY();
    }

    private void assertNear(double x, double y, Update update, double metres) {
        MetricPoint at = subMap.toGlobalPoint(update.location).getMetricPoint();
        // The distance is straight-line, in metres on the map plane.
        assertTrue("at " + at + ", not near (" + x + ", " + y + ")", at.distanceTo(new MetricPoint(x, y)) < metres);
    }

    /**
     * Only the four values the tests check; heading, motion and the other callback arguments are
     * dropped.
     */
    private final class Update {
        final Coordinate location;
        final double uncertainty;
        final NavFilterStatus status;
        final LocationAvailability2 availability;

        Update(Coordinate location, double uncertainty, NavFilterStatus status, LocationAvailability2 availability) {
            this.location = location;
            this.uncertainty = uncertainty;
            this.status = status;
            this.availability = availability;
        }

        @Override
        public String toString() {
            return location + " " + status + " " + availability;
        }
    }

    private final class Recorder implements LocatorOutput {
        @Override
        public void onLocationUpdate(Coordinate location, double uncertainty, LocationStatus status, NavFilterStatus navFilterStatus,
                                     LocationAvailability2 availability, double heading, MotionState motionType,
                                     LocationSourceType locationSource, PositionVariabilityState variability) {
            // Called once per output of the locator; the queue keeps the order of the calls.
            updates.add(new Update(location, uncertainty, navFilterStatus, availability));
        }

        @Override
        public void applySettings(SensorStore sensorStore) {
        }

        @Override
        public void flush() {
        }
    }
}
