/*
 * Extends the basic sub map info with the set of link ids the sub map covers and, for sub path
 * types, a NetworkPath, and makes sure a sub path always has a path. The nested
 * SubMapCoreSerializer reads and writes this shape as JSON, nesting the base fields under
 * "subMapInfo" and handing them to SubMapInfoSerializer. Equality and hashing extend the inherited
 * ones with the link ids and the path.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Basic sub map data.
 */
public class SubMapCore extends SubMapInfo {

    protected Set<LinkId> linkIds;
    protected NetworkPath path;

    /**
     * The info is copied field by field through the super copy constructor, while linkIds and path
     * are kept as the given references. A sub path type with a null path throws BuildException;
     * other types accept a null path.
     */
    public SubMapCore(SubMapInfo subMapInfo, Set<LinkId> linkIds, NetworkPath path) throws BuildException {
        super(subMapInfo);
        this.linkIds = linkIds;
        this.path = path;
        if (type.isSubPath() && path == null) {
            throw new BuildException("NetworkPath object is expected for a sub path.");
        }
    }

    /**
     * Does nothing when no path is set; otherwise hands the call to the path.
     */
    public void release() {
        if (path != null) {
            path.release();
        }
    }

    @Override
    public SubMapId getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public SubMapType getType() {
        return type;
    }

    public Set<LinkId> getLinkIds() {
        return linkIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals already returns false for null and for a different class and compares all
        // info fields, so only link ids and path remain to compare.
        if (!super.equals(obj)) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        SubMapCore other = (SubMapCore) obj;
        if (this.linkIds == null) {
            if (other.linkIds != null) {
                return false;
            }
        } else if (!this.linkIds.equals(other.linkIds)) {
            return false;
        }
        if (this.path == null) {
            if (other.path != null) {
                return false;
            }
        } else if (!this.path.equals(other.path)) {
            return false;
        }
        return true;
    }

    public NetworkPath getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Mixes in the same two fields that equals compares, so equal objects keep equal hash
        // codes.
        result = prime * result + ((linkIds == null) ? 0 : linkIds.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SubMapCore [id=" + id + ", name=" + name + ", enabled=" + enabled + ", type=" + type + ", linkIds=" + linkIds
                + ", path=" + path + "]";
    }

    public static class SubMapCoreSerializer extends JsonAdapter {

        /**
         * These fields build up across readField calls, so each parse needs its own adapter from
         * newInstance.
         */
        SubMapInfo subMapInfo;
        Set<LinkId> linkIds;
        NetworkPath path;

        /**
         * Returns null instead of throwing when the fields describe a sub path with no path.
         */
        public SubMapCore build() {
            try {
                return new SubMapCore(subMapInfo, linkIds, path);
            } catch (BuildException e) {
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, JsonBindable object) throws JsonWriteException, IOException {
            writeSubMapCore(writer, ((SubMapCore) object));
        }

        public void writeSubMapCore(JsonWriter writer, SubMapCore subMapCore) throws JsonWriteException, IOException {
            writer.writeObjectFieldStart("subMapInfo");
            SubMapInfo.SubMapInfoSerializer smis = new SubMapInfoSerializer();
            smis.writeSubMapInfo(writer, subMapCore);
            writer.writeEndObject();
            writer.writeArrayFieldStart("linkIds");
            // Link ids are written as plain integers, so {3, 7} becomes [3,7]; the path object is
            // left out entirely when null.
            for (LinkId linkId : subMapCore.linkIds) {
                writer.writeNumber(linkId.toInteger().intValue());
            }
            writer.writeEndArray();
            if (subMapCore.path != null) {
                writer.writeObjectFieldStart("path");
                subMapCore.path.writeTo(writer);
                writer.writeEndObject();
            }
        }

        @Override
        public boolean readField(String keystr, JsonReader reader) throws RequestException, IOException,
                BuildException, ParseException {
            if ("subMapInfo".equals(keystr)) {
                SubMapInfoSerializer serializer = new SubMapInfoSerializer();
                subMapInfo = (SubMapInfo) serializer.read(reader);
            } else if ("linkIds".equals(keystr)) {
                // A TreeSet keeps the ids sorted and drops repeats, so [7,3,7] reads back as {3,
                // 7}. The loop expects the reader to be on the array's start token.
                linkIds = new TreeSet<>();
                while (reader.nextToken() != JsonToken.END_ARRAY) {
                    linkIds.add(new LinkId(reader.getIntValue()));
                }
            } else if ("path".equals(keystr)) {
                path = NetworkPath.fromJson(reader);
            } else {
                // False tells the caller that this key was not handled here.
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (subMapInfo == null) {
                throw new MissingFieldException("subMapInfo object is missing");
            }
            if (linkIds == null) {
                throw new MissingFieldException("linkIds object is missing");
            }
            if (subMapInfo.getType().isSubPath() && path == null) {
                throw new MissingFieldException("path field is missing");
            }
            // Building a throwaway instance turns any remaining constructor failure into a
            // MissingFieldException.
            try {
                new SubMapCore(subMapInfo, linkIds, path);
            } catch (BuildException e) {
                e.printStackTrace();
                throw new MissingFieldException("SubMapCore object could not be created!");
            }
        }

        public SubMapCoreSerializer newInstance() {
            return new SubMapCoreSerializer();
        }

        @Override
        public JsonAdapter newAdapter() {
            return newInstance();
        }

    }

    protected enum SubMapCoreStatus {
        LINKID_NOT_FOUND, SUCCESS, PATH_INVALID;
    }

}
