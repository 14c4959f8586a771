/*
 * Holds the identifying details of one device: its id, SDK version, hardware strings, app type and
 * OS. It provides equality and hashing over all of them, plus a JSON adapter. The adapter collects
 * values one field at a time in readField, and validate reports any of the eight that never
 * arrived. build then turns the collected values into a DeviceInfo. The adapter's write emits the
 * same eight fields as strings but no enclosing braces, so a caller such as LogFileInfoAdapter
 * opens and closes the surrounding object. SdkVersion, AppType and DeviceOs travel as their text
 * forms in both directions.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class DeviceInfo implements JsonBindable {
    protected String deviceId;
    protected SdkVersion sdkVersion;
    protected String phoneManufacturer;
    protected String phoneModel;
    protected String phoneProduct;
    protected String phoneFingerprint;
    protected AppType appType;
    protected DeviceOs deviceOs;

    /**
     * Stores each argument as given, nulls included; no checks happen here, since missing values
     * are reported by the adapter's validate.
     */
    public DeviceInfo(String deviceId, SdkVersion sdkVersion, String phoneManufacturer, String phoneModel, String phoneProduct, String phoneFingerprint, AppType appType, DeviceOs deviceOs) {
        this.deviceId = deviceId;
        this.sdkVersion = sdkVersion;
        this.phoneManufacturer = phoneManufacturer;
        this.phoneModel = phoneModel;
        this.phoneProduct = phoneProduct;
        this.phoneFingerprint = phoneFingerprint;
        this.appType = appType;
        this.deviceOs = deviceOs;
    }

    /**
     * deviceId has no getter; equals, hashCode, toString and the adapter read that field directly.
     */
    public SdkVersion getSdkVersion() {
        return sdkVersion;
    }

    public String getPhoneManufacturer() {
        return phoneManufacturer;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneProduct() {
        return phoneProduct;
    }

    public String getPhoneFingerprint() {
        return phoneFingerprint;
    }

    public AppType getAppType() {
        return appType;
    }

    public DeviceOs getDeviceOs() {
        return deviceOs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DeviceInfo other = (DeviceInfo) obj;
        if (appType != other.appType)
            return false;
        if (deviceId == null) {
            if (other.deviceId != null)
                return false;
        } else if (!deviceId.equals(other.deviceId))
            return false;
        if (deviceOs != other.deviceOs)
            return false;
        if (phoneFingerprint == null) {
            if (other.phoneFingerprint != null)
                return false;
        } else if (!phoneFingerprint.equals(other.phoneFingerprint))
            return false;
        if (phoneManufacturer == null) {
            if (other.phoneManufacturer != null)
                return false;
        } else if (!phoneManufacturer.equals(other.phoneManufacturer))
            return false;
        if (phoneModel == null) {
            if (other.phoneModel != null)
                return false;
        } else if (!phoneModel.equals(other.phoneModel))
            return false;
        if (phoneProduct == null) {
            if (other.phoneProduct != null)
                return false;
        } else if (!phoneProduct.equals(other.phoneProduct))
            return false;
        if (sdkVersion == null) {
            if (other.sdkVersion != null)
                return false;
        } else if (!sdkVersion.equals(other.sdkVersion))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects hash alike. Each step multiplies
        // the running result by 31 and adds the next field's hash, with a null field adding 0; int
        // overflow simply wraps.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((appType == null) ? 0 : appType.hashCode());
        result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
        result = prime * result + ((deviceOs == null) ? 0 : deviceOs.hashCode());
        result = prime * result + ((phoneFingerprint == null) ? 0 : phoneFingerprint.hashCode());
        result = prime * result + ((phoneManufacturer == null) ? 0 : phoneManufacturer.hashCode());
        result = prime * result + ((phoneModel == null) ? 0 : phoneModel.hashCode());
        result = prime * result + ((phoneProduct == null) ? 0 : phoneProduct.hashCode());
        result = prime * result + ((sdkVersion == null) ? 0 : sdkVersion.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DeviceInfo [deviceId=" + deviceId + ", sdkVersion=" + sdkVersion + ", phoneManufacturer=" + phoneManufacturer + ", phoneModel=" + phoneModel + ", phoneProduct=" + phoneProduct
                + ", phoneFingerprint=" + phoneFingerprint + ", appType=" + appType + ", deviceOs=" + deviceOs + "]";
    }

    /**
     * Mutable accumulator whose fields all start null and are filled by readField. build copies
     * whatever is present, so any field that was never read stays null in the result.
     */
    public static class DeviceInfoAdapter extends JsonAdapter<DeviceInfo> {
        String deviceId = null;
        SdkVersion sdkVersion = null;
        String phoneManufacturer = null;
        String phoneModel = null;
        String phoneProduct = null;
        String phoneFingerprint = null;
        AppType appType = null;
        DeviceOs deviceOs = null;

        @Override
        public DeviceInfo build() throws BuildException {
            return new DeviceInfo(deviceId, sdkVersion, phoneManufacturer, phoneModel, phoneProduct, phoneFingerprint, appType, deviceOs);
        }

        @Override
        public void write(JsonWriter writer, DeviceInfo value) throws JsonWriteException, IOException {

            writer.writeStringField("deviceId", value.deviceId);
            writer.writeRaw("\n");
            writer.writeStringField("sdkVersion", value.sdkVersion.toString());
            writer.writeRaw("\n");
            writer.writeStringField("phoneManufacturer", value.phoneManufacturer);
            writer.writeRaw("\n");
            writer.writeStringField("phoneModel", value.phoneModel);
            writer.writeRaw("\n");
            writer.writeStringField("phoneProduct", value.phoneProduct);
            writer.writeRaw("\n");
            writer.writeStringField("phoneFingerprint", value.phoneFingerprint);
            writer.writeRaw("\n");
            writer.writeStringField("appType", value.appType.getValue());
            writer.writeRaw("\n");
            writer.writeStringField("deviceOs", value.deviceOs.getValue());
        }

        @Override
        public boolean readField(String name, JsonReader event) throws RequestException, IOException, BuildException {
            // Stores the current token's text in the matching field and returns true; an
            // unrecognised name returns false and changes nothing. A repeated name overwrites the
            // earlier value.
            if ("deviceId".equals(name)) {
                deviceId = event.getText();
            } else if ("sdkVersion".equals(name)) {
                // The text read here is what write produced with sdkVersion.toString().
                sdkVersion = new SdkVersion(event.getText());
            } else if ("phoneManufacturer".equals(name)) {
                phoneManufacturer = event.getText();
            } else if ("phoneModel".equals(name)) {
                phoneModel = event.getText();
            } else if ("phoneProduct".equals(name)) {
                phoneProduct = event.getText();
            } else if ("phoneFingerprint".equals(name)) {
                phoneFingerprint = event.getText();
            } else if ("appType".equals(name)) {
                // fromValue throws IllegalArgumentException for unknown text and nothing catches
                // it here, so a bad appType or deviceOs value propagates out of readField.
                appType = AppType.fromValue(event.getText());
            } else if ("deviceOs".equals(name)) {
                deviceOs = DeviceOs.fromValue(event.getText());
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (deviceId == null) {
                throw new MissingFieldException("userId/deviceId field is missing");
            } else if (sdkVersion == null) {
                throw new MissingFieldException("sdkVersion field is missing");
            } else if (phoneManufacturer == null) {
                throw new MissingFieldException("phoneManufacturer field is missing");
            } else if (phoneModel == null) {
                throw new MissingFieldException("phoneModel field is missing");
            } else if (phoneProduct == null) {
                throw new MissingFieldException("phoneProduct field is missing");
            } else if (phoneFingerprint == null) {
                throw new MissingFieldException("phoneFingerprint field is missing");
            } else if (appType == null) {
                throw new MissingFieldException("appType field is missing");
            } else if (deviceOs == null) {
                throw new MissingFieldException("deviceOs field is missing");
            }
        }

        @Override
        public DeviceInfoAdapter newAdapter() {
            return new DeviceInfoAdapter();
        }
    }
}
