/*
 * Represents the outcome of a map update as one of three value classes: Failed with the exception,
 * Downloaded with the new version id, or NoUpdates with a version id. Callers tell them apart by
 * type and read the payload through each class's getter. Each subclass has value equality over its
 * single field, so equal payloads give equal results with equal hashes.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class MapUpdateResult {

    /**
     * Private, so only the nested classes can extend it and the set of outcomes is closed.
     */
    private MapUpdateResult() {
    }

    /**
     * An error occurred. The update could not be executed.
     *
     */
    public static final class Failed extends MapUpdateResult {
        private final Exception exception;

        public Failed(Exception exception) {
            this.exception = exception;
        }

        public final Exception getException() {
            return this.exception;
        }

        /**
         * Equal only to another Failed whose exception matches by Intrinsics.a. A Downloaded and a
         * NoUpdates never compare equal, even with the same version.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MapUpdateResult.Failed) {
                    MapUpdateResult.Failed that = (MapUpdateResult.Failed)other;
                    if (Intrinsics.areEqual(this.exception, that.exception)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            Exception value = this.exception;
            // A null payload hashes to 0, so two results holding null share a hash.
            return value != null ? value.hashCode() : 0;
        }

        public String toString() {
            // Printed as Error(e=...) rather than with the class name.
            return "Error(e=" + this.exception + ")";
        }
    }

    /**
     * The map has been downloaded / updated successfully.
     *
     */
    public static final class Downloaded extends MapUpdateResult {
        private final String slnrMapVersionId;

        public Downloaded(String slnrMapVersionId) {
            super();
            // hashCode and toString both accept a null id, giving 0 and the text null.
            this.slnrMapVersionId = slnrMapVersionId;
        }

        public final String getSlnrMapVersionId() {
            return this.slnrMapVersionId;
        }

        /**
         * Equal only to another Downloaded with an equal version id; identity is checked first.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MapUpdateResult.Downloaded) {
                    MapUpdateResult.Downloaded that = (MapUpdateResult.Downloaded)other;
                    if (Intrinsics.areEqual(this.slnrMapVersionId, that.slnrMapVersionId)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String value = this.slnrMapVersionId;
            return value != null ? value.hashCode() : 0;
        }

        public String toString() {
            // Printed under the name FileDownloadedSuccessfully, not Downloaded.
            return "FileDownloadedSuccessfully(slnrMapVersionId=" + this.slnrMapVersionId + ")";
        }
    }

    /**
     * No updates available
     *
     */
    public static final class NoUpdates extends MapUpdateResult {
        private final String slnrMapVersionId;

        public NoUpdates(String slnrMapVersionId) {
            super();
            this.slnrMapVersionId = slnrMapVersionId;
        }

        public final String getSlnrMapVersionId() {
            return this.slnrMapVersionId;
        }

        /**
         * Same rule as Downloaded, but only against another NoUpdates.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MapUpdateResult.NoUpdates) {
                    MapUpdateResult.NoUpdates that = (MapUpdateResult.NoUpdates)other;
                    if (Intrinsics.areEqual(this.slnrMapVersionId, that.slnrMapVersionId)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String value = this.slnrMapVersionId;
            return value != null ? value.hashCode() : 0;
        }

        public String toString() {
            return "NoUpdates(slnrMapVersionId=" + this.slnrMapVersionId + ")";
        }
    }
}
