package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

/** The message kinds a beacon is set to send. JSON: each setting's name with true or false. */
public final class BeaconSettings implements JsonBindable {
    private final Set<BeaconSetting> settings = EnumSet.noneOf(BeaconSetting.class);

    /** The settings whose bits are set; every firmware version sends the same layout. */
    public static BeaconSettings fromByte(byte bits, byte firmwareVersion) {
        BeaconSettings result = new BeaconSettings();
        for (BeaconSetting setting : BeaconSetting.values()) {
            if ((bits & setting.getMask()) != 0) {
                result.add(setting);
            }
        }
        return result;
    }

    /** A null setting (an unknown name) is left out. */
    public void add(BeaconSetting setting) {
        if (setting != null) {
            settings.add(setting);
        }
    }

    public boolean contains(BeaconSetting setting) {
        return settings.contains(setting);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BeaconSettings && settings.equals(((BeaconSettings) other).settings);
    }

    @Override
    public int hashCode() {
        return settings.hashCode();
    }

    @Override
    public String toString() {
        return settings.toString();
    }

    public static class BeaconSettingsAdapter extends JsonAdapter<BeaconSettings> {
        private final BeaconSettings settings = new BeaconSettings();

        @Override
        public void validate() {
        }

        @Override
        public BeaconSettings build() {
            return settings;
        }

        @Override
        public JsonAdapter<BeaconSettings> newAdapter() {
            return new BeaconSettingsAdapter();
        }

        /** Writes the fields only: the caller opens and closes the object. */
        @Override
        public void write(JsonWriter writer, BeaconSettings object) throws IOException {
            for (BeaconSetting setting : BeaconSetting.values()) {
                writer.writeBooleanField(setting.name(), object.contains(setting));
            }
        }

        @Override
        public boolean readField(String field, JsonReader reader) throws IOException {
            BeaconSetting setting = BeaconSetting.fromName(field);
            if (setting == null) {
                return false;
            }
            if (reader.getBooleanValue()) {
                settings.add(setting);
            }
            return true;
        }
    }
}
