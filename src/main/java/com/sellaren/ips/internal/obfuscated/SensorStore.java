package com.sellaren.ips.internal.obfuscated;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of the SDK, as a map file brings them: values by name. JSON: an object of names to
 * values ("settings" in a building map, settings.json in an slrt1 file). The sensor hub, the heading
 * filter, the heading switcher and the step detector read it through their own facets; their getters
 * give the defaults.
 */
public class SensorStore implements HeadingSettings, StepSettings, SensorSink, SettingsSource, WebLoggerSettings {
    /**
     * The legacy sections that FilterSettings' dependencies name. The settings are one flat set of
     * names, so a section only labels where a legacy key came from.
     */
    public static final Sections instance = new Sections();

    private final Map<String, String> values = new LinkedHashMap<>();
    /** The settings of the map in use (applyDefaults); a value set here by name wins over them. */
    private final Map<String, String> defaults = new LinkedHashMap<>();

    public SensorStore() {
    }

    /** Sets this store's values (and map defaults) to those of the other store. */
    public void copyFrom(SensorStore other) {
        values.clear();
        values.putAll(other.values);
        defaults.clear();
        defaults.putAll(other.defaults);
    }

    /** A copy of the settings as they are now, to go back to with copyFrom. */
    public SensorStore getSnapshot() {
        SensorStore snapshot = new SensorStore();
        snapshot.copyFrom(this);
        return snapshot;
    }

    /** Takes a map's settings as the defaults under this store's own values, replacing the last map's. */
    public void applyDefaults(SensorStore mapSettings) {
        defaults.clear();
        defaults.putAll(mapSettings.values);
    }

    /** Drops the defaults of the map used before, so that a new map starts from this store's own values. */
    public void prepare() {
        defaults.clear();
    }

    /** The nav filter's options as these settings give them; a new object on each call. */
    public FilterSettings getFilterSettings() {
        FilterSettings filterSettings = new FilterSettings();
        filterSettings.load(this);
        return filterSettings;
    }

    void put(String name, String value) {
        values.put(name, value);
    }

    /** The value of a setting by name, or null. */
    String get(String name) {
        String value = values.get(name);
        return value != null ? value : defaults.get(name);
    }

    private boolean getBoolean(String name, boolean defaultValue) {
        String value = get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** A value that is no number counts as unset. */
    private double getDouble(String name, double defaultValue) {
        String value = get(name);
        try {
            return value == null ? defaultValue : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "enabled": whether the settings are in use (and steps are detected); true unless a map says otherwise. */
    @Override
    public boolean isEnabled() {
        return getBoolean("enabled", true);
    }

    /** "locationLogging": whether uploads keep unconfirmed locations and beacon sightings too; false by default. */
    @Override
    public boolean isLocationLogging() {
        return getBoolean("locationLogging", false);
    }

    /** "strictRadioIds": whether radio ids are mapped for the device's OS; true by default. */
    public boolean getRadioSettings() {
        return getBoolean("strictRadioIds", true);
    }

    /** "btUpdateInterval", 1.3 s by default, as long as a foreground scan. */
    @Override
    public double getBtUpdateInterval() {
        return getDouble("btUpdateInterval", 1.3d);
    }

    @Override
    public boolean isGyroEnabled() {
        return true;
    }

    @Override
    public boolean isCompassEnabled() {
        return true;
    }

    /** A heading is reported at least this often while it changes less than getMinHeadingChange. */
    @Override
    public double getMinUpdateSeconds() {
        return 0.2d;
    }

    /** One degree, in radians. */
    @Override
    public double getMinHeadingChange() {
        return Math.PI / 180;
    }

    /** The heading switcher's transition steps (headingSwitcherTransitionSteps). */
    @Override
    public int getMaxCount() {
        return 10;
    }

    /** The process noise the heading filter uses without a gyro rate, rad²/s². */
    @Override
    public double getGyroNoise() {
        return 4.0d;
    }

    /** The compass measurement noise of the heading filter, rad². */
    @Override
    public double getCompassNoise() {
        return 0.1d;
    }

    /** The rise in acceleration magnitude, m/s², that makes a step. */
    @Override
    public double getMagnitudeThreshold() {
        return 2.0d;
    }

    @Override
    public double getBufferSeconds() {
        return 0.5d;
    }

    /** standingToWalkingStepFreqThreshold, Hz. */
    @Override
    public double getWalkingThreshold() {
        return 1.0d;
    }

    /** walkingToStandingStepFreqThreshold, Hz. */
    @Override
    public double getStopThreshold() {
        return 0.5d;
    }

    /** walkingToRunningStepFreqThreshold, Hz. */
    @Override
    public double getRunningThreshold() {
        return 2.5d;
    }

    /** runningToWalkingStepFreqThreshold, Hz. */
    @Override
    public double getRunningHysteresis() {
        return 2.0d;
    }

    /** lambdaStepDetected. */
    @Override
    public double getSmoothingFactor() {
        return 0.75d;
    }

    /** lambdaNoStep. */
    @Override
    public double getDecayFactor() {
        return 0.99d;
    }

    /** Step length in metres per step. */
    @Override
    public double getStepLengthScale() {
        return 0.7d;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SensorStore && values.equals(((SensorStore) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "SensorStore" + values;
    }

    /** The legacy sections of the settings, by name. */
    public static final class Sections {
        private Sections() {
        }

        public String motionSection() {
            return "motion";
        }

        public String reinitSection() {
            return "reinit";
        }

        public String radioSection() {
            return "radio";
        }

        public String detectionSection() {
            return "detection";
        }

        public String scanBufferSection() {
            return "scanBuffer";
        }
    }

    /** The legacy sections that NavFilterConfig's dependencies name. */
    public static final class Settings {
        private Settings() {
        }

        public static String getSdkVersion() {
            return "sdk";
        }

        public static String getBtSdkVersion() {
            return "bluetooth";
        }

        public static String getStepSdkVersion() {
            return "step";
        }
    }

    /** Reads settings from their JSON text. */
    public static final class Loader {
        private Loader() {
        }

        public static SensorStore parse(String json) throws IOException, ParseException {
            try (JsonReader reader = new JsonFactory().createReader(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)))) {
                reader.nextToken();
                return SettingsParser.parse(reader);
            }
        }
    }

    /** Writes settings as JSON text; each value is written as a string. */
    public static final class SettingsWriter {
        private SettingsWriter() {
        }

        public static String writeSettings(SensorStore settings, boolean setOnly) throws IOException {
            StringWriter out = new StringWriter();
            try (com.fasterxml.jackson.core.JsonGenerator generator = new com.fasterxml.jackson.core.JsonFactory().createGenerator(out)) {
                generator.writeStartObject();
                Map<String, String> written = new LinkedHashMap<>();
                if (!setOnly) {
                    written.putAll(settings.defaults);
                }
                written.putAll(settings.values);
                for (Map.Entry<String, String> entry : written.entrySet()) {
                    generator.writeStringField(entry.getKey(), entry.getValue());
                }
                generator.writeEndObject();
            }
            return out.toString();
        }
    }
}
