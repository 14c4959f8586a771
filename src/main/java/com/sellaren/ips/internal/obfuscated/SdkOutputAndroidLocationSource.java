/*
 * Describes a location source backed by a provider name, with its type fixed to
 * AndroidLocationSource. Serialization writes a single providerName string field through the
 * nested adapter. That adapter reads the same field back, requires it in validate, and builds a
 * new instance with create. Equality and hash code use only the provider name.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class SdkOutputAndroidLocationSource implements SdkOutput {

    /**
     * Name of the provider this location source uses
     */
    @NotNull
    private final String providerName;
    /**
     * Set in the constructor to the same constant for every instance, so equals and hashCode can
     * leave it out.
     */
    @NotNull
    private final LocationSourceType sourceType;

    public SdkOutputAndroidLocationSource(@NotNull String providerName) {
        Intrinsics.checkParameterIsNotNull(providerName, "providerName");
        this.providerName = providerName;
        this.sourceType = LocationSourceType.AndroidLocationSource;
    }

    @Override
    @NotNull
    public LocationSourceType getSourceType() {
        return sourceType;
    }

    @Override
    public void write(@NotNull JsonWriter jg) throws IOException {
        Intrinsics.checkParameterIsNotNull(jg, "jg");
        // A fresh adapter is used for each write; writing reads only the object passed in, never
        // the adapter's own fields.
        new SdkOutputAndroidLocationSourceAdapter().write(jg, this);
    }

    @NotNull
    public final String getProviderName() {
        return providerName;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof SdkOutputAndroidLocationSource))
            return false;

        final SdkOutputAndroidLocationSource that = (SdkOutputAndroidLocationSource) other;
        return Intrinsics.areEqual(this.providerName, that.providerName);
    }

    @Override
    public int hashCode() {
        return this.providerName != null ? this.providerName.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "SdkOutputAndroidLocationSource(providerName=" + providerName + ")";
    }


    public static final class SdkOutputAndroidLocationSourceAdapter extends JsonAdapter {
        private static final String FIELD_PROVIDER_NAME = "providerName";

        /**
         * Filled by readField and stays null until a providerName field is seen; newAdapter
         * returns an instance that starts from null again.
         */
        private String providerName = null;

        public SdkOutputAndroidLocationSource create() {
            String name = providerName;
            // Guards against a missing name before the constructor runs, for callers that build
            // without calling validate first.
            if (name == null)
                Intrinsics.throwNpe();

            return new SdkOutputAndroidLocationSource(name);
        }

        @Override
        public void write(JsonWriter output, JsonBindable instance) throws IOException {
            write(output, (SdkOutputAndroidLocationSource) instance);
        }

        public void write(@NotNull JsonWriter jg, @NotNull SdkOutputAndroidLocationSource obj) throws IOException {
            Intrinsics.checkParameterIsNotNull(jg, "jg");
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // Emits only the name/value pair, for example "providerName":"gps"; no enclosing
            // object is opened here.
            jg.writeStringField(FIELD_PROVIDER_NAME, obj.getProviderName());
        }

        @Override
        public boolean readField(@NotNull String namefield0, @NotNull JsonReader jp) throws IOException {
            Intrinsics.checkParameterIsNotNull(namefield0, "namefield0");
            Intrinsics.checkParameterIsNotNull(jp, "jp");
            switch (namefield0) {
                case FIELD_PROVIDER_NAME:
                    // Takes the current token text as the value. Names other than providerName
                    // return false and leave the adapter unchanged.
                    providerName = jp.getText();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void validate() {
            // The try block lets MissingFieldException pass through sneakyThrow unchanged, even
            // though validate declares no checked exceptions.
            try {
                if (providerName == null) {
                    throw new MissingFieldException("providerName field is missing");
                }
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        @Override
        public JsonAdapter<SdkOutputAndroidLocationSource> newAdapter() {
            return new SdkOutputAndroidLocationSourceAdapter();
        }

        @Override
        public JsonBindable build() {
            return create();
        }

        // Rethrows a checked exception without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast never takes effect at run time, so the original throwable is
            // rethrown as is; the RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }
    }
}
