package com.sellaren.ips.internal.obfuscated;

/**
 * The SDK's local log: a message goes to the logger when its level is at least the minimum level
 * and the minimum level is not 0 (0 turns logging off, the default). Levels are android.util.Log
 * priorities. The SDK manager sets the minimum level, the logger and the levels for the process.
 */
public final class Diagnostics {
    public static final Diagnostics INSTANCE = new Diagnostics();

    private volatile Levels levels = new Levels(6, 5, 4, 3, 2);
    private volatile int minLevel = 0;
    private final String tag = "SellarenIPS";
    private volatile Logger logger = android.util.Log::println;

    private Diagnostics() {
    }

    public Levels getLevels() {
        return levels;
    }

    public void setLevels(Levels levels) {
        this.levels = levels;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public String getTag() {
        return tag;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public interface Logger {
        void log(int level, String tag, String message);
    }

    public static final class Levels {
        private final int error;
        private final int warning;
        private final int info;
        private final int debug;
        private final int verbose;

        public Levels(int error, int warning, int info, int debug, int verbose) {
            this.error = error;
            this.warning = warning;
            this.info = info;
            this.debug = debug;
            this.verbose = verbose;
        }

        public int getError() {
            return error;
        }

        public int getWarning() {
            return warning;
        }

        public int getInfo() {
            return info;
        }

        public int getDebug() {
            return debug;
        }

        public int getVerbose() {
            return verbose;
        }
    }
}
