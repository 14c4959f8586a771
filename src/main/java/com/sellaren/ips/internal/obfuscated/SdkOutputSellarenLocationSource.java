/*
 * Converts to and from JSON through a nested adapter in which mapKey is required and mapVersionId
 * is optional. Equality and hash code combine both strings, and the fixed source type is left out.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Location source identified by a map key and an optional map version; its source type is always
 * SellarenLocationSource.
 */
public final class SdkOutputSellarenLocationSource implements SdkOutput {
    @NotNull
    private final String mapKey;

    /**
     * May be null; in that case it is omitted from the JSON and still takes part in equality,
     * where two nulls compare equal.
     */
    @Nullable
    private final String mapVersionId;
    @NotNull
    private final LocationSourceType sourceType;

    public SdkOutputSellarenLocationSource(@NotNull String mapKey, @Nullable String mapVersionId) {
        Intrinsics.checkParameterIsNotNull(mapKey, "mapKey");
        this.mapKey = mapKey;
        this.mapVersionId = mapVersionId;
        this.sourceType = LocationSourceType.SellarenLocationSource;
    }

    @Override
    @NotNull
    public LocationSourceType getSourceType() {
        return sourceType;
    }

    @Override
    public void write(@NotNull JsonWriter jg) throws IOException {
        Intrinsics.checkParameterIsNotNull(jg, "jg");
        new SdkOutputSellarenLocationSourceAdapter().write(jg, this);
    }

    @NotNull
    public final String getMapKey() {
        return mapKey;
    }

    @Nullable
    public final String getMapVersionId() {
        return mapVersionId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof SdkOutputSellarenLocationSource))
            return false;

        final SdkOutputSellarenLocationSource that = (SdkOutputSellarenLocationSource) other;
        // mapKey is compared first, and mapVersionId is checked only when the keys match.
        if (!Intrinsics.areEqual(this.mapKey, that.mapKey))
            return false;

        return Intrinsics.areEqual(this.mapVersionId, that.mapVersionId);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 * hash(mapKey) + hash(mapVersionId), where a null version
        // adds 0. With no version, the result is just the key's hash.
        int result = this.mapKey != null ? this.mapKey.hashCode() : 0;
        result = 31 * result + (this.mapVersionId != null ? this.mapVersionId.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "SdkOutputSellarenLocationSource(mapKey=" + mapKey + ", mapVersionId=" + mapVersionId + ")";
    }


    public static final class SdkOutputSellarenLocationSourceAdapter extends JsonAdapter {
        private static final String FIELD_MAP_KEY = "mapKey";
        private static final String FIELD_MAP_VERSION_ID = "mapVersionId";

        /**
         * Both fields are filled by readField and stay null until their names are seen; newAdapter
         * supplies an instance that starts from null again.
         */
        private String mapKey = null;
        private String mapVersionId = null;

        public SdkOutputSellarenLocationSource create() {
            String key = mapKey;
            // Only mapKey is guarded; a null mapVersionId is passed on as is.
            if (key == null)
                Intrinsics.throwNpe();

            return new SdkOutputSellarenLocationSource(key, mapVersionId);
        }

        @Override
        public void write(JsonWriter output, JsonBindable instance) throws IOException {
            write(output, (SdkOutputSellarenLocationSource) instance);
        }

        public void write(@NotNull JsonWriter jg, @NotNull SdkOutputSellarenLocationSource obj) throws IOException {
            Intrinsics.checkParameterIsNotNull(jg, "jg");
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            jg.writeStringField(FIELD_MAP_KEY, obj.getMapKey());

            // A null version writes no field at all, and reading such output leaves mapVersionId
            // null. A round trip therefore gives an equal object.
            String versionId = obj.getMapVersionId();
            if (versionId != null)
                jg.writeStringField(FIELD_MAP_VERSION_ID, versionId);
        }

        @Override
        public boolean readField(@NotNull String namefield0, @NotNull JsonReader jp) throws IOException {
            Intrinsics.checkParameterIsNotNull(namefield0, "namefield0");
            Intrinsics.checkParameterIsNotNull(jp, "jp");

            // Only the exact, case-sensitive names mapKey and mapVersionId are taken; anything
            // else returns false and leaves the adapter unchanged.
            switch (namefield0) {
                case FIELD_MAP_KEY:
                    mapKey = jp.getText();
                    return true;
                case FIELD_MAP_VERSION_ID:
                    mapVersionId = jp.getText();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void validate() {
            try {
                // Only mapKey is required, so input that has just {"mapKey":"k"} passes and builds
                // a source with no version.
                if (mapKey == null) {
                    throw new MissingFieldException("mapKey field is missing");
                }
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        @Override
        public JsonAdapter<SdkOutputSellarenLocationSource> newAdapter() {
            return new SdkOutputSellarenLocationSourceAdapter();
        }

        @Override
        public JsonBindable build() {
            return create();
        }

        // Rethrows a checked exception without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Because the cast is unchecked, the original throwable, including
            // MissingFieldException, reaches the caller unchanged.
            throw (T) thrown;
        }
    }
}
