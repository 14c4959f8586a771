/*
 * Holds the identity and basic attributes of a sub map: id, name, enabled flag, type, and optional
 * creation and update times. Instances sort by name through NameComparator, while equals and
 * hashCode cover all six fields. The nested SubMapInfoSerializer collects fields from JSON one key
 * at a time, checks the required ones in validate and writes them back; SubMapCore reuses it for
 * its nested "subMapInfo" object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Holds basic info about a sub map.
 */
public class SubMapInfo implements JsonBindable, Comparable {

    /**
     * The id is final; the other fields can be changed by subclasses or by code in this package.
     */
    protected final SubMapId id;
    protected String name;
    protected Boolean enabled;
    protected SubMapType type;
    protected Long creationTime;
    protected Long updateTime;

    /**
     * Copies all six fields from another info; SubMapCore uses it to take over an existing info.
     */
    public SubMapInfo(SubMapInfo subMapInfo) {
        this.id = subMapInfo.id;
        this.name = subMapInfo.name;
        this.enabled = subMapInfo.enabled;
        this.type = subMapInfo.type;
        this.creationTime = subMapInfo.creationTime;
        this.updateTime = subMapInfo.updateTime;
    }

    public SubMapInfo(SubMapId id, String name, Boolean enabled, SubMapType type, Long creationTime, Long updateTime) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.type = type;
        this.creationTime = creationTime;
        this.updateTime = updateTime;
    }

    /**
     * Compares to another sub map by name. The actual sub map ids are not compared here.
     */
    public int compareInfos(SubMapInfo other) {
        return compareNames(other);
    }


    /**
     * Null names sort after non-null ones and two null names compare equal; id, type and times
     * play no part.
     */
    public int compareNames(SubMapInfo other) {
        if (name != null && other.name != null)
            return new NameComparator().compare(name, other.name);
        else if (name != null) {
            return -1;
        } else if (other.name != null) {
            return 1;
        } else {
            return 0;
        }
    }

    public SubMapId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Object another) {
        return compareInfos((SubMapInfo) another);
    }


    public SubMapType getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a SubMapInfo never equals a SubMapCore even when the
        // fields match.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        SubMapInfo other = (SubMapInfo) obj;
        if (this.creationTime == null) {
            if (other.creationTime != null) {
                return false;
            }
        } else if (!this.creationTime.equals(other.creationTime)) {
            return false;
        }
        if (this.enabled == null) {
            if (other.enabled != null) {
                return false;
            }
        } else if (!this.enabled.equals(other.enabled)) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        // type is compared by reference rather than by equals.
        if (this.type != other.type) {
            return false;
        }
        if (this.updateTime == null) {
            if (other.updateTime != null) {
                return false;
            }
        } else if (!this.updateTime.equals(other.updateTime)) {
            return false;
        }
        return true;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal infos hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((creationTime == null) ? 0 : creationTime.hashCode());
        result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((updateTime == null) ? 0 : updateTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SubMapInfo [id=" + id + ", name=" + name + ", enabled=" + enabled + ", type=" + type + ", creationTime="
                + creationTime + ", updateTime=" + updateTime + "]";
    }

    public static class SubMapInfoSerializer extends JsonAdapter {

        /**
         * Parsing state that builds up over readField calls; newInstance gives a fresh, empty
         * adapter for each parse.
         */
        SubMapId id = null;
        String name = null;
        Boolean enabled = null;
        SubMapType type = null;
        Long creationTime = null;
        Long updateTime = null;

        /**
         * Builds without any checks; validate is what rejects missing required fields.
         */
        public SubMapInfo build() {
            return new SubMapInfo(id, name, enabled, type, creationTime, updateTime);
        }

        @Override
        public void write(JsonWriter writer, JsonBindable object) throws JsonWriteException, IOException {
            writeSubMapInfo(writer, (SubMapInfo) object);
        }

        /**
         * Writes id, name, enabled and type, then updateTime and creationTime only when they are
         * set. id, enabled and type must be non-null here because they are dereferenced.
         */
        public void writeSubMapInfo(JsonWriter writer, SubMapInfo subMapInfo) throws JsonWriteException, IOException {
            writer.writeStringField("id", subMapInfo.id.toString());
            writer.writeStringField("name", subMapInfo.name);
            writer.writeBooleanField("enabled", subMapInfo.enabled.booleanValue());
            writer.writeStringField("type", subMapInfo.type.name());
            if (subMapInfo.updateTime != null) {
                writer.writeNumberField("updateTime", subMapInfo.updateTime.longValue());
            }
            if (subMapInfo.creationTime != null) {
                writer.writeNumberField("creationTime", subMapInfo.creationTime.longValue());
            }
        }

        @Override
        public boolean readField(String keystr, JsonReader reader) throws RequestException, IOException,
                BuildException {
            // Each known key sets one field and returns true; a repeated key overwrites the
            // earlier value.
            if ("id".equals(keystr)) {
                id = new SubMapId(reader.getText());
            } else if ("name".equals(keystr)) {
                name = reader.getText();
            } else if ("enabled".equals(keystr)) {
                enabled = reader.getBooleanValue();
            } else if ("type".equals(keystr)) {
                // The type is written as its constant name and turned back into a type here
                // through SubMapType.fromName.
                type = SubMapType.fromName(reader.getText());
            } else if ("updateTime".equals(keystr)) {
                updateTime = reader.getLongValue();
            } else if ("creationTime".equals(keystr)) {
                creationTime = reader.getLongValue();
            } else {
                // Any other key is left to the caller by returning false.
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            // id, name, enabled and type are required and checked in that order, so the exception
            // names the first one missing.
            if (id == null) {
                throw new MissingFieldException("id object is missing");
            }
            if (name == null) {
                throw new MissingFieldException("name object is missing");
            }
            if (enabled == null) {
                throw new MissingFieldException("enabled object is missing");
            }
            if (type == null) {
                throw new MissingFieldException("type object is missing");
            }
            // update and creation time are allowed to be missing
            if (updateTime == null) {
            }

            if (creationTime == null) {
            }

        }

        public SubMapInfoSerializer newInstance() {
            return new SubMapInfoSerializer();
        }

        @Override
        public JsonAdapter newAdapter() {
            return newInstance();
        }

    }
}
