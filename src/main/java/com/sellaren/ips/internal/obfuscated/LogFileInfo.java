/*
 * A log record describing one log file: the device that produced it, the map used, the customer
 * id, start and sent device times, the user survey, and the file's id and name, tagged
 * LOG_FILE_INFO. The adapter writes each nested part by opening a named object, letting that
 * part's own adapter write its fields, then closing it, with raw newlines between entries. Reading
 * reverses this: nested objects go to fresh DeviceInfo, UsedMapInfo and LogDataUserSurvey
 * adapters, and scalar values are stored directly. validate requires every field except
 * sentDeviceTime.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class LogFileInfo implements LogRecord {
    /**
     * Fixed type returned by getRecordType for every instance.
     */
    public final static LogEntryType type = LogEntryType.LOG_FILE_INFO;
    protected DeviceInfo deviceInfo;
    protected UsedMapInfo usedMapInfo;
    protected String customerId;
    /**
     * Boxed so that an absent time can be null; sentDeviceTime is optional in both write and
     * validate.
     */
    protected Long startDeviceTime, sentDeviceTime;
    protected LogDataUserSurvey userSurvey;
    protected String logFileId;
    protected String logFileName;

    /**
     * Parameter order differs from field order: logFileId and logFileName come before userSurvey,
     * so positional callers such as build must keep that sequence.
     */
    public LogFileInfo(DeviceInfo deviceInfo, UsedMapInfo usedMapInfo, String customerId, Long startDeviceTime, Long sentDeviceTime, String logFileId, String logFileName, LogDataUserSurvey userSurvey) {
        this.deviceInfo = deviceInfo;
        this.usedMapInfo = usedMapInfo;
        this.customerId = customerId;
        this.startDeviceTime = startDeviceTime;
        this.sentDeviceTime = sentDeviceTime;
        this.userSurvey = userSurvey;
        this.logFileId = logFileId;
        this.logFileName = logFileName;
    }

    @Override
    public LogEntryType getRecordType() {
        return type;
    }

    @Override
    public void writeTo(JsonWriter writer) throws JsonWriteException, IOException {
        new LogFileInfoAdapter().write(writer, this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LogFileInfo other = (LogFileInfo) obj;
        if (customerId == null) {
            if (other.customerId != null)
                return false;
        } else if (!customerId.equals(other.customerId))
            return false;
        if (deviceInfo == null) {
            if (other.deviceInfo != null)
                return false;
        } else if (!deviceInfo.equals(other.deviceInfo))
            return false;
        if (logFileId == null) {
            if (other.logFileId != null)
                return false;
        } else if (!logFileId.equals(other.logFileId))
            return false;
        if (logFileName == null) {
            if (other.logFileName != null)
                return false;
        } else if (!logFileName.equals(other.logFileName))
            return false;
        if (sentDeviceTime == null) {
            if (other.sentDeviceTime != null)
                return false;
        } else if (!sentDeviceTime.equals(other.sentDeviceTime))
            return false;
        if (startDeviceTime == null) {
            if (other.startDeviceTime != null)
                return false;
        } else if (!startDeviceTime.equals(other.startDeviceTime))
            return false;
        if (usedMapInfo == null) {
            if (other.usedMapInfo != null)
                return false;
        } else if (!usedMapInfo.equals(other.usedMapInfo))
            return false;
        if (userSurvey == null) {
            if (other.userSurvey != null)
                return false;
        } else if (!userSurvey.equals(other.userSurvey))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((customerId == null) ? 0 : customerId.hashCode());
        result = prime * result + ((deviceInfo == null) ? 0 : deviceInfo.hashCode());
        result = prime * result + ((logFileId == null) ? 0 : logFileId.hashCode());
        result = prime * result + ((logFileName == null) ? 0 : logFileName.hashCode());
        result = prime * result + ((sentDeviceTime == null) ? 0 : sentDeviceTime.hashCode());
        result = prime * result + ((startDeviceTime == null) ? 0 : startDeviceTime.hashCode());
        result = prime * result + ((usedMapInfo == null) ? 0 : usedMapInfo.hashCode());
        result = prime * result + ((userSurvey == null) ? 0 : userSurvey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LogFileInfo [deviceInfo=" + deviceInfo + ", usedMapInfo=" + usedMapInfo + ", customerId=" + customerId + ", startDeviceTime=" + startDeviceTime + ", sentDeviceTime=" + sentDeviceTime + ", userSurvey=" + userSurvey
                + ", logFileId=" + logFileId + ", logFileName=" + logFileName + "]";
    }

    /**
     * Accumulates values from readField calls; build passes them to the constructor unchecked, in
     * that constructor's parameter order.
     */
    public static class LogFileInfoAdapter extends JsonAdapter<LogFileInfo> {

        DeviceInfo deviceInfo = null;
        UsedMapInfo usedMapInfo = null;
        String customerId = null;
        Long startDeviceTime = null;
        Long sentDeviceTime = null;
        LogDataUserSurvey userSurvey = null;
        String logFileId = null;
        String logFileName = null;

        @Override
        public LogFileInfo build() throws BuildException {
            return new LogFileInfo(deviceInfo, usedMapInfo, customerId, startDeviceTime, sentDeviceTime, logFileId, logFileName, userSurvey);
        }

        @Override
        public void write(JsonWriter writer, LogFileInfo value) throws JsonWriteException, IOException {
            writer.writeObjectFieldStart("deviceInfo");
            new DeviceInfo.DeviceInfoAdapter().write(writer, value.deviceInfo);
            writer.writeEndObject();
            writer.writeRaw("\n");
            writer.writeObjectFieldStart("usedMapInfo");
            new UsedMapInfo.UsedMapInfoAdapter().write(writer, value.usedMapInfo);
            writer.writeEndObject();
            writer.writeRaw("\n");
            writer.writeStringField("customerId", value.customerId);
            writer.writeRaw("\n");
            // startDeviceTime is always written, matching validate, which requires it.
            writer.writeNumberField("startDeviceTime", value.startDeviceTime);
            writer.writeRaw("\n");
            // Written only when set. A record read back without it keeps sentDeviceTime null and
            // still passes validate.
            if (value.sentDeviceTime != null) {
                writer.writeNumberField("sentDeviceTime", value.sentDeviceTime);
                writer.writeRaw("\n");
            }
            // The survey adapter also adds objectId and objectVersion inside this object, after
            // the questions array.
            writer.writeObjectFieldStart("userSurvey");
            new LogDataUserSurvey.LogDataUserSurveyAdapter().write(writer, value.userSurvey);
            writer.writeEndObject();
            writer.writeRaw("\n");
            writer.writeStringField("logFileId", value.logFileId);
            writer.writeRaw("\n");
            writer.writeStringField("logFileName", value.logFileName);
        }

        @Override
        public boolean readField(String name, JsonReader event) throws RequestException, IOException, BuildException, ParseException {
            if ("deviceInfo".equals(name)) {
                deviceInfo = new DeviceInfo.DeviceInfoAdapter().read(event);
            } else if ("usedMapInfo".equals(name)) {
                usedMapInfo = new UsedMapInfo.UsedMapInfoAdapter().read(event);
            } else if ("customerId".equals(name)) {
                customerId = event.getText();
            } else if ("startDeviceTime".equals(name)) {
                // Once read, the boxed field is non-null, so a value of 0 still counts as present
                // for validate.
                startDeviceTime = event.getLongValue();
            } else if ("sentDeviceTime".equals(name)) {
                sentDeviceTime = event.getLongValue();
            } else if ("userSurvey".equals(name)) {
                userSurvey = new LogDataUserSurvey.LogDataUserSurveyAdapter().read(event);
            } else if ("logFileId".equals(name)) {
                logFileId = event.getText();
            } else if ("logFileName".equals(name)) {
                logFileName = event.getText();
            } else {
                // Unrecognised names return false and leave all collected values unchanged.
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (deviceInfo == null) {
                throw new MissingFieldException("deviceInfo object is missing");
            } else if (usedMapInfo == null) {
                throw new MissingFieldException("usedMapInfo object is missing");
            } else if (customerId == null) {
                throw new MissingFieldException("customerId object is missing");
            } else if (startDeviceTime == null) {
                throw new MissingFieldException("startDeviceTime object is missing");
            } else if (userSurvey == null) {
                throw new MissingFieldException("userSurvey field is missing");
            } else if (logFileId == null) {
                throw new MissingFieldException("logFileId field is missing");
            } else if (logFileName == null) {
                throw new MissingFieldException("logFileName field is missing");
            }
        }

        @Override
        public LogFileInfoAdapter newAdapter() {
            return new LogFileInfoAdapter();
        }

    }
}
