/*
 * Pairs a SerializationId with a LogData record and maps the pair to and from a JSON object. When
 * reading, the adapter uses the type label to choose which adapter parses the nested data object,
 * so type must arrive before data. writeFields emits uid, type and data in that order. Unknown or
 * undefined types are handled by skipping the data and storing an UnknownLogData.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class LogEntry implements JsonBindable {
    
    
    private SerializationId uid;
    private LogData data;

    
    public LogEntry(SerializationId uid, LogData data) {
        super();
        this.uid = uid;
        this.data = data;
    }
    
    
    public RadioSourceType getType() {
        // The type comes from the data itself; the entry stores no type of its own.
        return data.getType();
    }


    public LogData getData() {
        return data;
    }


    public SerializationId getUid() {
        return uid;
    }
    
    
    
    

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Equality and hashCode both cover data and uid, each compared in a null-safe way.
        LogEntry other = (LogEntry) obj;
        if (data == null) {
            if (other.data != null) {
                return false;
            }
        } else if (!data.equals(other.data)) {
            return false;
        }
        if (uid == null) {
            if (other.uid != null) {
                return false;
            }
        } else if (!uid.equals(other.uid)) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((data == null) ? 0 : data.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return "QuantityWrapper [uid=" + uid + ", data=" + data + "]";
    }


    /**
     * Reads and writes a LogEntry as a JSON object with the fields uid, type and data. It keeps
     * per-read state, so each read needs its own adapter, and newAdapter hands out a fresh one.
     */
    public static class LogEntryAdapter extends JsonAdapter {
        private SerializationId uid;
        private LogData data;
        private RadioSourceType type;

        public LogEntry build() throws BuildException {
            // Builds a new entry from the fields readField collected, without interning it.
            return new LogEntry(uid, data);
        }

        @Override
        public void write(final JsonWriter writer, final JsonBindable object)
                throws JsonWriteException, IOException {
            writeFields(writer, (LogEntry) object);
        }

        /**
         * Writes type before data so the reader already has the label it needs to dispatch the
         * nested object.
         */
        public void writeFields(final JsonWriter writer, final LogEntry logData)
                throws JsonWriteException, IOException {
            writer.writeNumberField("uid", logData.uid.getUid());
            writer.writeStringField("type", logData.getType().getLabel());    
            writer.writeObjectFieldStart("data");
            logData.getData().write(writer);
            writer.writeEndObject();
        }

        @Override
        public boolean readField(final String key, final JsonReader reader)
                throws RequestException, IOException, BuildException,
                ParseException {
            if ("uid".equals(key)) {
                // The uid is read as a plain int and wrapped.
                uid = new SerializationId(reader.getIntValue());

            } else if ("type".equals(key)) {
                try {
                    // A label that fromLabel rejects with IllegalArgumentException becomes
                    // UNDEFINED rather than failing the read.
                    type = RadioSourceType.fromLabel(reader.getText());
                } catch (IllegalArgumentException e) {
                    type = RadioSourceType.UNDEFINED;
                }
            } else if ("data".equals(key)) {
                // Needs the type from an earlier field; a data object that comes first fails with
                // BuildException.
                if(type == null) {
                    throw new BuildException("type field is missing!");
                }
                // This local shadows the field and is copied into it only after the switch.
                final JsonBindable data;
                
                // Each known type parses the nested object with a fresh adapter for its own data
                // class.
                switch (type) {
                    case WIFI_2p4GHz:
                        data = new Wifi2p4GHz.Wifi2p4GHzAdapter().read(reader);
                        break;
                    case WIFI_5GHz:
                        data = new Wifi5GHz.Wifi5GHzAdapter().read(reader);
                        break;
                    case WIFI_GENERIC:
                        data = new WifiGeneric.WifiGenericAdapter().read(reader);
                        break;
                    case BLE_IBEACON:
                        data = new BleIBeacon.BleIBeaconAdapter().read(reader);
                        break;
                    case BLE_SLGENERIC:
                        data = new BleSlGeneric.BleSlGenericAdapter().read(reader);
                        break;
                    case BLE_GENERIC:
                        data = new BleGeneric.BleGenericAdapter().read(reader);
                        break;
                    case BLE_SENIONBEACON:
                        data = new BleSellarenBeacon.BleSellarenBeaconAdapter().read(reader);
                        break;
                    case BLE_EDDYSTONE_UID:
                        data = new BleEddystoneUid.BleEddystoneUidAdapter().read(reader);
                        break;
                    case UNDEFINED:
                    default:
                        // No adapter applies, so the nested object is skipped with skipChildren
                        // and an UnknownLogData is stored; returning here avoids the cast below.
                        this.data = new UnknownLogData();
                        reader.skipChildren();
                        return true;                        
                }
                this.data = (LogData) data;
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws BuildException, ParseException {
            if (uid == null) {
                throw new MissingFieldException("uid field is missing");
            }
            if (type == null) {
                throw new MissingFieldException("type field is missing");
            }
            if (data == null) {
                throw new MissingFieldException("data field is missing");
            }
            // Rejects data whose own type differs from the declared label, e.g. a WIFI_5GHz label
            // with data that reports another type.
            if(!type.equals(data.getType())) {
                throw new MissingFieldException("log data type mismatch");
            }
        }

        @Override
        public JsonAdapter<LogEntry> newAdapter() {
            return new LogEntryAdapter();
        }
    }
    
}
