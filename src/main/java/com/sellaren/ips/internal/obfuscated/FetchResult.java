package com.sellaren.ips.internal.obfuscated;

/**
 * What a download round for one map key gave: a version (new, stored, or already current) or a
 * failure (an error, or an interruption that ends the download loop).
 */
public abstract class FetchResult {
    private FetchResult() {
    }

    public abstract static class Success extends FetchResult {
        private final String version;

        private Success(String version) {
            this.version = version;
        }

        public final String getVersion() {
            return version;
        }

        /** A new version was downloaded. */
        public static final class Updated extends Success {
            public Updated(String version) {
                super(version);
            }
        }

        /** The server could not be asked; the stored version serves. */
        public static final class Cached extends Success {
            public Cached(String version) {
                super(version);
            }
        }

        /** The stored version is the current one. */
        public static final class Current extends Success {
            public Current(String version) {
                super(version);
            }
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "(version=" + version + ")";
        }
    }

    public abstract static class Failure extends FetchResult {
        private Failure() {
        }

        public static final class Errored extends Failure {
            private final Exception exception;

            public Errored(Exception exception) {
                this.exception = exception;
            }

            public Exception getException() {
                return exception;
            }

            @Override
            public String toString() {
                return "Errored(" + exception + ")";
            }
        }

        public static final class Interrupted extends Failure {
            private final String reason;

            public Interrupted(String reason) {
                this.reason = reason;
            }

            public String getReason() {
                return reason;
            }

            @Override
            public String toString() {
                return "Interrupted(" + reason + ")";
            }
        }
    }
}
