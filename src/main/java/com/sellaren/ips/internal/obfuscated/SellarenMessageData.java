/*
 * Value object for one decoded beacon message: identifier, voltage, temperature, firmware version,
 * transmit power, mode, settings, rotating-id status, key id and advertisement interval.
 * SellarenMessageParser builds it from message bytes. The nested adapter writes it as JSON fields
 * and rebuilds it from JSON one field at a time, checking the required fields in validate before
 * build. equals and hashCode both cover all ten fields.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class SellarenMessageData implements SellarenDataPayload, JsonBindable {
	private Identifier identifier;
	private double temperature;
	private double voltage;
	private byte firmwareVersion;
	private TxPower txPower;
	private BeaconMode beaconMode;
	/**
	 * Starts as an empty set, so constructors that take no settings still hold one, and the
	 * single-setting constructor can add to it.
	 */
	private BeaconSettings settings = new BeaconSettings();
	/**
	 * Defaults to DISABLED, the only status that is allowed without a key id.
	 */
	private RotatingIdStatus rotatingIdStatus = RotatingIdStatus.DISABLED;
	/**
	 * -1 marks an interval that was not read, as with 10-byte messages or firmware below 7 in
	 * SellarenMessageParser.
	 */
	private double advIntervalSeconds = -1;
	/**
	 * The parsers pass the id of the key the message was decrypted with, and null for plain
	 * messages.
	 */
	private Integer encryptionKeyId = null;

	/**
	 * Sets only the six basic fields and leaves settings, rotating-id status, interval and key id
	 * at their defaults. The other two constructors chain to it first.
	 */
	@Deprecated
	public SellarenMessageData(Identifier identifier, double voltage, double temperature, byte firmwareVersion,
							 TxPower txPower, BeaconMode beaconMode) {
		this.identifier = identifier;
		this.voltage = voltage;
		this.temperature = temperature;
		this.firmwareVersion = firmwareVersion;
		this.txPower = txPower;
		this.beaconMode = beaconMode;
	}

	/**
	 * Full constructor. It rejects an ENABLED rotating id without a key id by throwing
	 * IllegalArgumentException, so no instance is built here as ENABLED with a null key id.
	 */
	public SellarenMessageData(Identifier identifier, double voltage, double temperature, byte firmwareVersion,
									TxPower txPower, BeaconMode beaconMode, BeaconSettings settings,
									RotatingIdStatus rotatingIdStatus, Integer encryptionKeyId,
									double advIntervalSeconds) {
		this(identifier, voltage, temperature, firmwareVersion, txPower, beaconMode);
		this.settings = settings;
		this.rotatingIdStatus = rotatingIdStatus;
		// Example: ENABLED with key id 3 passes, ENABLED with null throws, and DISABLED with null
		// passes.
		if (rotatingIdStatus.equals(RotatingIdStatus.ENABLED) && encryptionKeyId == null) {
			throw new IllegalArgumentException("If rotating id is enabled, an encryptionKeyId must be supplied.");
		}
		this.advIntervalSeconds = advIntervalSeconds;
		this.encryptionKeyId = encryptionKeyId;
	}

	/**
	 * Adds the one given setting to the default empty set, leaving rotating id DISABLED, the
	 * interval at -1 and the key id null.
	 */
	public SellarenMessageData(Identifier identifier, double voltage, double temperature, byte firmwareVersion,
							 TxPower txPower, BeaconMode beaconMode, BeaconSetting beaconSetting) {
		this(identifier, voltage, temperature, firmwareVersion, txPower, beaconMode);
		settings.add(beaconSetting);
	}

	public Identifier getIdentifier() {
		return identifier;
	}

	public double getTemperature() {
		return temperature;
	}

	public double getVoltage() {
		return voltage;
	}

	public byte getFirmwareVersion() {
		return firmwareVersion;
	}

	public TxPower getTxPower() {
		return txPower;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (other == null || getClass() != other.getClass()) {
			return false;
		}

		SellarenMessageData that = (SellarenMessageData) other;

		// Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0. This matches the
		// doubleToLongBits folding in hashCode, so equal objects hash alike.
		if (Double.compare(that.temperature, temperature) != 0) return false;
		if (Double.compare(that.voltage, voltage) != 0) return false;
		if (firmwareVersion != that.firmwareVersion) return false;
		if (Double.compare(that.advIntervalSeconds, advIntervalSeconds) != 0) return false;
		// Null-aware: two null identifiers count as equal, and a null one never equals a non-null
		// one.
		if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) return false;
		if (txPower != that.txPower) return false;
		if (beaconMode != that.beaconMode) return false;
		// Compares settings by their own equals, which hashCode mirrors through settings.hashCode.
		if (settings != null ? !settings.equals(that.settings) : that.settings != null) return false;
		if (rotatingIdStatus != that.rotatingIdStatus) return false;
		return encryptionKeyId != null ? encryptionKeyId.equals(that.encryptionKeyId) : that.encryptionKeyId == null;
	}

	public BeaconMode getBeaconMode() {
		return beaconMode;
	}

	public BeaconSettings getSettings() {
		return settings;
	}

	public RotatingIdStatus getRotatingIdStatus() {
		return rotatingIdStatus;
	}

	@Override
	public int hashCode() {
		// Folds each field in with the multiplier 31; null fields add 0. Each double adds the xor
		// of the high and low 32 bits of its bit pattern.
		int result;
		long temp;
		result = identifier != null ? identifier.hashCode() : 0;
		temp = Double.doubleToLongBits(temperature);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(voltage);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (int) firmwareVersion;
		result = 31 * result + (txPower != null ? txPower.hashCode() : 0);
		result = 31 * result + (beaconMode != null ? beaconMode.hashCode() : 0);
		result = 31 * result + (settings != null ? settings.hashCode() : 0);
		result = 31 * result + (rotatingIdStatus != null ? rotatingIdStatus.hashCode() : 0);
		temp = Double.doubleToLongBits(advIntervalSeconds);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (encryptionKeyId != null ? encryptionKeyId.hashCode() : 0);
		return result;
	}

	public double getAdvIntervalSeconds() {
		return advIntervalSeconds;
	}

	@Override
	public String toString() {
		// Lists all ten fields; txPower appears under the label beaconTxPower.
		return "SellarenMessageData{" +
				"identifier=" + identifier +
				", temperature=" + temperature +
				", voltage=" + voltage +
				", firmwareVersion=" + firmwareVersion +
				", beaconTxPower=" + txPower +
				", beaconMode=" + beaconMode +
				", beaconSettings=" + settings +
				", rotatingIdStatus=" + rotatingIdStatus +
				", advIntervalSeconds=" + advIntervalSeconds +
				", encryptionKeyId=" + encryptionKeyId +
				'}';
	}

	/**
	 * Reads and writes SellarenMessageData as JSON. Reading fills the nullable fields below
	 * through readField, one key at a time and in any order. validate then checks that the
	 * required ones arrived, and build constructs the object. Each adapter holds the state of one
	 * object being read, which is why newAdapter hands out a fresh one.
	 */
	public static class SellarenMessageDataAdapter extends JsonAdapter {
		private static String IDENTIFIER = "identifier";
		private static String TEMPERATURE = "temperature";
		private static String VOLTAGE = "voltage";
		private static String FIRMWARE_VERSION = "firmwareVersion";
		private static String BEACON_MODE = "beaconMode";
		private static String TX_POWER = "txPower";
		/**
		 * Key that is only read, never written; its text becomes one entry in settings.
		 */
		private static String IOS_WAKEUP_MESSAGE_STATUS = "iosWakeupMessageStatus";
		private static String SETTINGS = "settings";
		private static String ROTATING_ID_STATUS = "rotatingIdStatus";
		private static String ADV_INTERVAL_SECONDS = "advIntervalSeconds";
		private static String ENCRYPTION_KEY_ID = "encryptionKeyId";

		/**
		 * Boxed or null-initialised, so that null means the key was absent; validate tests these.
		 */
		private Identifier identifier = null;
		private Double temperature = null;
		private Double voltage = null;
		private Byte firmwareVersion = null;
		private TxPower txPower = null;
		private BeaconMode beaconMode = null;
		private Integer encryptionKeyId = null;
		/**
		 * The optional fields start at the same defaults as in SellarenMessageData, so absent keys
		 * give the same values as the basic constructor.
		 */
		private BeaconSettings settings = new BeaconSettings();
		private RotatingIdStatus rotatingIdStatus = RotatingIdStatus.DISABLED;
		private double advIntervalSeconds = -1;

		/**
		 * Unboxes voltage, temperature and firmwareVersion, so a missing one throws
		 * NullPointerException; call it only after validate succeeds. An ENABLED rotating id
		 * without a key id makes the constructor throw IllegalArgumentException.
		 */
		public SellarenMessageData build() throws BuildException {
			return new SellarenMessageData(identifier, voltage, temperature, firmwareVersion, txPower, beaconMode,
				settings, rotatingIdStatus, encryptionKeyId, advIntervalSeconds);
		}

		/**
		 * Writes fields only, with no start or end for a surrounding object. Identifier and
		 * settings are written as nested objects through their own adapters, and the enums are
		 * written by name.
		 */
		public void write(JsonWriter writer, SellarenMessageData data) throws JsonWriteException, IOException {
			writer.writeObjectFieldStart(IDENTIFIER);
			new Identifier.IdentifierAdapter().write(writer, data.identifier);
			writer.writeEndObject();

			writer.writeNumberField(TEMPERATURE, data.temperature);
			writer.writeNumberField(VOLTAGE, data.voltage);
			writer.writeNumberField(FIRMWARE_VERSION, data.firmwareVersion);
			// txPower, beaconMode and rotatingIdStatus are read through getName, so they must be
			// non-null here.
			writer.writeStringField(TX_POWER, data.txPower.getName());
			writer.writeStringField(BEACON_MODE, data.beaconMode.getName());
			writer.writeObjectFieldStart(SETTINGS);
			new BeaconSettings.BeaconSettingsAdapter().write(writer, data.settings);
			writer.writeEndObject();
			writer.writeStringField(ROTATING_ID_STATUS, data.rotatingIdStatus.getName());
			writer.writeNumberField(ADV_INTERVAL_SECONDS, data.advIntervalSeconds);
			// Left out for plain messages. On reading, the absent key leaves encryptionKeyId null,
			// which build accepts only with a DISABLED rotating id.
			if (data.encryptionKeyId != null) {
				writer.writeNumberField(ENCRYPTION_KEY_ID, data.encryptionKeyId.intValue());
			}
		}

		@Override
		public void write(JsonWriter writer, JsonBindable data) throws JsonWriteException, IOException {
			write(writer, (SellarenMessageData) data);
		}

		@Override
		public boolean readField(String key, JsonReader reader) throws RequestException, IOException, BuildException, ParseException {
			if (IDENTIFIER.equals(key)) {
				identifier = new Identifier.IdentifierAdapter().read(reader);
			} else if (TEMPERATURE.equals(key)) {
				temperature = reader.getDoubleValue();
			} else if (VOLTAGE.equals(key)) {
				voltage = reader.getDoubleValue();
			} else if (FIRMWARE_VERSION.equals(key)) {
				firmwareVersion = reader.readByte();
			} else if (TX_POWER.equals(key)) {
				// A name such as TX_POWER_0_DBM matches directly. Any token that matches no name
				// falls back to its integer value, so 7 also gives TX_POWER_0_DBM.
				txPower = TxPower.fromName(reader.getText());
				if (txPower.equals(TxPower.UNDEFINED)) {
					txPower = TxPower.fromValue(reader.getIntValue());
				}
			} else if (BEACON_MODE.equals(key)) {
				beaconMode = BeaconMode.fromName(reader.getText());
			} else if (IOS_WAKEUP_MESSAGE_STATUS.equals(key)) {
				// Adds to the current settings. A settings key read later replaces the whole set,
				// dropping this entry.
				settings.add(BeaconSetting.fromName(reader.getText()));
			} else if (SETTINGS.equals(key)) {
				// Replaces every setting gathered so far, including any added from
				// iosWakeupMessageStatus.
				settings = new BeaconSettings.BeaconSettingsAdapter().read(reader);
			} else if (ENCRYPTION_KEY_ID.equals(key)) {
				encryptionKeyId = reader.getIntValue();
			} else if (ROTATING_ID_STATUS.equals(key)) {
				rotatingIdStatus = RotatingIdStatus.fromName(reader.getText());
			} else if (ADV_INTERVAL_SECONDS.equals(key)) {
				advIntervalSeconds = reader.getDoubleValue();
			} else {
				return false;
			}
			return true;
		}

		@Override
		public void validate() throws BuildException, ParseException {
			// Only the six basic fields are required; settings, rotating id, interval and key id
			// keep their defaults when absent.
			if (identifier == null) {
				throw new BuildException(IDENTIFIER + " field is missing.");
			}
			if (temperature == null) {
				throw new BuildException(TEMPERATURE + " field is missing.");
			}
			if (voltage == null) {
				throw new BuildException(VOLTAGE + " field is missing.");
			}
			if (firmwareVersion == null) {
				throw new BuildException(FIRMWARE_VERSION + " field is missing.");
			}
			if (txPower == null) {
				throw new BuildException(TX_POWER + " field is missing.");
			}
			if (beaconMode == null) {
				throw new BuildException(BEACON_MODE + " field is missing.");
			}
			if (encryptionKeyId == null) {
				// If no key id is found it can still be a legacy beacon message without rotating id.
				return;
			}
		}

		/**
		 * Fresh adapter in its default state, so that values read for an earlier object do not
		 * carry into the next one.
		 */
		public SellarenMessageDataAdapter newInstance() {
			return new SellarenMessageDataAdapter();
		}

		@Override
		public JsonAdapter newAdapter() {
			return newInstance();
		}
	}
}
